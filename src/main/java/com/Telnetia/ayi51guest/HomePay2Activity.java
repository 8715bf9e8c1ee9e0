/*
 * Collects a home-service payment (amount, worker type, worker name, note, and which of three
 * payment options are toggled on) and hands it to PayActionActivity. onCreate shows the broker
 * passed in the intent and starts a PayforThreadManager fetch for the logged-in user. The manager
 * reports back through onDataEnd, which turns each tag into a numbered Message so mHandler updates
 * views on the main thread. Message 4 must arrive before payment can start, because it fills
 * leftmoney with the points and balance. The isfrom flag chooses whether the payment intent is
 * built from OBmodel or from the pass* broker fields, and picking a company resets it to the pass*
 * path.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.OrderBeforePayByIdModel;
import com.Telnetia.ayi51guest.model.OrderBeforePayModel;
import com.Telnetia.ayi51guest.thread.PayforThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家政付款页面，用来输入付款的信息
 */
public class HomePay2Activity extends FoundationActivity implements
		ThreadManage.DataListener {

	private LinearLayout llList;
	private TextView txtCancel;
	private ListView lvListtype;
	private ImageView ivShow;
	private static final String TAG = "HomePayActivity";
	private TextView txtLeft;
	private TextView txtMiddle;
	private TextView txtRighte;
	private Animation mHideAction;
	private Animation mShowAction;
	private View view1;
	private View view2;
	private RelativeLayout rlSeltype;
	private RelativeLayout rlSelcompany;
	private ImageView ivAddpayfor;
	// 存储选择的项，默认选中中间项
	private boolean[] selecttype = { false, true, false };
	private RelativeLayout rlPayfor;
	private TextView txtType;
	private EditText etMoney;
	private EditText etTips;
	private View biewbg;
	/**
	 * Rows for the worker-type list, one map per worktype entry under the key type; rebuilt each
	 * time rlSeltype is tapped.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private int select = 0;
	private TextView txtBottomtitle;
	// 服务工种的字符数组
	private String[] worktype = { "临时保洁", "月嫂", "育婴师", "催乳师", "长期钟点工", "护理工人",
			"开荒保洁" };

	/**
	 * Set by message 3; a null result there closes the screen.
	 */
	private List<OrderBeforePayModel> oblist;
	private PayforThreadManager tm;
	private TextView title;
	private EditText etName;
	private ImageView ivScan;
	private TextView txtHintword;

	/**
	 * Filled by message 1; only its first entry is read.
	 */
	private List<OrderBeforePayByIdModel> list;
	/**
	 * Null until message 4 splits its comma-separated string. Index 0 is passed on as point and
	 * index 1 as left, so the pay button refuses to continue while this is null.
	 */
	private String[] leftmoney;
	/**
	 * Order carried by message 10; read for the payment only while isfrom is "1", and set back to
	 * null when a company is chosen.
	 */
	private OrderBeforePayModel OBmodel;
	private String ORDER_ID = "";
	/**
	 * Broker name, company and phone shown in txtHintword and sent with the payment while isfrom
	 * is "0". They start from the launching intent and are replaced by the PayCompanySeActivity
	 * result.
	 */
	private String passBROKER_TRUENAME = "";
	private String passCOMPANY_TRUENAME = "";
	private String passBROKER_PHONE = "";
	/**
	 * Either "0" (build the payment from the pass* fields) or "1" (build it from OBmodel).
	 */
	private String isfrom = "0";
	/**
	 * Title: onCreate
	 * Description:onCreat里面做一些初始工作
	 * 
	 * @param savedInstanceState
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取各个部件并设置监听
		onInitialization();
		// Title里面的返回键
		showBack();
		title = gettitle();
		title.setText("家政付款");
		// The launching intent must carry these three extras; the hint shows them as name(phone)
		// on one line and the company on the next.
		passBROKER_PHONE = getIntent().getExtras().getString("passBROKER_PHONE");
		passBROKER_TRUENAME = getIntent().getExtras().getString("passBROKER_TRUENAME");
		passCOMPANY_TRUENAME = getIntent().getExtras().getString("passCOMPANY_TRUENAME");
		txtHintword.setText(passBROKER_TRUENAME + "("+passBROKER_PHONE+")" + "\n" +passCOMPANY_TRUENAME);
		// The manager calls back onDataEnd on this activity; the prompt stays up until handler
		// cases 0 to 3 call hidePrompt.
		tm = new PayforThreadManager(this);
		ORDER_ID = "";
		showPrompt("正在获取数据...");
		// The fetch is keyed by the stored user id.
		tm.startObThread(SharedPreVlaue.readUserid(this));
		// Title右边的按钮
		ivScan = getSeek();
		// 设置二维码图片
		ivScan.setImageResource(R.drawable.icon_scan);
		// 显示图片
		ivScan.setVisibility(View.VISIBLE);
		// 设置监听事件
		ivScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scanner is opened without asking for a result, so nothing comes back to
				// onActivityResult from it.
				Intent intent = new Intent();
				intent.setClass(HomePay2Activity.this,
						MipcaActivityCapture.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Title: onInitialization
	 * Description:onInitialization里面对一些properties进行初始化
	 */
	private void onInitialization() {

		// 调用findViews去拿到各个组件
		findViews();
		// 调用各个部件的监听
		setOnListener();

		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.defaultshow);

		mBitmap = ToolHelper.toRoundBitmap(mBitmap);
	}

	/**
	 * Title: findViews Description:获取各个部件
	 */
	private void findViews() {

		// Slides the list up from one own-height below its place into place, with overshoot over
		// 500 ms; mHideAction runs the reverse in 200 ms.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.overshoot_interpolator));
		mShowAction.setDuration(500);

		mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		mHideAction.setDuration(200);

		txtLeft = (TextView) findViewById(R.id.txtLeft);
		txtMiddle = (TextView) findViewById(R.id.txtMiddle);
		txtRighte = (TextView) findViewById(R.id.txtRighte);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		rlSelcompany = (RelativeLayout) findViewById(R.id.rlSelcompany);
		rlSeltype = (RelativeLayout) findViewById(R.id.rlSeltype);
		ivAddpayfor = (ImageView) findViewById(R.id.ivAddpayfor);
		txtHintword = (TextView) findViewById(R.id.txtHintword);
		txtType = (TextView) findViewById(R.id.txtType);
		etMoney = (EditText) findViewById(R.id.etMoney);
		etName = (EditText) findViewById(R.id.etName);
		etTips = (EditText) findViewById(R.id.etTips);
		rlPayfor = (RelativeLayout) findViewById(R.id.rlPayfor);
		llList = (LinearLayout) findViewById(R.id.llList);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		lvListtype = (ListView) findViewById(R.id.lvListtype);
		txtBottomtitle = (TextView) findViewById(R.id.txtBottomtitle);
		biewbg = findViewById(R.id.biewbg);
	}

	/**
	 * Title: onPause
	 * Description:重写onPause方法，添加页面统计
	 */
	@Override
	protected void onPause() {
		// The same page name is used in onPageStart and onPageEnd so the two calls pair up.
		MobclickAgent.onPageEnd("二维码跳转支付"); // 手动统计页面
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Title: onResume
	 * Description:重写onResume方法，添加页面统计
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("二维码跳转支付"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Title: setOnListener Description:部件监听的方法
	 */
	private void setOnListener() {

		// All eight views share one listener that dispatches on view id.
		txtLeft.setOnClickListener(listener);
		txtMiddle.setOnClickListener(listener);
		txtRighte.setOnClickListener(listener);
		rlSelcompany.setOnClickListener(listener);
		ivAddpayfor.setOnClickListener(listener);
		rlSeltype.setOnClickListener(listener);
		rlPayfor.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);

		// 遮罩层拦截所有触摸事件
		biewbg.setOnTouchListener(new View.OnTouchListener() {
			// Returning true consumes every touch on the mask, so views under the open list get
			// none.
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

	}

	/**
	 * Title: onKeyDown
	 * Description:列表显示时，返回键只隐藏列表
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The repeat-count check acts only on the first down event of a press. When the list is
		// open, it is hidden with its mask and super is skipped, so the screen stays open;
		// otherwise default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (llList.isShown()) {
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Title: setContentView
	 * Description:对setContentView进行复写，填写内容部分的布局
	 * 
	 * @param activity
	 */
	@Override
	public void setContentView(Activity activity) {

		super.setContentView(R.layout.activity_payfor);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付完成之后返回的resultCode
		if (resultCode == 300) {
			// Passes result 1001 to this screen's caller, then closes it.
			setResult(1001);
			finish();
		}
		// 选择公司之后返回的resultCode
		if (resultCode == 2000) {
			// The chosen broker replaces the pass* fields and the hint; clearing OBmodel and
			// setting isfrom to "0" makes the next payment use these fields rather than an order
			// picked earlier.
			passBROKER_TRUENAME = data.getExtras().getString("BROKER_TRUENAME");
			passCOMPANY_TRUENAME = data.getExtras().getString("COMPANY_TRUENAME");
			passBROKER_PHONE = data.getExtras().getString("BROKER_PHONE");
			txtHintword.setText(passBROKER_TRUENAME + "("+passBROKER_PHONE+")" + "\n" +passCOMPANY_TRUENAME);
			OBmodel = null;
			isfrom = "0";
		}
	}
	/**
	 * Title: sendMsg Description:发送消息的方法
	 * 
	 * @param get
	 * @param objects
	 */
	private void sendMsg(int get, Object objects) {
		// Posting through mHandler moves the callback's result onto the main thread, where views
		// may be touched.
		Message msg = new Message();
		msg.what = get;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Each known tag maps to one handler code: 0 and 2 carry a failure text, 1 the by-id list,
		// 3 the order list, 4 the points-and-balance string. Unknown tags are dropped.
		if (tag.equals("TAG_ORDERBEFOREPAYBYIDFALUT")) {
			sendMsg(0, objects);
		}
		if (tag.equals("METHOD_ORDERBEFOREPAYBYID")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_orderbeforepayfault")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_orderbeforepay")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_orderbeforepaymoney")) {
			sendMsg(4, objects);
		}
	}

	// 处理消息的handler
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Failure: show the server text and close the screen.
			case 0:
				hidePrompt();
				String return200 = (String) msg.obj;
				Toast.makeText(HomePay2Activity.this, return200, Toast.LENGTH_LONG).show();
				finish();
				break;
			case 1:
				hidePrompt();
				list = (List<OrderBeforePayByIdModel>) msg.obj;
				if (list == null) {
					Toast.makeText(HomePay2Activity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();

				} else {
					// The hint is cleared when the broker name is null, the literal text null or
					// empty, which later makes the pay button stop with 关键数据不能为空.
					if (list.get(0).getBROKER_TRUENAME()==null||list.get(0).getBROKER_TRUENAME().equals("null")||list.get(0).getBROKER_TRUENAME().equals("")) {
						txtHintword.setText("");
					}else {
						txtHintword.setText(list.get(0).getBROKER_TRUENAME() + "("+list.get(0).getBROKER_PHONE()+")" + "\n" +list.get(0).getCOMPANY_TRUENAME());
					}
					// Codes 1 to 6 have their own names; every other code is shown as 月嫂.
					String typeCode = list.get(0).getNURSE_TYPEID();
					if (typeCode.equals("1")) {
						txtType.setText("临时保洁");
					} else if (typeCode.equals("2")) {
						txtType.setText("长期钟点工");
					} else if (typeCode.equals("3")) {
						txtType.setText("催乳师");
					} else if (typeCode.equals("4")) {
						txtType.setText("护理工人");
					} else if (typeCode.equals("5")) {
						txtType.setText("开荒保洁");
					} else if (typeCode.equals("6")) {
						txtType.setText("育婴师");
					} else {
						txtType.setText("月嫂");
					}
					// The worker name also comes from the first entry.
					etName.setText(list.get(0).getNURSE_TRUENAME());
				}
				break;
			case 2:
				hidePrompt();
				String return201 = (String) msg.obj;
				Toast.makeText(HomePay2Activity.this, return201, Toast.LENGTH_LONG).show();
				finish();
				break;
			case 3:
				hidePrompt();
				// Only a null list is acted on; a non-null one is just stored.
				oblist = (List<OrderBeforePayModel>) msg.obj;
				if (oblist == null) {
					Toast.makeText(HomePay2Activity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case 4:
				// Example: "120,35.5" gives leftmoney {"120","35.5"}, later sent as point 120 and
				// left 35.5. This case leaves the prompt as it is.
				String leftmoneys = (String) msg.obj;
				leftmoney = leftmoneys.split(",");

				break;

			case 10:
				// Code 10 carries a picked OrderBeforePayModel. The screen switches to isfrom "1",
				// fills hint, type and name from it with the same code-to-text map as case 1,
				// clears the pass* fields and closes the list.
				isfrom = "1";
				OBmodel = (OrderBeforePayModel) msg.obj;
				txtHintword.setText(OBmodel.getBROKER_TRUENAME() + "("+OBmodel.getBROKER_PHONE()+")" + "\n" +OBmodel.getCOMPANY_TRUENAME());
				String typeCode = OBmodel.getNURSE_TYPEID();
				if (typeCode.equals("1")) {
					txtType.setText("临时保洁");
				} else if (typeCode.equals("2")) {
					txtType.setText("长期钟点工");
				} else if (typeCode.equals("3")) {
					txtType.setText("催乳师");
				} else if (typeCode.equals("4")) {
					txtType.setText("护理工人");
				} else if (typeCode.equals("5")) {
					txtType.setText("开荒保洁");
				} else if (typeCode.equals("6")) {
					txtType.setText("育婴师");
				} else {
					txtType.setText("月嫂");
				}
				etName.setText(OBmodel.getNURSE_TRUENAME());
				passBROKER_PHONE = "";
				passBROKER_TRUENAME = "";
				passCOMPANY_TRUENAME = "";
				biewbg.setVisibility(View.GONE);
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				break;
			}
		}
	};
		// 点击监听
		View.OnClickListener listener = new View.OnClickListener() {

		// Shared by the pay and company branches; each assigns it anew before use.
		Intent intent;

		@Override
		public void onClick(View v) {
			LocalLog.e(TAG, "DevUser---->onClick");
			switch (v.getId()) {
			// 取消列表并隐藏
			case R.id.txtCancel:
				biewbg.setVisibility(View.GONE);
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				break;
			// 支付按钮
			case R.id.rlPayfor:
				// Checks run in order: amount entered, points and balance loaded, then worker type
				// and hint both non-empty.
				if (etMoney.getText().toString().trim().length() == 0) {
					Toast.makeText(HomePay2Activity.this, "请输入具体金额", Toast.LENGTH_LONG)
							.show();
				} else if (leftmoney == null) {
					// Points and balance (message 4) have not arrived yet.
					Toast.makeText(HomePay2Activity.this, "正在获取数据，请稍候", Toast.LENGTH_LONG)
							.show();
				} else if (txtType.getText().toString().length() != 0 && txtHintword.getText().toString().length() !=0) {
					intent = new Intent(HomePay2Activity.this,
							PayActionActivity.class);
					intent.putExtra("way", 1);
					String paytypeme = "";
					// Joins the indices of toggled options with commas. The default
					// {false,true,false} gives "1", left plus right gives "0,2", and none selected
					// gives an empty string.
					for (int j = 0; j < selecttype.length; j++) {
						if (selecttype[j]) {
							if (paytypeme.length() == 0) {
								paytypeme = "" + j;
							} else {
								paytypeme = paytypeme + "," + j;
							}
						}
					}
					// Order path: order id, receiver from BROKER_NO, names from the model and the
					// type code taken straight from the model.
					if (isfrom.equals("1")) {
						intent.putExtra("paytypeme", paytypeme);
						intent.putExtra("ORDER_ID", OBmodel.getOrderID());
						intent.putExtra("reveiveId", OBmodel.getBROKER_NO());
						intent.putExtra("PayContent", etTips.getText().toString());
						intent.putExtra("txtName", OBmodel.getBROKER_TRUENAME());
						intent.putExtra("txtCompanyname", OBmodel.getCOMPANY_TRUENAME());
						intent.putExtra("txtMoney", etMoney.getText().toString());
						intent.putExtra("type", OBmodel.getNURSE_TYPEID());
						intent.putExtra("point", leftmoney[0]);
						intent.putExtra("left", leftmoney[1]);
					}else {
						// Broker path: the receiver is the broker phone and the type code is
						// derived from the text in txtType.
						intent.putExtra("paytypeme", paytypeme);
						intent.putExtra("ORDER_ID", ORDER_ID);
						intent.putExtra("reveiveId", passBROKER_PHONE);
						intent.putExtra("PayContent", etTips.getText().toString());
						intent.putExtra("txtName", passBROKER_TRUENAME);
						intent.putExtra("txtCompanyname", passCOMPANY_TRUENAME);
						intent.putExtra("txtMoney", etMoney.getText().toString());
						// This text-to-code map differs from the one in mHandler: 月嫂 becomes "7"
						// and any other text, including 临时保洁, becomes "1". Example: picking 育婴师
						// from the list sends "6".
						if (txtType.getText().toString().equals("长期钟点工")) {
							intent.putExtra("type", "2");
						}else if (txtType.getText().toString().equals("催乳师")) {
							intent.putExtra("type", "3");
						}else if(txtType.getText().toString().equals("护理工人")) {
							intent.putExtra("type", "4");
						}else if(txtType.getText().toString().equals("开荒保洁")) {
							intent.putExtra("type", "5");
						}else if(txtType.getText().toString().equals("育婴师")) {
							intent.putExtra("type", "6");
						}else if(txtType.getText().toString().equals("月嫂")) {
							intent.putExtra("type", "7");
						}else {							
							intent.putExtra("type", "1");
						}
						intent.putExtra("point", leftmoney[0]);
						intent.putExtra("left", leftmoney[1]);
					}

					// Request code 1; when the payment screen returns result 300, onActivityResult
					// closes this screen too.
					startActivityForResult(intent, 1);
				}else {
					Toast.makeText(HomePay2Activity.this, "关键数据不能为空", Toast.LENGTH_LONG)
					.show();
				}
				break;
			// 选择服务工种
			case R.id.rlSeltype:
				txtBottomtitle.setText("选择服务工种");
				select = 2;
				// The rows and adapter are rebuilt on every tap, and the item listener is set
				// afresh below.
				data = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < worktype.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", worktype[i]);
					data.add(map);
				}
				SimpleAdapter adapter = new SimpleAdapter(HomePay2Activity.this,
						data, R.layout.selectworktype, new String[] { "type" },
						new int[] { R.id.text1 });
				lvListtype.setAdapter(adapter);
				// The show animation runs only when the list is hidden, so a second tap while it
				// is open just refreshes it.
				if (!llList.isShown()) {
					biewbg.setVisibility(View.VISIBLE);
					llList.startAnimation(mShowAction);
					llList.setVisibility(View.VISIBLE);
				}
				lvListtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ListView myListView = (ListView) parent;
						HashMap<String, Object> item = (HashMap<String, Object>) myListView
								.getItemAtPosition(position);
						// Only txtType changes; while isfrom is "1" the payment still sends
						// OBmodel's type code, not this text.
						txtType.setText(item.get("type").toString());
						biewbg.setVisibility(View.GONE);
						llList.startAnimation(mHideAction);
						llList.setVisibility(View.GONE);
					}
				});
				break;
			// 选择支付的公司
			case R.id.ivAddpayfor:
			case R.id.rlSelcompany:
				intent = new Intent(HomePay2Activity.this,
						PayCompanySeActivity.class);
				// Request code 11; onActivityResult handles only the result code 2000 from it.
				startActivityForResult(intent, 11);
				break;
			// 切换被点击项的选中状态
			case R.id.txtLeft:
				// Each of the three toggles flips its flag and swaps background and text colour;
				// any number may be on at once, including none.
				if (selecttype[0]) {
					selecttype[0] = false;
					txtLeft.setBackgroundResource(R.drawable.left_nor);
					txtLeft.setTextColor(getResources().getColor(
							R.color.wordblack2));
				} else {
					selecttype[0] = true;
					txtLeft.setBackgroundResource(R.drawable.left_sel);
					txtLeft.setTextColor(getResources()
							.getColor(R.color.white));
				}
				// view1 is the divider between left and middle; it shows only when neither of them
				// is selected.
				if (selecttype[0] || selecttype[1]) {
					view1.setVisibility(View.GONE);
				} else {
					view1.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.txtMiddle:
				if (selecttype[1]) {
					selecttype[1] = false;
					txtMiddle.setBackgroundResource(R.drawable.middle_nor);
					txtMiddle.setTextColor(getResources().getColor(
							R.color.wordblack2));
				} else {
					selecttype[1] = true;
					txtMiddle.setBackgroundResource(R.drawable.middle_sel);
					txtMiddle.setTextColor(getResources().getColor(
							R.color.white));
				}
				// The middle toggle borders both dividers, so both are recomputed.
				if (selecttype[0] || selecttype[1]) {
					view1.setVisibility(View.GONE);
				} else {
					view1.setVisibility(View.VISIBLE);
				}
				if (selecttype[1] || selecttype[2]) {
					view2.setVisibility(View.GONE);
				} else {
					view2.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.txtRighte:
				LocalLog.e(TAG, "DevUser---->txtRight");
				if (selecttype[2]) {
					selecttype[2] = false;
					txtRighte.setBackgroundResource(R.drawable.right_nor);
					txtRighte.setTextColor(getResources().getColor(
							R.color.wordblack2));
				} else {
					selecttype[2] = true;
					txtRighte.setBackgroundResource(R.drawable.right_sel);
					txtRighte.setTextColor(getResources().getColor(
							R.color.white));
				}
				// view2 is the divider between middle and right; it shows only when neither of
				// them is selected.
				if (selecttype[1] || selecttype[2]) {
					view2.setVisibility(View.GONE);
				} else {
					view2.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

		}
	};
	
}

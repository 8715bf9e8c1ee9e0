/*
 * Drives a payment screen for a housekeeping order. On creation it asks PayforThreadManager for
 * the order's pre-payment details by user id and ORDER_ID, and it may start a thread to download
 * the worker's photo. Results reach onDataEnd, which forwards them as numbered messages to
 * mHandler so that all view updates happen in handleMessage. The user can toggle three payment
 * options, pick a work type from a sliding list, or choose another broker through
 * PayCompanySeActivity. The pay button validates the form and passes the collected values to
 * PayActionActivity. isfrom decides whether those values come from the loaded order or from the
 * broker picked by hand.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePay1Activity extends FoundationActivity implements
		ThreadManage.DataListener {

	private static final String TAG = "HomePayActivity";
	/**
	 * On/off state of the three segment buttons (left, middle, right). The middle one starts on,
	 * which matches the default layout.
	 */
	private boolean[] selecttype = { false, true, false };// 记录选择类型
	private TextView txtLeft, txtMiddle, txtRighte, title, txtType, txtHintword;
	private ImageView ivAddpayfor, ivShow, ivScan;
	private View view1, view2;
	private RelativeLayout rlSelcompany, rlSeltype, rlPayfor;
	private EditText etMoney, etName, etTips;
	private Animation mHideAction, mShowAction;
	private LinearLayout llList;
	private TextView txtBottomtitle, txtCancel;
	private ListView lvListtype;
	/**
	 * Set to 2 when the work-type list opens; nothing else in this class reads it.
	 */
	private int select = 0;
	/**
	 * Labels shown in the work-type list. The same strings are mapped to and from NURSE_TYPEID
	 * codes in the pay click and in handleMessage, so any renamed label must be changed in all
	 * three places.
	 */
	private String[] worktype = { "临时保洁", "月嫂", "育婴师", "催乳师", "长期钟点工", "护理工人",
			"开荒保洁" };
	private ArrayList<HashMap<String, Object>> data;
	private PayforThreadManager tm;
	private List<OrderBeforePayByIdModel> list;
	private List<OrderBeforePayModel> oblist;
	/**
	 * Order id taken from the launching intent. It is sent to the server at start-up and, when
	 * isfrom is "0", it is passed on to the payment screen.
	 */
	private String ORDER_ID = "";
	private OrderBeforePayModel OBmodel;
	/**
	 * Broker details returned by the company picker. They are filled only when the result code is
	 * 2000 and cleared again by message 10.
	 */
	private String passBROKER_TRUENAME = "";
	private String passCOMPANY_TRUENAME = "";
	private String passBROKER_PHONE = "";
	/**
	 * Dim overlay shown behind the work-type list while the list is open.
	 */
	private View biewbg;
	/**
	 * "1" means the payment data comes from the first server record in list. "0" means it comes
	 * from the pass* fields, set after the user picks a broker.
	 */
	private String isfrom = "1";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		onInitialization();
		showBack();
		title = gettitle();
		title.setText("家政付款");

		// Needs the launching intent to carry extras with ORDER_ID. Photo_id is optional.
		ORDER_ID = getIntent().getExtras().getString("ORDER_ID");
		String photoid = getIntent().getExtras().getString("Photo_id");

		tm = new PayforThreadManager(this);
		// The prompt stays up until handleMessage receives message 0, 1, 2 or 3 and calls
		// hidePrompt.
		showPrompt("正在获取数据...");
		// 走接口获取数据
		tm.startObpThread(SharedPreVlaue.readUserid(this), ORDER_ID);

		ivScan = getSeek();
		ivScan.setImageResource(R.drawable.icon_scan);
		ivScan.setVisibility(View.VISIBLE);
		ivScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(HomePay1Activity.this,MipcaActivityCapture.class);
				startActivity(intent);
			}
		});
		
		
		// Ids of five characters or fewer are ignored. For example, "12345" starts no download and
		// ivShow stays hidden unless message 1 shows it.
		if(photoid!=null && photoid.length()>5)
		{
			getimage gm = new getimage(photoid);
			gm.start();
		}
		
	}

	/**
	 * Filled by message 4 by splitting a comma-separated server string; for example, "10,20"
	 * becomes two entries.
	 */
	private String[] leftmoney;

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("订单跳转支付"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		MobclickAgent.onPageStart("订单跳转支付"); // 统计页面
		MobclickAgent.onResume(this);// 统计时长
		super.onResume();
	}

	/**
	 * 初始化方法
	 * */
	private void onInitialization() {
		// findViews must run before setOnListener, because the listeners are attached to the
		// fields it assigns.
		findViews();
		setOnListener();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.defaultshow);
		ToolHelper.toRoundBitmap(bitmap);
	}

	private void findViews() {
		// Slides the list up from one full own height below its final place into position, over
		// 500 ms, with an overshoot bounce.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.overshoot_interpolator));
		mShowAction.setDuration(500);

		// Slides the list down by its own height in 200 ms; each caller then hides it with GONE.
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
		ivShow = (ImageView) findViewById(R.id.ivShow);
		// 布局填充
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

	private void setOnListener() {
		txtLeft.setOnClickListener(listener);
		txtMiddle.setOnClickListener(listener);
		txtRighte.setOnClickListener(listener);
		rlSelcompany.setOnClickListener(listener);
		ivAddpayfor.setOnClickListener(listener);
		rlSeltype.setOnClickListener(listener);
		rlPayfor.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		// Returning true consumes every touch on the overlay, so views underneath cannot be tapped
		// while the list is open.
		biewbg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
	}

	/**
	 * One listener serves all clickable views and branches on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LocalLog.e(TAG, "MKSun----" + ">onClick");
			switch (v.getId()) {
			case R.id.txtLeft:
				if (selecttype[0] == true) {
					selecttype[0] = false;
					txtLeft.setBackgroundResource(R.drawable.left_nor);
					txtLeft.setTextColor(getResources().getColor(
							R.color.wordblack2));

				} else {
					selecttype[0] = true;
					txtLeft.setBackgroundResource(R.drawable.left_sel);
					txtLeft.setTextColor(getResources().getColor(R.color.white));
				}

				// view1 is the divider between the left and middle buttons. It is visible only
				// when both neighbours are off, so a divider never sits beside a highlighted
				// button.
				if (selecttype[0] == false && selecttype[1] == false) {
					view1.setVisibility(View.VISIBLE);
				} else {
					view1.setVisibility(View.GONE);
				}

				break;
			case R.id.txtMiddle:
				if (selecttype[1] == true) {
					selecttype[1] = false;
					txtMiddle.setBackgroundResource(R.drawable.middle_nor);
					txtMiddle.setTextColor(getResources().getColor(
							R.color.wordblack2));

				} else {
					selecttype[1] = true;
					txtMiddle.setBackgroundResource(R.drawable.middle_sel);
					txtMiddle.setTextColor(getResources().getColor(R.color.white));
				}

				if (selecttype[0] == false && selecttype[1] == false) {
					view1.setVisibility(View.VISIBLE);
				} else {
					view1.setVisibility(View.GONE);
				}

				// view2 is the divider between the middle and right buttons and follows the same
				// rule as view1.
				if (selecttype[1] == false && selecttype[2] == false) {
					view2.setVisibility(View.VISIBLE);
				} else {
					view2.setVisibility(View.GONE);
				}

				break;
			case R.id.txtRighte:
				LocalLog.e(TAG, "MKSun----" + ">txtRight");
				if (selecttype[2] == true) {
					selecttype[2] = false;
					txtRighte.setBackgroundResource(R.drawable.right_nor);
					txtRighte.setTextColor(getResources().getColor(
							R.color.wordblack2));

				} else {
					selecttype[2] = true;
					txtRighte.setBackgroundResource(R.drawable.right_sel);
					txtRighte.setTextColor(getResources().getColor(R.color.white));
				}

				if (selecttype[1] == false && selecttype[2] == false) {
					view2.setVisibility(View.VISIBLE);
				} else {
					view2.setVisibility(View.GONE);
				}

				break;
			// Both the broker row and the add icon open the company picker with request code 11.
			// Its result is handled in onActivityResult.
			case R.id.rlSelcompany:
			case R.id.ivAddpayfor:
				Intent intent = new Intent(HomePay1Activity.this,
						PayCompanySeActivity.class);
				startActivityForResult(intent, 11);
				break;
			case R.id.rlSeltype:
				txtBottomtitle.setText("选择服务工种");
				select = 2;
				// The adapter data is rebuilt from worktype on every open, and the item listener
				// is set again each time.
				data = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < worktype.length; i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("type", worktype[i]);
					data.add(item);
				}

				SimpleAdapter adapter = new SimpleAdapter(
						HomePay1Activity.this, data,
						R.layout.selectworktype, new String[] { "type" },
						new int[] { R.id.text1 });
				lvListtype.setAdapter(adapter);
				// The show animation runs only if the list is hidden, so a second tap does not
				// replay it.
				if (llList.isShown() == false) {
					biewbg.setVisibility(View.VISIBLE);
					llList.startAnimation(mShowAction);
					llList.setVisibility(View.VISIBLE);
				}
				lvListtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The selected label is written to txtType, which the pay branch later
						// maps back to a type code.
						HashMap<String, Object> item = (HashMap<String, Object>) parent
								.getItemAtPosition(position);
						txtType.setText(item.get("type").toString());
						biewbg.setVisibility(View.GONE);
						llList.startAnimation(mHideAction);
						llList.setVisibility(View.GONE);
					}
				});
				break;
			case R.id.rlPayfor:
				// The amount must be non-blank after trimming, and the work type and broker text
				// must be non-empty, before the payment screen opens.
				if (etMoney.getText().toString().trim().length() == 0) {
					Toast.makeText(HomePay1Activity.this, "请输入具体金额", Toast.LENGTH_LONG)
							.show();
				} else if (txtType.getText().toString().length() == 0
						|| txtHintword.getText().toString().length() == 0) {
					Toast.makeText(HomePay1Activity.this, "关键数据不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					intent = new Intent(HomePay1Activity.this,
							PayActionActivity.class);
					intent.putExtra("way", 1);
					String paytypeme = "";
					// Joins the indexes of the active buttons with commas. For example, {true,
					// false, true} gives "0,2", and the default {false, true, false} gives "1".
					for (int j = 0; j < selecttype.length; j++) {
						if (selecttype[j] == true) {
							if (paytypeme.length() == 0) {
								paytypeme = String.valueOf(j);
							} else {
								paytypeme = paytypeme + "," + j;
							}
						}
					}
					// The server's record supplies broker, company, type and order id when isfrom
					// is "1". Otherwise the picked broker's fields and this screen's ORDER_ID are
					// used. Points and balance are read from list in both branches.
					if (isfrom.equals("1")) {
						intent.putExtra("paytypeme", paytypeme);
						intent.putExtra("ORDER_ID",
								list.get(0).getOrderID());
						intent.putExtra("reveiveId",
								list.get(0).getBROKER_NO());
						intent.putExtra("PayContent", etTips.getText()
								.toString());
						intent.putExtra("txtName", list.get(0)
								.getBROKER_TRUENAME());
						intent.putExtra("txtCompanyname", list.get(0)
								.getCOMPANY_TRUENAME());
						intent.putExtra("txtMoney", etMoney.getText()
								.toString());
						intent.putExtra("type",
								list.get(0).getNURSE_TYPEID());
						intent.putExtra("point",
								list.get(0).getOWN_Omtegral());
						intent.putExtra("left",
								list.get(0).getOwn_Money());
					} else {
						intent.putExtra("paytypeme", paytypeme);
						intent.putExtra("ORDER_ID", ORDER_ID);
						intent.putExtra("reveiveId", passBROKER_PHONE);
						LocalLog.e(TAG, "MKSun--->" + passBROKER_PHONE);
						intent.putExtra("PayContent", etTips.getText()
								.toString());
						intent.putExtra("txtName", passBROKER_TRUENAME);
						intent.putExtra("txtCompanyname", passCOMPANY_TRUENAME);
						intent.putExtra("txtMoney", etMoney.getText()
								.toString());
						// Maps the label back to a type code. For example, the sixth worktype
						// label gives "4", and any label not matched, including the first worktype
						// label, gives "1".
						if (txtType.getText().toString()
								.equals("长期钟点工")) {
							intent.putExtra("type", "2");
						} else if (txtType.getText().toString()
								.equals("催乳师")) {
							intent.putExtra("type", "3");
						} else if (txtType.getText().toString()
								.equals("护理工人")) {
							intent.putExtra("type", "4");
						} else if (txtType.getText().toString()
								.equals("开荒保洁")) {
							intent.putExtra("type", "5");
						} else if (txtType.getText().toString()
								.equals("育婴师")) {
							intent.putExtra("type", "6");
						} else if (txtType.getText().toString()
								.equals("月嫂")) {
							intent.putExtra("type", "7");
						} else {
							intent.putExtra("type", "1");
						}
						intent.putExtra("point",
								list.get(0).getOWN_Omtegral());
						intent.putExtra("left",
								list.get(0).getOwn_Money());
					}

					// Request code 1; the result arrives in onActivityResult.
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.txtCancel:
				biewbg.setVisibility(View.GONE);
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A first Back press, with no repeat, only closes an open work-type list and its overlay.
		// In every other case Back goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& llList.isShown()) {
			llList.startAnimation(mHideAction);
			llList.setVisibility(View.GONE);
			biewbg.setVisibility(View.GONE);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Returning false after closing the list keeps the Back press from also leaving the
		// screen.
		return false;
	}

	/**
	 * Supplies the payment layout; the activity argument is not used.
	 */
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_payfor);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 300 from a child screen is passed up as 1001 and closes this screen.
		if (resultCode == 300) {
			setResult(1001);
			this.finish();
		} else if (resultCode == 2000) {
			passBROKER_TRUENAME = data.getExtras().getString("BROKER_TRUENAME");
			passCOMPANY_TRUENAME = data.getExtras().getString(
					"COMPANY_TRUENAME");
			passBROKER_PHONE = data.getExtras().getString("BROKER_PHONE");
			txtHintword.setText(passBROKER_TRUENAME + "(" + passBROKER_PHONE
					+ ")" + "\n" + passCOMPANY_TRUENAME);
			// After a broker is picked by hand, isfrom "0" makes the pay button use the pass*
			// fields, and any earlier OBmodel is dropped.
			OBmodel = null;
			isfrom = "0";
		}
	};

	/**
	 * Wraps a code and payload in a Message for mHandler, so results are applied on the thread
	 * that created the handler.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);

	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Maps string tags to message codes: failures go to 0 and 2, data to 1 and 3, and the
		// money string to 4. A tag that matches none of these is ignored.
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

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity.
	 * Every view change made in response to network results happens here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 8 carries a downloaded bitmap, which is shown rounded in ivShow.
			case 8:
				Bitmap bitmap = (Bitmap) msg.obj;
				ivShow.setVisibility(View.VISIBLE);
				ivShow.setImageBitmap(ToolHelper.toRoundBitmap(bitmap));
				break;
			case 9:
				Toast.makeText(HomePay1Activity.this, "阿姨图片获取失败", Toast.LENGTH_LONG)
						.show();
				break;	
			// 按订单号获取订单信息失败
			case 0:
				// Codes 0 and 2 carry the server's error text; the screen shows it and closes.
				hidePrompt();
				String str = (String) msg.obj;
				Toast.makeText(HomePay1Activity.this, str, Toast.LENGTH_LONG).show();
				finish();
				break;
			case 1:
				// 网络获取支付信息
				hidePrompt();
				// Only the first record is used. A null payload is treated as a network error and
				// closes the screen.
				list = (List<OrderBeforePayByIdModel>) msg.obj;

				if (list == null) {
					Toast.makeText(HomePay1Activity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
				} else {
					// An absent broker name, whether null, "null" or empty, leaves the broker text
					// empty, which the pay button then rejects.
					if (list.get(0).getBROKER_TRUENAME() == null
							|| list.get(0).getBROKER_TRUENAME().equals("null")
							|| list.get(0).getBROKER_TRUENAME().equals("")) {
						txtHintword.setText("");
					} else {
						txtHintword.setText(list.get(0).getBROKER_TRUENAME()
								+ "(" + list.get(0).getBROKER_PHONE() + ")"
								+ "\n" + list.get(0).getCOMPANY_TRUENAME());
					}

					// Codes 1 to 7 select the matching label. Any other code leaves txtType as it
					// was.
					String code = list.get(0).getNURSE_TYPEID();
					if (code.equals("2")) {
						txtType.setText("长期钟点工");
					} else if (code.equals("3")) {
						txtType.setText("催乳师");
					} else if (code.equals("4")) {
						txtType.setText("护理工人");
					} else if (code.equals("5")) {
						txtType.setText("开荒保洁");
					} else if (code.equals("6")) {
						txtType.setText("育婴师");
					} else if (code.equals("7")) {
						txtType.setText("月嫂");
					} else if (code.equals("1")) {
						txtType.setText("临时保洁");
					}

					etName.setText(list.get(0).getNURSE_TRUENAME());
					// 有阿姨姓名时显示头像
					if (etName.getText().toString().length() > 0
							&& !(etName.getText().toString().equals("null"))) {
						ivShow.setVisibility(View.VISIBLE);
					}

					// Snapshot of the name as loaded. Any edit that makes the text differ from it
					// replaces the photo with the default image.
					final String stretName = etName.getText().toString();
					etName.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

							if (!stretName.equals(etName.getText().toString())) {
								ivShow.setImageResource(R.drawable.cicle_photodefult);
							}

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}

					});
				}
				break;

			case 2:
				hidePrompt();
				String strpayError = (String) msg.obj;
				Toast.makeText(HomePay1Activity.this, strpayError, Toast.LENGTH_LONG).show();
				finish();
				break;

			case 3:
				hidePrompt();
				oblist = (List<OrderBeforePayModel>) msg.obj;
				if (oblist == null) {
					Toast.makeText(HomePay1Activity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case 4:
				String strlist = (String) msg.obj;
				// Stores the split parts in leftmoney. A null payload here would throw.
				leftmoney = strlist.split(",");
				break;
			case 10:
				// Code 10 fills broker, type and name from an OrderBeforePayModel. Codes 2 to 6
				// set their own labels, and any other code falls to the else label. The pass*
				// fields are then cleared and the list is closed.
				OBmodel = (OrderBeforePayModel) msg.obj;
				txtHintword.setText(OBmodel.getBROKER_TRUENAME() + "("
						+ OBmodel.getBROKER_PHONE() + ")" + "\n"
						+ OBmodel.getCOMPANY_TRUENAME());
				String code = OBmodel.getNURSE_TYPEID();
				if (code.equals("2")) {
					txtType.setText("长期钟点工");
				} else if (code.equals("3")) {
					txtType.setText("催乳师");
				} else if (code.equals("4")) {
					txtType.setText("护理工人");
				} else if (code.equals("5")) {
					txtType.setText("开荒保洁");
				} else if (code.equals("6")) {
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

	/**
	 * Downloads one photo in the background and reports back only through mHandler, never by
	 * touching views directly.
	 */
	class getimage extends Thread {
		private String image;

		public getimage(String image) {
			this.image = image;
		}

		public void run() {
			try {
				// The id is appended to a fixed server base path.
				Bitmap bitmap = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
								+ image);
				if (bitmap != null) {
					Message message = new Message();
					message.obj = bitmap;
					message.what = 8;
					mHandler.sendMessage(message);
				} else {
					// A null bitmap is only logged, so no message is sent and ivShow keeps its
					// state. Only an exception sends code 9.
					LocalLog.e(TAG, "MKSun--->bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}

}

/*
 * Collects a payment from the user (amount, payee, service type and a set of three toggled payment
 * options) and starts PayActionActivity with these values as extras. A PayforThreadManager is
 * started with the stored user id, and its results reach onDataEnd, which maps each result tag to
 * a message code and posts it to mHandler so that all view updates happen in the handler. The
 * payee comes from one of two sources, chosen by isfrom: an OrderBeforePayModel picked from the
 * bottom list (message 10), or plain name, phone and company strings from message 1 or from
 * PayCompanySeActivity. Both the type list and the payee list share one sliding bottom panel,
 * llList, with the dimming view biewbg behind it.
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

import com.Telnetia.ayi51guest.adapter.TextAdapter;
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

public class HomePayActivity extends FoundationActivity
		implements ThreadManage.DataListener {

	private static final String TAG = "HomePayActivity";

	private TextView title;

	private ImageView ivScan;
	private ImageView ivAddpayfor;
	private EditText etMoney;
	private EditText etName;
	private EditText etTips;
	private RelativeLayout rlSelcompany;
	private RelativeLayout rlSeltype;
	private RelativeLayout rlPayfor;
	private ImageView ivShow;
	private TextView txtHintword;
	private TextView txtType;
	private TextView txtLeft;
	private TextView txtMiddle;
	private TextView txtRighte;
	private View view1;
	private View view2;
	/**
	 * Three toggle flags for txtLeft, txtMiddle and txtRighte, in that order; the middle one
	 * starts selected, and the indices of the set flags become the "paytypeme" extra.
	 */
	private boolean selecttype[] = new boolean[] { false, true, false };
	/**
	 * Records which list the bottom panel last showed: 1 for payees, 2 for service types.
	 */
	private int select = 0;
	private LinearLayout llList;
	private TextView txtCancel;
	private ListView lvListtype;
	private TextView txtBottomtitle;
	private Animation mShowAction;
	private Animation mHideAction;
	private ArrayList<HashMap<String, Object>> data;
	/**
	 * Service-type names in the order the type list shows them; the pay step turns the chosen name
	 * back into a numeric type code.
	 */
	private String[] worktype = { "临时保洁", "月嫂", "育婴师", "催乳师", "长期钟点工", "护理工人",
			"开荒保洁" };
	private PayforThreadManager tm;

	private String ORDER_ID = "";
	private String passBROKER_TRUENAME = "";
	private String passCOMPANY_TRUENAME = "";
	private String passBROKER_PHONE = "";
	/**
	 * "1" means the payee comes from OBmodel, and "0" means it comes from the pass* strings.
	 */
	private String isfrom = "1";
	/**
	 * Filled by message 4 from a comma-separated string; index 0 is sent as "point" and index 1 as
	 * "left". It stays null until that message arrives, and the pay button checks for this.
	 */
	private String[] leftmoney;

	private List<OrderBeforePayModel> oblist;
	private List<OrderBeforePayByIdModel> list;

	private OrderBeforePayModel OBmodel;
	private View biewbg;

	private class ClickListener implements View.OnClickListener {

		private Intent intent;

		@Override
		public void onClick(View v) {
			LocalLog.e(TAG, "MKSun---->onClick");

			switch (v.getId()) {
			case R.id.txtLeft: {
				// Each segment flips its own flag and swaps between its selected and normal
				// background and text colour.
				if (selecttype[0]) {
					selecttype[0] = false;
					txtLeft.setBackgroundResource(R.drawable.left_nor);
					txtLeft.setTextColor(getResources().getColor(
							R.color.wordblack2));

				} else {

					selecttype[0] = true;
					txtLeft.setBackgroundResource(R.drawable.left_sel);
					txtLeft.setTextColor(getResources().getColor(R.color.white));
				}

				// view1 sits between the left and middle segments and shows only when neither of
				// them is selected. For example, with flags {false,false,true} view1 shows and
				// view2 hides.
				if (!selecttype[0] && !selecttype[1]) {
					view1.setVisibility(View.VISIBLE);
				} else {
					view1.setVisibility(View.GONE);
				}
				break;

			}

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

				if (!selecttype[0] && !selecttype[1]) {
					view1.setVisibility(View.VISIBLE);
				} else {
					view1.setVisibility(View.GONE);
				}

				// view2 sits between the middle and right segments, so a change to the middle flag
				// updates both dividers.
				if (!selecttype[1] && !selecttype[2]) {
					view2.setVisibility(View.VISIBLE);
				} else {
					view2.setVisibility(View.GONE);
				}
				break;

			case R.id.txtRighte:
				LocalLog.e(TAG, "MKSun---->txtRight");
				if (selecttype[2]) {
					selecttype[2] = false;
					txtRighte.setBackgroundResource(R.drawable.right_nor);
					txtRighte.setTextColor(getResources().getColor(
							R.color.wordblack2));
				} else {
					selecttype[2] = true;
					txtRighte.setBackgroundResource(R.drawable.right_sel);
					txtRighte.setTextColor(getResources().getColor(R.color.white));
				}

				if (!selecttype[1] && !selecttype[2]) {
					view2.setVisibility(View.VISIBLE);
				} else {
					view2.setVisibility(View.GONE);
				}
				break;

			case R.id.ivAddpayfor:

				intent = new Intent(HomePayActivity.this,
						PayCompanySeActivity.class);
				// Request code 11; a payee picked there comes back with result code 2000 and is
				// handled in onActivityResult.
				startActivityForResult(intent, 11);

				break;

			case R.id.rlSelcompany:
				select = 1;
				txtBottomtitle.setText("选择付款对象");
				// The adapter gets mHandler, and message 10 in the handler applies the chosen
				// OrderBeforePayModel and closes the panel.
				TextAdapter adapter1 = new TextAdapter(HomePayActivity.this,
						oblist, mHandler);
				lvListtype.setAdapter(adapter1);

				// The isShown check keeps an open panel from replaying its slide-in animation when
				// the list is switched.
				if (!llList.isShown()) {
					biewbg.setVisibility(View.VISIBLE);
					llList.startAnimation(mShowAction);
					llList.setVisibility(View.VISIBLE);

				}
				break;

			case R.id.rlSeltype:
				txtBottomtitle.setText("选择服务工种");
				select = 2;

				// The map list is rebuilt from worktype on every open, one map per name under the
				// key "type", which SimpleAdapter binds to text1.
				data = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < worktype.length; i++) {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("type", worktype[i]);
					data.add(hashMap);
				}
				SimpleAdapter adapter = new SimpleAdapter(HomePayActivity.this,
						data, R.layout.selectworktype,
						new String[] { "type" }, new int[] { R.id.text1 });
				lvListtype.setAdapter(adapter);
				if (!llList.isShown()) {
					biewbg.setVisibility(View.VISIBLE);
					llList.startAnimation(mShowAction);
					llList.setVisibility(View.VISIBLE);

				}
				
				// This item listener stays on lvListtype after it is set here; a tap copies the
				// row's "type" text into txtType and slides the panel away.
				lvListtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						ListView lv = (ListView) parent;
						@SuppressWarnings("unchecked")
						HashMap<String, Object> item = (HashMap<String, Object>) lv
								.getItemAtPosition(position);
						txtType.setText(item.get("type").toString());
						
						biewbg.setVisibility(View.GONE);
						llList.startAnimation(mHideAction);
						llList.setVisibility(View.GONE);
					}
				});

				break;

			case R.id.rlPayfor:
				// Checks run in order: a non-blank amount, then the loaded balance, then a
				// non-empty type and payee, each with its own toast.
				if (etMoney.getText().toString().trim().length() == 0) {
					Toast.makeText(HomePayActivity.this, "请输入具体金额", Toast.LENGTH_LONG).show();
				} else if (leftmoney == null) {
					// Points and balance (message 4) have not arrived yet.
					Toast.makeText(HomePayActivity.this, "正在获取数据，请稍候", Toast.LENGTH_LONG).show();
				} else {
					if (txtType.getText().toString().length() == 0
							|| txtHintword.getText().toString().length() == 0) {
						Toast.makeText(HomePayActivity.this, "关键数据不能为空", Toast.LENGTH_LONG)
								.show();

					} else {
						intent = new Intent(HomePayActivity.this,
								PayActionActivity.class);
						intent.putExtra("way", 1);
						String paytypeme = "";
						// Joins the indices of the set flags with commas. For example,
						// {true,false,true} gives "0,2", and no flags set gives "".
						for (int i = 0; i < selecttype.length; i++) {
							if (selecttype[i]) {
								if (paytypeme.length() == 0) {
									paytypeme = i + "";
								} else {
									paytypeme = paytypeme + "," + i;
								}

							}
						}
						// With a model-based payee the order id, receiver, names and type code
						// come from OBmodel; otherwise they come from the pass* strings and the
						// type name shown.
						if (isfrom.equals("1")) {

							intent.putExtra("paytypeme", paytypeme);
							intent.putExtra("ORDER_ID", OBmodel.getOrderID());
							intent.putExtra("reveiveId", OBmodel.getBROKER_NO());
							intent.putExtra("PayContent", etTips.getText()
									.toString());
							intent.putExtra("txtName",
									OBmodel.getBROKER_TRUENAME());
							intent.putExtra("txtCompanyname",
									OBmodel.getCOMPANY_TRUENAME());
							intent.putExtra("txtMoney", etMoney.getText()
									.toString());
							intent.putExtra("type", OBmodel.getNURSE_TYPEID());
							intent.putExtra("point", leftmoney[0]);
							intent.putExtra("left", leftmoney[1]);
						} else {

							intent.putExtra("paytypeme", paytypeme);
							intent.putExtra("ORDER_ID", ORDER_ID);
							intent.putExtra("reveiveId", passBROKER_PHONE);
							intent.putExtra("PayContent", etTips.getText()
									.toString());
							intent.putExtra("txtName", passBROKER_TRUENAME);
							intent.putExtra("txtCompanyname",
									passCOMPANY_TRUENAME);
							intent.putExtra("txtMoney", etMoney.getText()
									.toString());

							// Reverses the type names into codes 2 to 7; any other text, including
							// the first name in worktype, is sent as "1". For example, "月嫂" is
							// sent as "7".
							if (txtType.getText().toString().equals("长期钟点工")) {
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

							} else if (txtType.getText().toString().equals("月嫂")) {
								intent.putExtra("type", "7");
							} else {
								intent.putExtra("type", "1");
							}
							intent.putExtra("point", leftmoney[0]);
							intent.putExtra("left", leftmoney[1]);
						}
						// Request code 1; if the pay screen returns result code 300,
						// onActivityResult finishes this screen with result 1001.
						startActivityForResult(intent, 1);
					}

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

	}

	private ClickListener listener = new ClickListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 头部公用信息

		showBack();
		// Views and listeners are set up here, before the thread is started, so that results
		// arriving later find the views already in place.
		onInitialization();
		gettitle().setText("家政付款");
		// The prompt is hidden by messages 0 to 3 but not by message 4.
		showPrompt("正在获取数据...");
		tm = new PayforThreadManager(HomePayActivity.this);

		// Starts the background fetch for the stored user id; its results come back through
		// onDataEnd.
		tm.startObThread(SharedPreVlaue.readUserid(HomePayActivity.this));

		// 为扫描显示出来
		ivScan = getSeek();
		ivScan.setImageResource(R.drawable.icon_scan);
		ivScan.setVisibility(View.VISIBLE);
		ivScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(HomePayActivity.this, MipcaActivityCapture.class);
				HomePayActivity.this.startActivity(intent);

			}
		});

	}

	/**
	 * 友盟页面统计
	 * 
	 */
	@Override
	protected void onPause() {
		// Page tracking ends here and starts again in onResume, so time spent on this screen is
		// counted only while it is in the foreground.
		MobclickAgent.onPageEnd("主动付款");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 友盟页面统计
	 * 
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("主动付款");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void onInitialization() {
		findViews();
		setOnListener();
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.defaultshow);
		ToolHelper.toRoundBitmap(b);
	}

	private void findViews() {
		// The show animation slides the panel up by one of its own heights over 500 ms with an
		// overshoot; the hide animation slides it down by the same distance in 200 ms.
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
		txtLeft = ((TextView) findViewById(R.id.txtLeft));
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

	private void setOnListener() {
		txtLeft.setOnClickListener(listener);
		txtMiddle.setOnClickListener(listener);
		txtRighte.setOnClickListener(listener);
		rlSelcompany.setOnClickListener(listener);
		ivAddpayfor.setOnClickListener(listener);
		rlSeltype.setOnClickListener(listener);
		rlPayfor.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		// Returning true consumes every touch on the dimming view, so the views behind it cannot
		// be tapped while the panel is open.
		biewbg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press only closes an open panel and returns false; otherwise the event goes
		// to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (llList.isShown()) {
				llList.startAnimation(mHideAction);
				llList.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void setContentView(Activity activity) {
		// The layout is fixed to activity_payfor whatever activity is passed in.
		super.setContentView(R.layout.activity_payfor);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes, not request codes, choose the branch: 300 passes 1001 up and closes this
		// screen, and 2000 carries the payee picked in PayCompanySeActivity.
		if (resultCode == 300) {
			setResult(1001);
			finish();
		} else if (resultCode == 2000) {
			passBROKER_TRUENAME = data.getExtras().getString("BROKER_TRUENAME");
			passCOMPANY_TRUENAME = data.getExtras().getString(
					"COMPANY_TRUENAME");
			passBROKER_PHONE = data.getExtras().getString("BROKER_PHONE");
			txtHintword.setText((passBROKER_TRUENAME + "(" + passBROKER_PHONE
					+ ")") + "\n" + passCOMPANY_TRUENAME);
			// Clearing OBmodel and setting isfrom to "0" makes the pay step use the pass* strings.
			OBmodel = null;
			isfrom = "0";
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 0 and 2 are failure results; their text is shown and the screen closes.
			case 0:

				hidePrompt();
				String str = (String) msg.obj;
				Toast.makeText(HomePayActivity.this, str, Toast.LENGTH_LONG).show();
				finish();

				break;
			case 1:

				hidePrompt();
				// Only the first element is read; a null list is treated as a network failure.
				list = (List<OrderBeforePayByIdModel>) msg.obj;
				if (list == null) {
					Toast.makeText(HomePayActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
				} else {
					// A null, empty or literal "null" name leaves the payee blank and keeps the
					// current isfrom and OBmodel.
					if (list.get(0).getBROKER_TRUENAME() == null
							|| list.get(0).getBROKER_TRUENAME().equals("null")
							|| list.get(0).getBROKER_TRUENAME().equals("")) {
						txtHintword.setText("");

					} else {
						txtHintword.setText(list.get(0).getBROKER_TRUENAME()
								+ "(" + list.get(0).getBROKER_PHONE() + ")"
								+ "\n" + list.get(0).getCOMPANY_TRUENAME());
						passBROKER_TRUENAME = list.get(0).getBROKER_TRUENAME();
						passBROKER_PHONE = list.get(0).getBROKER_PHONE();
						passCOMPANY_TRUENAME = list.get(0).getCOMPANY_TRUENAME();
						OBmodel = null;
						isfrom = "0";

					}
					// Codes 1 to 6 have their own names; every other code is shown
					// as 月嫂.
					String code = list.get(0).getNURSE_TYPEID();
					if (code.equals("1")) {
						txtType.setText("临时保洁");
					} else if (code.equals("2")) {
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
					// The nurse name is filled in even when the payee is left blank.
					etName.setText(list.get(0).getNURSE_TRUENAME());
				}

				break;
			case 2:
				hidePrompt();
				String str2 = (String) msg.obj;
				Toast.makeText(HomePayActivity.this, str2, Toast.LENGTH_LONG).show();
				finish();
				break;

			case 3:

				hidePrompt();
				// Keeps the payee candidates that the bottom list shows when rlSelcompany is
				// tapped.
				oblist = (List<OrderBeforePayModel>) msg.obj;
				if (oblist == null) {
					Toast.makeText(HomePayActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case 4:
				String str4 = (String) msg.obj;
				// For example, "120,35.5" gives leftmoney[0] "120" and leftmoney[1] "35.5".
				leftmoney = str4.split(",");
				
				
				break;
			case 10:

				// Code 10 carries a payee model; the pass* strings are cleared so that only
				// OBmodel feeds the pay step.
				isfrom = "1";
				OBmodel = (OrderBeforePayModel) msg.obj;

				txtHintword.setText(OBmodel.getBROKER_TRUENAME() + "("
						+ OBmodel.getBROKER_PHONE() + ")" + "\n"
						+ OBmodel.getCOMPANY_TRUENAME());
				String code = OBmodel.getNURSE_TYPEID();
				if (code.equals("1")) {
					txtType.setText("临时保洁");
				} else if (code.equals("2")) {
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
	 * Wraps a code and a payload in a Message and posts it to mHandler, which runs on the thread
	 * that created the activity, whatever thread calls onDataEnd.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Each tag is checked on its own and forwarded with its payload unchanged: the two fault
		// tags go to 0 and 2, and the data tags go to 1, 3 and 4.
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

}

/*
 * Shows the details of one bill, whose id comes in the launching Intent's "id" extra. onCreate
 * looks up the views, creates the thread managers and starts the bill fetch. Results reach
 * onDataEnd with a string tag. onDataEnd turns each tag into a numbered message for mHandler, and
 * mHandler does all the view work. The handler's success case stores the bill in model and lays
 * out the screen by payment status. It may also start a getimage thread, which posts the nurse
 * photo back as another message. The click handlers read model and code to start payment, chat
 * lookup or the review check, and those results come back through the same tag-to-message path.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.UserBillDetailModel;
import com.Telnetia.ayi51guest.model.UserInformationListModel;
import com.Telnetia.ayi51guest.thread.OrderAboutThreadManager;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements DataListener, and onDataEnd accepts the tags of the bill, user-info and review
 * requests.
 */
public class BillDetailActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "BillDetailActivity";
	/**
	 * Stays null until handler case 1 stores a fetched bill. The click handlers and case 5 read
	 * it.
	 */
	UserBillDetailModel model;
	private ImageView ivPhone, ivMessage, ivshow;
	private LinearLayout llserayi, llhintLayout;
	private TextView txtStatus, txtNojudge, txtSerayi, txtPaytime, txtPayway,
			txtMdetail, txtMtotal, txtPayatonce;
	private TextView txtNumcode, txtIdcode, txtCodetime, txtSercompany,
			txtTipsmessge;
	private TextView txtTips, txtCancel, txtCall;
	private View viewBottom, viewBg, viewLine;
	private RelativeLayout rlBottom;
	private LinearLayout llDialogTip;
	private PersonZoneMiscellaneous tm;
	private OrderAboutThreadManager oatm;
	/**
	 * Bill id from the "id" extra. It is sent with the user id to the detail and review requests,
	 * passed to payment as BILL_ID, and sent with "_" appended as ORDER_ID to the review screen.
	 */
	private String code = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the fetch below, because tm is created inside findViews.
		onInitialization();
		showBack();
		gettitle().setText("账单详情");

		// Reads the id extra through getExtras(), so the launching Intent has to carry extras.
		code = getIntent().getExtras().getString("id");
		showPrompt("正在获取数据...");
		// The result arrives in onDataEnd as tag_userbilldetail, or as tag_userbilldetailfault on
		// failure.
		tm.startUbThread(SharedPreVlaue.readUserid(this), code);
	}

	private void findViews() {
		tm = new PersonZoneMiscellaneous(this);
		oatm = new OrderAboutThreadManager(this);

		txtSercompany = (TextView) findViewById(R.id.txtSercompany);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		ivMessage = (ImageView) findViewById(R.id.ivMessage);
		llserayi = (LinearLayout) findViewById(R.id.llserayi);
		ivshow = (ImageView) findViewById(R.id.ivshow);
		txtSerayi = (TextView) findViewById(R.id.txtSerayi);
		txtTipsmessge = (TextView) findViewById(R.id.txtTipsmessge);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtNojudge = (TextView) findViewById(R.id.txtNojudge);

		llhintLayout = (LinearLayout) findViewById(R.id.llhintLayout);
		txtPaytime = (TextView) findViewById(R.id.txtPaytime);
		txtPayway = (TextView) findViewById(R.id.txtPayway);
		txtMdetail = (TextView) findViewById(R.id.txtMdetail);
		txtMtotal = (TextView) findViewById(R.id.txtMtotal);

		txtPayatonce = (TextView) findViewById(R.id.txtPayatonce);
		txtNumcode = (TextView) findViewById(R.id.txtNumcode);
		txtIdcode = (TextView) findViewById(R.id.txtIdcode);
		txtCodetime = (TextView) findViewById(R.id.txtCodetime);

		viewBottom = findViewById(R.id.viewBottom);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);

		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtTips = (TextView) findViewById(R.id.txtTips);
		viewLine = findViewById(R.id.viewLine);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtCall = (TextView) findViewById(R.id.txtCall);
	}

	private void setOnListener() {
		ivPhone.setOnClickListener(listener);
		ivMessage.setOnClickListener(listener);
		txtPayatonce.setOnClickListener(listener);
		txtNumcode.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		txtCall.setOnClickListener(listener);
		txtNojudge.setOnClickListener(listener);

		// The placeholder is rounded with the same ToolHelper call that case 8 uses on a
		// downloaded photo, so both show the same shape.
		Bitmap bitma = BitmapFactory.decodeResource(getResources(),
				R.drawable.defaultshow);
		Bitmap bit = ToolHelper.toRoundBitmap(bitma);
		ivshow.setImageBitmap(bit);

		// Touching the dimmed background closes the tip dialog
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
				// Returning true consumes the touch, so it doesn't reach the views under the
				// background.
				return true;
			}
		});
	}

	/**
	 * One listener serves every clickable view and dispatches by view id. Only the pay case uses
	 * the Intent created at the top.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				break;

			case R.id.txtCall:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);

				// ACTION_CALL places the call straight away rather than opening the dialer, so the
				// app needs the call permission.
				Intent calladayi = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4001234567"));
				startActivity(calladayi);
				break;

			case R.id.ivPhone:
				if (model != null) {
					// Dials only when a bill has been loaded and its broker phone is non-empty. If
					// starting the call throws, a toast reports it instead.
					if (model.getBROKER_PHONE().length() > 0) {
						try {
							LocalLog.e(TAG,
									"MKSun---->" + model.getBROKER_PHONE());
							Intent call = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + model.getBROKER_PHONE()));
							startActivity(call);
						} catch (Exception e) {
							Toast.makeText(BillDetailActivity.this, "号码格式不正确",
									Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			case R.id.ivMessage:
				showPrompt("正在构建聊天框架...");
				// Looks up the broker's user info. Success arrives as handler case 3, failure as
				// case 2.
				tm.startUifThread(model.getBROKER_NO(),
						SharedPreVlaue.readUserid(BillDetailActivity.this));
				break;

			case R.id.txtNojudge:
				LocalLog.e(TAG, "MKSun--->" + code);
				showPrompt("正在获取数据...");
				// Checks the review state of this bill. Success opens the review screen through
				// case 5, and a fault shows its text in the tip dialog through case 4.
				oatm.startOrThread(SharedPreVlaue.readUserid(BillDetailActivity.this), code);
				break;

			case R.id.txtPayatonce:
				intent.setClass(BillDetailActivity.this, PayActionActivity.class);
				intent.putExtra("way", 2);

				// Payment gets the order id, the bill id, the total from getSumCount, the content
				// and the pay type. Request code 1 lets onActivityResult close this screen if
				// payment returns 300.
				intent.putExtra("ORDER_ID", model.getORDER_ID());
				intent.putExtra("BILL_ID", code);
				intent.putExtra("TOTALNEEDPAY", model.getSumCount());
				intent.putExtra("PayContent", model.getPayContent());
				intent.putExtra("paytypeme", model.getPAYTYPE());

				startActivityForResult(intent, 1);
				break;
			case R.id.txtNumcode:
				// Shows the tip dialog with both buttons. Case 4 reuses the same dialog with one
				// button by hiding txtCall and viewLine.
				txtTips.setText("是否拨打电话：400-123-4567");
				txtCancel.setText("取消");
				txtCall.setVisibility(View.VISIBLE);
				viewLine.setVisibility(View.VISIBLE);

				llDialogTip.setVisibility(View.VISIBLE);
				viewBg.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		// Page tracking is paired: it starts in onResume and ends here.
		MobclickAgent.onPageEnd("账单详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("账单详情"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@SuppressWarnings("unused")
	private void noPayedLayout() {
		llhintLayout.setVisibility(View.GONE);

		txtMtotal.setVisibility(View.GONE);
		txtStatus.setText("未付款");
		txtStatus.setTextColor(getResources().getColor(R.color.purple));

		txtMdetail.setTextColor(getResources().getColor(R.color.purple));
		viewBottom.setVisibility(View.GONE);

		rlBottom.setVisibility(View.GONE);
	}

	@SuppressWarnings("unused")
	private void isPayedLayout() {
		llhintLayout.setVisibility(View.VISIBLE);

		txtMtotal.setVisibility(View.VISIBLE);
		txtStatus.setText("已付款");
		txtStatus.setTextColor(getResources().getColor(R.color.wordblack1));

		txtMdetail.setTextColor(getResources().getColor(R.color.wordblack1));
		viewBottom.setVisibility(View.VISIBLE);

		rlBottom.setVisibility(View.VISIBLE);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity container) {
		super.setContentView(R.layout.activity_billdetail);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 300 closes this screen whatever the request code, whether 1 for payment and chat
		// or 2 for review.
		if (resultCode == 300) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Packs the flag and payload into a message, so onDataEnd only forwards and mHandler does all
	 * view changes.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created with no explicit looper, so it is bound to the thread that builds the activity, and
	 * its messages run there. Every message first hides the progress prompt.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			// A failed fetch leaves nothing to show, so the screen closes after the toast.
			case 0:
				hidePrompt();
				String fault = (String) msg.obj;
				Toast.makeText(BillDetailActivity.this, fault, Toast.LENGTH_LONG).show();
				finish();
				break;
			case 1:
				hidePrompt();
				// Replaces the shared model. A null payload closes the screen.
				model = (UserBillDetailModel) msg.obj;
				if (model == null) {
					Toast.makeText(BillDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
					finish();
					return;
				}

				txtSercompany.setText(model.getCOMPANY_TRUENAME());
				txtSerayi.setText(model.getNURSE_TRUENAME());
				// The nurse row is hidden when the name is null or empty.
				if (model.getNURSE_TRUENAME() == null
						|| model.getNURSE_TRUENAME().length() == 0) {
					llserayi.setVisibility(View.GONE);
				}
				txtTipsmessge.setText(model.getPayContent());
				txtMdetail.setText(model.getPAY_AMT() + "元");

				// "1" means paid: hint, bottom bar and review button show. "2" means unpaid: the
				// pay button shows, the amount comes from getSumCount and the total row hides. Any
				// other value shows pending confirmation with neither pay nor review.
				if (model.getPAYSTATUS().equals("1")) {
					txtStatus.setText("已付款");
					llhintLayout.setVisibility(View.VISIBLE);
					txtStatus.setTextColor(getResources().getColor(
							R.color.wordblack1));
					txtPayatonce.setVisibility(View.GONE);
					rlBottom.setVisibility(View.VISIBLE);
					txtNojudge.setVisibility(View.VISIBLE);
				} else if (model.getPAYSTATUS().equals("2")) {
					txtStatus.setText("未付款");
					txtStatus.setTextColor(getResources()
							.getColor(R.color.purple));
					llhintLayout.setVisibility(View.GONE);
					txtPayatonce.setVisibility(View.VISIBLE);

					rlBottom.setVisibility(View.GONE);

					txtMdetail.setText(model.getSumCount());
					txtMdetail.setTextColor(getResources().getColor(
							R.color.wordblack1));

					txtMtotal.setVisibility(View.GONE);
					txtNojudge.setVisibility(View.GONE);
				} else {
					txtStatus.setText("待确认");
					llhintLayout.setVisibility(View.VISIBLE);
					txtStatus.setTextColor(getResources()
							.getColor(R.color.purple));
					txtPayatonce.setVisibility(View.GONE);

					txtMdetail.setTextColor(getResources().getColor(
							R.color.wordblack1));

					rlBottom.setVisibility(View.GONE);
					txtNojudge.setVisibility(View.GONE);
				}
				// A literal "null" string or an empty date is stored back as an empty string, so
				// the word null is never displayed.
				if (model.getPAY_DATE().equals("null")
						|| model.getPAY_DATE().length() == 0) {
					model.setPAY_DATE("");
				}
				txtPaytime.setText(model.getPAY_DATE());
				txtPayway.setText(model.getPAY_TYPE());
				txtMtotal.setText("合计：" + model.getSumCount() + "元");
				txtIdcode.setText(model.getORDER_ID());
				txtCodetime.setText(model.getBill_Date());
				// Downloads the photo only when the id is not the literal "null" and is at least 5
				// characters long. Otherwise the rounded placeholder stays.
				if (!model.getNURSE_PHOTOID().equals("null")) {
					if (model.getNURSE_PHOTOID().length() >= 5) {
						new getimage(model.getNURSE_PHOTOID()).start();
					}
				}
				break;

			case 2:
				hidePrompt();
				fault = (String) msg.obj;
				Toast.makeText(BillDetailActivity.this, fault, Toast.LENGTH_LONG).show();
				break;

			case 3:
				hidePrompt();
				// Only the first entry of the list is used to fill the chat screen's extras.
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				if (uilist != null) {
					Intent intent = new Intent(BillDetailActivity.this,
							ChatActivity.class);
					intent.putExtra("userId", uilist.get(0).getUser_id());
					intent.putExtra("userNick", uilist.get(0).getUser_name());
					intent.putExtra("userPic", uilist.get(0).getImage());
					// userPhone is filled with the user id, the same value as userId.
					intent.putExtra("userPhone", uilist.get(0).getUser_id());
					intent.putExtra("userFlag", "1");
					intent.putExtra("userFrom", uilist.get(0).getCompNiceName());
					intent.putExtra("userRemark", uilist.get(0).getUserRemark());

					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(BillDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 4:
				// The fault payload is the text shown in the one-button tip dialog.
				String tipText = (String) msg.obj;
				txtTips.setText(tipText);
				txtCancel.setText("知道了");
				txtCall.setVisibility(View.GONE);
				viewLine.setVisibility(View.GONE);

				llDialogTip.setVisibility(View.VISIBLE);
				viewBg.setVisibility(View.VISIBLE);
				break;

			case 5:
				String result = (String) msg.obj;
				if (result == null) {
					Toast.makeText(BillDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
					return;
				}
				Intent intent = new Intent(BillDetailActivity.this,
						GiveJudgeActivity.class);
				// The review screen receives the bill id with "_" appended, for example "A12"
				// becomes "A12_".
				intent.putExtra("ORDER_ID", code + "_");
				intent.putExtra("NURSE_NO", model.getNURSE_NO());
				// Request code 2 separates this from payment and chat, though onActivityResult
				// treats all three alike.
				startActivityForResult(intent, 2);
				break;

			case 8:
				// Posted by getimage after a successful download, and rounded like the
				// placeholder.
				Bitmap bm = (Bitmap) msg.obj;
				Bitmap bit = ToolHelper.toRoundBitmap(bm);
				ivshow.setImageBitmap(bit);
				break;

			case 9:
				Toast.makeText(BillDetailActivity.this, "图片获取数据失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		};
	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Maps tags to message codes in fault/success pairs: 0/1 for the bill detail, 2/3 for user
		// info, 4/5 for the review check. Matching is case-sensitive, payloads pass through
		// unchanged, and unknown tags are ignored.
		if (tag.equals("tag_userbilldetailfault")) {
			sendMsg(0, objects);
		}
		if (tag.equals("tag_userbilldetail")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_userinformationlistfualt")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_userinformationlist")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_orderremarknumfault")) {
			sendMsg(4, objects);
		}
		if (tag.equals("TAG_ORDERREMARKNUM")) {
			sendMsg(5, objects);
		}
	}

	/**
	 * Background download of the nurse photo, whose relative path is appended to a fixed server
	 * base URL. A bitmap is posted as 8 and an exception as 9. A null bitmap is only logged, which
	 * leaves the placeholder.
	 */
	class getimage extends Thread {
		private String image = "";

		public getimage(String image) {
			this.image = image;
		}

		@Override
		public void run() {
			try {
				Bitmap map = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + image);
				if (map != null) {
					Message message = new Message();
					message.obj = map;
					message.what = 8;
					mHandler.sendMessage(message);
				} else {
					LocalLog.e(TAG, "MKSun--->bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}
	}
}

/*
 * Shows one broker's profile. It reads the broker key from the launching intent, requests the
 * details on a background thread manager and fills the layout when the reply arrives. Worker
 * results reach onDataEnd by tag, and each tag becomes a numbered message for mHandler, so view
 * updates run on the thread that created the handler. mdModel is shared state: it stays null until
 * code 1 arrives, and the call, text, chat and collect buttons and the address link all read it.
 * Two getimage threads load the avatar and shop-front pictures and post them back as codes 8 and
 * 10.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.ManagerDetailModel;
import com.Telnetia.ayi51guest.model.UserInformationListModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.easemob.chatuidemo.activity.BaiduMapActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 * 经纪人详情
 */
public class ManagerDetailActivity extends FoundationActivity implements ThreadManage.DataListener {
	private static final String TAG = "ManagerDetailActivity";
	private ImageView ivShow, ivPhone, ivMessage, ivCollect, ivCompanyview;
	private TextView txtName, txtAge, txtExperience, txtCompany, txtWokrnum, txtPhone, txtService, txtCompany1,
			txtAddress, txtCompanyshort, txtCollect;
	private LinearLayout llSeek, llCollect;
	/**
	 * Broker key taken from the intent extra of the same name; it is sent with the user id to
	 * request the details.
	 */
	private String NURSE_BROKERID;
	/**
	 * Set only by handler code 1 and changed in place by codes 2 and 3 when the collect state
	 * flips.
	 */
	private ManagerDetailModel mdModel;
	// threadmanager
	private NurseAboutThreadManager tm;
	/**
	 * Runs the chat lookup and the collect add and remove requests; tm runs only the detail
	 * request.
	 */
	private PersonZoneMiscellaneous pztm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获得所传的参数，!当前页主键
		NURSE_BROKERID = getIntent().getExtras().getString("NURSE_BROKERID");
		onInitialization();
		showBack();
		gettitle().setText("经纪人详情");
		pztm = new PersonZoneMiscellaneous(this);
		tm = new NurseAboutThreadManager(this);
		showPrompt("正在获取数据...");
		// The prompt shown above is hidden by mHandler when the reply, good or failed, comes back
		// as code 0 or 1.
		tm.startBdThread(SharedPreVlaue.readUserid(ManagerDetailActivity.this), NURSE_BROKERID);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	private void findViews() {
		ivShow = (ImageView) findViewById(R.id.ivShow);
		txtName = (TextView) findViewById(R.id.txtName);
		txtAge = (TextView) findViewById(R.id.txtAge);
		txtExperience = (TextView) findViewById(R.id.txtExperience);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
		txtWokrnum = (TextView) findViewById(R.id.txtWokrnum);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		ivMessage = (ImageView) findViewById(R.id.ivMessage);
		txtService = (TextView) findViewById(R.id.txtService);
		ivCompanyview = (ImageView) findViewById(R.id.ivCompanyview);
		txtCompany1 = (TextView) findViewById(R.id.txtCompany1);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtCompanyshort = (TextView) findViewById(R.id.txtCompanyshort);
		llSeek = (LinearLayout) findViewById(R.id.llSeek);
		llCollect = (LinearLayout) findViewById(R.id.llCollect);
		ivCollect = (ImageView) findViewById(R.id.ivCollect);
		txtCollect = (TextView) findViewById(R.id.txtCollect);
	}

	private void setOnListener() {
		ivPhone.setOnClickListener(listener);
		ivMessage.setOnClickListener(listener);
		llSeek.setOnClickListener(listener);
		llCollect.setOnClickListener(listener);
	}

	/**
	 * Shared by the four clickable views registered in setOnListener; each branch reads mdModel,
	 * so it depends on the details having loaded.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ivPhone:
				// ACTION_CALL dials the broker's number directly rather than opening the dialer
				// with it filled in.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mdModel.getBROKER_PHONE()));
				startActivity(intent);
				break;
			case R.id.ivMessage:
				Uri smsToUri = Uri.parse("smsto:" + mdModel.getBROKER_PHONE());
				Intent intent1 = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent1.putExtra("sms_body", "");
				startActivity(intent1);
				break;
			case R.id.llSeek:
				showPrompt("正在构建聊天框架...");
				// Looks up the chat identity for the broker's number; the reply comes back as code
				// 4 on failure or code 5 with the user list.
				pztm.startUifThread(mdModel.getBroker_NO(), SharedPreVlaue.readUserid(ManagerDetailActivity.this));
				break;
			case R.id.llCollect:
				// "0" means not yet collected, so a click adds the broker; any other value removes
				// it. The view only changes once codes 2 or 3 confirm the server reply.
				if (mdModel.getIsCollect().equals("0")) {
					showPrompt("正在提交数据...");
					pztm.startUcThread(SharedPreVlaue.readUserid(ManagerDetailActivity.this), "1", "2", mdModel.getBroker_NO());// 添加
				} else {
					showPrompt("正在提交数据...");
					pztm.startCdThread(SharedPreVlaue.readUserid(ManagerDetailActivity.this), "", mdModel.getBroker_NO());// 删除
				}
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("经纪人详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("经纪人详情");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void setContentView(Activity activity) {
		// Supplies the layout for this screen; the views looked up in findViews come from it.
		super.setContentView(R.layout.activity_managerdetail);
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even though
	 * every message is sent from a worker thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hidden on every message, including image results, since any of them may end a wait
			// shown by showPrompt.
			hidePrompt();
			switch (msg.what) {
			case 0:// 经纪人详情错误
				String str = (String) msg.obj;
				Toast.makeText(ManagerDetailActivity.this, str, Toast.LENGTH_LONG).show();
				// A failed detail request closes the screen, since nothing here can be shown
				// without mdModel.
				ManagerDetailActivity.this.finish();
				break;
			case 1:// 经纪人详情
				mdModel = (ManagerDetailModel) msg.obj;
				if (mdModel == null) {
					Toast.makeText(ManagerDetailActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					ManagerDetailActivity.this.finish();
					break;
				}
				// Only values longer than 7 characters are treated as image paths; a 5-character
				// value is skipped and the default image stays.
				if (mdModel.getBROKER_PHOTOID() != null && mdModel.getBROKER_PHOTOID().length() > 7) {// 头像
					getimage th = new getimage(mdModel.getBROKER_PHOTOID(), 1);
					th.start();
				}
				if (mdModel.getCOMPANY_FACADE() != null && mdModel.getCOMPANY_FACADE().length() > 7) {// 门脸
					getimage th = new getimage(mdModel.getCOMPANY_FACADE(), 2);
					th.start();
				}
				// Sets the collect button to match the stored state; codes 2 and 3 apply the same
				// two looks after a change.
				if (mdModel.getIsCollect().equals("0")) {// 收藏状态
					ivCollect.setImageResource(R.drawable.nursedetail_collect);
					txtCollect.setTextColor(getResources().getColor(R.color.wordblack2));
					txtCollect.setText("收藏");
				} else {
					ivCollect.setImageResource(R.drawable.nursedetail_collected);
					txtCollect.setTextColor(0xffd07eab);
					txtCollect.setText("已收藏");
				}
				txtName.setText("经纪人");// 姓名
				txtAge.setText(mdModel.getBROKER_TRUENAME());
				txtCompany.setText(mdModel.getCOMPANY_TRUENAME());// 公司名称
				// Shows the remark as a count, e.g. "12" is shown as "12位雇主赞过".
				txtWokrnum.setText(mdModel.getBROKERREMARK()+"位雇主赞过");// 业务量
				txtPhone.setText(mdModel.getBROKER_PHONE());// 电话
				txtService.setText(mdModel.getCOMPANY_BUSINESS());// 业务
				txtCompany1.setText(mdModel.getCOMPANY_TRUENAME());// 公司名称
				txtAddress.setText(mdModel.getCOMPANY_ADDR());// 地址
				txtCompanyshort.setText(mdModel.getCOMPANY_DESC());// 公司简介
				// 地址
				txtAddress.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The latitude field holds both coordinates as "latitude,longitude", and
						// the text "null" counts as missing.
						if (mdModel.getCOMPANY_LATITUDE() != null
								&& !mdModel.getCOMPANY_LATITUDE().equals("null")) {
							try {
								// For "31.2,121.5" this gives latitude 31.2 and longitude 121.5; a
								// value with no comma or a non-number throws and is caught below,
								// showing the same toast as a missing value.
								double latitude = Double.valueOf(mdModel
										.getCOMPANY_LATITUDE().split(",")[0]);
								double longitude = Double.valueOf(mdModel
										.getCOMPANY_LATITUDE().split(",")[1]);
								Intent intent = new Intent(
										ManagerDetailActivity.this,
										BaiduMapActivity.class);
								intent.putExtra("latitude", latitude);
								intent.putExtra("longitude", longitude);
								intent.putExtra("address",
										mdModel.getCOMPANY_ADDR());
								startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(ManagerDetailActivity.this, "地址坐标不正确", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(ManagerDetailActivity.this, "地址坐标不正确", Toast.LENGTH_LONG).show();
						}
					}
				});
				break;
			case 2:// 收藏
				hidePrompt();
				String colltctstr = (String) msg.obj;
				if (colltctstr == null) {
					Toast.makeText(ManagerDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
					break;
				}
				// A reply of "0" means success; any other non-null reply is shown to the user as
				// the error text.
				if (colltctstr.equals("0")) {
					mdModel.setIsCollect("1");
					Toast.makeText(ManagerDetailActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
					ivCollect.setImageResource(R.drawable.nursedetail_collected);
					txtCollect.setTextColor(0xffd07eab);
					txtCollect.setText("已收藏");
				} else {
					Toast.makeText(ManagerDetailActivity.this, colltctstr, Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 3:// 取消收藏
				hidePrompt();
				String detelestr = (String) msg.obj;
				if (detelestr == null) {
					Toast.makeText(ManagerDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
					break;
				}
				// Same reply rule as code 2, but success resets the state to "0" so the next click
				// adds again.
				if (detelestr.equals("0")) {
					mdModel.setIsCollect("0");
					Toast.makeText(ManagerDetailActivity.this, "取消收藏成功", Toast.LENGTH_LONG)
							.show();
					ivCollect.setImageResource(R.drawable.nursedetail_collect);
					txtCollect.setTextColor(getResources().getColor(R.color.wordblack2));
					txtCollect.setText("收藏");
				} else {
					Toast.makeText(ManagerDetailActivity.this, detelestr, Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 4:// 安聊错误
				hidePrompt();
				String fault = (String) msg.obj;
				Toast.makeText(ManagerDetailActivity.this, fault, Toast.LENGTH_LONG).show();
				break;
			case 5:// 安聊id
				hidePrompt();
				// Only the first entry of the list is used to open the chat.
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg
						.obj;
				if (uilist == null || uilist.isEmpty()) {
					Toast.makeText(ManagerDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
					break;
				}
				Intent intent = new Intent(ManagerDetailActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", uilist.get(0).getUser_id());
				intent.putExtra("userNick", uilist.get(0).getUser_name());
				intent.putExtra("userPic", uilist.get(0).getImage());
				// The user id is passed again as the phone extra.
				intent.putExtra("userPhone", uilist.get(0).getUser_id());
				intent.putExtra("userFlag", "1");
				intent.putExtra("userFrom", uilist.get(0).getCompNiceName());
				intent.putExtra("userRemark", uilist.get(0).getUserRemark());
				// Opened for a result with request code 1; no onActivityResult is defined here, so
				// the base class sees any result.
				startActivityForResult(intent, 1);
				break;
			case 8:// 头像图片
				LocalLog.e(TAG, "MKSun--->8");
				Bitmap bitmap = (Bitmap) msg.obj;
				ivShow.setImageBitmap(bitmap);
				break;
			case 9:// 图片获取错误
				Toast.makeText(ManagerDetailActivity.this, "图片获取数据失败",
						Toast.LENGTH_LONG).show();
				break;
			// Company front picture, posted by a getimage thread built with a num other than 1.
			case 10:
				LocalLog.e(TAG, "MKSun--->10");
				Bitmap bitmap1 = (Bitmap) msg.obj;
				ivCompanyview.setImageBitmap(bitmap1);
				break;
			default:
				break;
			}
		}
	};

	// 获取图片
	class getimage extends Thread {
		/**
		 * Relative image path appended to the fixed server prefix.
		 */
		private String image;
		/**
		 * Picks the target view: 1 posts code 8 for the avatar, any other value posts code 10 for
		 * the company front.
		 */
		private int num;

		public getimage(String image, int num) {
			this.image = image;
			this.num = num;
		}

		@Override
		public void run() {
			try {
				// Runs off the main thread because executeGetImage performs a network fetch; the
				// bitmap only reaches the views through mHandler.
				Bitmap bitmap = HttpHelper
						.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"
								+ image);
				LocalLog.e(TAG, "MKSun---->http://203.0.113.10:80/ayi_app_interface/" + image);
				if (bitmap != null) {
					Message message = new Message();
					message.obj = bitmap;
					if (num == 1) {
						message.what = 8;
					} else {
						message.what = 10;
					}
					mHandler.sendMessage(message);
				} else {
					LocalLog.e(TAG, "MKSun--->bitmapnull");
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->"+e.toString());
				// Any exception during the fetch shows the generic picture-failure toast as code
				// 9.
				mHandler.sendEmptyMessage(9);
			}
		}
	}

	/**
	 * Wraps a code and payload in a Message so worker threads never touch views directly.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Receives results from the thread managers, which may call it off the main thread, and maps
	 * each tag to a handler code: 0 and 1 for the details, 2 and 3 for collect add and remove, 4
	 * and 5 for the chat lookup.
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
		// Each tag is checked in turn with separate ifs; an unknown tag matches none and is
		// dropped.
		if (tag.equals("tag_brokerdetailfault")) {// 经纪人详情错误
			sendMsg(0, objects);// 经纪人详情错误
		}
		if (tag.equals("tag_brokerdetail")) {// 经纪人详情
			sendMsg(1, objects);// 经纪人详情
		}
		if (tag.equals("tag_usercollectadd")) {// 收藏
			sendMsg(2, objects);// 收藏
		}
		if (tag.equals("tag_userCollectDelete")) {// 取消收藏
			sendMsg(3, objects);// 取消收藏
		}
		if (tag.equals("tag_userinformationlistfualt")) {// 安聊错误
			sendMsg(4, objects);// 安聊错误
		}
		if (tag.equals("tag_userinformationlist")) {// 安聊id
			sendMsg(5, objects);// 安聊id
		}
	}
}

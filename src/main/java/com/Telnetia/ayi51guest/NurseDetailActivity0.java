/*
 * Shows one nurse's profile and lets the user reach her broker by map, phone call or chat, toggle
 * a saved-favourite flag, and hand the chosen nurse back to the calling screen. onCreate reads the
 * nurse number and list position from the launching intent, then starts a detail request. Replies
 * come back through onDataEnd as string tags, and each tag becomes a numbered message for
 * mHandler, which fills the views and changes the collect button. The head-photo thread posts to
 * the same handler. ndModel is the shared state: only the detail reply sets it, and the click
 * handlers read it afterwards.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.NurseDetailModel;
import com.Telnetia.ayi51guest.model.UserInformationListModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.easemob.chatuidemo.activity.BaiduMapActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NurseDetailActivity0 extends FoundationActivity implements ThreadManage.DataListener {
	/*----------------------DEFINE ATTR----------------------*/
	private static final String TAG = "NurseDetailActivity0";
	/*Bean*/
	private NurseDetailModel ndModel;
	/*Thread*/
	private NurseAboutThreadManager tm;
	/**
	 * pztm runs the collect, uncollect and broker user-info requests started from the click
	 * listener, while tm only fetches the nurse detail.
	 */
	private PersonZoneMiscellaneous pztm;
	/*Values*/
	private String NURSE_NO;
	/**
	 * Not shown anywhere; it is only returned unchanged with the result when btnOrder is pressed.
	 */
	private int POSITION;
	
	
	/*----------------------DEFINE WIDGET----------------------*/
	private ImageView ivShow,ivPhone,ivGivezan;
	/**
	 * Filled from ndModel when the detail message arrives. txtGuest, txtGuesttime and
	 * txtGuestmessgae show a single remark and are hidden when the remark count is "0".
	 */
	private TextView txtName,txtAge,txtExperience,txtCompany,txtWokrnum,txtNumid,txtOldhome,txtMoney,txtZodiac,txtServicework,txtHighschool,txtCompanyname,txtAddress
	,txtb,txtGuest,txtGuesttime,txtGuestmessgae,txtCheckleft;
	private RelativeLayout rlCheckdetail,rlCheckleft;
	private Button btnSeek0, btnCollect, btnOrder;
	private LinearLayout llRank;
	
	/*----------------------DEFINE FUNCTION----------------------*/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry an extras bundle. NURSE_NO is null if absent, and
		// POSITION defaults to 0.
		NURSE_NO=getIntent().getExtras().getString("NURSE_NO");
		POSITION=getIntent().getExtras().getInt("POSITION");
		// Must follow reading the extras, because the detail request started inside sends
		// NURSE_NO.
		onInitialization();
		showBack();
		gettitle().setText("阿姨详情");
	}

	/**
	 * 设置layout对应的xml
	 */
	@Override
	public void setContentView(Activity activity) {
		// The activity argument is not used; the layout is fixed.
		super.setContentView(R.layout.activity_nursedetail0);
	}
	
	/**
	 * 1. 初始化工作：new 出xxxThreadManager
	 * 2. 执行具体的初始化对象
	 */
	private void onInitialization() {
		tm=new NurseAboutThreadManager(this);
		pztm=new PersonZoneMiscellaneous(this);
		findViews();
		setOnListener();
		// The prompt stays up until the handler gets message 0 or 1, and each of those hides it.
		showPrompt("正在获取数据...");
		// The reply is handled through onDataEnd under tag_nursedetail or tag_nursedetailfault;
		// until then ndModel is null.
		tm.startNdThread(SharedPreVlaue.readUserid(this), NURSE_NO);
	}

	/**
	 * 搜索当前Activity的控件
	 */
	private void findViews() {
		ivShow = (ImageView) findViewById(R.id.ivShow);
		txtName= (TextView) findViewById(R.id.txtName);
		txtAge= (TextView) findViewById(R.id.txtAge);
		txtExperience= (TextView) findViewById(R.id.txtExperience);
		txtCompany= (TextView) findViewById(R.id.txtCompany);
		llRank= (LinearLayout) findViewById(R.id.llRank);
		txtWokrnum= (TextView) findViewById(R.id.txtWokrnum);
		txtNumid= (TextView) findViewById(R.id.txtNumid);
		txtOldhome= (TextView) findViewById(R.id.txtOldhome);
		txtMoney= (TextView) findViewById(R.id.txtMoney);
		txtZodiac= (TextView) findViewById(R.id.txtZodiac);
		txtServicework= (TextView) findViewById(R.id.txtServicework);
		txtHighschool= (TextView) findViewById(R.id.txtHighschool);
		txtCompanyname= (TextView) findViewById(R.id.txtCompanyname);
		txtAddress= (TextView) findViewById(R.id.txtAddress);
		ivPhone= (ImageView) findViewById(R.id.ivPhone);
		rlCheckdetail= (RelativeLayout) findViewById(R.id.rlCheckdetail);
		txtb= (TextView) findViewById(R.id.txtb);
		txtGuest= (TextView) findViewById(R.id.txtGuest);
		txtGuesttime= (TextView) findViewById(R.id.txtGuesttime);
		ivGivezan= (ImageView) findViewById(R.id.ivGivezan);
		txtGuestmessgae= (TextView) findViewById(R.id.txtGuestmessgae);
		rlCheckleft= (RelativeLayout) findViewById(R.id.rlCheckleft);
		txtCheckleft= (TextView) findViewById(R.id.txtCheckleft);
		btnSeek0= (Button) findViewById(R.id.btnSeek0);
		btnCollect= (Button) findViewById(R.id.btnCollect);
		btnOrder= (Button) findViewById(R.id.btnOrder);
	}

	@Override
	protected void onPause() {
		// Paired with onPageStart in onResume under the same page name, so each visit is timed
		// from resume to pause.
		MobclickAgent.onPageEnd("阿姨详情2"); // 页面统计结束
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("阿姨详情2"); // 页面统计开始
		MobclickAgent.onResume(this);// 统计时长
		super.onResume();

	}

	
	/**
	 * 设置监听器
	 */
	private void setOnListener() {
		// Only these five share the listener. The address text and phone icon get their own
		// listeners once the detail has loaded, because they read ndModel.
		rlCheckdetail.setOnClickListener(listener);
		rlCheckleft.setOnClickListener(listener);
		btnSeek0.setOnClickListener(listener);
		btnCollect.setOnClickListener(listener);
		btnOrder.setOnClickListener(listener);
		
	}
	
	
	/**
	 * 监听器：点击页面按钮
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This shared Intent is used only by the remark-list case; the other cases build their
			// own or send no intent.
			Intent intent = new Intent();
			switch (v.getId()) {
			
			case R.id.rlCheckdetail://经纪人详情
				 intent = new Intent(NurseDetailActivity0.this, ManagerDetailActivity.class);
				 // Every case except btnOrder reads ndModel, which exists only after message 1 has
				 // been handled.
				 intent.putExtra("NURSE_BROKERID", ndModel.getNURSE_BROKERID());
				 startActivity(intent);
				break;
			case R.id.rlCheckleft://评价列表
				intent.setClass(NurseDetailActivity0.this, AppraiseListActivity.class);
				intent.putExtra("NURSE_NO", ndModel.getNURSE_NO());
				intent.putExtra("REMARK_COUNT", ndModel.getREMARK_COUNT());
				startActivity(intent);
				break;
			case R.id.btnSeek0:// 与经纪人聊天
				LocalLog.e(TAG, "Dev--->btnSeek0");
				showPrompt("正在构建聊天框架...");
				// Fetches the broker's user record; message 5 then opens the chat with the first
				// entry returned.
				pztm.startUifThread(ndModel.getNURSE_BROKERID(), SharedPreVlaue.readUserid(NurseDetailActivity0.this));
				break;
			case R.id.btnCollect:// 收藏
				// isCollect "0" means not collected, so a press adds the nurse; otherwise it
				// removes her. The button's look changes only when the reply reports success in
				// message 2 or 3.
				if (ndModel.getIsCollect().equals("0")) {
					showPrompt("正在提交数据...");
					pztm.startUcThread(SharedPreVlaue.readUserid(NurseDetailActivity0.this), "1", "1", ndModel.getNURSE_NO());
				} else {
					showPrompt("正在提交数据...");
					pztm.startCdThread(SharedPreVlaue.readUserid(NurseDetailActivity0.this), ndModel.getNURSE_NO(), "");
				}

				break;

			case R.id.btnOrder:// 返回所选阿姨
				Intent intent0=new Intent();
				intent0.putExtra("NURSE_NO", NURSE_NO);
				intent0.putExtra("POSITION", POSITION);
				// Returns result code 1002 with the nurse number and position from the launching
				// intent, not from ndModel, so this works even before the details load.
				setResult(1002, intent0);
				finish();
				break;
			}
			
		}
	};
	
	/**
	 * Created with the activity on the main thread, so all view updates run here. The message
	 * codes are: 0 detail failed, 1 detail loaded, 2 collect reply, 3 uncollect reply, 4 and 5
	 * user info failed or loaded, 8 and 9 head photo loaded or failed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 获取阿姨详情失败
				hidePrompt();
				String fault = (String) msg.obj;
				Toast.makeText(NurseDetailActivity0.this, fault, Toast.LENGTH_LONG).show();
				// A failed detail request closes the screen, since nothing can be shown without
				// the model.
				finish();
				break;
			case 1: // 阿姨详情
				hidePrompt();
				// A null model is treated as a network failure and also closes the screen.
				ndModel = (NurseDetailModel) msg.obj;
				if (ndModel == null) {
					Toast.makeText(NurseDetailActivity0.this, "网络异常", Toast.LENGTH_LONG).show();
					finish();
					break;
				}
				
				// The photo path is fetched only when it is longer than 5 characters; for example,
				// "a.jpg" (5) is skipped. The download runs on its own thread and reports through
				// message 8 or 9.
				if (ndModel.getNURSE_HEADPHOTO()!=null&&ndModel.getNURSE_HEADPHOTO().length()>5) {
					LocalLog.e(TAG, "Dev--->getNURSE_HEADPHOTO");
					getimage getimage=new getimage(ndModel.getNURSE_HEADPHOTO());
					getimage.start();
				}
				txtName.setText(ndModel.getNURSE_TRUENAME());
				txtAge.setText(ndModel.getNURSE_AGE()+"岁");
				txtExperience.setText(ndModel.getNURSE_WORKTIME()+"年经验");
				txtCompany.setText(ndModel.getCOMPANY_TRUENAME());
				txtWokrnum.setText(ndModel.getNURSE_REMARK()+"位雇主赞过");
				txtNumid.setText(ndModel.getNURSE_NO());
				//添加阿姨服务类型
					String worktype="";
					// Type ids "1" to "7" map to fixed service names; any other id leaves the
					// field blank.
					if(ndModel.getNURSE_TYPEID().equals("1")) {
						worktype="临时保洁";
					} else if (ndModel.getNURSE_TYPEID().equals("2")) {
						worktype="长期钟点工";
					} else if (ndModel.getNURSE_TYPEID().equals("3")) {
						worktype="催乳师";
					} else if (ndModel.getNURSE_TYPEID().equals("4")) {
						worktype="护理工人";
					} else if (ndModel.getNURSE_TYPEID().equals("5")) {
						worktype="开荒保洁";
					} else if (ndModel.getNURSE_TYPEID().equals("6")) {
						worktype="育婴师";
					} else if (ndModel.getNURSE_TYPEID().equals("7")) {
						worktype="月嫂";
					}
					txtServicework.setText(worktype);
				
				txtMoney.setText(StaticMessage.getMoneyvlaue(ndModel.getNURSE_PRICE()));
				txtOldhome.setText(ndModel.getNURSE_PROVINCE());
				txtHighschool.setText(ndModel.getNURSE_EDU());
				txtZodiac.setText(ndModel.getNURSE_ZODIAC());
				txtCompanyname.setText(ndModel.getBROKER_TRUENAME() + "     " + ndModel.getCOMPANY_TRUENAME());
				txtAddress.setText(ndModel.getCOMPANY_ADDR());
				txtAddress.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// COMPANY_LATITUDE holds both coordinates as "latitude,longitude". For
						// example, "30.5,114.3" gives 30.5 and 114.3. The literal text "null"
						// counts as missing.
						if (ndModel.getCOMPANY_LATITUDE()!=null&&!ndModel.getCOMPANY_LATITUDE().equals("null")) {
							try {
								double latitude = Double.valueOf(ndModel.getCOMPANY_LATITUDE().split(",")[0]);
								double longitude = Double.valueOf(ndModel.getCOMPANY_LATITUDE().split(",")[1]);
								Intent intent = new Intent(NurseDetailActivity0.this, BaiduMapActivity.class);
								intent.putExtra("latitude", latitude);
								intent.putExtra("longitude", longitude);
								intent.putExtra("address", ndModel.getCOMPANY_ADDR());
								startActivity(intent);
							} catch (Exception e){
								Toast.makeText(NurseDetailActivity0.this, "地址坐标有误", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(NurseDetailActivity0.this, "地址坐标有误", Toast.LENGTH_LONG).show();
						}
						
					}
				});
				
				ivPhone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// ACTION_CALL dials at once instead of opening the dialer, which requires
						// the call-phone permission.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + ndModel.getBROKER_PHONE()));
						startActivity(intent);
					}
				});
				
				txtb.setText(ndModel.getREMARK_COUNT());
				// With zero remarks the single-remark views are hidden but still filled below. The
				// count and the "view all" row stay visible.
				if (ndModel.getREMARK_COUNT().equals("0")) {
					txtGuest.setVisibility(View.GONE);
					txtGuesttime.setVisibility(View.GONE);
					txtGuestmessgae.setVisibility(View.GONE);
					ivGivezan.setVisibility(View.GONE);
				}
				if (ndModel.getREMARK_STAR()!=null&&ndModel.getREMARK_STAR().equals("1")) {
					ivGivezan.setImageResource(R.drawable.goodzan);
				} else {
					ivGivezan.setImageResource(R.drawable.badzan);
				}
				
				txtGuesttime.setText(ndModel.getREMARK_ADDTIME());
				// An 11-character employer name is masked as its first three characters, four
				// asterisks and its last four. For example, "abcdefghijk" becomes "abc****hijk".
				// Other lengths are shown unchanged.
				if (ndModel.getEMP_TRUENAME()!=null&&ndModel.getEMP_TRUENAME().length()==11) {
					txtGuest.setText(ndModel.getEMP_TRUENAME().substring(0, 3)+"****"
							+ndModel.getEMP_TRUENAME().substring(ndModel.getEMP_TRUENAME().length()-4, ndModel.getEMP_TRUENAME().length()));
				}else {
					txtGuest.setText(ndModel.getEMP_TRUENAME());
				}
				txtCheckleft.setText("查看全部"+ndModel.getREMARK_COUNT()+"条评价");
				txtGuestmessgae.setText(ndModel.getREMARK_CONTENT());
				// Sets the same two button looks that the collect and uncollect replies set below;
				// change all three places together.
				if(ndModel.getIsCollect().equals("0")) {
					Drawable collect=getResources().getDrawable(R.drawable.nursedetail_collect);
					collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
					btnCollect.setCompoundDrawables(null,collect , null, null);
					btnCollect.setTextColor(getResources().getColor(R.color.wordblack2));
					btnCollect.setText("收藏");
				}else {
					Drawable collect=getResources().getDrawable(R.drawable.nursedetail_collected);
					collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
					btnCollect.setCompoundDrawables(null,collect , null, null);
					btnCollect.setTextColor(0xffd07eab);
					btnCollect.setText("已收藏");
				}
				break;

			case 2:// 收藏
				hidePrompt();
				String colltctstr = (String) msg.obj;
				// A reply of "0" means success and flips isCollect to "1", so the next press
				// removes the nurse. Any other non-null string is shown as is.
				if (colltctstr == null) {
					Toast.makeText(NurseDetailActivity0.this, "网络异常", Toast.LENGTH_LONG).show();
				} else if (colltctstr.equals("0")) {
					ndModel.setIsCollect("1"); // 0：未收藏 1：已收藏
					Toast.makeText(NurseDetailActivity0.this, "收藏成功", Toast.LENGTH_LONG).show();
					Drawable collect=getResources().getDrawable(R.drawable.nursedetail_collected);
					collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
					btnCollect.setCompoundDrawables(null,collect , null, null);
					btnCollect.setTextColor(0xffd07eab);
					btnCollect.setText("已收藏");
				} else {
					Toast.makeText(NurseDetailActivity0.this, colltctstr, Toast.LENGTH_LONG).show();
				}
				break;

			case 3:// 取消收藏
				hidePrompt();
				String detelestr = (String) msg.obj;

				if (detelestr == null) {
					Toast.makeText(NurseDetailActivity0.this, "网络异常", Toast.LENGTH_LONG).show();
				} else if (detelestr.equals("0")) {
					// Flips isCollect back to "0", so the next press adds the nurse again.
					ndModel.setIsCollect("0"); // 0：未收藏 1：已收藏
					Toast.makeText(NurseDetailActivity0.this, "取消收藏成功", Toast.LENGTH_LONG).show();
					
					Drawable collect=getResources().getDrawable(R.drawable.nursedetail_collect);
					collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
					btnCollect.setCompoundDrawables(null,collect , null, null);
					btnCollect.setTextColor(getResources().getColor(R.color.wordblack2));
					btnCollect.setText("收藏");
				} else {
					Toast.makeText(NurseDetailActivity0.this, detelestr, Toast.LENGTH_LONG).show();
				}
				break;
			case 4:// 获取用户信息失败
				hidePrompt();
				Toast.makeText(NurseDetailActivity0.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 5:// 获取用户信息成功，打开聊天
				hidePrompt();
				@SuppressWarnings("unchecked")
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				// Only the first user in the list is used, and userPhone carries the same user id
				// as userId.
				if (uilist == null || uilist.isEmpty()) {
					Toast.makeText(NurseDetailActivity0.this, "网络异常", Toast.LENGTH_LONG).show();
					break;
				}
				Intent intent = new Intent(NurseDetailActivity0.this, ChatActivity.class);
				intent.putExtra("userId", uilist.get(0).getUser_id());
				intent.putExtra("userNick", uilist.get(0).getUser_name());
				intent.putExtra("userPic", uilist.get(0).getImage());
				intent.putExtra("userPhone", uilist.get(0).getUser_id());
				intent.putExtra("userFlag", "1");
				intent.putExtra("userFrom", uilist.get(0).getCompNiceName());// 公司别名存到intent中
				intent.putExtra("userRemark", uilist.get(0).getUserRemark());
				startActivityForResult(intent, 1);
				break;
			// Head photo decoded by the getimage thread.
			case 8:
				LocalLog.e(TAG,"Dev--->8");
				Bitmap bitmap = (Bitmap) msg.obj;
				ivShow.setImageBitmap(bitmap);
				break;
			case 9:
				// Sent only when the download throws; a null bitmap is just logged, and ivShow
				// keeps its current image.
				Toast.makeText(NurseDetailActivity0.this, "图片获取数据失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Wraps a payload in a message so that results from onDataEnd are handled by mHandler on the
	 * main thread.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
	
	
	/**
	 * 数据回调
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
		// Each tag is checked separately, and unknown tags are dropped. The numbers sent here must
		// match the cases in mHandler.
		if (tag.equals("tag_nursedetailfault")) {// 获取阿姨详情失败
			sendMsg(0, objects);
		}
		
		if (tag.equals("tag_nursedetail")) {// 阿姨详情
			sendMsg(1, objects);
		}
		
		if (tag.equals("tag_usercollectadd")) {// 收藏阿姨
			sendMsg(2, objects);
		}
		if (tag.equals("tag_userCollectDelete")) {// 取消收藏阿姨
			sendMsg(3, objects);
		}

		if (tag.equals("tag_userinformationlistfualt")) {// 获取用户信息失败
			sendMsg(4, objects);
		}

		if (tag.equals("tag_userinformationlist")) {// 获取用户信息列表
			sendMsg(5, objects);
		}

	}
	
	/**
	 * 获取头像
	 */
	class getimage extends Thread {
		private String image;
		
		public getimage(String image) {
			this.image=image;
		}

		@Override
		public void run() {
			try {
				// The photo path from the model is appended to a fixed base address.
				String url = "http://203.0.113.10:80/ayi_app_interface/"+image;
				Bitmap bitmap = HttpHelper.executeGetImage(url);
				// Only a non-null bitmap reaches the handler; exceptions fall through to message
				// 9.
				if (bitmap != null) {
					Message m = new Message();
					m.obj = bitmap;
					m.what = 8;
					mHandler.sendMessage(m);
				} else {
					LocalLog.e(TAG,"Dev--->bitmapnull");

				}
			} catch (Exception e) {
				LocalLog.e(TAG,"Dev---->"+e.toString());
				mHandler.sendEmptyMessage(9);
			}
		}

	}
	
}

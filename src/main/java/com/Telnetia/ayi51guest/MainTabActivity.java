/*
 * Hosts the customer app's four-tab main screen: home, chat list, orders and personal zone. Each
 * tab is an embedded activity added to the TabHost and chosen through a row of radio buttons,
 * whose click handlers and group listener keep the other buttons unchecked and hide the matching
 * badge. onCreate and onResume start PersonZoneThreadManager requests, whose results come back
 * through onDataEnd and are posted to mHandler as numbered messages so that view work happens on
 * the main thread. A version result above a threshold shows an upgrade popup, which downloads the
 * apk with DownloadManager, polls its progress every second on a Timer, and opens the installer
 * when package name and signatures match the installed app. New chat messages update the stored
 * conversation list and the unread badge, fetching the sender's profile first when it is not
 * cached.
 */
package com.Telnetia.ayi51guest;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.CommitDataDeal;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.ChatListModel;
import com.Telnetia.ayi51guest.model.DownloadInfoModel;
import com.Telnetia.ayi51guest.model.ParameterModel;
import com.Telnetia.ayi51guest.model.PersonZoneModel;
import com.Telnetia.ayi51guest.model.VersionModel;
import com.Telnetia.ayi51guest.thread.PersonZoneThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.Telnetia.ayi51guest.uitl.StaticProperty;
import com.Telnetia.ayi51guest.uitl.Utils;
import com.Telnetia.ayi51guest.view.BadgeView;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.HXApplication;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description:客户主Tab窗口
 */
public class MainTabActivity extends TabActivity implements ThreadManage.DataListener, EMEventListener 
{
	// 主界面控件
	private static final String TAG = "MainTabActivity";
	/**
	 * Assigned in loadTabs; the group listener ends the process if it is still null when a button
	 * is checked.
	 */
	private TabHost tabHost;
	/**
	 * Tab tags "0" to "3" serve as both tag and indicator text, and loadTabs adds the tabs in this
	 * order: home, chat list, orders, personal zone.
	 */
	private static final String TAB_FIRST = "0";
	private static final String TAB_SECORD = "1";
	private static final String TAB_THIRD = "2";
	private static final String TAB_FORTH = "3";
	private RadioGroup group;
	/**
	 * badge1 shows the unread chat count on the message button, badge2 the order alert raised by
	 * the BILL_TYPEFLAG broadcast, and badge3 the personal-zone alert raised by the BILL_RDOMY
	 * broadcast or by handler message 1.
	 */
	private BadgeView badge1, badge2, badge3;
	private RadioButton rdomain, rdoMessage, rdoOrder, rdoMy;
	/**
	 * Created in findViews during onInitialization, so it is already set when onCreate reaches its
	 * own null check.
	 */
	private PersonZoneThreadManager tm;

	private View viewBg;// 背景图
	private TextView txtCancel;// 取消
	private LinearLayout llDialogTip;// 弹出框对象
	/**
	 * Holds the upgrade popup built by update, so that a touch on the background view can dismiss
	 * it.
	 */
	private PopupWindow window;// 弹出升级框窗口

	// 下载控件
	private RelativeLayout rltVersion;//下载读条对象
	/**
	 * The selected bar's width is set to the same fraction of this bar's width as the downloaded
	 * share of the file.
	 */
	private View vScheduleMax;// 进度条最大值
	private View vScheduleSel;// 进度条已选值
	private TextView txtSpeedVar;// 速度
	private TextView txtSizeVar;// 体积
	/**
	 * Obtained in onCreate; downloadVersion enqueues the apk with it and the polling task queries
	 * it.
	 */
	private DownloadManager dowanloadmanager = null;// 下载管理
	/**
	 * Default shared preferences, used as a map from apk file name to DownloadManager id;
	 * downloadVersion clears them when the apk file is missing.
	 */
	private SharedPreferences prefs = null;
	/**
	 * One timer carries every progress-polling task; onDestroy cancels it, after which nothing
	 * more can be scheduled on it.
	 */
	private Timer tr = new Timer();
	/**
	 * Bytes downloaded at the previous poll; because polls are one second apart, the difference
	 * from the current count is the speed in bytes per second.
	 */
	private double selDownloadSize = 0;

	// 广播
	private ReceiveBroadCast1 receiveBroadCast1;
	private ReceiveBroadCast2 receiveBroadCast2;

	private boolean blTabLoad = false;
	
	/**
	 * Latest version result from handler message 3; the popup's confirm handler reads its version
	 * and url from here.
	 */
	private VersionModel getBinding;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		((HXApplication) getApplication()).setMainActivity(this);//将当前Activity记录到Application中声明的对象上
		setContentView(R.layout.tab_main);
		// Builds the views, listeners and tabs before anything else in onCreate uses them.
		onInitialization();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is kept in static fields for other screens to read.
		StaticProperty.phonewinth = dm.widthPixels;// 屏幕分辨率宽度
		StaticProperty.phonehight = dm.heightPixels;// 屏幕分辨率高度

		// Starts the push service with the api_key read from the manifest metadata, then builds a
		// notification style from layout and id resources looked up by name in this package.
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		// 推送服务
		PushManager.startWork(getApplicationContext(), 0,
		Utils.getMetaValue(this, "api_key"));

		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
		getApplicationContext(), resource.getIdentifier(
		"notification_custom_builder", "layout", pkgName),
		resource.getIdentifier("notification_icon", "id", pkgName),
		resource.getIdentifier("notification_title", "id", pkgName),
		resource.getIdentifier("notification_text", "id", pkgName));
		// Push notifications clear themselves when tapped and use the default sound and vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
		| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
		"simple_notification_icon", "drawable", pkgName));
		// The custom style is registered under builder id 1; after that the activity subscribes to
		// chat events, and onDestroy removes that subscription.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
		
		//注册消息接收侦听
		
		EMChatManager.getInstance().registerEventListener(this);
		
		/**
		 * 声音图片录音保存工程，未加错误提示，需要完善。
		 */
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Ayi51/" + "voiceRecord/");
		// Voice and image record folders under external storage are created when they do not exist
		// yet.
		File file1 = new File(Environment.getExternalStorageDirectory()
				+ "/Ayi51/" + "imageRecord/");
		
		if (!file.exists())
		{
			
			file.mkdirs();
		}
		if (!file1.exists())
		{
			file1.mkdirs();
		}
		// 创建下载管理
		dowanloadmanager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// 如果存在参数文件，则直接读取，如果不存在，则创建新的
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// tm is already set by findViews at this point, so the existing manager is reused for the
		// personal-zone request.
		if (tm == null) {
			tm = new PersonZoneThreadManager(this);
		}
		// Requests personal-zone data for the stored user id; the result returns through onDataEnd
		// with the tag tag_emphomepage.
		tm.startgvThread(SharedPreVlaue.readUserid(this), "1");
	}

	@Override
	protected void onDestroy()
	{
		// 注销广播接收者
		unregisterReceiver(receiveBroadCast1);
		// Undoes the two registrations made in findViews and the chat listener from onCreate,
		// clears the application's reference to this activity, and cancels the polling timer.
		unregisterReceiver(receiveBroadCast2);
		EMChatManager.getInstance().unregisterEventListener(this);
		((HXApplication) getApplication()).setMainActivity(null);
		tr.cancel();
		super.onDestroy();
		
	}
	
	/**
	 * 按下键盘事件，屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back is returned without calling super, so this activity does not perform its default
		// back handling; every other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			return false;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Resets the chat SDK's notifier each time the screen comes back to the front.
		HXSDKHelper.getInstance().getNotifier().reset();
		// Runs on every resume with the stored user id; results come back through onDataEnd.
		tm.starthpThread(SharedPreVlaue.readUserid(this));
		
		
	};
	
	/** 初始化 当前窗口的所有 变量 对象 监听事件 等 **/
	private void onInitialization()
	{
		findViews();// 初始化控件
		setOnListener();// 初始化监听事件
		loadTabs();// 加载TAB
	}

	// 初始化控件
	private void findViews()
	{
		tm = new PersonZoneThreadManager(this);
		group = (RadioGroup) findViewById(R.id.main_radio);
		rdomain = (RadioButton) findViewById(R.id.rdomain);
		rdoMessage = (RadioButton) findViewById(R.id.rdoMessage);
		// badge1 and rdoMessage have to be assigned before refresh runs, because refresh reads
		// both.
		badge1 = new BadgeView(this, rdoMessage);
		badge1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badge1.setTextSize(12);
		refresh();
		rdoOrder = (RadioButton) findViewById(R.id.rdoOrder);
		badge2 = new BadgeView(MainTabActivity.this, rdoOrder);
		badge2.setTextColor(Color.BLUE);
		// Order and personal badges use blue text at a fixed 22 by 22 size.
		badge2.setWidth(22);
		badge2.setHeight(22);
		badge2.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		
		rdoMy = (RadioButton) findViewById(R.id.rdoMy);
		badge3 = new BadgeView(MainTabActivity.this, rdoMy);
		badge3.setTextColor(Color.BLUE);
		badge3.setWidth(22);
		badge3.setHeight(22);
		badge3.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		

		// Receivers registered here stay registered until onDestroy unregisters them;
		// BILL_TYPEFLAG reveals the order badge and BILL_RDOMY the personal badge.
		receiveBroadCast1 = new ReceiveBroadCast1();
		IntentFilter filter = new IntentFilter();
		filter.addAction(StaticMessage.BILL_TYPEFLAG);
		registerReceiver(receiveBroadCast1, filter);
		receiveBroadCast2 = new ReceiveBroadCast2();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(StaticMessage.BILL_RDOMY);
		registerReceiver(receiveBroadCast2, filter1);

		// 初始化对话框
		viewBg = findViewById(R.id.viewBg);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);

		// 下载控件
		rltVersion = (RelativeLayout) findViewById(R.id.rltVersion);
		vScheduleMax = findViewById(R.id.vScheduleMax);
		vScheduleSel = findViewById(R.id.vScheduleSel);
		txtSpeedVar = (TextView) findViewById(R.id.txtSpeedVar);
		txtSizeVar = (TextView) findViewById(R.id.txtSizeVar);
	}

	//更新未读消息Badge1
	public void refresh() 
	{
		// 更新界面上未读消息的变动
		if (!rdoMessage.isChecked()) 
		{
			
			// Skipped while the message tab is checked, since that tab hides the badge. Examples:
			// 0 unread hides it, 7 shows "7", 150 shows "99+".
			int unreadCount = getUnreadMsgCountTotal();
			if (unreadCount == 0)
			{
				
				badge1.hide();
			}
			else if(unreadCount > 99)
			{
				badge1.setText("99+");
				badge1.show();
				
			}
			else 
			{
				badge1.setText(String.valueOf(unreadCount));
				badge1.show();
			}
		}
		
	}

	//获取未读消息数
	public int getUnreadMsgCountTotal()
	{
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/*********************************************************************************
	 **** 设置监听事件 ******
	 **********************************************************************************/
	private void setOnListener()
	{
		// 退出取消
		txtCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Cancel hides the tip dialog together with its dimmed background.
				llDialogTip.setVisibility(View.GONE);
				viewBg.setVisibility(View.GONE);
			}
		});

		// 背景图监听拦截
		viewBg.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				
				// Any touch on the background closes the dialog and the upgrade popup; returning
				// true consumes the touch so views beneath never receive it.
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				if(window != null)
				{
					window.dismiss();
				}

				return true;
			}
		});

		// 首页按钮监听
		rdomain.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				// Refresh runs after rdoMessage is unchecked so the unread badge can reappear on
				// the home tab.
				tabHost.setCurrentTabByTag(TAB_FIRST);
				rdomain.setChecked(true);
				rdoMy.setChecked(false);
				rdoMessage.setChecked(false);
				rdoOrder.setChecked(false);
				refresh();
			}
		});

		// 消息按钮监听，未登录时跳转登录
		rdoMessage.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// A user id of "0" means not logged in. The previously checked tab is re-checked
				// and the login screen opened. Only rdomain is still in the group (each badge wraps
				// its button), so only checking rdomain fires the group listener.
				if (rdomain.isChecked() && SharedPreVlaue.readUserid(MainTabActivity.this).equals("0")) 
				{
					rdomain.setChecked(true);
					rdoOrder.setChecked(false);
					rdoMessage.setChecked(false);
					rdoMy.setChecked(false);
					Intent intent = new Intent();
					intent.setClass(MainTabActivity.this, LoginActivity.class);
					startActivity(intent);				
				}
				// Same guard for a user on the personal tab: that tab stays checked and the login
				// screen opens.
				if (rdoMy.isChecked()&& SharedPreVlaue.readUserid(MainTabActivity.this).equals("0")) 
				{
					rdomain.setChecked(false);
					rdoOrder.setChecked(false);
					rdoMessage.setChecked(false);
					rdoMy.setChecked(true);
					Intent intent = new Intent();
					intent.setClass(MainTabActivity.this, LoginActivity.class);
					startActivity(intent);
					
				}
		
				// A logged-in user gets the chat list tab with the unread badge hidden; a user id
				// of "0" leaves the current tab unchanged.
				if (!SharedPreVlaue.readUserid(MainTabActivity.this).equals("0")) 
				{
					rdoMessage.setChecked(true);
					rdoMy.setChecked(false);
					rdomain.setChecked(false);
					rdoOrder.setChecked(false);
					badge1.hide();
					tabHost.setCurrentTabByTag(TAB_SECORD);
				}
				
			}
				
		});

		// 订单按钮监听，未登录时跳转登录
		rdoOrder.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Logs the stored user id before the login checks.
				LocalLog.e(TAG, "MKSun--->" + SharedPreVlaue.readUserid(MainTabActivity.this));
				if (rdomain.isChecked() && SharedPreVlaue.readUserid(MainTabActivity.this).equals("0"))
				{
					rdomain.setChecked(true);
					rdoOrder.setChecked(false);
					rdoMessage.setChecked(false);
					rdoMy.setChecked(false);
					Intent intent = new Intent();
					intent.setClass(MainTabActivity.this, LoginActivity.class);
					startActivity(intent);				
				}
				if (rdoMy.isChecked()&& SharedPreVlaue.readUserid(MainTabActivity.this).equals("0")) 
				{
					rdomain.setChecked(false);
					rdoOrder.setChecked(false);
					rdoMessage.setChecked(false);
					rdoMy.setChecked(true);
					Intent intent = new Intent();
					intent.setClass(MainTabActivity.this, LoginActivity.class);
					startActivity(intent);
					
				}
				
				// Logged in: the order tab is shown, its badge hidden, and refresh is called
				// because the message button is now unchecked.
				if (!SharedPreVlaue.readUserid(MainTabActivity.this).equals("0")) 
				{
					rdoMessage.setChecked(false);
					rdoMy.setChecked(false);
					rdomain.setChecked(false);
					rdoOrder.setChecked(true);
					badge2.hide();
					tabHost.setCurrentTabByTag(TAB_THIRD);				
					refresh();					
				}
			}
		});

		// 我的按钮监听
		rdoMy.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// clearCheck fires the group listener with -1, which matches no case. rdoMy is no
				// longer in the group (its badge wraps it), so the tab is switched here.
				group.clearCheck();
				rdomain.setChecked(false);
				rdoMessage.setChecked(false);
				rdoOrder.setChecked(false);
				rdoMy.setChecked(true);
				// Opening the personal tab clears its alert badge.
				badge3.hide();
				tabHost.setCurrentTabByTag(TAB_FORTH);
				refresh();
			}
		});

		// 点击后的监听
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// Reached only through the group; a null tabHost ends the whole process.
				if (tabHost == null) 
				{
					System.exit(0);
				} 
				else
				{
					// clearCheck delivers -1, which matches no case, so nothing happens for it.
					switch (checkedId)
					{
						case R.id.rdomain:
							tabHost.setCurrentTabByTag(TAB_FIRST);
							rdoMy.setChecked(false);
							rdoMessage.setChecked(false);
							rdoOrder.setChecked(false);
						
							refresh();
							break;
						// No refresh here, because refresh does nothing while the message button
						// is checked.
						case R.id.rdoMessage:
							rdoMy.setChecked(false);
							rdoOrder.setChecked(false);
							tabHost.setCurrentTabByTag(TAB_SECORD);
							badge1.hide();
							
							break;
						case R.id.rdoOrder:
							rdoMy.setChecked(false);
							rdoMessage.setChecked(false);
							tabHost.setCurrentTabByTag(TAB_THIRD);
							badge2.hide();
							refresh();
							break;
						case R.id.rdoMy:
							rdoMessage.setChecked(false);
							rdoOrder.setChecked(false);
							tabHost.setCurrentTabByTag(TAB_FORTH);
							badge3.hide();
							refresh();
							break;
					}
				}
			}
		});

	}	

	/**************************************************************************************************
	*****************************      TAB方法  开始  ***************************************************
	***************************************************************************************************/
	private void loadTabs(){
		if(!blTabLoad)
		{
			// Tabs are added while blTabLoad is false; each tab's content is an Intent, so the tab
			// runs that activity inside this one.
			tabHost = this.getTabHost();
			TabHost.TabSpec spec;
			Intent intent;			
			intent = new Intent().setClass(this, MainActivity.class);
			spec = tabHost.newTabSpec(TAB_FIRST).setIndicator(TAB_FIRST).setContent(intent);
			tabHost.addTab(spec);
			
			intent = new Intent().setClass(this,ChatListActivity.class);
			spec = tabHost.newTabSpec(TAB_SECORD).setIndicator(TAB_SECORD).setContent(intent);
			tabHost.addTab(spec);
			
			intent = new Intent().setClass(this, OrderListActivity.class);
			spec = tabHost.newTabSpec(TAB_THIRD).setIndicator(TAB_THIRD).setContent(intent);
			tabHost.addTab(spec);
		
			intent = new Intent().setClass(this, PersonZoneActivity.class);
			spec = tabHost.newTabSpec(TAB_FORTH).setIndicator(TAB_FORTH).setContent(intent);
			tabHost.addTab(spec);
			
		}
	}
	
	/**************************************************************************************************
	*****************************      TAB方法  结束  ***************************************************
	***************************************************************************************************/
	
	/**
	 * 版本升级时更新显示框
	 * @param version 新版本号
	 * @return 升级提示窗口
	 */
	private PopupWindow update(String version)
	{
		// Width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_update, null);
		final PopupWindow window = new PopupWindow(view, -1, -1);
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		TextView txtPrompt = (TextView) view.findViewById(R.id.txtPrompt);
		TextView txt_sumit = (TextView) view.findViewById(R.id.txt_sumit);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txtPrompt.setText("版本即将更新至" + version + ",是否确定更新？");
		txt_sumit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 弹出更读条,更新
				rltVersion.setVisibility(View.VISIBLE);
				// The name joins a prefix with the new version, for example "2.1" gives
				// Ayi51Guest2.1 and the file update/Ayi51Guest2.1.apk.
				String fileName = "Ayi51Guest" + getBinding.getVersion();
				// Checked before downloadVersion runs, because that call may enqueue a download
				// and record its id. When the apk exists and an id is recorded, downloadVersion
				// goes straight to installing and no polling starts.
				boolean blDownloaded = new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName + ".apk").exists() && prefs.contains(fileName);
				downloadVersion(fileName); 
				if (!blDownloaded)
				{
					downloadRefresh(fileName);
				}
				window.dismiss();
			}
		});
		txt_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				window.dismiss();
			}
		});
		return window;
	}

	// 定时刷新下载 下载的本地路径：Environment.getExternalStorageDirectory()的子目录 /update/下
	TimerTask tt;

	/**
	 * 刷新更新进度条信息
	 * @param fileName 下载文件名
	 */
	public void downloadRefresh(final String fileName)
	{
		// A new TimerTask is made on each call, since a task can be scheduled only once; the tt
		// field always points at the latest task so run can cancel itself.
		tt = new TimerTask() 
		{
			@Override
			public void run()
			{
				DownloadManager.Query query = new DownloadManager.Query();
				// Reads the id stored by downloadVersion, falling back to 0 when no id is
				// recorded.
				query.setFilterById(prefs.getLong(fileName, 0));
				Cursor c = dowanloadmanager.query(query);
				// No matching row ends polling and posts a download-failed toast.
				if (c != null && c.moveToFirst()) 
				{
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
					int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
					int fileSize = c.getInt(fileSizeIdx);
					int bytesDL = c.getInt(bytesDLIdx);
					// Example: 200,000 bytes at the previous tick and 350,000 now gives 150,000,
					// which is at least 1024 and below 1024 times 1024, so the text shows
					// 146.48KB.
					double selSpeed = (int) (bytesDL - selDownloadSize);
					DownloadInfoModel dm = new DownloadInfoModel();
					dm.setMaxSize(fileSize);
					dm.setSelSize(bytesDL);
					DecimalFormat df = new DecimalFormat("0.00");
					// 刷新速度
					LocalLog.i(TAG, "MKSun----selSpeed" + selSpeed);
					if (selSpeed < 1024)
					{
						dm.setSpeedVar("当前下载速度：" + df.format(selSpeed) + "B");
					} else if (selSpeed < 1024 * 1024) 
					{
						dm.setSpeedVar("当前下载速度：" + df.format(selSpeed / 1024) + "KB");
					} 
					else
					{
						dm.setSpeedVar("当前下载速度：" + df.format(selSpeed / 1024 / 1024)+ "MB");
					}
					// 刷新体积
					double maxDaxiao = fileSize / 1024.0 / 1024.0;
					double selDaxiao = bytesDL;
					if (selDaxiao < 1024)
					{
						dm.setSizeVar("已下载：" + df.format(selDaxiao) + "B   共"+ df.format(maxDaxiao) + "M");
					} 
					else if (selDaxiao < 1024 * 1024) 
					{
						dm.setSizeVar("已下载：" + df.format(selDaxiao / 1024) + "KB   共"+ df.format(maxDaxiao) + "M");
					} 
					else 
					{
						dm.setSizeVar("已下载：" + df.format(selDaxiao / 1024 / 1024)+ "MB   共" + df.format(maxDaxiao) + "M");
					}
					// Posted as message 10 because this runs on the timer thread and must not
					// touch views.
					sendMsg(10, dm);
					// 刷新进度信息
					selDownloadSize = bytesDL;// 当前已下载字节
					switch (status) 
					{
						// On success the apk is handed to the installer if its signature matches,
						// otherwise it is deleted; the task is cancelled either way. Pending,
						// running and paused downloads keep polling.
						case DownloadManager.STATUS_SUCCESSFUL:
							File file = new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName + ".apk");
							if (hasSameSignature(file))
							{
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");// 安装文件
								startActivity(intent);
							}
							else
							{
								file.delete();
							}
							// 取消定时刷新
							tt.cancel();
							break;
						case DownloadManager.STATUS_FAILED:
							tt.cancel();
							sendMsg(2, "下载失败");
							break;
					}
				}
				else
				{
					tt.cancel();
					sendMsg(2, "下载失败");
				}
				// The cursor is closed on every path that got one.
				if (c != null)
				{
					c.close();
				}
			}
		};
		// First poll after 1000 ms, then one every 1000 ms until the task cancels itself.
		tr.schedule(tt, 1000, 1000);// 1秒后开始，每1秒刷新
	}

	/**
	 * 下载新版apk
	 * @param fileName 下载文件名
	 */
	private void downloadVersion(String fileName)
	{
		File file_a = new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName + ".apk");
		// A missing apk clears every saved preference, so any recorded download id is forgotten
		// and a fresh download is enqueued.
		if (!file_a.exists())
		{
			prefs.edit().clear().commit();// 清除之前下载的
		}
		// 如果之前没下载过，则启动下载
		if (!prefs.contains(fileName))
		{
			// 下载文件
			String url = HttpHelper.mapUrl("http://203.0.113.10:80/ayi_app_interface/" + getBinding.getUrl());
			// Without a recorded id a new download starts: the server base path plus the relative
			// url from the version result, passed through HttpHelper.mapUrl.
			Uri resource = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(resource);
			// Allowed over Wi-Fi or mobile data, but not while roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			// 设置文件类型
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// MIME type is looked up from the url's file extension, giving null when the extension
			// is unknown.
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);
			// 保存到外部存储的 /update/ 目录
			request.setDestinationInExternalPublicDir("/update/", fileName+ ".apk");
			// Saved under the same public /update/ path that update and the poller check, and the
			// returned id is stored under the file name for the poller to query.
			long id = dowanloadmanager.enqueue(request);
			prefs.edit().putLong(fileName, id).commit(); // 保存id，用于查询
		}
		else
		{
			// With an id already recorded, the existing apk is installed if it matches; otherwise
			// it is deleted and its id removed, so the next confirm downloads it again.
			File file = new File(Environment.getExternalStoragePublicDirectory("/update/"), fileName + ".apk");
			if (hasSameSignature(file))
			{
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");// 安装文件
				startActivity(intent);
			}
			else
			{
				file.delete();
				prefs.edit().remove(fileName).commit();
			}
		}
	}

	/**
	 * 检查安装包与当前应用的包名和签名是否一致
	 * @param file 安装包文件
	 * @return 一致返回true
	 */
	private boolean hasSameSignature(File file)
	{
		// A null or missing file counts as no match, so callers delete it.
		if (file == null || !file.exists())
		{
			return false;
		}
		try
		{
			PackageManager pm = getPackageManager();
			// Reads the package name and signatures from the apk without installing it.
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing archive info or empty signature data counts as no match.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null)
			{
				return false;
			}
			// Both the package name and the full signature arrays must be equal; Arrays.equals
			// compares element by element in order.
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		}
		catch (Exception e)
		{
			// Any lookup failure counts as no match.
			return false;
		}
	}

	/**
	 * 发送消息
	 * @param flag 标志码
	 * @param objects 传递的数据
	 */
	private void sendMsg(int flag, Object objects)
	{
		// Bundles a code and payload for mHandler so worker threads can hand results to the main
		// thread.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there
	 * whichever thread sent the message. Codes: 1 personal-zone counts, 2 toast text, 3 version
	 * result, 10 download progress.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					PersonZoneModel pzm = (PersonZoneModel) msg.obj;
					if (pzm != null)
					{
						// 如果通知量大于0
						if (!pzm.getNewNoticeNum().equals("0")|| !pzm.getBILLNOPAYNUM().equals("0"))
						{
							// Shows badge3 when the new-notice count or the unpaid-bill count is
							// not "0" and the personal tab is not the current one.
							if (!tabHost.getCurrentTabTag().equals(TAB_FORTH)) 
							{
								badge3.show();
							}
						}
					}
					break;
				case 2:
					String message = (String) msg.obj;
					Toast.makeText(MainTabActivity.this, message,Toast.LENGTH_LONG).show();
					break;
				case 3:
					getBinding = (VersionModel) msg.obj;
					if (getBinding != null)
					{
						// The version code string is parsed as an integer; a non-numeric value
						// throws NumberFormatException.
						int iTmp = Integer.valueOf(getBinding.getVercode());
						if (iTmp > 3)
						{
							// Kept in the field so a background touch can dismiss it; shown
							// centered over the rlbg view.
							window = update(getBinding.getVersion());
							window.showAtLocation((View) findViewById(R.id.rlbg),Gravity.CENTER, 0, 0);
						}
					}
					break;
				case 10:
					DownloadInfoModel dm = (DownloadInfoModel) msg.obj;
					txtSpeedVar.setText(dm.getSpeedVar());
					txtSizeVar.setText(dm.getSizeVar());
					RelativeLayout.LayoutParams lpMax = (RelativeLayout.LayoutParams) vScheduleMax.getLayoutParams();// 宽度
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vScheduleSel.getLayoutParams();
					double iSel = dm.getSelSize();
					double iMax = dm.getMaxSize();
					// Example: max bar 400 px and 3 MB of 12 MB gives 400 times 2 times 0.25,
					// which is 200, and the cast then halving sets the width to 100 px.
					double dSel = lpMax.width * 2 * (iSel / iMax);// 最大父类宽对应最大值，当前子类宽对应下载大小
					lp.width = (int) dSel / 2;
					vScheduleSel.setLayoutParams(lp);
					break;
			}
		}
	};

	/**
	 * Maps the thread manager's tags to handler codes: tag_emphomepage to 1, tag_getversionfault
	 * to 2 (payload shown as toast text), tag_getversion to 3; other tags are ignored.
	 */
	@Override
	public void onDataEnd(String tag, Object objects) 
	{
		// 个人信息提醒信息
		if (tag.equals("tag_emphomepage"))
		{
			sendMsg(1, objects);
		}
		
		// 检测版本失败
		if ("tag_getversionfault".equals(tag))
		{
			sendMsg(2, objects);
		}
		// 检测版本完成
		if ("tag_getversion".equals(tag))
		{
			sendMsg(3, objects);
		}
	}

	/**
	 * Only new-message events are handled; every other chat event falls through to default.
	 */
	@Override
	public void onEvent(EMNotifierEvent event)
	{
		//消息接收侦听
		switch (event.getEvent())
		{
			case EventNewMessage: //接收到新消息
			{
				//获取到message
				EMMessage message = (EMMessage) event.getData();

				String curUser = HXApplication.getInstance().getUserName();
				String friend = message.getUserName();
				
				// A sender missing from the extended contact cache has its profile loaded before
				// the notifier and UI updates.
				if (HXApplication.getInstance().getContactListEx().get(friend) == null) {
					new Thread(new UserInfoLoader(this, curUser, friend)).run();
				}
				
				HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			
				//刷新进入
				MainTabActivity.this.runOnUiThread(new Runnable() 
				{
					// The loader above has already finished by the time this block runs, so
					// saveChatwindow can read the sender's cached profile.
					@Override
					public void run()
					{
						saveChatwindow(message);
						refresh();
						// The chat list is refreshed only when the application holds a reference
						// to that activity.
						if (((HXApplication)MainTabActivity.this.getApplication()).mChatListActivity != null) {
							((HXApplication)MainTabActivity.this.getApplication()).mChatListActivity.refresh();
						}
					}
				});
			}
			break;
	
			default:
			
			break;
		}
	}
	
	/**
	 * 会话列表里记下发消息人：资料取自刚存下的联系人，未读数加一
	 */
	private void saveChatwindow(EMMessage message)
	{
		// Senders whose name contains "admin" use the built-in service user; others come from the
		// contact cache and may be null.
		String friend = message.getUserName();
		User sender = friend.indexOf("admin") != -1 ? User.createAyiServiceUser()
				: HXApplication.getInstance().getContactListEx().get(friend);
		ChatListModel row = new ChatListModel();
		// Unread count starts at 1 and becomes the stored count plus one when a row for this
		// sender exists, for example 4 becomes 5.
		row.setUnreadnum(1);
		for (ChatListModel old : CommitDataDeal.selectChatlist(this))
		{
			if (friend.equals(old.getChatid()))
			{
				row.setUnreadnum(old.getUnreadnum() + 1);
			}
		}
		row.setChatid(friend);
		// Without a profile the chat shows the sender's user name, with empty company and avatar.
		row.setChatname(sender == null ? friend : sender.getNick());
		row.setBelongconpany(sender == null ? "" : sender.getCompany());
		row.setImageurl(sender == null ? "" : sender.getAvatar());
		row.setLastmessage("[新消息]");
		row.setLasttime(new SimpleDateFormat("MM-dd  HH:mm:ss", Locale.CHINA).format(new Date(message.getMsgTime())));
		// The sender's old row is deleted before the new one is inserted.
		CommitDataDeal.deleteChatwindow(this, friend);
		CommitDataDeal.insertChatwindow(this, row);
	}

	//获取个人资料信息
	public class UserInfoLoader implements Runnable
	{

		//当前用户
		private String user;		
				
		//发消息人
		private String friend;

		/**
		 * Needed to open the UserDao in run.
		 */
		private Context context;
		
		//构造函数
		UserInfoLoader(Context context,String user, String friend)
		{			
			this.user = user;
			this.friend = friend;
			this.context = context;
		}
		
		@Override
		public void run()
		{
			UserDao userdao = new UserDao(context);
			// Admin senders get the built-in service user saved to the database without a network
			// request; that branch does not add it to the in-memory cache.
			if (friend.indexOf("admin") != -1)
			{
				User u = User.createAyiServiceUser();
				userdao.saveContactEx(u);
			} else
			{
				String url = "/user/userInformationList.json";// 地址
				List<ParameterModel> pms = new ArrayList<ParameterModel>();// 参数列表
				ParameterModel model = new ParameterModel("userId", friend);
				ParameterModel model1 = new ParameterModel("myselfId", user);
				pms.add(model);
				pms.add(model1);
				// GET request with userId set to the sender and myselfId set to the current user.
				String response = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + url,pms);
				
				try
				{
					// The response must be a JSON array; only its first object is used, and an
					// empty array saves nothing.
					JSONArray jsa = new JSONArray(response);
					if (jsa.length() > 0)
					{
						JSONObject childObject = jsa.getJSONObject(0);
						User user = new User();
						user.setUsername(friend);
						user.setNick(childObject.getString("user_name"));
						user.setAvatar(childObject.getString("image"));
						user.setCompany(childObject.getString("compNiceName"));
						user.setPhone(childObject.getString("user_id"));

						user.setPraise(childObject.getString("userRemark"));
						// USER_TYPE "1" maps to flag "1" and "3" to flag "2"; any other type
						// leaves the flag unset.
						if ("1".equals(childObject.getString("USER_TYPE")))
						{
							user.setFlag(String.valueOf(1));
						} else if ("3".equals(childObject.getString("USER_TYPE")))
						{
							user.setFlag(String.valueOf(2));
						}
					
						user.setCollection(childObject.getString("IsCollect"));
						// Saved to both the database and the in-memory cache, so later messages
						// from this sender skip the fetch.
						userdao.saveContactEx(user);
						HXApplication.getInstance().addContactEx(friend, user);				
					}
				} catch (Exception e)
				{
					// Bad JSON or a missing key throws before saveContactEx, so nothing is saved
					// for that sender.
					e.printStackTrace();
				}
			}
		
		}
	}	

	/**********************************************************************************************************************
	 ***************************			 广播接收者
	 **********************************************************************************************************************/
	private class ReceiveBroadCast1 extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The order badge appears unless the order tab is already checked.
			if (!rdoOrder.isChecked())
			{
				badge2.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class ReceiveBroadCast2 extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The personal badge appears unless the personal tab is already checked.
			if (!rdoMy.isChecked())
			{
				badge3.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Drives a login screen with three panels in one layout: password login, SMS-code quick login, and
 * password reset by SMS code. Click handlers check input locally, then pass requests to a
 * LoginThreadManage instance. Its results come back through onDataEnd, which hands them via
 * sendMsg to mHandler for the UI updates. A one-minute resend countdown lives in the static
 * StaticMessage.REGINSTERTIMELIMIT, driven by a TimerTask on the shared StaticMessage.timer whose
 * ticks post to timehandler. A successful login, here or from the registration screen, ends with
 * result code 301 and an imgurl extra.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.LoginBackModel;
import com.Telnetia.ayi51guest.thread.LoginThreadManage;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.TimerTask;

/**
 * 登陆
 */
public class LoginActivity extends FoundationActivity implements ThreadManage.DataListener{
	private static final String TAG = "LoginActivity";
	// 登陆线程管理器
	private LoginThreadManage tm;
	/**
	 * The three panels; the handlers below keep exactly one of them visible at a time.
	 */
	private LinearLayout llNormal, llQuicklogin,llFindpassword;
	private EditText etPhone, etPassword,etQuickPhone,etQuickPass,etFindpassPhone,etFindpassinput,etFindpassreset,etFindpassresetagain;
	private TextView txtLogin, txtFreeregister, txtQuicklogin, txtGetpass,txtPasslogin,txtFindpassget,txtFindpasslogin;
	/**
	 * Current countdown task, kept so back, find password, quick login, onStop and the last tick
	 * can cancel it. Each code request replaces it, so only the latest task is tracked.
	 */
	private TimerTask task;
	private TextView title,findpass;
	/**
	 * 创建Activity后
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		ImageView back=getback();
		findpass=getrightWord();
		findpass.setText("找回密码");
		findpass.setVisibility(View.VISIBLE);
		title=gettitle();
		title.setText("登录");
		// Message 0 zeroes the shared countdown and re-enables both code buttons, so a countdown
		// left in the static value from an earlier visit does not carry over.
		timehandler.sendEmptyMessage(0);
		if (task != null) {
			task.cancel();
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				timehandler.sendEmptyMessage(0);
				if (task != null) {
					task.cancel();
				}
				// isShown is false when llNormal or an ancestor is hidden, so back first returns
				// from the quick-login or reset panel and only finishes the activity from the
				// normal panel.
				if(!llNormal.isShown()){
					title.setText("登录");
					llNormal.setVisibility(View.VISIBLE);
					llQuicklogin.setVisibility(View.GONE);
					llFindpassword.setVisibility(View.GONE);
					findpass.setVisibility(View.VISIBLE);
				}else{
					LoginActivity.this.finish();
				}
				
			}
		});
		findpass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timehandler.sendEmptyMessage(0);
				if (task != null) {
					task.cancel();
				}
				title.setText("找回密码");
				llNormal.setVisibility(View.GONE);
				llFindpassword.setVisibility(View.VISIBLE);
				findpass.setVisibility(View.GONE);
				
			}
		});
	}
	/**
	 * 当Activity不可见的时候停止刷新
	 */
	protected void onStop() {
		// Cancelling stops the ticks but leaves task non-null, which onRestart reads as a sign
		// that a countdown was running.
		if (task != null) {
			task.cancel();
		}
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes with a fresh task whose first tick comes after one second; the remaining seconds
		// survive because the count is static. Example: stopped showing 42秒, the first tick after
		// restart shows 41秒. With no running countdown, the buttons are reset instead.
		if (task != null && StaticMessage.REGINSTERTIMELIMIT > 0) {
			task = new TimerTask() {

				@Override
				public void run() {
					timehandler.sendEmptyMessage(1);
				}
			};
			StaticMessage.timer.schedule(task, 1000, 1000);
		} else {
			timehandler.sendEmptyMessage(0);
		}
	}
	/* 
	 * 统计
	 */
	protected void onPause() {
		  // Page name pairs with the onPageStart call in onResume.
		  MobclickAgent.onPageEnd("登录");  
		  MobclickAgent.onPause(this);
		super.onPause();
	    
	}
	/* 
	 * 统计
	 */
	protected void onResume() {
		  MobclickAgent.onPageStart("登录");
		  MobclickAgent.onResume(this);
		    
		super.onResume();
	    
	}
	/**
	 * 按钮点击监听对象
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 登陆按钮
			case R.id.txtLogin:
				// The phone number must be exactly 11 characters and the password at least 6. The
				// second argument stays empty here, while the quick-login case passes the SMS code
				// there with an empty password, so one thread call serves both logins.
				if (etPhone.getText().toString().length() != 11) {
					Toast.makeText(LoginActivity.this, "手机号位数不对", Toast.LENGTH_LONG).show();
				} else if (etPassword.getText().toString().length() < 6) {
					Toast.makeText(LoginActivity.this, "密码的长度不得少于6位", Toast.LENGTH_LONG).show();
				} else {
					showPrompt("正在登录...");
					tm.startLgThread(etPhone.getText().toString(), "", etPassword.getText().toString(),
							SharedPreVlaue.readChannelid(LoginActivity.this), LoginActivity.this);
				}
				break;
			case R.id.txtFreeregister:
				Intent intent = new Intent(LoginActivity.this, RegistereActivity.class);
				// Request code 2; onActivityResult only checks the result code.
				startActivityForResult(intent, 2);
				break;
			case R.id.txtQuicklogin:
				if (task != null) {
					task.cancel();
				}
				// Switching to quick login also resets the countdown and both code buttons.
				timehandler.sendEmptyMessage(0);
				title.setText("无账号快捷登录");
				llNormal.setVisibility(View.GONE);
				llQuicklogin.setVisibility(View.VISIBLE);
				findpass.setVisibility(View.GONE);
				break;
				
			/**
			 * 一定时间后显示获取验证码
			 */
			case R.id.txtGetpass:
				if (etQuickPhone.getText().length() != 11) {
					Toast.makeText(LoginActivity.this, "请先输入完整的手机号", Toast.LENGTH_LONG).show();
				} else {
					// Both code buttons are disabled together because they share one countdown. It
					// starts at 60 with delay 0 and period 1000 ms, so the first tick shows 59秒 at
					// once and the 60th tick, about a minute later, reaches 0.
					tm.startltThread(LoginActivity.this, etQuickPhone.getText().toString());
					task = new TimerTask() {

						@Override
						public void run() {
							timehandler.sendEmptyMessage(1);
						}
					};
					StaticMessage.REGINSTERTIMELIMIT = 60;
					txtGetpass.setBackgroundResource(R.drawable.purple_gray);
					txtGetpass.setPadding(0, 0, 0, 0);
					txtGetpass.setClickable(false);
					txtFindpassget.setBackgroundResource(R.drawable.purple_gray);
					txtFindpassget.setPadding(0, 0, 0, 0);
					txtFindpassget.setClickable(false);

					StaticMessage.timer.schedule(task, 0, 1000);
				}
				break;
			case R.id.txtPasslogin:
				// The stored passcode is split as phone then code: array[0] is compared with the
				// phone and array[1] with the typed code. The value "0,0", written after a login
				// or reset, triggers the prompt to fetch a code first.
				String[] array=SharedPreVlaue.readPasscode(LoginActivity.this).split(",");
				if(SharedPreVlaue.readPasscode(LoginActivity.this).equals("0,0")){
					Toast.makeText(LoginActivity.this, "请先获取验证码", Toast.LENGTH_LONG).show();
				}else if(!array[1].equals(etQuickPass.getText().toString())){
					Toast.makeText(LoginActivity.this, "短信验证码不正确", Toast.LENGTH_LONG).show();
				}else if(!array[0].equals(etQuickPhone.getText().toString())){
					Toast.makeText(LoginActivity.this, "前后输入的手机号不同", Toast.LENGTH_LONG).show();
				}else{
					showPrompt("正在登录...");
					tm.startLgThread(etQuickPhone.getText().toString(), etQuickPass.getText().toString(), "",
							SharedPreVlaue.readChannelid(LoginActivity.this), LoginActivity.this);
				}
				
				break;
			case R.id.txtFindpassget:
				if (etFindpassPhone.getText().length() != 11) {
					Toast.makeText(LoginActivity.this, "请先输入完整的手机号", Toast.LENGTH_LONG).show();
				} else {
					tm.startltThread(LoginActivity.this, etFindpassPhone.getText().toString());
					task = new TimerTask() {

						@Override
						public void run() {
							timehandler.sendEmptyMessage(1);
						}
					};
					StaticMessage.REGINSTERTIMELIMIT = 60;
					txtGetpass.setBackgroundResource(R.drawable.purple_gray);
					txtGetpass.setPadding(0, 0, 0, 0);
					txtGetpass.setClickable(false);
					txtFindpassget.setBackgroundResource(R.drawable.purple_gray);
					txtFindpassget.setPadding(0, 0, 0, 0);
					txtFindpassget.setClickable(false);

					StaticMessage.timer.schedule(task, 0, 1000);
				}
				break;
			case R.id.txtFindpasslogin:
				// Same checks as quick login, plus a new password of at least 6 characters typed
				// identically twice.
				String[] array1=SharedPreVlaue.readPasscode(LoginActivity.this).split(",");
				if(SharedPreVlaue.readPasscode(LoginActivity.this).equals("0,0")){
					Toast.makeText(LoginActivity.this, "请先获取验证码", Toast.LENGTH_LONG).show();
				}else if(!array1[1].equals(etFindpassinput.getText().toString())){
					Toast.makeText(LoginActivity.this, "短信验证码不正确", Toast.LENGTH_LONG).show();
				}else if(!array1[0].equals(etFindpassPhone.getText().toString())){
					Toast.makeText(LoginActivity.this, "前后输入的手机号不同", Toast.LENGTH_LONG).show();
				}else if(etFindpassreset.getText().toString().length()<6){
					Toast.makeText(LoginActivity.this, "密码长度不得小于6", Toast.LENGTH_LONG).show();
				}else if(!etFindpassreset.getText().toString().equals(etFindpassresetagain.getText().toString())){
					Toast.makeText(LoginActivity.this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
				}else{
					showPrompt("正在提交数据...");
					// The outcome arrives through onDataEnd under tag_resetpassword or
					// tag_resetpasswordfault.
					tm.startRpThread(etFindpassPhone.getText().toString(),
							etFindpassPhone.getText().toString(),etFindpassreset.getText().toString());
				}
				
				break;
			default:
				break;
			}

		}
	
	};

	/**
	 * 计时器接收消息后，改变按钮状态，刷新界面
	 */
	Handler timehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Resets the count and restores both buttons to their clickable "验证" state.
				StaticMessage.REGINSTERTIMELIMIT = 0;
				txtGetpass.setBackgroundResource(R.drawable.purplebtn);
				txtGetpass.setClickable(true);
				txtGetpass.setText("验证");
				txtGetpass.setPadding(0, 0, 0, 0);
				txtFindpassget.setBackgroundResource(R.drawable.purplebtn);
				txtFindpassget.setClickable(true);
				txtFindpassget.setText("验证");
				txtFindpassget.setPadding(0, 0, 0, 0);
				break;
			case 1:
				// One tick. From 1 it drops to 0, shows 0秒, then posts message 0 and cancels the
				// task, so the buttons flip back.
				StaticMessage.REGINSTERTIMELIMIT--;
				txtGetpass.setText(StaticMessage.REGINSTERTIMELIMIT + "秒");
				txtFindpassget.setText(StaticMessage.REGINSTERTIMELIMIT + "秒");
				if (StaticMessage.REGINSTERTIMELIMIT == 0) {
					timehandler.sendEmptyMessage(0);
					if (task != null) {
						task.cancel();
					}
				}

				break;

			default:
				break;
			}
		}

	};
	/**
	 * 初始化空间
	 */
	private void findViews() {
		tm = new LoginThreadManage(this);
		// findViewById returns null for ids not in the current layout, so this must run after the
		// layout is set.
		llNormal = (LinearLayout) findViewById(R.id.llNormal);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPassword = (EditText) findViewById(R.id.etPassword);
		txtLogin = (TextView) findViewById(R.id.txtLogin);
		txtFreeregister = (TextView) findViewById(R.id.txtFreeregister);
		txtQuicklogin = (TextView) findViewById(R.id.txtQuicklogin);
		llQuicklogin = (LinearLayout) findViewById(R.id.llQuicklogin);
		etQuickPhone = (EditText) findViewById(R.id.etQuickPhone);
		txtGetpass = (TextView) findViewById(R.id.txtGetpass);
		etQuickPass = (EditText) findViewById(R.id.etQuickPass);
		txtPasslogin = (TextView) findViewById(R.id.txtPasslogin);
		llFindpassword = (LinearLayout) findViewById(R.id.llFindpassword);
		etFindpassPhone= (EditText) findViewById(R.id.etFindpassPhone);
		txtFindpassget=(TextView) findViewById(R.id.txtFindpassget);
		etFindpassinput= (EditText) findViewById(R.id.etFindpassinput);
		etFindpassreset= (EditText) findViewById(R.id.etFindpassreset);
		etFindpassresetagain=(EditText) findViewById(R.id.etFindpassresetagain);
		txtFindpasslogin=(TextView) findViewById(R.id.txtFindpasslogin);
	}
	/**
	 * 设置控件的点击监听对象
	 */
	private void setOnListener() {
		txtLogin.setOnClickListener(listener);
		txtFreeregister.setOnClickListener(listener);
		txtQuicklogin.setOnClickListener(listener);
		txtGetpass.setOnClickListener(listener);
		txtPasslogin.setOnClickListener(listener);
		txtFindpassget.setOnClickListener(listener);
		txtFindpasslogin.setOnClickListener(listener);
	}
	/**
	 * 初始化页面数据
	 */
	private void onInitialization() {
		tm = new LoginThreadManage(this);
		// Views must exist before setOnListener attaches the shared listener to them.
		findViews();
		setOnListener();
	}
	/**
	 * 设置页面布局
	 */
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_login);
	}
	/**
	 * 发送消息
	 * @param flag,objects 
	 * 			flag    消息标记
	 * 			objects 对象
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		// Results are processed by mHandler rather than in the callback itself.
		mHandler.sendMessage(msg);
	}
	/**
	 * 接受数据回调类
	 * @params tag tag为每次线程的标签objects
	 * objects为该线程返回的数据
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
		// Tags map to handler codes: login to 1, reset failure and rejected code request to 2
		// (shown as plain text), reset success to 3.
		if (tag.equals("tag_userlogin")) {
			sendMsg(1, objects);
		}
		if(tag.equals("tag_resetpasswordfault")){
			sendMsg(2, objects);
		}
		if(tag.equals("tag_resetpassword")){
			sendMsg(3, objects);
		}
		// 验证码请求被拒绝时显示原因
		if (tag.equals(LoginThreadManage.TAG_USERINTCODE) && !"0".equals(objects)) {
			sendMsg(2, objects == null ? "网络异常" : objects);
		}

	}
	/**
	 * 每次线程的反馈接收处理
	 * @param msg
	 * 			msg一条Handler消息对象
	 */
	Handler mHandler = new Handler() {
		// A Handler built in a field initializer binds to the looper of the constructing thread,
		// the main thread here, so these UI updates run there.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress prompt is hidden for every result, including code-request rejections.
			hidePrompt();
			switch (msg.what) {
			// 用户登陆
			case 1:
				hidePrompt();
				// A null model means a network error. getImgmur equal to "0" means failure, and
				// getIsnew is then shown as the message text.
				LoginBackModel loginmodel = (LoginBackModel) msg.obj;
				if (loginmodel == null) {
					Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				} else if (loginmodel.getImgmur().equals("0")) {
					Toast.makeText(LoginActivity.this, loginmodel.getIsnew(), Toast.LENGTH_LONG).show();
				} else {
					// getIsnew equal to "1" sends the BILL_TYPEFLAG broadcast before the screen
					// closes.
					if(loginmodel.getIsnew().equals("1")){
						Intent intent=new Intent();
						intent.setAction(StaticMessage.BILL_TYPEFLAG);
						sendBroadcast(intent);
					}
					
					Intent intentend=new Intent();
					intentend.putExtra("imgurl", loginmodel.getImgmur());
					// Clearing the passcode makes later quick or reset attempts ask for a new code
					// instead of accepting the old one.
					SharedPreVlaue.writePasscode(LoginActivity.this, "0,0");
					setResult(301, intentend);
					finish();
				}
				break;
			case 2:
				String message = (String) msg.obj;
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
				break;
			case 3:
				String result = (String) msg.obj;
				// On success the message is shown, the normal login panel returns, and the
				// passcode is cleared as after login.
				if (result == null) {
					Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
					title.setText("登录");
					llNormal.setVisibility(View.VISIBLE);
					llQuicklogin.setVisibility(View.GONE);
					llFindpassword.setVisibility(View.GONE);
					findpass.setVisibility(View.VISIBLE);
					SharedPreVlaue.writePasscode(LoginActivity.this, "0,0");
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 处理返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 301 from the registration screen is handled; its imgurl is passed on
		// unchanged as this screen's own result before finishing.
		switch(resultCode){
		case 301:
			Bundle bundle=data.getExtras();
			Intent intent=new Intent();
			intent.putExtra("imgurl", bundle.getString("imgurl"));
			setResult(301, intent);
			finish();
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

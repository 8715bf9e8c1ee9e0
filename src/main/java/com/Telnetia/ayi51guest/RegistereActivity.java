/*
 * Runs the phone registration screen: the user requests an SMS code, waits out a 60-second resend
 * countdown, ticks the agreement box and submits phone, code, password and the etEnjoyfriends
 * text. The countdown lives in StaticMessage.REGINSTERTIMELIMIT and ticks on the shared
 * StaticMessage.timer; each tick is posted to timehandler so the button text changes on the UI
 * thread. Submission is checked locally against the "phone,code" pair kept by SharedPreVlaue, then
 * tm sends the request. Results come back through onDataEnd, which relays them to mHandler for
 * toasts or, on success, a 301 result and finish.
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
import com.Telnetia.ayi51guest.thread.RegistereThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.TimerTask;

public class RegistereActivity extends FoundationActivity  implements ThreadManage.DataListener{
	private static final String TAG = "RegistereActivity";
	private RegistereThreadManager tm ;
	private EditText etPhone;
	private EditText etPassinput;
	private TextView txtPassget;
	private EditText etPassword;
	private EditText etPasswordms;
	private EditText etEnjoyfriends;
	private ImageView ivAgree;
	private TextView txtAyi51tips;
	private TextView txtReandlogin;
	private TextView txtAgreeBlane;
	private LinearLayout llPassget;
	/**
	 * Mirrors the agreement checkbox; the submit button is made clickable only while this is true.
	 */
	private boolean isaggree=false;
	/**
	 * Current countdown task, kept so onStop can cancel it and onRestart can tell that a countdown
	 * was running.
	 */
	private TimerTask task;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		gettitle().setText("免费注册");
		// Posted rather than run now, so the reset happens after onCreate returns; it zeroes
		// REGINSTERTIMELIMIT and re-enables the code button, so a countdown left in the static
		// counter does not carry into a new screen.
		timehandler.sendEmptyMessage(0);
		if(task!=null)
		{
			task.cancel();
		}
	}
	private void findViews()
	{
		tm=new RegistereThreadManager(this);
		etPhone=(EditText)findViewById(R.id.etPhone);
		etPassinput=(EditText)findViewById(R.id.etPassinput);
		llPassget=(LinearLayout)findViewById(R.id.llPassget);
		txtPassget=(TextView)findViewById(R.id.txtPassget);
		etPassword=(EditText)findViewById(R.id.etPassword);
		etPasswordms=(EditText)findViewById(R.id.etPasswordms);
		etEnjoyfriends=(EditText)findViewById(R.id.etEnjoyfriends);
		ivAgree=(ImageView)findViewById(R.id.ivAgree);
		txtAyi51tips=(TextView)findViewById(R.id.txtAyi51tips);
		txtReandlogin=(TextView)findViewById(R.id.txtReandlogin);
		txtAgreeBlane=(TextView)findViewById(R.id.txtAgreeBlane);
	}
	private void setOnListener()
	{
		llPassget.setOnClickListener(listener);
		ivAgree.setOnClickListener(listener);
		txtAyi51tips.setOnClickListener(listener);
		txtReandlogin.setOnClickListener(listener);
		txtAgreeBlane.setOnClickListener(listener);
		// Submit starts disabled until the agreement box is ticked.
		txtReandlogin.setClickable(false);
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("注册");
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("注册");
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onStop() {
		// Cancelling stops ticks while the screen is hidden; REGINSTERTIMELIMIT is static, so the
		// remaining seconds survive for onRestart.
		if(task!=null)
		{
			task.cancel();
		}
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes only if a countdown had started and still had time left; the new task waits one
		// second before its first tick, so 42 seconds left at stop shows 41秒 one second after
		// return.
		if(task!=null&&StaticMessage.REGINSTERTIMELIMIT>0)
		{
			task=new TimerTask() {

				@Override
				public void run() {
					timehandler.sendEmptyMessage(1);
				}
			};
			StaticMessage.timer.schedule(task, 1000,1*1000);
		}
	}
	View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch(v.getId())
			{
			case R.id.llPassget:
				// Only an 11-character phone number is accepted before a code is requested.
				if(etPhone.getText().length()!=11)
				{
					Toast.makeText(RegistereActivity.this, "请先输入完整的手机号", Toast.LENGTH_LONG).show();
				}
				else
				{
					tm.startIcThread(etPhone.getText().toString(),RegistereActivity.this);
					// The TimerTask runs on the timer's thread, so it only posts message 1 and
					// leaves the views to timehandler.
					task=new TimerTask() {
						
						@Override
						public void run() {

							timehandler.sendEmptyMessage(1);

						}
					};
					// Starting at 60 with the first tick at delay 0, the button shows 59秒 at once
					// and reaches 0 after 59 more ticks, when timehandler re-enables it.
					StaticMessage.REGINSTERTIMELIMIT=60;
					llPassget.setBackgroundResource(R.drawable.purple_gray);
					llPassget.setPadding(0, 0, 0, 0);
					// Disabled so no second code request can start during the countdown.
					llPassget.setClickable(false);
					StaticMessage.timer.schedule(task, 0,1*1000);
				}
				break;
			case R.id.ivAgree:
			case R.id.txtAgreeBlane:
				if(isaggree)
				{
					ivAgree.setImageResource(R.drawable.purple_checkb);
					isaggree=false;
					txtReandlogin.setClickable(false);
					txtReandlogin.setBackgroundResource(R.drawable.purple_gray);
					// Padding is re-applied after the background change so the drawable's own
					// padding does not replace it.
					txtReandlogin.setPadding(22, 22, 22, 22);
				}
				else
				{
					isaggree=true;
					ivAgree.setImageResource(R.drawable.purple_checka);
					txtReandlogin.setClickable(true);
					txtReandlogin.setBackgroundResource(R.drawable.purplebtn);
					txtReandlogin.setPadding(22, 22, 22, 22);
				}
				break;
			case R.id.txtAyi51tips:
				intent=new Intent(RegistereActivity.this,WordsActivity.class);
				startActivity(intent);
				break;
			case R.id.txtReandlogin:
				LocalLog.e(TAG, "MKSun----->txtReandlogin");
				// stored passcode is "phone,code"; "0,0" means none requested yet
				String[] resmsgreal=SharedPreVlaue.readPasscode(RegistereActivity.this).split(",");
				// Checks run in order: code requested, code matches, phone unchanged since the
				// request, password at least 6 characters, confirmation equal; the first failure
				// shows a toast and nothing is sent. With a stored "12345678901,1234", the code
				// field must read 1234 and the phone field 12345678901.
				if(SharedPreVlaue.readPasscode(RegistereActivity.this).equals("0,0"))
				{
					Toast.makeText(RegistereActivity.this, "请先获取验证码", Toast.LENGTH_LONG).show();
				}
				else if(!(resmsgreal[1].equals(etPassinput.getText().toString())))
				{
					Toast.makeText(RegistereActivity.this, "短信验证码不正确", Toast.LENGTH_LONG).show();
				}
				else if(!(resmsgreal[0].equals(etPhone.getText().toString())))
				{
					Toast.makeText(RegistereActivity.this, "前后输入的手机号不同", Toast.LENGTH_LONG).show();
				}
				else if(etPassword.getText().toString().length()<6)
				{
					Toast.makeText(RegistereActivity.this, "密码的长度不得少于6位", Toast.LENGTH_LONG).show();
				}
				else if(!(etPassword.getText().toString().equals(etPasswordms.getText().toString())))
				{
					Toast.makeText(RegistereActivity.this, "2次输入的密码不同", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The prompt stays up until mHandler handles message 1.
					showPrompt("正在提交...");
					// The channel id read from SharedPreVlaue is sent along; the result arrives
					// through onDataEnd with tag_userregist.
					tm.startUrThread(etPhone.getText().toString(), etEnjoyfriends.getText().toString(), etPassword.getText().toString(),SharedPreVlaue.readChannelid(RegistereActivity.this),RegistereActivity.this);
				}
				break;

			}
		}
	

	};
	// 1: one countdown tick; 0: reset the verification-code button
	Handler timehandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// One tick per second; the text shows the seconds left.
				StaticMessage.REGINSTERTIMELIMIT--;
				txtPassget.setText(StaticMessage.REGINSTERTIMELIMIT+"秒");
				// At zero, message 0 restores the button and the task is cancelled so the count
				// does not go below zero.
				if (StaticMessage.REGINSTERTIMELIMIT==0) {
					timehandler.sendEmptyMessage(0);
					if(task!=null)
					{
						task.cancel();
					}
				}
				break;
			case 0:
				
				// Forcing 0 here also keeps onRestart from starting a new countdown.
				StaticMessage.REGINSTERTIMELIMIT=0;
				llPassget.setBackgroundResource(R.drawable.purplebtn);
				llPassget.setClickable(true);
				txtPassget.setText("验证");
				llPassget.setPadding(0, 0, 0, 0);
				break;
			}
		}
		
		
	};

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_register);
		
	}
	private void onInitialization()
	{
		findViews();
		setOnListener();
	}
	/**
	 * Wraps a value into a message for mHandler so results reach the views on the thread that
	 * created the handler.
	 */
	private void sendMsg(int what,Object object)
	{
		Message msg=new Message();
		msg.what=what;
		msg.obj=object;
		mHandler.sendMessage(msg);
	}
	@Override
	public void onDataEnd(String parameterTag, Object object) {
		// Registration results go to mHandler case 1 as a LoginBackModel or null.
		if("tag_userregist".equals(parameterTag))
		{
			sendMsg(1, object);
		}
		// 验证码请求被拒绝时显示原因
		if (RegistereThreadManager.TAG_USERINTCODE.equals(parameterTag) && !"0".equals(object))
		{
			// Any code-request reply other than "0" is shown as a toast, with null reported as a
			// network error.
			sendMsg(2, object == null ? "网络异常" : object);
		}
	
	}
	Handler mHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hidePrompt();
				LoginBackModel loginmodel=(LoginBackModel)msg.obj;
				// A null model is treated as a network failure.
				if(loginmodel==null)
				{
					Toast.makeText(RegistereActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				// An imgmur of "0" marks a rejected registration, and getIsnew then holds the text
				// shown.
				if(loginmodel.getImgmur().equals("0"))
				{
					Toast.makeText(RegistereActivity.this, loginmodel.getIsnew(), Toast.LENGTH_LONG).show();
				}
				else
				{
					// When isnew is "1", a BILL_TYPEFLAG broadcast is sent before closing.
					if(loginmodel.getIsnew().equals("1"))
					{
						Intent intent=new Intent();
						intent.setAction(StaticMessage.BILL_TYPEFLAG);
						sendBroadcast(intent);
					}
					// Resetting to "0,0" means a later registration must request a new code first.
					SharedPreVlaue.writePasscode(RegistereActivity.this, "0,0");
					Intent intentend=new Intent();
					intentend.putExtra("imgurl", loginmodel.getImgmur());
					// Result code 301 carries the imgmur value under "imgurl" back to the caller.
					setResult(301, intentend);
				finish();
				}
				break;
			case 2:
				Toast.makeText(RegistereActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}

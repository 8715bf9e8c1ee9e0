/*
 * Lists service categories, each tile opening one of three detail screens with an int extra "a"
 * and a string extra "passint". On every resume it asks PersonZoneThreadManager for a value for
 * the stored user id while showing a progress prompt; onDataEnd hands the reply to mHandler, which
 * hides the prompt and either stores the value in passint or shows the failure text. Tiles tapped
 * before the reply arrives pass the default "0".
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.thread.PersonZoneThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.umeng.analytics.MobclickAgent;

public class SeekServiceActivity extends FoundationActivity  implements ThreadManage.DataListener{
	private static final String TAG = "SeekServiceActivity";
	private LinearLayout llfpz;
	private LinearLayout llcrs;
	private LinearLayout llkhbj;
	private LinearLayout llys;
	private LinearLayout llyys;
	private LinearLayout llcqzdg;
	private LinearLayout llhlgr;
	private PersonZoneThreadManager tm;
	/**
	 * Value passed to every detail screen; starts at "0" and is replaced when a tag_empordernum
	 * reply arrives.
	 */
	private String passint="0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		gettitle().setText("找服务");
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("找服务");
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("找服务");
		MobclickAgent.onResume(this);
		super.onResume();
		// A fresh manager and request are made on each resume, so returning from a detail screen
		// refreshes passint.
		tm=new PersonZoneThreadManager(this);
		showPrompt("正在获取数据...");
		tm.startEoThread(SharedPreVlaue.readUserid(this));
	}
	private void findViews()
	{
		llfpz=(LinearLayout)findViewById(R.id.llfpz);
		llkhbj=(LinearLayout)findViewById(R.id.llkhbj);
		llys=(LinearLayout)findViewById(R.id.llys);
		llyys=(LinearLayout)findViewById(R.id.llyys);
		llcrs=(LinearLayout)findViewById(R.id.llcrs);
		llcqzdg=(LinearLayout)findViewById(R.id.llcqzdg);
		llhlgr=(LinearLayout)findViewById(R.id.llhlgr);
	}
	private void setOnListener()
	{
		llfpz.setOnClickListener(listener);
		llkhbj.setOnClickListener(listener);
		llys.setOnClickListener(listener);
		llyys.setOnClickListener(listener);
		llcrs.setOnClickListener(listener);
		llcqzdg.setOnClickListener(listener);
		llhlgr.setOnClickListener(listener);
	}
	private void onInitialization()
	{
		findViews();
		setOnListener();
	}
		
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Type3 gets a of 2, 1 or 0 from llfpz, llkhbj and llcqzdg; Type4 gets 1 or 0 from
			// llys and llyys; Type2 gets 1 or 0 from llcrs and llhlgr. Any other id starts
			// nothing.
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.llfpz:
				intent.setClass(SeekServiceActivity.this,SeekServiceType3Activity.class);
				intent.putExtra("a", 2);
				intent.putExtra("passint", passint);
				startActivity(intent);
				break;
			case R.id.llkhbj:
				intent.setClass(SeekServiceActivity.this,SeekServiceType3Activity.class);
				intent.putExtra("a", 1);
				intent.putExtra("passint", passint);
				startActivity(intent);
				break;
			case R.id.llys:
				intent.setClass(SeekServiceActivity.this,SeekServiceType4Activity.class);
				intent.putExtra("a", 1);
				intent.putExtra("passint", passint);
				startActivity(intent);
				break;
			case R.id.llyys:
				intent.setClass(SeekServiceActivity.this,SeekServiceType4Activity.class);
				intent.putExtra("a", 0);
				intent.putExtra("passint", passint);
				startActivity(intent);
				break;
			case R.id.llcrs:
				intent.setClass(SeekServiceActivity.this,SeekServiceType2Activity.class);
				intent.putExtra("a", 1);
				intent.putExtra("passint", passint);
				startActivity(intent);
				break;
			case R.id.llcqzdg:
				intent.setClass(SeekServiceActivity.this,SeekServiceType3Activity.class);
				intent.putExtra("a", 0);
				intent.putExtra("passint", passint);
				startActivity(intent);
				break;
			case R.id.llhlgr:
				intent.setClass(SeekServiceActivity.this,SeekServiceType2Activity.class);
				intent.putExtra("a", 0);
				intent.putExtra("passint", passint);
				startActivity(intent);
				break;
			}
			
		}
	};
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_seekservice);
		
	}
	private void sendMsg(int what,Object object)
	{
		Message msg=new Message();
		msg.what=what;
		msg.obj=object;
		mHandler.sendMessage(msg);
	}
	@Override
	public void onDataEnd(String parameterTag, Object object) {
		// Failure text goes to case 1 and the value to case 2; other tags never reach mHandler, so
		// they leave the prompt shown.
		if(parameterTag.equals("tag_empordernumfault"))
		{
			sendMsg(1, object);
		}
		if(parameterTag.equals("tag_empordernum"))
		{
			sendMsg(2, object);
		}
	}
	Handler mHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hidden for either message, so a reply of either kind ends the wait.
			hidePrompt();
			switch (msg.what) {
			case 1:
				Toast.makeText(SeekServiceActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 2:
				// A null reply falls back to "0" so the extras never carry null.
				passint=(String)msg.obj;
				if(passint==null)
				{
					passint="0";
				}
				break;
			}
		}
	};

}

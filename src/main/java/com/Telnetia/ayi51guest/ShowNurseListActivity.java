/*
 * Shows the candidate nurses for an order. onCreate reads ORDER_ID, then either starts a
 * background fetch through NurseAboutThreadManager when the id is non-empty, or binds the adapter
 * directly to the list held in MateNurseNewActivity.listse. Fetch results come back through
 * onDataEnd, which forwards them by tag to mHandler. The handler then shows an error toast or
 * installs a new adapter on the ListView.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.ShowSelectNurseAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.GetNurseNumModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;

import java.util.List;

public class ShowNurseListActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "ShowNurseListActivity";
	private ListView lvShownurse;
	private NurseAboutThreadManager tm;
	private ShowSelectNurseAdapter adapter;
	private List<GetNurseNumModel> list;
	private String orderid="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The starting intent must carry extras, because getExtras() is dereferenced with no
		// check.
		orderid = intent.getExtras().getString("ORDER_ID");
		onInitialization();// 初始化
		showBack();
		gettitle().setText("备选阿姨");
	}
	private void findViews() {
		// The thread manager is created with this activity as its listener, and it must exist
		// before setOnListener, which calls startGnnThread on it.
		tm = new NurseAboutThreadManager(this);
		lvShownurse = (ListView) findViewById(R.id.lvShownurse);
	}
	private void setOnListener() {
		if(orderid!=null&&orderid.length()>0){
			showPrompt("正在获取数据...");
			// The prompt shown here is hidden in mHandler when either the success or the failure
			// message arrives.
			tm.startGnnThread(SharedPreVlaue.readUserid(this),orderid);
		}else{
			adapter = new ShowSelectNurseAdapter(
					ShowNurseListActivity.this, ShowNurseListActivity.this,MateNurseNewActivity.listse,null,false);
			lvShownurse.setAdapter(adapter);
		}
	}
	private void onInitialization() {
		findViews();// 绑定控件ID
		setOnListener();// 绑定事件
	}
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_shownurselist);
	}
	/**
	 * Message what 1 carries a failure text, and what 2 carries the nurse list. A null list in
	 * what 2 is treated as a network error and closes the screen.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 1:
				String response = (String) msg.obj;
				Toast.makeText(ShowNurseListActivity.this,response, Toast.LENGTH_LONG).show();
				break;
			case 2:
				list=(List<GetNurseNumModel>)msg.obj;
				if(list==null){
					Toast.makeText(ShowNurseListActivity.this,"网络异常", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				adapter = new ShowSelectNurseAdapter(
						ShowNurseListActivity.this,ShowNurseListActivity.this, null, list,true);
				lvShownurse.setAdapter(adapter);
				break;
			default:
				break;

			}
		};
	};

	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String response, Object objects) {
		if (response.equals("tag_getnursenum")) {
			sendMsg(2, objects);
		}
		if (response.equals("tag_getnursenumfault")) {
			sendMsg(1, objects);
		}
	}
}

/*
 * Collects complaint or suggestion text and submits it under the stored user id. Submit normalizes
 * the text, requires more than 14 characters, shows a progress prompt and starts the upload on a
 * PersonZoneMiscellaneous instance. The result returns through onDataEnd and is relayed to
 * mHandler, which hides the prompt and reports either success or the server's message.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 投诉建议
 * 
 */
public class NoticeBackActivity extends FoundationActivity implements 
		ThreadManage.DataListener {

	private static final String TAG = "NoticeBackActivity";
	private EditText etInputback;
	private Button btnSumit;
	private PersonZoneMiscellaneous tm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();

		showBack();
		gettitle().setText("投诉建议");

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("投诉建议");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("投诉建议"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		super.onResume();
	}

	/*
	 * 初始化
	 */
	private void onInitialization() {
		findViews();
		setOnListener();

	}

	private void findViews() {
		tm = new PersonZoneMiscellaneous(this);
		etInputback = (EditText) findViewById(R.id.etInputback);
		btnSumit = (Button) findViewById(R.id.btnSumit);

	}

	private void setOnListener() {
		btnSumit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LocalLog.e(TAG, "Trace-->length"+etInputback.getText().toString().trim().length());
				// Trims the text and turns each space into a comma; newlines are stripped only
				// after the length check, so ten letters plus five inner line breaks (15
				// characters) pass.
				String string=	etInputback.getText().toString().trim().replaceAll(" ",",");
				
				if(string.length()>14){

				showPrompt("正在提交数据...");
				tm.startUaThread(SharedPreVlaue.readUserid(NoticeBackActivity.this), string.replaceAll("\n",""));
				
				}
				else{
					Toast.makeText(NoticeBackActivity.this, "输入的字数不得少于15个哦", Toast.LENGTH_LONG).show();	
				}
			}
		});

	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_noticeback);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hidePrompt();
				String string = (String) msg.obj;
				if (string == null) {
					Toast.makeText(NoticeBackActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					break;
				} else {
					// A reply of "0" means success and closes the page; any other string is shown
					// to the user as the error text.
					if(string.equals("0")){

						Toast.makeText(NoticeBackActivity.this, "提交成功，感谢您的建议。", Toast.LENGTH_LONG).show();	
						finish();
					}else{
						Toast.makeText(NoticeBackActivity.this, string, Toast.LENGTH_LONG).show();	
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Only "tag_useradvice" is handled; its result becomes handler message 1.
		if (tag.equals("tag_useradvice")) {
			sendMsg(1, objects);
		}
		
		 
	}

	/**
	 * 像handler里面发送消息的函数，可以避免每次都写的麻烦
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

}

/*
 * A form that adds a new service address or edits an existing one, chosen by the "passid" extra: a
 * non-empty id prefills the fields and relabels the button, and the click handler reads that label
 * to pick update or add. The zone and its coordinates come back from SelectZoneActivity, and the
 * submit button is enabled only while the zone text is non-blank, as checked on each resume.
 * Submissions run through AddressAboutsThreadManager, whose results reach onDataEnd and are posted
 * to mHandler, which hides the progress prompt and either finishes on status "0" or shows the
 * returned text.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.thread.AddressAboutsThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @description 添加服务地址界面
 *
 */

public class EditAddressActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "EditAddressActivity";
	
	private AddressAboutsThreadManager tm;
	private EditText etName, etPhone;
	private TextView txtAdd, txtZone;
	private RelativeLayout rlZone;
	
	private String emp_address,address_obj,address_phone,
	latitude, longitude;
	private String passid = "";// 用户传递判断编辑传值

	private boolean isaddress = false;

	/**
	 * 初始化窗口
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must supply extras holding "passid"; an empty string selects add mode, and
		// equals is called on it below.
		passid = bundle.getString("passid");
		emp_address = bundle.getString("emp_address");
		address_obj = bundle.getString("address_obj");
		address_phone = bundle.getString("address_phone");
		onInitialization();

		// The "确认修改" label set here is what the submit click later tests to choose an update over
		// an add.
		if (!passid.equals("")) {// 编辑传值
			txtAdd.setText("确认修改");
			txtZone.setText(emp_address);
			if (address_obj == null || address_obj.length() == 0) {
				address_obj = "";
			}
			etName.setText(address_obj);
			if (address_phone == null || address_phone.length() == 0) {
				address_phone = "";
			}
			etPhone.setText(address_phone);
		}

	}

	/**
	 * 数据初始化
	 */
	private void onInitialization() {
		tm = new AddressAboutsThreadManager(this);
		findViews();
		setOnListener();
		showBack();
		gettitle().setText("添加服务地址");
	}

	/**
	 * 友盟页面统计
	 */
	protected void onPause() {
		MobclickAgent.onPageEnd("编辑地址"); // 统计页面
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 获得组件
	 */
	private void findViews() {
		txtZone = (TextView) findViewById(R.id.txtZone);
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		txtAdd = (TextView) findViewById(R.id.txtAdd);
		rlZone = (RelativeLayout) findViewById(R.id.rlZone);

		// The button starts disabled; checkButton in onResume enables it once a zone is present.
		txtAdd.setClickable(false);
		txtAdd.setBackgroundResource(R.drawable.purple_gray);
	}

	/**
	 * 设置监听
	 */
	private void setOnListener() {
		rlZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditAddressActivity.this,
						SelectZoneActivity.class);
				intent.putExtra("zone", txtZone.getText().toString());
				// onActivityResult switches on the result code 101 only, not on this request code
				// 100.
				startActivityForResult(intent, 100);
			}
		});
		txtAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (txtAdd.getText().toString().equals("确认修改")) {// 编辑传值

					showPrompt("正在提交数据...");
					// fix stays empty when no zone was picked in this session, so the update sends
					// an empty location; e.g. latitude "31.2" and longitude "121.4" give
					// "31.2,121.4".
					String fix = "";
					if (latitude != null && latitude.length() > 0) {

						fix = latitude + "," + longitude;
					}
					// userid, address_id, address_type, address_detl,
					// address_obj, address_phone,address_geo
					tm.startAuThread(SharedPreVlaue.readUserid(EditAddressActivity.this),
							 passid, "3", txtZone.getText().toString(),
							 etName.getText().toString(),
							 etPhone.getText().toString(), fix);

				} else {// 新增提交
					// In add mode, txtZone gets text only from onActivityResult, which sets
					// latitude and longitude at the same time.
					if (txtZone.getText().toString().length() > 0) {
						LocalLog.e(TAG,"MKSun---?" + latitude + " " + longitude);

						showPrompt("正在提交数据...");

						tm.startAaThread(SharedPreVlaue.readUserid(EditAddressActivity.this),
								txtZone.getText().toString(), etName.getText()
										.toString(),
								etPhone.getText().toString(), latitude + ","
										+ longitude);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {

		if (txtZone.getText().toString().trim().length() > 0) {
			isaddress = true;
		} else {
			isaddress = false;
		}

		// Because onActivityResult runs before onResume, a zone picked in SelectZoneActivity
		// enables the button here.
		checkButton();
		MobclickAgent.onPageStart("编辑地址"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void checkButton() {

		LocalLog.e(TAG,"MKSun---->isaddress:" + isaddress);
		
		if (txtZone.getText().toString().trim().length() > 0) {
			isaddress = true;
		} else {
			isaddress = false;
		}
		
		if (isaddress) {
			txtAdd.setClickable(true);
			txtAdd.setPadding(22, 22, 22, 22);
			txtAdd.setBackgroundResource(R.drawable.purplebtn);
		} else {
			txtAdd.setClickable(false);
			txtAdd.setPadding(22, 22, 22, 22);
			txtAdd.setBackgroundResource(R.drawable.purple_gray);
		}
	}

	/**
	 * Created with the activity, so the handler runs messages on the UI thread; results arriving
	 * through onDataEnd are routed here before touching views. A null status shows the network
	 * error, "0" reports success and closes the form, and any other string is shown as the
	 * message; what 1 is an add and what 2 an update.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hidePrompt();
				String addsatus = (String) msg.obj;
				if (addsatus == null) {
					Toast.makeText(EditAddressActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				if (addsatus.equals("0")) {
					Toast.makeText(EditAddressActivity.this, "新增地址成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(EditAddressActivity.this, addsatus, Toast.LENGTH_LONG).show();

				}
				
				break;
			case 2:
				hidePrompt();
				String addstatus = (String) msg.obj;
				if (addstatus == null) {
					Toast.makeText(EditAddressActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					return;
				}
				if (addstatus.equals("0")) {
					Toast.makeText(EditAddressActivity.this, "地址处理成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(EditAddressActivity.this, addstatus, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void setContentView(Activity activity) {
		setContentView(R.layout.activity_addressedit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A result of 101 is expected to carry data with "name", "address", "latitude" and
		// "longitude"; getDouble gives 0.0 for a missing key, so the strings would read "0.0".
		switch (resultCode) {
		case 101:
			Bundle bundle = data.getExtras();
			String city = bundle.getString("name");
			String address = bundle.getString("address");
			latitude = String.valueOf(bundle.getDouble("latitude"));
			longitude = String.valueOf(bundle.getDouble("longitude"));

			LocalLog.e(TAG, "MKSun---->" + city);
			LocalLog.e(TAG, "MKSun---->" + latitude + longitude);
			// The zone text is the address followed by the name, so the button check on resume
			// sees it as non-blank.
			txtZone.setText(address + city);
			break;
		}
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		
		// Maps the add result to what 1 and the update result to what 2 in mHandler.
		if (tag.equals("tag_useraddressadd")) {

			sendMsg(1, objects);
		}
		
		if (tag.equals("tag_useraddressupdate")) {
			
			sendMsg(2, objects);
		}
	}
	
	/**
	 * 发送消息
	 * @param what
	 * @param objects
	 */
	private void sendMsg(int what, Object objects) {
		android.os.Message msg = new android.os.Message();
		msg.what = what;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
}

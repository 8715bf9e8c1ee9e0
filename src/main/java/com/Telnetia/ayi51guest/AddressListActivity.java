/*
 * Lists a user's saved service addresses and lets them edit, add, delete or pick one. Each
 * onResume fetches the list through AddressAboutsThreadManager with the stored user id. Results
 * arrive in onDataEnd, which relays them through sendMsg to mHandler so views change on the main
 * thread. Message 2 rebuilds the rows, and message 3 reports an update and refetches on success.
 * The "type" extra decides whether tapping a row opens EditAddressActivity ("0") or returns the
 * address to the caller with result code 1001.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.AddressItemModel;
import com.Telnetia.ayi51guest.thread.AddressAboutsThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.view.AddressItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AddressListActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "AddressListActivity";
	private LinearLayout llAddress;
	private List<AddressItemModel> list;
	private View biewbg;
	private TextView txtDelete;
	private AddressAboutsThreadManager tm;
	/**
	 * Id of the last long-pressed row; stays empty until then and is cleared after a successful
	 * update.
	 */
	private String deleteID = "";
	/**
	 * "0" means edit mode; any other value means pick mode.
	 */
	private String type = "0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callers must supply extras with a "type" entry; a null type would fail later at
		// type.equals in the row click handler.
		type = getIntent().getExtras().getString("type");
		onInitialization();
		gettitle().setText("常用服务地址");
		showBack();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes match onDataEnd: 1 is list failure, 2 is the list, 3 is an update result.
			switch (msg.what) {
			case 1:
				hidePrompt();
				String msga1 = (String) msg.obj;
				Toast.makeText(AddressListActivity.this, msga1, Toast.LENGTH_LONG).show();
				// A failed list load shows the server text and closes the screen.
				finish();
				break;
			case 2:
				hidePrompt();
				list = (List<AddressItemModel>) msg.obj;
				if (list == null) {
					Toast.makeText(AddressListActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
					finish();
				} else {
					// Old rows are cleared first because the list is rebuilt on every resume and
					// after each successful update; without this, rows would pile up.
					llAddress.removeAllViews();
					addvalue(list);
				}
				break;
			case 3:
				hidePrompt();
				String msga3 = (String) msg.obj;
				if (msga3 == null) {
					Toast.makeText(AddressListActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
				} else {
					// "0" is success; any other string is shown as the error text.
					if (msga3.equals("0")) {
						Toast.makeText(AddressListActivity.this, "地址处理成功", Toast.LENGTH_LONG)
								.show();
						deleteID = "";
						showPrompt("正在获取数据...");
						tm.startAlThread(SharedPreVlaue
								.readUserid(AddressListActivity.this));
					} else {
						Toast.makeText(AddressListActivity.this, msga3, Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("常用服务地址");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// tm is created once and reused. The fetch runs on every resume, including a return from
		// EditAddressActivity, so edits appear without onActivityResult.
		if (tm == null) {
			tm = new AddressAboutsThreadManager(this);
		}
		showPrompt("正在获取数据...");
		tm.startAlThread(SharedPreVlaue.readUserid(this));
		MobclickAgent.onPageStart("常用服务地址");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * Adds one AddressItemView per entry, then always appends an add-address row and a 2-pixel
	 * divider. For example, 3 addresses give llAddress 5 children; a null list gives just the add
	 * row and divider.
	 */
	private void addvalue(final List<AddressItemModel> addresslist) {
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		if (addresslist != null) {
			int length = addresslist.size();
			for (int i = 0; i < length; i++) {
				AddressItemView mvi = new AddressItemView(this, null);
				mvi.setValue(
						addresslist.get(i).getEMP_ADDRESS(),
						addresslist.get(i).getADDRESS_OBJ() + " "
								+ addresslist.get(i).getADDRESS_PHONE());
				// Final copy of i so each row's listeners read their own entry.
				final int position = i;
				RelativeLayout rl = mvi.getllAction();
				rl.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						LocalLog.e(TAG, "Dev--->long");
						// A long press only records the id and shows the overlay; deletion waits
						// for a tap on txtDelete. Returning true consumes the press, so the
						// short-click handler does not also fire.
						deleteID = addresslist.get(position).getEMPADDRESS_ID();
						biewbg.setVisibility(View.VISIBLE);
						txtDelete.setVisibility(View.VISIBLE);
						return true;
					}
				});
				
				rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						LocalLog.e(TAG, "Dev--->short");
						if(type.equals("0")){
							Intent intent=new Intent(AddressListActivity.this,EditAddressActivity.class);
							intent.putExtra("passid", addresslist.get(position).getEMPADDRESS_ID());
							intent.putExtra("emp_address", addresslist.get(position).getEMP_ADDRESS());
							intent.putExtra("address_obj", addresslist.get(position).getADDRESS_OBJ());
							intent.putExtra("address_phone", addresslist.get(position).getADDRESS_PHONE());
							startActivityForResult(intent, 1);
						}else{
							Intent intent=new Intent();
							intent.putExtra("emp_address", addresslist.get(position).getEMP_ADDRESS());
							intent.putExtra("address_obj", addresslist.get(position).getADDRESS_OBJ());
							intent.putExtra("address_phone", addresslist.get(position).getADDRESS_PHONE());
							// Pick mode returns the three address fields with result code 1001 and
							// closes the list.
							setResult(1001, intent);
							finish();
						}
					}
				});
				llAddress.addView(mvi);// 添加好几个
			}
		}
		LinearLayout addaddress = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addaddress.setOrientation(LinearLayout.HORIZONTAL);
		addaddress.setBackgroundColor(getResources().getColor(R.color.white));
		addaddress.setPadding(10, 20, 10, 20);
		addaddress.setLayoutParams(layoutParam1);
		addaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LocalLog.e(TAG, "Dev---->click");
				Intent intent = new Intent(AddressListActivity.this,
						EditAddressActivity.class);
				// Unlike a row tap, which passes the row's id and fields, this sends empty extras.
				intent.putExtra("passid", "");
				intent.putExtra("emp_address", "");
				intent.putExtra("address_obj", "");
				intent.putExtra("address_phone", "");
				startActivityForResult(intent, 1);
			}
		});
		ImageView ivAddress = new ImageView(this);
		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam2.gravity = Gravity.CENTER_VERTICAL;
		ivAddress.setImageResource(R.drawable.addnewaddress);
		ivAddress.setLayoutParams(layoutParam2);
		addaddress.addView(ivAddress);
		TextView txtAddress = new TextView(this);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.CENTER_VERTICAL;
		txtAddress.setText("添加服务地址");
		txtAddress.setTextSize(16);
		layoutParam.setMargins(22, 0, 0, 0);
		txtAddress.setTextColor(getResources().getColor(R.color.wordblack2));
		txtAddress.setLayoutParams(layoutParam);
		addaddress.addView(txtAddress);
		View viewline = new View(this);
		viewline.setBackgroundColor(getResources().getColor(R.color.linecolor));
		viewline.setLayoutParams(lineParams);
		llAddress.addView(addaddress);
		llAddress.addView(viewline);// 添加添加地址按钮
	}

	private void findViews() {
		llAddress = (LinearLayout) findViewById(R.id.llAddress);
		biewbg = findViewById(R.id.biewbg);
		txtDelete = (TextView) findViewById(R.id.txtDelete);
	}

	private void setOnListener() {
		biewbg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				biewbg.setVisibility(View.GONE);
				txtDelete.setVisibility(View.GONE);
				// Returning true consumes the touch, so tapping the backdrop only dismisses the
				// overlay and never reaches views beneath it.
				return true;
			}
		});
		txtDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				biewbg.setVisibility(View.GONE);
				txtDelete.setVisibility(View.GONE);
				showPrompt("正在提交数据...");
				// Sends deleteID with the fixed code "2" and empty remaining fields. The reply
				// comes back as tag_useraddressupdate, which becomes message 3.
				tm.startAuThread(SharedPreVlaue.readUserid(AddressListActivity.this), 
						deleteID, "2", "", "", "", "");
			}
		});
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_addresslist);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Independent checks; unrecognised tags are ignored.
		if (tag.equals("tag_useraddresslistfail")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_useraddresslist")) {
			sendMsg(2, objects);
		}
		if(tag.equals("tag_useraddressupdate")){
			sendMsg(3, objects);
		}
	}

	private void sendMsg(int what, Object objects) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
}

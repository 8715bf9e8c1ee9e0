/*
 * Order-submission screen shown after one or more nurses have been picked. It shows the first
 * entry of MateNurseNewActivity.listse and how many entries there are, then collects a service
 * date, an address, text and an optional voice note. A recording reported through handler sets
 * isRecord, filepath and voicebase64, which submit and delete then use. Submitting passes the
 * collected values to tm.startNoThread; its outcome arrives in onDataEnd, goes through sendMsg to
 * mHandler, and ends in an error toast or a finish with the new order id.
 */
package com.Telnetia.ayi51guest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.AudioPlayer;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择阿姨之后的提交订单页面
 */
public class AfterSelectNurseActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "AfterSelectNurseActivity";
	private RelativeLayout rlBeiSelect;// 呗选择
	private ImageView ivNursepic;// 阿姨头像
	private TextView txtSelectName;// 选择阿姨的名字信息（姓名+等*+位阿姨）
	private RelativeLayout rlOrdertime;// 服务时间
	private TextView txtOrdertime;// 显示时间
	private RelativeLayout rlServiceaddress;// 服务地点
	private TextView txtServiceAddress;// 显示服务地点
	private EditText etMessageadd;// 文字补充
	private ImageView ivVoice;// 语音补充
	private LinearLayout llVoice;// 语音补充区域
	private TextView txtVoiceadd;// 语音补充时显示的内容
	private ImageView ivDelete;// 删除语音补充
	private Button btnSumit;// 立即提交
	private NurseAboutThreadManager tm;
	private AudioPlayer mAudioPlayer;
	/**
	 * Set to true only when handler receives a finished recording, and reset by the delete button;
	 * it decides whether tapping the voice area records or plays.
	 */
	private boolean isRecord = false;// 是否录制了语音文件
	/**
	 * True while mAudioPlayer is playing the recording; the completion listener, a second tap and
	 * delete all clear it.
	 */
	private boolean playState = false;;
	private String filepath = "";
	/**
	 * Base64 of the recorded file sent with the order; delete resets it to empty.
	 */
	private String voicebase64 = "";
	// 日期
	private int mYear;
	/**
	 * Zero-based month as Calendar returns it; updateDisplay adds one before showing it.
	 */
	private int mMonth;
	private int mDay;
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * Filled from the launching intent's extras in onCreate and passed unchanged into the order
	 * request.
	 */
	private String NURSE_NO = "";
	private String NURSE_TYPEID = "";
	private String NURSE_PRICE = "";
	private String NURSE_WORKFLAG = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		NURSE_NO = getIntent().getExtras().getString("NURSE_NO");
		NURSE_TYPEID = getIntent().getExtras().getString("NURSE_TYPEID");
		NURSE_PRICE = getIntent().getExtras().getString("NURSE_PRICE");
		NURSE_WORKFLAG = getIntent().getExtras().getString("NURSE_WORKFLAG");
		onInitialization();
		showBack();
		gettitle().setText(
				StaticMessage.getWorkTypevalue(NURSE_TYPEID));

	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_afternurseselect);
	}

	protected void onPause() {
		MobclickAgent.onPageEnd("选择阿姨之后的页面");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		MobclickAgent.onPageStart("选择阿姨之后的页面");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * 找VIEW
	 * 
	 */
	private void findViews() {
		tm = new NurseAboutThreadManager(this);
		rlBeiSelect = (RelativeLayout) findViewById(R.id.rlBeiSelect);
		ivNursepic = (ImageView) findViewById(R.id.ivNursepic);
		txtSelectName = (TextView) findViewById(R.id.txtSelectName);
		rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
		txtOrdertime = (TextView) findViewById(R.id.txtOrdertime);
		rlServiceaddress = (RelativeLayout) findViewById(R.id.rlServiceaddress);
		txtServiceAddress = (TextView) findViewById(R.id.txtServiceAddress);
		etMessageadd = (EditText) findViewById(R.id.etMessageadd);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		llVoice = (LinearLayout) findViewById(R.id.llVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		btnSumit = (Button) findViewById(R.id.btnSumit);

		// listse must hold at least one entry, because get(0) throws on an empty list.
		if (MateNurseNewActivity.listse.get(0).getBitmap() != null) {
			ivNursepic.setImageBitmap(ToolHelper
					.toRoundBitmap(MateNurseNewActivity.listse.get(0)
							.getBitmap()));
		}

		// With three entries the label reads the first name followed by 等3名阿姨.
		txtSelectName
				.setText(MateNurseNewActivity.listse.get(0)
						.getNURSE_TRUENAME()
						+ "等"
						+ MateNurseNewActivity.listse.size() + "名阿姨");

	}

	/**
	 * 给按钮添加监听
	 * 
	 */
	private void setOnListener() {
		rlBeiSelect.setOnClickListener(listener);
		rlOrdertime.setOnClickListener(listener);
		rlServiceaddress.setOnClickListener(listener);
		llVoice.setOnClickListener(listener);
		btnSumit.setOnClickListener(listener);
		ivDelete.setOnClickListener(listener);
	}

	/**
	 * 当前时间更新
	 */
	private void setDateTime() {
		// Resets the dialog's starting date to today on every tap of the time row, so an earlier
		// pick is not reused.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Stores the picked date and lets updateDisplay format and validate it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * 日期弹窗
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DATE_DIALOG_ID returns null.
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth
					- 0, mDay);
			break;
		}
		return dialog;
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// 倍选择
			case R.id.rlBeiSelect:
				Intent inbeixuan = new Intent(AfterSelectNurseActivity.this,
						ShowNurseListActivity.class);
				inbeixuan.putExtra("ORDER_ID", "");
				startActivity(inbeixuan);
				break;
			case R.id.rlOrdertime:
				setDateTime();
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.rlServiceaddress:
				String userid;
				userid = SharedPreVlaue.readUserid(AfterSelectNurseActivity.this);
				// A stored user id of "0" counts as not logged in, so login is shown instead of
				// the address list.
				if (userid.equals("0")) {
					Intent intent1 = new Intent(AfterSelectNurseActivity.this,
							LoginActivity.class);
					startActivity(intent1);
				} else {
					Intent intent1 = new Intent(AfterSelectNurseActivity.this,
							AddressListActivity.class);
					intent1.putExtra("type", "1");
					// Request code 1; the chosen address comes back through onActivityResult with
					// result code 1001.
					startActivityForResult(intent1, 1);
				}
				break;
			// 点获取语音文件
			case R.id.llVoice:
				LocalLog.e(TAG, "MKSun---》llVoice" + isRecord);
				// With no recording, a tap opens the recording dialog, which reports to handler;
				// once recorded, taps toggle playback.
				if (isRecord == false) {
					showVoiceDialog(AfterSelectNurseActivity.this,
							ivVoice, txtVoiceadd, ivDelete, handler);
				} else {
					if (playState == false) {
						LocalLog.e("MainActivity", "click");
						try {
							// Stops any earlier player before creating a new one, so only one
							// playback runs at a time.
							if (mAudioPlayer != null) {
								mAudioPlayer.stop();
							}
							mAudioPlayer = new AudioPlayer();
							mAudioPlayer.mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer arg0) {
											// Restores the idle icon only if playback is still
											// marked active, because a manual stop has already
											// reset it.
											if (playState == true) {
												if (anim != null) {
													anim.stop();
													ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
												}
												playState = false;
											}

										}
									});
							mAudioPlayer.playUrl(filepath); // 播放本地声音用这个
							playState = true;
							ivVoice.setBackgroundResource(R.drawable.voice_play1);
							// The background just set is used as an AnimationDrawable and animated
							// while the audio plays.
							anim = (AnimationDrawable) ivVoice.getBackground();
							anim.start();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mAudioPlayer.stop();
						if (anim != null) {
							anim.stop();
							ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
						}
						playState = false;
					}
				}
				break;
			// 删除
			case R.id.ivDelete:
				// Stops playback first so the file is not deleted while it plays, then resets the
				// icon, label, flags and Base64 data.
				if (playState) {
					mAudioPlayer.stop();
					if (anim != null) {
						anim.stop();
					}
					playState = false;
				}
				ivVoice.setBackgroundResource(R.drawable.icvoiceinbos);
				txtVoiceadd.setTextColor(0xFF9C0058);
				txtVoiceadd.setText("语音补充");
				ivDelete.setVisibility(View.GONE);
				isRecord = false;
				voicebase64 = "";
				deleteOldFile();
				break;

			case R.id.btnSumit:
				// 点立即提交时 这里要跳转到登录界面
				if (txtOrdertime.getText().toString().length() == 0|| txtServiceAddress.getText().toString().length() == 0) {
					Toast.makeText(AfterSelectNurseActivity.this, "数据填写不完善",Toast.LENGTH_LONG).show();
				} else {
					// A user who is not logged in is sent to login and no order is sent.
					if (SharedPreVlaue.readUserid(AfterSelectNurseActivity.this).equals("0")) { 
						intent = new Intent();
						intent.setClass(AfterSelectNurseActivity.this, LoginActivity.class);
						AfterSelectNurseActivity.this.startActivity(intent);
					}else{
						int voicelength = 0;
						try{
							// Strips the ″ mark from the label, so 12″ gives 12; any text that
							// does not parse, such as the default label, leaves 0.
							voicelength = Integer.valueOf(txtVoiceadd.getText().toString().replace("″", ""));
						}catch(Exception e){
						}
						// The prompt stays up until mHandler hides it on either outcome.
						showPrompt("正在提交数据...");
						// Arguments are positional; "1" and the empty strings are fixed values for
						// fields this screen does not collect.
						tm.startNoThread(SharedPreVlaue.readUserid(AfterSelectNurseActivity.this),
								NURSE_NO, "1", NURSE_TYPEID,
								txtOrdertime.getText().toString(), txtServiceAddress
										.getText().toString(), "", "",
										NURSE_PRICE, NURSE_WORKFLAG, "", "", "", "",
								etMessageadd.getText().toString(), voicebase64,
								"", String.valueOf(voicelength));
					}
					
					
				}

				break;
			default:
				break;
			}
		}
	};

	// 检验日期
	@SuppressLint("SimpleDateFormat")
	private boolean checkdatetime(String overtime) {
		// Stays true unless the chosen date is before today.
		boolean postest = true;
		Date date = new Date();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		LocalLog.e(TAG, "MKSun--->overtime" + overtime);
		LocalLog.e(TAG, "MKSun--->getYear" + date.getYear() + "getMonth"
				+ date.getMonth() + "getDate" + date.getDate());
		try {
			// Today is parsed back through the same yyyy-MM-dd pattern, which drops the time of
			// day, so today compares as 0 and is accepted; only an earlier day gives a negative
			// result.
			if (sd.parse(overtime).compareTo(sd.parse(sd.format(date))) <= -1) {
				postest = false;
				Toast.makeText(this, "服务时间必须大于当天时间", Toast.LENGTH_LONG).show();
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				Date time1 = sdf.parse(overtime);
				long betweenTime = time1.getTime() - date.getTime();
				LocalLog.e(TAG, "MKSun--->betweenTime = " + betweenTime);
				betweenTime = betweenTime / 1000 / 60 / 60 / 24; // 换算成天
				LocalLog.e(TAG, "MKSun--->betweenTime = " + betweenTime);
			}
		} catch (ParseException e) {
			// If parsing fails, the date is kept because postest stays true.
			LocalLog.e(TAG, "MKSun--->" + e.toString());
		}
		return postest;
	}

	// 日期更新
	private void updateDisplay() {
		// mMonth 2 and mDay 5 give the parts -03 and -05; one-digit values get a leading zero.
		txtOrdertime
				.setText(new StringBuilder()
						.append(mYear)
						.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-"
								+ (mMonth + 1))
						.append(mDay < 10 ? "-0" + mDay : "-" + mDay));
		// A rejected date is cleared so that the submit check fails until a valid day is chosen.
		if (checkdatetime(txtOrdertime.getText().toString()) == false) {

			txtOrdertime.setText("");
		}
	};

	/**
	 * Removes the recorded file from storage if it is there.
	 */
	void deleteOldFile() {
		File file = new File(filepath);
		if (file.exists())
			file.delete();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LocalLog.e(TAG, "MKSun--->msg.what");
			switch (msg.what) {
			// 录音完成，obj 为语音文件路径
			case 1: {
				LocalLog.e(TAG, "MKSun--->true");
				isRecord = true;
				filepath = (String) msg.obj;
				voicebase64 = ToolHelper.getVoiceToBase64(filepath);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * 地址返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 comes from the address list with the chosen address in emp_address; 1005 closes
		// this screen; other codes change nothing. For 1001, data must not be null.
		if (resultCode == 1001) {
			// 接收修改地址返回
			Bundle bundle = data.getExtras();
			txtServiceAddress.setText(bundle.getString("emp_address"));
		} else if (resultCode == 1005) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				/**
				 * tag_nurseorderaddfault
				 */
				hidePrompt();
				String str = (String) msg.obj;
				Toast.makeText(AfterSelectNurseActivity.this, str,Toast.LENGTH_LONG).show();
				break;
			// obj holds the new order id; a null id shows a network error and the screen stays
			// open.
			case 2:
				/**
				 * tag_nurseorderadd 订单已提交成功，经纪人会尽快与你联系，请耐心等待。
				 */
				hidePrompt();
				String title = (String) msg.obj;
				if(title == null){
					Toast.makeText(AfterSelectNurseActivity.this, "网络异常",Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent();
					Toast.makeText(AfterSelectNurseActivity.this,"订单已提交成功，经纪人会尽快与你联系，请耐心等待", Toast.LENGTH_LONG).show();
					intent.putExtra("orderId", title);
					// Returns result 1000 with the order id to the screen that started this one.
					setResult(1000, intent);
					finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Wraps a flag and payload in a Message so the toast and finish work runs on mHandler's
	 * thread, not the caller's.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_nurseorderaddfault")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_nurseorderadd")) {
			sendMsg(2, objects);
		}
	}
}

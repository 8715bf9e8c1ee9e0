/*
 * Collects a cleaning-service booking, validates it and submits it through
 * NurseAboutThreadManager, with the form shaped by the "a" extra (0, 1 or other). The click
 * listener drives the flow. The address and nurse-matching screens return data through
 * onActivityResult. A recorded voice note arrives through handler and can be played back. The
 * submit result arrives via onDataEnd and is posted to mHandler. The overlay formed by viewBg and
 * llDialogTip serves both as the repeat-booking notice and as the success notice, and the success
 * case is recognised only by comparing txtTips' text.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.OrderDetailModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.AudioPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SeekServiceType3Activity extends FoundationActivity implements ThreadManage.DataListener {

	private static final String TAG="SeekServiceType3Activity";
	
	/**
	 * ishome is sent as "1" when set and "2" otherwise; needNurse becomes true once a matched
	 * order id comes back, after which the match button does nothing.
	 */
	private boolean ishome=false, needNurse=false;
	/**
	 * isRecord decides whether a tap on llVoice records or plays; playState tracks whether
	 * mAudioPlayer is currently playing so the same tap can stop it.
	 */
	private boolean isRecord = false,playState = false;
	/**
	 * filepath is the recorded file set by handler; voicebase64 is its encoded content, sent as
	 * ORDER_SAY and cleared on delete.
	 */
	private String filepath = "",voicebase64="";
	private int mYear ,mMonth ,mDay;//时间变量
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Runs after the user picks a day in the date dialog, then formats and checks the choice.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
		}
	};
	private int serviceType = 1;// 0 长期 1 开荒 2 临时
	private LinearLayout llVoice,llDialogTip;
	private RelativeLayout rlHousearea,rlOrdertime,rlIsinhome,rlServiceaddress;
	private ImageView ivCheckinhome,ivVoice,ivDelete,ivNeednurse;
	private EditText etArea,etUsername,etPhone,etMessageadd;
	private View viewArea,viewInhome,viewBg;
	private TextView txtOrdertime,txtVoiceadd,txtServiceAddress,txtTips,txtCancel;
	private String passint ="0";
	private NurseAboutThreadManager tm;
	private Button btnSumit;
	private ViewGroup vgNeedRec;
	private OrderDetailModel odmodel;
	/**
	 * Service type code sent to the server, set in onCreate from serviceType: "5", "2" or "1".
	 */
	private String NURSE_TYPEID;
	/**
	 * Stays empty unless MateNurseActivity returns an orderId, and is passed to startBaaThread on
	 * submit.
	 */
	private String ORDER_ID="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent incoming = this.getIntent();
		Bundle bundle = incoming.getExtras();
		// Any value other than 0 or 1 falls into the last branch below.
		serviceType = bundle.getInt("a");
		// The views must be looked up before the code below touches viewBg, txtTips or the title
		// rows.
		onInitialization();
		showBack();
		passint  = bundle.getString("passint");
		odmodel = (OrderDetailModel)this.getIntent().getSerializableExtra("model");
		//已经是第2次预约了 放出提示
		if(passint != null && !passint.equals("0")){
			viewBg.setVisibility(View.VISIBLE);
			int times = 2;
			try {
				// The count shown is one more than passint, so "1" shows 2; if passint is not a
				// number, times stays 2.
				times = Integer.valueOf(passint)+1;
			} catch (Exception e) {}
			txtTips.setText("今天是您第"+times+"次预约服务，系统将自动扣除10积分");
			llDialogTip.setVisibility(View.VISIBLE);
		}
		if(serviceType == 1){ // 开荒
			gettitle().setText("开荒保洁");
			rlHousearea.setVisibility(View.VISIBLE);
			viewArea.setVisibility(View.VISIBLE);
			NURSE_TYPEID = "5";
			vgNeedRec.setVisibility(View.GONE);
		}else if( serviceType == 0 ){
			gettitle().setText("长期钟点工");
			rlIsinhome.setVisibility(View.VISIBLE);
			viewInhome.setVisibility(View.VISIBLE);
			NURSE_TYPEID = "2";
		}else{
			gettitle().setText("临时保洁");
			rlHousearea.setVisibility(View.VISIBLE);
			viewArea.setVisibility(View.VISIBLE);
			NURSE_TYPEID = "1";
			vgNeedRec.setVisibility(View.GONE);
		}
		// Prefills the form from a previous order when one is passed; EMPID goes into the phone
		// field.
		if(odmodel != null){
			txtServiceAddress.setText(odmodel.getORDER_ADDRESS());
			etUsername.setText(odmodel.getEMP_TRUENAME());
			etPhone.setText(odmodel.getEMPID());
		}
        getrightWord().setTextColor(0xff9c0058);
		// The "说明" action is wired up but hidden; if shown, it opens HtmlFiveActivity with the
		// page title as the "password" extra.
		getrightWord().setVisibility(View.GONE);
		getrightWord().setText("说明");
        getrightWord().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SeekServiceType3Activity.this,HtmlFiveActivity.class);
				intent.putExtra("password", gettitle().getText().toString());
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	protected void onPause() {
	   	 // The page name must match the one in onResume so the analytics page start and end pair
	   	 // up.
	   	 MobclickAgent.onPageEnd("找服务 类别3"); 
	  	 MobclickAgent.onPause(this);
	      super.onPause();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("找服务 类别3"); 
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	public void setContentView(Activity activity) {
		// Ignores the passed activity and always inflates activity_typethree.
		super.setContentView(R.layout.activity_typethree);
	}
	
	private void findViews() {
		// The thread manager is created here as well as lazily in the submit branch, and this
		// activity receives its results via onDataEnd.
		tm = new NurseAboutThreadManager(SeekServiceType3Activity.this);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		ivNeednurse = (ImageView) findViewById(R.id.ivNeednurse);
		//开荒
		rlHousearea = (RelativeLayout) findViewById(R.id.rlHousearea);
		viewArea = findViewById(R.id.viewArea);
		//长期
		rlIsinhome = (RelativeLayout) findViewById(R.id.rlIsinhome);
		ivCheckinhome = (ImageView) findViewById(R.id.ivCheckinhome);
		viewInhome= findViewById(R.id.viewInhome);
		//公共
		etArea = (EditText) findViewById(R.id.etArea);
		rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
		txtOrdertime = (TextView) findViewById(R.id.txtOrdertime);
		rlServiceaddress = (RelativeLayout) findViewById(R.id.rlServiceaddress);
		txtServiceAddress = (TextView) findViewById(R.id.txtServiceAddress);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etMessageadd = (EditText) findViewById(R.id.etMessageadd);
		llVoice = (LinearLayout) findViewById(R.id.llVoice);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		vgNeedRec = (ViewGroup) findViewById(R.id.vg_needrec);
		viewBg=findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtTips = (TextView) findViewById(R.id.txtTips);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
	}

	private void setOnListener() {
		btnSumit.setOnClickListener(listener);
		ivNeednurse.setOnClickListener(listener);
		rlOrdertime.setOnClickListener(listener);
		rlServiceaddress.setOnClickListener(listener);
		ivCheckinhome.setOnClickListener(listener);
		llVoice.setOnClickListener(listener);
		ivDelete.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		// Tapping anywhere on the backdrop dismisses the overlay. It returns true so the touch is
		// consumed and does not reach views underneath.
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				// Only the success message makes the dismissal close the screen with result 1005.
				// This text must stay identical to the one set in mHandler.
				if(txtTips.getText().toString().equals("您的订单已提交成功，经纪人会尽快与您联系")){
					setResult(1005);
					finish();
				}
				return true;
			}
		});
	}
	/**
	 * One shared click handler for every control registered in setOnListener, dispatching on view
	 * id.
	 */
	View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				if(txtTips.getText().toString().equals("您的订单已提交成功，经纪人会尽快与您联系")){
					setResult(1005);
					finish();
				}
				break;
			case R.id.ivCheckinhome: // 入住  在家
				if (ishome) {
					ishome = false;
					ivCheckinhome.setImageResource(R.drawable.inhome_no);
				} else {
					ishome = true;
					ivCheckinhome.setImageResource(R.drawable.inhome_yes);
				}
				break;
			case R.id.rlOrdertime://选择预约时间
				// Resets the picker fields to today before the dialog opens. Activity.showDialog
				// only calls onCreateDialog the first time for an id and reuses that dialog
				// afterwards.
				setDateTime();
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.rlServiceaddress://服务地址
				// A user id of "0" is treated as not logged in, so the login screen opens instead
				// of the address list.
				if(SharedPreVlaue.readUserid(SeekServiceType3Activity.this).equals("0")){
					intent = new Intent(SeekServiceType3Activity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					intent = new Intent(SeekServiceType3Activity.this,AddressListActivity.class);
					intent.putExtra("type", "1");
					// The chosen address comes back with result code 1001 and fills address,
					// contact name and phone.
					startActivityForResult(intent,1);
				}
				break;
			case R.id.llVoice://语音补充
				LocalLog.e(TAG, "MKSun---》llVoice"+isRecord);
				if(!isRecord){
					// Opens the recorder; when recording succeeds, the result is delivered to
					// handler with what == 1, which sets isRecord.
					showVoiceDialog(SeekServiceType3Activity.this, ivVoice, txtVoiceadd, ivDelete,handler);
				}else{
					if(!playState){
						LocalLog.e("MainActivity", "click");
						try {
							if (mAudioPlayer != null) {
								mAudioPlayer.stop();
							}
							// A fresh player is built for each playback after stopping the old
							// one. The completion listener resets the icon and playState so the
							// next tap plays again.
							mAudioPlayer = new AudioPlayer();
							mAudioPlayer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
								@Override
								public void onCompletion(
										MediaPlayer mp) {
									if(playState){
										if(anim != null){
											anim.stop();
											ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
										}
										playState = false;
									}
								}
							});
							mAudioPlayer.playUrl(filepath);
							playState = true;
							ivVoice.setBackgroundResource(R.drawable.voice_play1);
							// The background must be set to the animated drawable before it can be
							// cast and started.
							anim = (AnimationDrawable) ivVoice.getBackground();
							anim.start();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						mAudioPlayer.stop();
						if(anim != null){
							anim.stop();
							ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
						}
						playState = false;
					}
				}
				break;
			case R.id.ivDelete:
				if (playState) {
					mAudioPlayer.stop();
					if (anim != null) {
						anim.stop();
					}
					playState = false;
				}
				// Returns the voice control to its unrecorded state, so the next tap records
				// again, and removes the recorded file.
				ivVoice.setBackgroundResource(R.drawable.icvoiceinbos);
				txtVoiceadd.setTextColor(0xff9c0058);
                txtVoiceadd.setText("语音补充");
				ivDelete.setVisibility(View.GONE);
				isRecord = false;
				voicebase64 = "";
				deleteOldFile();
				break;
			case R.id.ivNeednurse:
				if(!needNurse){
					// When the house-area row is visible, only the area field is checked.
					// Otherwise the time, address, name and phone fields must all be filled.
					if(rlHousearea.isShown()){
						if(etArea.getText().toString().length() == 0){
							Toast.makeText(SeekServiceType3Activity.this, "数据填写不完善", 5*1000).show();
							return;
						}
					}else{
						if(txtOrdertime.getText().toString().length() == 0 ||
								txtServiceAddress.getText().toString().length() == 0 ||
								etUsername.getText().toString().length() == 0 ||
								etPhone.getText().toString().length() == 0){
							Toast.makeText(SeekServiceType3Activity.this, "数据填写不完善", 5*1000).show();
							return;
						}
					}
					if(SharedPreVlaue.readUserid(SeekServiceType3Activity.this).equals("0")){
						intent.setClass(SeekServiceType3Activity.this, LoginActivity.class);
						startActivity(intent);
					}else{
						intent.putExtra("NURSE_TYPEID", NURSE_TYPEID);
						intent.putExtra("ORDER_DATE", txtOrdertime.getText().toString());
						intent.putExtra("ORDER_ADDRESS", txtServiceAddress.getText().toString());
						intent.putExtra("ORDER_LINK_MAN", etUsername.getText().toString());
						intent.putExtra("ORDER_MOBILE", etPhone.getText().toString());
						intent.putExtra("NURSE_PRICE", "");
						if(ishome){
							intent.putExtra("NURSE_WORKFLAG", "1");
						}else{
							intent.putExtra("NURSE_WORKFLAG", "2");
						}
						intent.putExtra("ORDER_NURSE_TYPE", "");
						intent.putExtra("ORDER_ONESELF_TYPE", "");
						intent.putExtra("ORDER_HOUSEAREA", etArea.getText().toString());
						intent.putExtra("ORDER_HOUSEPRICE", "");
						intent.putExtra("ORDER_OTHER_NEED", etMessageadd.getText().toString());
						intent.putExtra("ORDER_SAY", voicebase64);
						try {
							// The voice length is read from the label by stripping the ″ mark, so
							// "12″" gives "12". The default label text fails to parse and yields
							// "0".
							intent.putExtra("sayLength", String.valueOf(Integer.valueOf(txtVoiceadd.getText().toString().replace("″", ""))));
						} catch (Exception e) {
							intent.putExtra("sayLength", "0");
						}
						intent.setClass(SeekServiceType3Activity.this, MateNurseActivity.class);
						// A result code of 1000 with an orderId marks the nurse as matched; result
						// 1005 closes this screen.
						startActivityForResult(intent, 1);
					}
				}
				break;
			case R.id.btnSumit://提交数据
				// Submission needs time and address, plus the area when that row is visible; the
				// contact fields are not checked here.
				if(rlHousearea.isShown()){
					if(etArea.getText().toString().length() == 0 ||
							txtOrdertime.getText().toString().length() == 0 ||
							txtServiceAddress.getText().toString().length() == 0){
						Toast.makeText(SeekServiceType3Activity.this, "数据填写不完善", 5*1000).show();
						return;
					}
				}else{
					if(txtOrdertime.getText().toString().length() == 0 ||
							txtServiceAddress.getText().toString().length() == 0){
						Toast.makeText(SeekServiceType3Activity.this, "数据填写不完善", 5*1000).show();
						return;
					}
				}
				if(tm == null){
					tm = new NurseAboutThreadManager(SeekServiceType3Activity.this);
				}
				int voicelengtha = 0;
				try {
					// Same label parsing as above; on failure the length stays 0.
					voicelengtha = Integer.valueOf(txtVoiceadd.getText().toString().replace("″", ""));
				} catch (Exception e) {
				}
				String strInhome="";
				if(ishome){
					strInhome = "1";
				}else{
					strInhome = "2";
				}
				// The prompt is hidden in mHandler once either the success or the failure tag
				// arrives through onDataEnd.
				showPrompt("正在提交数据...");
				tm.startBaaThread(SharedPreVlaue.readUserid(SeekServiceType3Activity.this), ORDER_ID, "", "1", NURSE_TYPEID, 
						txtOrdertime.getText().toString(), txtServiceAddress.getText().toString(), etUsername.getText().toString(), 
						etPhone.getText().toString(),  "", strInhome,
						"", "", etArea.getText().toString(), "", etMessageadd.getText().toString(), voicebase64, "", String.valueOf(voicelengtha));
				break;
			}
		}
	};
	/**
	 * Loads the current date into the picker fields; the month is zero-based as Calendar returns
	 * it.
	 */
	private void setDateTime(){
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,
				mDateSetListener,
				mYear, mMonth, mDay);
		}
		return null;
	}
	/**
	 * Returns false and shows a toast only when the given yyyy-MM-dd day is before today. Today is
	 * parsed back from its formatted form, so it is compared at midnight and choosing today
	 * passes. A ParseException from either parse is only logged, and the date is then accepted.
	 */
	private boolean checkdatetime(String overtime){
		Date d=new Date();//取得当前时间
	      SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
	      java.util.Date today;
	      LocalLog.e(TAG, "MKSun--->overtime"+overtime);
	      LocalLog.e(TAG, "MKSun--->getYear"+d.getYear()+"getMonth"+d.getMonth()+"getDate"+d.getDate());
		try {
			today = df.parse(df.format(d));
			java.util.Date endys=df.parse(overtime);
			if(endys.compareTo(today)<=-1){
				Toast.makeText(SeekServiceType3Activity.this, "服务时间必须大于当天时间", 5*1000).show();
				return false;
			}
			SimpleDateFormat clsFormat = new SimpleDateFormat("yyyy.MM.dd");
			java.util.Date clsDate = clsFormat.parse(overtime);
			long betweenTime = clsDate.getTime() - d.getTime();
			LocalLog.e(TAG, "MKSun--->betweenTime = " + betweenTime);
			betweenTime = betweenTime / 1000 / 60 / 60 / 24;
			LocalLog.e(TAG, "MKSun--->betweenTime = " + betweenTime);
		} catch (ParseException e) {
			LocalLog.e(TAG, "MKSun--->"+e.toString());
		}
		return true;
	}
	private void updateDisplay() {
		// Builds the date as year-MM-dd with one-based, zero-padded month and day. For example,
		// mMonth 2 and mDay 5 give year-03-05.
		txtOrdertime.setText(
				new StringBuilder()
				.append(mYear)
				.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append(mDay < 10 ? "-0" + mDay : "-" + mDay));
		// A rejected date leaves the field empty, which then blocks submission through the
		// empty-field checks.
		if(!checkdatetime(txtOrdertime.getText().toString())){
			txtOrdertime.setText("");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event ){
		// Back while the overlay is showing only hides it and does not leave the screen. Unlike
		// the cancel and touch paths, it does not finish the screen after a successful submission.
		if(keyCode==KeyEvent.KEYCODE_BACK&&viewBg.isShown()){
			viewBg.setVisibility(View.GONE);
			llDialogTip.setVisibility(View.GONE);
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * A no-argument Handler created as a field binds to the thread that builds the activity, so
	 * results posted from onDataEnd are shown on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 2:// 异常
				String faultstr1 = (String) msg.obj;
				Toast.makeText(SeekServiceType3Activity.this, faultstr1,
						5 * 1000).show();
				break;
			case 3: 
				String result = (String) msg.obj;
    			// A null result is reported as a network error. Any other object counts as success
    			// and shows the overlay, which closes the screen when dismissed.
    			if(result == null){
    				Toast.makeText(SeekServiceType3Activity.this, "网络异常", 5*1000).show();
    			}else{
    				viewBg.setVisibility(View.VISIBLE);
    				llDialogTip.setVisibility(View.VISIBLE);
    				txtTips.setText("您的订单已提交成功，经纪人会尽快与您联系");
    			}
				break;
			}
		}
	};
	

	/**
	 * Wraps a flag and payload into a Message so onDataEnd never touches views directly.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}
	@Override
	public void onDataEnd(String tag, Object objects) {
		// Maps the manager's tags to mHandler codes: success to 3 and fault to 2. Other tags are
		// ignored and leave the prompt showing.
		if (tag.equals("tag_brokeralladd")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_brokeralladdfault")) {
			sendMsg(2, objects);
		}
	}

	private AudioPlayer mAudioPlayer;
	/**
	 * Removes the recorded file at filepath if one exists on disk.
	 */
	void deleteOldFile() {
	    File file = new File(filepath);
	    if (file.exists()) {
	        file.delete();
	    }
	}
	/**
	 * Receives the recorder's result. Only what == 1 is handled; its obj is the file path, and the
	 * base64 content is computed at once so submission can send it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LocalLog.e(TAG, "MKSun--->msg.what");
			switch (msg.what) {
			case 1:
				LocalLog.e(TAG, "MKSun--->true");
				isRecord = true;
				filepath = (String) msg.obj;
				voicebase64 = ToolHelper.getVoiceToBase64(filepath);
				break;
				}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes decide the action rather than requestCode, because both launched screens
		// use request code 1.
		if(resultCode == 1001){
			Bundle bundle = data.getExtras();
			txtServiceAddress.setText(bundle.getString("emp_address"));
			etUsername.setText(bundle.getString("address_obj"));
			etPhone.setText(bundle.getString("address_phone"));
			
		}else if(resultCode == 1000){
			//获取订单编号   imageview变化
			Bundle b = data.getExtras();
			ORDER_ID = b.getString("orderId");
			LocalLog.e(TAG, "MKSun--->ORDER_ID:"+ORDER_ID);
			// An empty orderId leaves the match button unchecked and still clickable.
			if(ORDER_ID.length() > 0){
				needNurse = true;
				ivNeednurse.setImageResource(R.drawable.purple_checka);
			}
		}else if(resultCode == 1005){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

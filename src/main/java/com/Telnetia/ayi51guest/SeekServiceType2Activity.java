/*
 * Collects a service request for one of two caregiver kinds, chosen by the integer extra "a", and
 * submits it through NurseAboutThreadManager. Form fields are filled from an optional
 * OrderDetailModel extra or from the address picker's result. The option toggles store numeric
 * codes in strInhome, strSex and strSelf. A recorded voice note reaches the handler callback as a
 * file path and is kept as Base64. Submitting calls startBaaThread, whose result comes back
 * through onDataEnd, sendMsg and mHandler on the UI thread. onInitialization must run before any
 * view field is read, so onCreate calls it first.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.OrderDetailModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.AudioPlayer;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类型 2
 *
 */
public class SeekServiceType2Activity extends FoundationActivity implements ThreadManage.DataListener{
	private static final String TAG = "SeekServiceType2Activity";



	private ImageView ivNeednurse;//是否需要安排陪护师
	private LinearLayout llNeednurse;
	private RelativeLayout rlOrdertime;//服务时间
	private TextView txtOrdertime;
	private RelativeLayout rlServiceaddress;//服务地址
	private TextView txtServiceAddress;
	private EditText etUsername;//服务地址上的服务对象
	private EditText etPhone;//服务地址上的联系电话
	private TextView txtWatcher;//价格
	private SeekBar seekbar;
	private TextView txtSeekbarstart;
	private TextView txtSeekbarmiddle;
	private TextView txtSeekbarend;
	private LinearLayout llOrther;
	private View viewOrthera;
	private View viewOrther;
	private TextView txtInhome;//家内护理
	private TextView txtOuthome;//外出陪护
	private TextView txtMan;//男陪护
	private TextView txtWoman;//女陪护
	private TextView txtSelf;//自理能力
	private TextView txtHalfself;//半自理
	private TextView txtNoself;//不能自理
	private EditText etMessageadd;//补充信息
	private LinearLayout llVoice;
	private ImageView ivVoice;//图标
	private TextView txtVoiceadd;//补充文字
	private ImageView ivDelete;//删除按钮
	private Button btnSumit;//提交按钮
	
	/**
	 * Background worker for the submit request; this activity is its DataListener, so results
	 * arrive in onDataEnd.
	 */
	private NurseAboutThreadManager tm;
	private AudioPlayer mAudioPlayer;
	
	private View viewBg ;
	private LinearLayout llDialogTip;
	private TextView txtTips;
	private TextView txtCancel;
	
	/**
	 * Prefill source from the "model" extra; when it is null the address, contact and phone fields
	 * start empty.
	 */
	private OrderDetailModel odmodel;
	/**
	 * Service place code sent as NURSE_WORKFLAG: "1" in-home care, "2" going out; the default "2"
	 * matches the out-of-home choice.
	 */
	private String strInhome="2";
	/**
	 * Sex code sent as ORDER_NURSE_TYPE: "1" male, "2" female.
	 */
	private String strSex="2";
	/**
	 * Self-care code sent as ORDER_ONESELF_TYPE: "1" self-reliant, "2" partly, "3" not at all.
	 */
	private String strSelf="2";
	/**
	 * Becomes true only when MateNurseActivity returns a non-empty order id; after that, tapping
	 * llNeednurse does nothing.
	 */
	private boolean needNurse = false;
	/**
	 * True once the voice dialog has reported a recording; it decides whether tapping llVoice
	 * records or plays.
	 */
	private boolean isRecord =false;
	/**
	 * True while the recording is playing; it selects the stop branch on the next tap and guards
	 * the stop calls in the delete handler.
	 */
	private boolean playState = false;
	private String filepath="";
	/**
	 * Base64 form of the recording, sent as ORDER_SAY; it is reset to "" when the recording is
	 * deleted.
	 */
	private String voicebase64 = "";
	/**
	 * 1 selects the first service kind (type id "3", priced per visit); any other value selects
	 * the second kind (type id "4", priced per day).
	 */
	private int type =1;
	/**
	 * Number of bookings already made today; any non-"0" value shows the points-deduction notice
	 * on open.
	 */
	private String passint="0";
	private String NURSE_TYPEID;
	/**
	 * Order id returned by MateNurseActivity; it stays "" until then and is passed to
	 * startBaaThread on submit.
	 */
	private String ORDER_ID="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras bundle must exist, because getInt and getString are called on it directly.
		Intent startIntent =getIntent();
		Bundle extras =startIntent.getExtras();
		type=extras.getInt("a");
		// Views are bound and listeners attached here, before the type-specific text below writes
		// into those views.
		onInitialization();
		showBack();
		passint=extras.getString("passint");
		odmodel=(OrderDetailModel) getIntent().getSerializableExtra("model");
		if (passint!=null&&!passint.equals("0")) {
			viewBg.setVisibility(View.VISIBLE);
			int count=2;
			// The notice shows the next booking's number: passint "1" gives count 2. A value that
			// doesn't parse keeps the fallback of 2.
			try{count=Integer.valueOf(passint).intValue()+1;}catch(Exception ex){}
			txtTips.setText("今天是您第"+count+"次预约服务，系统将自动扣除10积分");
			llDialogTip.setVisibility(View.VISIBLE);
		}
		// Sets the title, type id and price labels for the seek bar; only the second kind shows
		// the extra option rows (llOrther and its dividers).
		if (type==1) {
			gettitle().setText("催乳师");
			NURSE_TYPEID="3";
			txtSeekbarstart.setText("300元/次");
			txtSeekbarmiddle.setVisibility(View.GONE);
			txtSeekbarend.setText("500元/次");
			txtWatcher.setText("300元/次");
		}else {
			gettitle().setText("护理工人");
			NURSE_TYPEID="4";
			txtSeekbarstart.setText("150元/天");
			txtSeekbarmiddle.setText("200元/天");
			txtSeekbarend.setText("300元/天");
			txtWatcher.setText("150-200元/天");
			llOrther.setVisibility(View.VISIBLE);
			viewOrthera.setVisibility(View.VISIBLE);
			viewOrther.setVisibility(View.VISIBLE);
		}
		if (odmodel!=null) {
			txtServiceAddress.setText(odmodel.getORDER_ADDRESS());
			etUsername.setText(odmodel.getEMP_TRUENAME());
			etPhone.setText(odmodel.getEMPID());
		}
		// The right-hand "说明" link is styled and wired, but it is hidden here; if shown, it opens
		// HtmlFiveActivity and passes the screen title under the "password" key.
		getrightWord().setTextColor(0xff9c0058);
		getrightWord().setText("说明");
		getrightWord().setVisibility(View.GONE);
		getrightWord().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(SeekServiceType2Activity.this,HtmlFiveActivity.class);
				intent.putExtra("password", gettitle().getText().toString());
				startActivity(intent);
				
			}
		});
	}
	@Override
	protected void onPause() {
		// The Umeng page name must match the one in onResume so that start and end pair up in the
		// analytics.
		MobclickAgent.onPageEnd("找服务 类别2"); 
		MobclickAgent.onPause(this); 
		super.onPause();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("找服务 类别2"); 
		MobclickAgent.onResume(this);
		super.onResume();
	}
	private void onInitialization() {
		findViews();
		setOnListener();
	}
	private void findViews() {
		// The thread manager is created together with the views; btnSumit recreates it only if it
		// is null.
		tm = new NurseAboutThreadManager(this);
		ivNeednurse =(ImageView) findViewById(R.id.ivNeednurse);	
		llNeednurse	=(LinearLayout) findViewById(R.id.llNeednurse);
		rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
		txtOrdertime=(TextView) findViewById(R.id.txtOrdertime);
		rlServiceaddress = (RelativeLayout) findViewById(R.id.rlServiceaddress);
		txtServiceAddress = (TextView) findViewById(R.id.txtServiceAddress);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etPhone = (EditText) findViewById(R.id.etPhone);
		txtWatcher = (TextView) findViewById(R.id.txtWatcher);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		txtSeekbarstart = (TextView) findViewById(R.id.txtSeekbarstart);
		txtSeekbarmiddle = (TextView) findViewById(R.id.txtSeekbarmiddle);
		txtSeekbarend = (TextView) findViewById(R.id.txtSeekbarend);
		llOrther= (LinearLayout) findViewById(R.id.llOrther);
		viewOrthera = findViewById(R.id.viewOrthera);
		viewOrther = findViewById(R.id.viewOrther);
		txtInhome= (TextView) findViewById(R.id.txtInhome);
		txtOuthome = (TextView) findViewById(R.id.txtOuthome);
		txtMan= (TextView) findViewById(R.id.txtMan);
		txtWoman= (TextView) findViewById(R.id.txtWoman);
		txtSelf= (TextView) findViewById(R.id.txtSelf);
		txtHalfself= (TextView) findViewById(R.id.txtHalfself);
		txtNoself= (TextView) findViewById(R.id.txtNoself);
		etMessageadd= (EditText) findViewById(R.id.etMessageadd);
		llVoice= (LinearLayout) findViewById(R.id.llVoice);
		ivVoice= (ImageView) findViewById(R.id.ivVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		
		
		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtTips= (TextView) findViewById(R.id.txtTips);
		txtCancel =(TextView) findViewById(R.id.txtCancel);
		
	}
	private void setOnListener() {
		btnSumit.setOnClickListener(listener);
		llNeednurse.setOnClickListener(listener);
		rlOrdertime.setOnClickListener(listener);
		rlServiceaddress.setOnClickListener(listener);
		txtInhome.setOnClickListener(listener);
		txtOuthome.setOnClickListener(listener);
		txtMan.setOnClickListener(listener);
		txtWoman.setOnClickListener(listener);
		txtSelf.setOnClickListener(listener);
		txtHalfself.setOnClickListener(listener);
		txtNoself.setOnClickListener(listener);
		llVoice.setOnClickListener(listener);
		ivDelete.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		// Tapping anywhere on the dim background closes the dialog. The success text doubles as a
		// flag: if it is shown, the activity returns result 1005 and finishes.
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				if (txtTips.getText().toString().equals("您的订单已提交成功，经纪人会尽快与您联系")) {
					setResult(1005);
					finish();
				}
				return true;
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				LocalLog.e(TAG, "停止调节");
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				LocalLog.e(TAG, "开始调节");
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				LocalLog.e(TAG, "当前值为" + arg1);
				if (type==1) {
					if (arg1>-1&&arg1<6) {
						txtWatcher.setText("300元/次");
					}else{
						txtWatcher.setText("300-500元/次");
					}
				} else {
					if (arg1>-1&&arg1<6) {
						txtWatcher.setText("150-200元/天");
					}else if (arg1<101&&arg1>94) {
						txtWatcher.setText("高于300元/天");
					}else if (arg1>5&&arg1<40) {
						txtWatcher.setText("150-200元/天");
					}else if (arg1>60&&arg1<95) {
						txtWatcher.setText("200-300元/天");
					}else {
						txtWatcher.setText("200-300元/天");
					}
				}

			}
		});
	}
	/**
	 * One click listener handles every tappable view by id; the shared intent is used only by the
	 * login and nurse-match branches.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent =new Intent();
			switch (v.getId()) {
			// Same close rule as the background touch: after a successful submit, closing returns
			// 1005 and finishes.
			case R.id.txtCancel:
				viewBg.setVisibility(View.GONE);
				llDialogTip.setVisibility(View.GONE);
				if (txtTips.getText().toString().equals("您的订单已提交成功，经纪人会尽快与您联系")) {
					setResult(1005);
					finish();
				}
				break;
			case R.id.rlOrdertime:
				// The picker opens at today's date because setDateTime loads the current year,
				// month and day before showDialog uses them.
				setDateTime();
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.rlServiceaddress:
				// A stored user id of "0" means no one is logged in, so the login screen opens
				// instead of the address list.
				if (SharedPreVlaue.readUserid(SeekServiceType2Activity.this).equals("0")) {
					Intent intentl=new Intent(SeekServiceType2Activity.this,LoginActivity.class);
					startActivity(intentl);
				}else {
					Intent intenta =new Intent(SeekServiceType2Activity.this,AddressListActivity.class);
					intenta.putExtra("type", "1");
					startActivityForResult(intenta, 1);
				}
				break;
			case R.id.llVoice:
				LocalLog.e(TAG, "Tracer---》llVoice"+isRecord);
				if (isRecord==false) {
					// With no recording yet, the voice dialog is shown and given the handler. The
					// handler's case 1 later sets isRecord and the file path.
					showVoiceDialog(SeekServiceType2Activity.this, ivVoice, txtVoiceadd, ivDelete,handler);
				}else {
					if (playState==false) {
						LocalLog.e("MainActivity", "click");

						try {
							// Any previous player is stopped before a new one is made, so two
							// plays never overlap.
							if (mAudioPlayer != null) {
								mAudioPlayer.stop();
							}
							mAudioPlayer = new AudioPlayer();
							// When playback ends by itself, the animation stops and the idle icon
							// comes back, so the next tap plays again.
							mAudioPlayer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								
								@Override
								public void onCompletion(MediaPlayer arg0) {
									if (playState) {
										if (anim!=null) {
											anim.stop();		
											ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
										}
										playState=false;
									}
								}
							});
							mAudioPlayer.playUrl(filepath);
							playState=true;
							ivVoice.setBackgroundResource(R.drawable.voice_play1);
							anim= (AnimationDrawable) ivVoice.getBackground();
							anim.start();  
						} catch (IllegalArgumentException e) {
						e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}catch (Exception e){
							e.printStackTrace();
						}
					}else {
						mAudioPlayer.stop();
						playState=false;
						if (anim!=null) {
							anim.stop();
							ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
						}
					}
				}
				
				break;
			case R.id.ivDelete:
				// Playback is stopped first so the player isn't left running a file that is about
				// to be deleted.
				if (playState) {
					mAudioPlayer.stop();
					if (anim != null) {
						anim.stop();
					}
					playState = false;
				}
				// Resets the voice row to its empty state. The label text "语音补充" doesn't parse as
				// a number, so the sayLength computation gives 0.
				ivVoice.setBackgroundResource(R.drawable.icvoiceinbos);
				txtVoiceadd.setTextColor(0xff9c0058);
				txtVoiceadd.setText("语音补充");
				ivDelete.setVisibility(View.GONE);
				isRecord=false;
				voicebase64="";
				deleteOldFile();
				break;
			case R.id.llNeednurse:
				if (!needNurse) {
					// Matching a nurse needs date, address, contact and phone; a submit alone
					// needs only date and address.
					if (txtOrdertime.getText().toString().length()==0||txtServiceAddress.getText().toString().length()==0||
						etUsername.getText().toString().length()==0||etPhone.getText().toString().length()==0){
						Toast.makeText(SeekServiceType2Activity.this, "数据填写不完善", Toast.LENGTH_LONG).show();
					} else {
						if (SharedPreVlaue.readUserid(SeekServiceType2Activity.this).equals("0")) {
							intent.setClass(SeekServiceType2Activity.this, LoginActivity.class);
							startActivity(intent);
						}else {
							//陪护类型ID	NURSE_TYPEID
							//服务时间	ORDER_DATE
							//服务地址	ORDER_ADDRESS
							//联系人		ORDER_LINK_MAN
							//联系电话	ORDER_MOBILE
							//价格		NURSE_PRICE
							//服务类型	NURSE_WORKFLAG
							//看护对象性别	ORDER_NURSE_TYPE
							//自理能力	ORDER_ONESELF_TYPE
							//房屋面积	ORDER_HOUSEAREA
							//花费费用	ORDER_HOUSEPRICE
							//补充说明	ORDER_OTHER_NEED
							//语音		ORDER_SAY
							//语音时长	sayLength
							intent.putExtra("NURSE_TYPEID", NURSE_TYPEID);
							intent.putExtra("ORDER_DATE", txtOrdertime.getText().toString());
							intent.putExtra("ORDER_ADDRESS", txtServiceAddress.getText().toString());
							intent.putExtra("ORDER_LINK_MAN", etUsername.getText().toString());
							intent.putExtra("ORDER_MOBILE", etPhone.getText().toString());
							intent.putExtra("NURSE_PRICE", "");
							intent.putExtra("NURSE_WORKFLAG", strInhome);
							intent.putExtra("ORDER_NURSE_TYPE", strSex);
							intent.putExtra("ORDER_ONESELF_TYPE", strSelf);
							intent.putExtra("ORDER_HOUSEAREA","");
							intent.putExtra("ORDER_HOUSEPRICE", "");
							intent.putExtra("ORDER_OTHER_NEED", etMessageadd.getText().toString());
							intent.putExtra("ORDER_SAY", voicebase64);
							try{
								// The voice label shows the length with a trailing "″". For
								// example, "12″" becomes "12", while any non-numeric label falls
								// back to "0".
								intent.putExtra("sayLength", String.valueOf(Integer.valueOf(txtVoiceadd.getText().toString().replace("″", "")).intValue()));
							}catch (Exception e) {
								intent.putExtra("sayLength", 0+"");
							}
							intent.setClass(SeekServiceType2Activity.this, MateNurseActivity.class);
							// Request code 1; MateNurseActivity's answer arrives in
							// onActivityResult as result code 1000 (order id) or 1005 (finish).
							startActivityForResult(intent, 1);
						}
					}
				}
				break;
			case R.id.btnSumit:
				if (txtOrdertime.getText().toString().length()==0||txtServiceAddress.getText().toString().length()==0) {
					Toast.makeText(SeekServiceType2Activity.this, "数据填写不完善", Toast.LENGTH_LONG).show();
				} else {
					if (SharedPreVlaue.readUserid(SeekServiceType2Activity.this).equals("0")) {
						intent.setClass(SeekServiceType2Activity.this, LoginActivity.class);
						startActivity(intent);
					}else {
						if (tm==null) {
							tm =new NurseAboutThreadManager(SeekServiceType2Activity.this);
						}		
						int voicelengtha =0;
						// Same length parsing as in the match branch: the "″" is stripped, and
						// anything that is not a number leaves 0.
						try{voicelengtha=Integer.valueOf(txtVoiceadd.getText().toString().replace("″", "")).intValue();}catch(Exception e){}
						// The prompt stays up until mHandler calls hidePrompt for either the
						// success or the failure message.
						showPrompt("正在提交数据...");
						// Sends the user id, ORDER_ID, type id, date, address, contact, phone, the
						// three option codes, extra text, Base64 voice and length; the empty
						// strings fill the price and house fields.
						tm.startBaaThread(SharedPreVlaue.readUserid(SeekServiceType2Activity.this), ORDER_ID, "", "1", NURSE_TYPEID, txtOrdertime.getText().toString(),
								txtServiceAddress.getText().toString() ,etUsername.getText().toString(),etPhone.getText().toString(),"",
								strInhome,strSex,strSelf,"","",etMessageadd.getText().toString()+"",voicebase64,"",String.valueOf(voicelengtha));
					}
				}
				break;
			case R.id.txtMan:
				// Each toggle writes its code and then restyles its whole group, so only one
				// button in a group looks selected.
				strSex = "1";
				txtMan.setTextColor(getResources().getColor(R.color.white));
				txtMan.setBackgroundResource(R.drawable.type2ols);
				txtWoman.setTextColor(0xff9c0058);
				txtWoman.setBackgroundResource(R.drawable.type2orn);
				break;
			case R.id.txtWoman:
				strSex="2";
				txtMan.setTextColor(0xff9c0058);
				txtMan.setBackgroundResource(R.drawable.type2oln);
				txtWoman.setTextColor(getResources().getColor(R.color.white));
				txtWoman.setBackgroundResource(R.drawable.type2ors);
				break;
			case R.id.txtInhome:
				strInhome="1";
				txtInhome.setTextColor(getResources().getColor(R.color.white));
				txtInhome.setBackgroundResource(R.drawable.type2ols);
				txtOuthome.setTextColor(0xff9c0058);
				txtOuthome.setBackgroundResource(R.drawable.type2orn);
				break;
			case R.id.txtOuthome:
				strInhome = "2";
				txtInhome.setBackgroundResource(R.drawable.type2oln);
				txtOuthome.setTextColor(getResources().getColor(R.color.white));
				txtInhome.setTextColor(0xff9c0058);
				txtOuthome.setBackgroundResource(R.drawable.type2ors);
				break;
			case R.id.txtSelf:
				strSelf="1";
				txtSelf.setTextColor(getResources().getColor(R.color.white));
				txtSelf.setBackgroundResource(R.drawable.type2ols);
				txtHalfself.setTextColor(0xff9c0058);
				txtHalfself.setBackgroundResource(R.drawable.type2omn);
				txtNoself.setTextColor(0xff9c0058);
				txtNoself.setBackgroundResource(R.drawable.type2orn);
				break;
			case R.id.txtHalfself:
				strSelf="2";
				txtSelf.setTextColor(0xff9c0058);
				txtSelf.setBackgroundResource(R.drawable.type2oln);
				txtHalfself.setTextColor(getResources().getColor(R.color.white));
				txtHalfself.setBackgroundResource(R.drawable.type2oms);
				txtNoself.setTextColor(0xff9c0058);
				txtNoself.setBackgroundResource(R.drawable.type2orn);
				break;
			case R.id.txtNoself:
				strSelf = "3";
				txtSelf.setTextColor(0xff9c0058);
				txtSelf.setBackgroundResource(R.drawable.type2oln);
				txtHalfself.setTextColor(0xff9c0058);
				txtHalfself.setBackgroundResource(R.drawable.type2omn);
				txtNoself.setTextColor(getResources().getColor(R.color.white));
				txtNoself.setBackgroundResource(R.drawable.type2ors);
				break;
			default:
				break;
			}
		}
	};
	//选择时间
	private int mYear, mMonth, mDay;
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Loads today's date into the fields that onCreateDialog uses as the picker's starting date.
	 */
	private void setDateTime() {  
	    final Calendar c = Calendar.getInstance();  
	    mYear = c.get(Calendar.YEAR); //获取当前年份  
	    mMonth = c.get(Calendar.MONTH);//获取当前月份  
	    mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码  
	}
	
	/**
	 * Saves the chosen date, then formats and checks it through updateDisplay.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =  new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear=year;
			mMonth=monthOfYear;
			mDay=dayOfMonth;
			updateDisplay();
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog= new DatePickerDialog(this,
					mDateSetListener,
					mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
        boolean bRet = false;
        // Back closes the tip overlay without calling super while it is visible, so the activity
        // stays open; otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && viewBg.isShown()) {
        	viewBg.setVisibility(View.GONE);
        	llDialogTip.setVisibility(View.GONE);
        	
        } else { 
            bRet = super.onKeyDown(keyCode, event);   
        } 
        return bRet;    
    } 
	/**
	 * Returns false and shows a toast only when the date, parsed as yyyy-MM-dd, is before today's
	 * date with the time stripped, so today itself passes. The else branch works out a whole-day
	 * difference that is only logged. A ParseException from either parse is logged, and the method
	 * returns true.
	 */
	private boolean checkdatetime(String overtime) {
        Date date =new Date();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		LocalLog.e(TAG, "Tracer--->overtime"+overtime);
		LocalLog.e(TAG, "Tracer--->getYear"+date.getYear()+"getMonth"+date.getMonth()+"getDate"+date.getDate());
		try {
			Date surdata =sd.parse(overtime);
			Date midata =sd.parse(sd.format(date));
			int dow = surdata.compareTo(midata);
			if (dow<=-1) {
				Toast.makeText(SeekServiceType2Activity.this, "服务时间必须大于当天时间", Toast.LENGTH_LONG).show();
				return false;
			}else {
				SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy.MM.dd");
				  Date d1 = myFmt2.parse(overtime);  
				  long betweenTime= d1.getTime()-date.getTime();
				  LocalLog.e(TAG, "Tracer--->betweenTime = "+betweenTime);
				  betweenTime= betweenTime/1000/60/60/24;
				  LocalLog.e(TAG, "Tracer--->betweenTime = "+betweenTime);
			}
		} catch (ParseException e) {
			LocalLog.e(TAG, "Tracer--->"+e.toString());
		}
		return true;
	}
	private void updateDisplay() { 
		// Pads month and day to two digits: mMonth 2 and mDay 7 give "-03-07" after the year,
		// because DatePicker months start at 0.
		txtOrdertime.setText(
		        new StringBuilder().append(mYear).
		        append(mMonth + 1 < 10? "-0"+(mMonth+1):"-"+(mMonth+1)).append(mDay < 10? "-0"+mDay:"-"+mDay));
		// A date in the past is cleared at once, so the required-field checks then treat the date
		// as missing.
		if (!checkdatetime(txtOrdertime.getText().toString())) {
			txtOrdertime.setText("");
		}
	} 
	@Override
	public void setContentView(Activity activity) {
		// The Baidu map SDK is set up with the application context before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		super.setContentView(R.layout.activity_typetwo);
	}
	/**
	 * Runs worker results on the UI thread and always hides the submit prompt first. Case 2 shows
	 * the failure text; case 3 shows the success dialog, or "网络异常" when the result is null.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch(msg.what) {
			case 2:
				String faultstr=(String) msg.obj;
				Toast.makeText(SeekServiceType2Activity.this, faultstr, Toast.LENGTH_LONG).show();
				break;
			case 3:
				String result =(String) msg.obj;
				if (result==null) {
					Toast.makeText(SeekServiceType2Activity.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					viewBg.setVisibility(View.VISIBLE);
					llDialogTip.setVisibility(View.VISIBLE);
					// This exact text is what the close handlers compare against to decide whether
					// to return 1005 and finish.
					txtTips.setText("您的订单已提交成功，经纪人会尽快与您联系");
				}
				break;
			default:
				break;
			}
	}};
	private void sendMsg(int i,Object objects){
		Message msg = new Message();
		msg.what=i;
		msg.obj=objects;
		mHandler.sendMessage(msg);
	}
	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_brokeralladd")) {
			sendMsg(3, objects);
		} 
		if (tag.equals("tag_brokeralladdfault")) {
			sendMsg(2, objects);
		}
	}
	/**
	 * Receives the voice dialog's result: message 1 carries the recorded file path, which is
	 * stored and converted to Base64 for upload.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LocalLog.e(TAG, "Tracer--->msg.what");
			switch (msg.what) {
			case 1:
				LocalLog.e(TAG, "Tracer--->true");
				isRecord=true;
				filepath = (String) msg.obj;
				voicebase64=ToolHelper.getVoiceToBase64(filepath);
				break;
			}
			super.handleMessage(msg);
		}
	};
	void deleteOldFile() {
		// Removes the recording file after the delete button clears the voice state.
		File file = new File(filepath);
		if (file.exists()) {
			file.delete();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 1001 result must carry extras with the address, contact name and phone; these
		// overwrite the three fields.
		if (resultCode==1001) {
			Bundle bundle=data.getExtras();
			txtServiceAddress.setText(bundle.getString("emp_address"));
			etUsername.setText(bundle.getString("address_obj"));
			etPhone.setText(bundle.getString("address_phone"));
		}else if (resultCode==1000) {
			// A 1000 result carries the matched order id. Only a non-empty id marks the nurse as
			// arranged and shows the check icon.
			ORDER_ID=data.getExtras().getString("orderId");
			LocalLog.e(TAG, "Tracer--->ORDER_ID:"+ORDER_ID);
			if (ORDER_ID.length()>0) {
				needNurse=true;
				ivNeednurse.setImageResource(R.drawable.purple_checka);
			}
		}else if (resultCode==1005){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

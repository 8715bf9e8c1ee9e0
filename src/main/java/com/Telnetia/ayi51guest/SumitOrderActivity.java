/*
 * Order form that builds its price options from the service type, keeps several radio-button
 * groups exclusive by hand, and records, plays and deletes a short voice note. onCreate picks
 * strMoney from the "type" extra before findViews runs, because findViews uses it to show the
 * money buttons. Pressing txtPress starts an AudioRecorder and a timer thread. Every 150 ms that
 * thread adds to recodeTime, samples the amplitude into voiceValue and posts to recordHandler,
 * which redraws the level image. Releasing the button stops recording and keeps the clip only if
 * it lasted at least MIN_RECORD_TIME. The fields isRecord, playState and anim are shared by
 * recording, playback and the delete button.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.AudioPlayer;
import com.Telnetia.ayi51guest.uitl.AudioRecorder;
import com.Telnetia.ayi51guest.uitl.StaticMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SumitOrderActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "SumitOrderActivity";
	/**
	 * Every recording reuses this single name, so a new clip replaces the previous one. getAmrPath
	 * and deleteOldFile both rebuild the file path from it under Ayi51/voiceRecord with an .amr
	 * suffix.
	 */
	private final static String RECORD_FILENAME = "record0033";
	private final static int RECORD_ON = 1;
	private final static int RECORD_OFF = 0;
	private static final int MIN_RECORD_TIME = 1;// 最小录音时间，单位秒
	private RelativeLayout rlOrdertime;
	private TextView txtOrdertime;
	private RelativeLayout rlServiceaddress;
	private TextView txtServiceAddress;
	private EditText etUsername;
	private ImageView iv33;
	private EditText etPhone;
	private ImageView iv44;
	private RadioButton rbAge1;
	private RadioButton rbAge2;
	private RadioButton rbAge3;
	private RadioButton rbAge4;
	private RadioButton rbAge5;
	private RadioButton rbWt1;
	private RadioButton rbWt2;
	private RadioButton rbWt3;
	private RadioButton rbWt4;
	private LinearLayout llMoney;
	private View viewGone;
	/**
	 * There are exactly six slots, so strMoney must have at most six entries or findViews would
	 * index past the array.
	 */
	private RadioButton[] rbMoney=new RadioButton[6];
	private EditText etMessageadd;
	private LinearLayout llVoice;
	private ImageView ivVoice;
	private TextView txtVoiceadd;
	private ImageView ivDelete;
	private Button btnSumit;
	private LinearLayout llDialogvoice;
	private ImageView ivClose;
	private ImageView record_dialog_img;
	private Button txtPress;

	/**
	 * Written on the UI thread by the touch handler and read by the timer thread's loop, which
	 * runs only while this equals RECORD_ON.
	 */
	private int recordState = 0; // 录音状态
	/**
	 * Measured in seconds and grown by 0.15 per timer tick, so it only approximates the real
	 * duration.
	 */
	private float recodeTime = 0.0f; // 录音时长，如果录音时长太短，则录音失败
	private AudioRecorder mAudioRecorder;
	/**
	 * Latest amplitude from the recorder, set by the timer thread and read by setDialogImage.
	 */
	private double voiceValue = 0.0;
	private Thread mRecordThread;
	private AudioPlayer mAudioPlayer;
	private boolean playState = false;
	/**
	 * Decides what a click on llVoice does: open the record dialog when false, or toggle playback
	 * of the kept clip when true.
	 */
	private boolean isRecord = false;
	private String[] strMoney;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		// Bundle.getInt returns 0 for a missing key, so an absent type selects strYs. Any value
		// outside 0–3 leaves strMoney null, and the money buttons are then left untouched.
		int type=intent.getExtras().getInt("type")	;
		switch (type) {
		case 0:
			strMoney=StaticMessage.strYs;
			break;
		case 1:
			strMoney=StaticMessage.strYy;
			break;
		case 2:
			strMoney=StaticMessage.strHl;
			break;
		case 3:
			strMoney=StaticMessage.strCr;
			break;
		default:
			break;
		}
		onInitialization();// 初始化
		showBack();
	}

	private void onInitialization() {
		findViews();// 绑定控件ID
		setOnListener();// 绑定事件
	}

	private void findViews() {
		rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
		txtOrdertime = (TextView) findViewById(R.id.txtOrdertime);
		rlServiceaddress = (RelativeLayout) findViewById(R.id.rlServiceaddress);
		txtServiceAddress = (TextView) findViewById(R.id.txtServiceAddress);
		etUsername = (EditText) findViewById(R.id.etUsername);
		iv33 = (ImageView) findViewById(R.id.iv33);
		etPhone = (EditText) findViewById(R.id.etPhone);
		iv44 = (ImageView) findViewById(R.id.iv44);
		rbAge1 = (RadioButton) findViewById(R.id.rbAge1);
		rbAge2 = (RadioButton) findViewById(R.id.rbAge2);
		rbAge3 = (RadioButton) findViewById(R.id.rbAge3);
		rbAge4 = (RadioButton) findViewById(R.id.rbAge4);
		rbAge5 = (RadioButton) findViewById(R.id.rbAge5);
		rbWt1 = (RadioButton) findViewById(R.id.rbWt1);
		rbWt2 = (RadioButton) findViewById(R.id.rbWt2);
		rbWt3 = (RadioButton) findViewById(R.id.rbWt3);
		rbWt4 = (RadioButton) findViewById(R.id.rbWt4);
		llMoney = (LinearLayout) findViewById(R.id.llMoney);
		viewGone = findViewById(R.id.viewGone);
		rbMoney[0] = (RadioButton) findViewById(R.id.rbMoney1);
		rbMoney[1] = (RadioButton) findViewById(R.id.rbMoney2);
		rbMoney[2] = (RadioButton) findViewById(R.id.rbMoney3);
		rbMoney[3] = (RadioButton) findViewById(R.id.rbMoney4);
		rbMoney[4] = (RadioButton) findViewById(R.id.rbMoney5);
		rbMoney[5] = (RadioButton) findViewById(R.id.rbMoney6);
		// All six buttons are hidden first, then the first strMoney.length are shown with their
		// labels. For example, three entries leave buttons 0–2 visible and 3–5 invisible.
		// INVISIBLE keeps their space in the layout.
		if(strMoney!=null&&strMoney.length>0){
			llMoney.setVisibility(View.VISIBLE);
			for (int i = 0; i < 6; i++) {
				rbMoney[i].setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < strMoney.length; i++) {
				rbMoney[i].setVisibility(View.VISIBLE);
				rbMoney[i].setText(strMoney[i]);
			}
		}
		
		etMessageadd = (EditText) findViewById(R.id.etMessageadd);
		llVoice = (LinearLayout) findViewById(R.id.llVoice);
		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		llDialogvoice = (LinearLayout) findViewById(R.id.llDialogvoice);
		// The record dialog stays hidden until llVoice is clicked while no clip is kept.
		llDialogvoice.setVisibility(View.GONE);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		record_dialog_img = (ImageView) findViewById(R.id.record_dialog_img);
		txtPress = (Button) findViewById(R.id.txtPress);
	}

	private void setOnListener() {
		rbAge1.setOnClickListener(rbAgelistener);
		rbAge2.setOnClickListener(rbAgelistener);
		rbAge3.setOnClickListener(rbAgelistener);
		rbAge4.setOnClickListener(rbAgelistener);
		rbAge5.setOnClickListener(rbAgelistener);
		rbWt1.setOnClickListener(rbWtlistener);
		rbWt2.setOnClickListener(rbWtlistener);
		rbWt3.setOnClickListener(rbWtlistener);
		rbWt4.setOnClickListener(rbWtlistener);
		for(int i=0;i<rbMoney.length;i++){
			rbMoney[i].setOnClickListener(rbMoneylistener);
		}
		rlOrdertime.setOnClickListener(listener);
		rlServiceaddress.setOnClickListener(listener);
		iv33.setOnClickListener(listener);
		iv44.setOnClickListener(listener);
		llVoice.setOnClickListener(listener);
		ivDelete.setOnClickListener(listener);
		ivClose.setOnClickListener(listener);
		// Returning false leaves the touch unconsumed, so the button's own handling still runs.
		txtPress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LocalLog.e(TAG, "MKSun--->ACTION_DOWN");
					// This guard prevents a second recorder while one is running. If startRecorder
					// throws, recordState stays off and no timer thread is started.
					if (recordState != RECORD_ON) {
						mAudioRecorder = new AudioRecorder(RECORD_FILENAME);
						try {
							mAudioRecorder.startRecorder();
							recordState = RECORD_ON;
							recordTimethread();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					LocalLog.e(TAG, "MKSun--->ACTION_UP");
					// Both release and cancel end the recording. Setting recordState off makes the
					// timer loop exit, and the interrupt wakes it from its sleep.
					if (recordState == RECORD_ON) {
						recordState = RECORD_OFF;
						llDialogvoice.setVisibility(View.GONE);
						try {
							mAudioRecorder.stopRecorder();
							mRecordThread.interrupt();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
							// If stopping fails after a long enough recording, the file is deleted
							// and the acceptance below is skipped. A short recording still falls
							// through to the "too short" toast.
							if (recodeTime >= MIN_RECORD_TIME) {
								new File(mAudioRecorder.getPath()).delete();
								break;
							}
						}
						// For example, a release after 5 ticks gives 0.75 s, which is under 1, so
						// a toast appears and isRecord stays false. After 14 ticks it gives 2.1 s,
						// and the label shows "2″".
						if (recodeTime < MIN_RECORD_TIME) {
							Toast.makeText(SumitOrderActivity.this,
									"时间太短  录音失败", Toast.LENGTH_LONG).show();
						} else {
							ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
							txtVoiceadd.setText((int) recodeTime + "″");
							ivDelete.setVisibility(View.VISIBLE);
							isRecord = true;
						}
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Checks sebtn, then unchecks every entry in list. If sebtn is itself in list, it ends up
	 * unchecked.
	 */
	private void changeCheck(RadioButton sebtn, List<RadioButton> list) {
		sebtn.setChecked(true);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChecked(false);
		}
	}

	/**
	 * Matches the clicked view by reference, so exactly the clicked money button stays checked and
	 * the other five are cleared.
	 */
	View.OnClickListener rbMoneylistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			for(int i=0;i<rbMoney.length;i++){
				if(v==rbMoney[i]){
					rbMoney[i].setChecked(true);
				}else{
					rbMoney[i].setChecked(false);
				}
			}
		}
	};
	/**
	 * Keeps the four rbWt buttons exclusive by hand. Each case checks the clicked one and clears
	 * the other three.
	 */
	View.OnClickListener rbWtlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rbWt1:
				rbWt1.setChecked(true);
				rbWt2.setChecked(false);
				rbWt3.setChecked(false);
				rbWt4.setChecked(false);
				break;
			case R.id.rbWt2:
				rbWt2.setChecked(true);
				rbWt1.setChecked(false);
				rbWt3.setChecked(false);
				rbWt4.setChecked(false);
				break;
			case R.id.rbWt3:
				rbWt3.setChecked(true);
				rbWt2.setChecked(false);
				rbWt1.setChecked(false);
				rbWt4.setChecked(false);
				break;
			case R.id.rbWt4:
				rbWt4.setChecked(true);
				rbWt2.setChecked(false);
				rbWt3.setChecked(false);
				rbWt1.setChecked(false);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Logs the clicked button's label, then applies the same one-checked rule across the five age
	 * buttons. The list li is built but never filled.
	 */
	View.OnClickListener rbAgelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			List<RadioButton> li = new ArrayList<RadioButton>();
			RadioButton rb = (RadioButton) v;
			String msg=rb.getText().toString();
			LocalLog.e(TAG, "MKSun--->"+msg);
			switch (v.getId()) {
			case R.id.rbAge1:
				rbAge1.setChecked(true);
				rbAge2.setChecked(false);
				rbAge3.setChecked(false);
				rbAge4.setChecked(false);
				rbAge5.setChecked(false);
				break;
			case R.id.rbAge2:
				rbAge1.setChecked(false);
				rbAge2.setChecked(true);
				rbAge3.setChecked(false);
				rbAge4.setChecked(false);
				rbAge5.setChecked(false);
				break;
			case R.id.rbAge3:
				rbAge1.setChecked(false);
				rbAge2.setChecked(false);
				rbAge3.setChecked(true);
				rbAge4.setChecked(false);
				rbAge5.setChecked(false);
				break;
			case R.id.rbAge4:
				rbAge1.setChecked(false);
				rbAge2.setChecked(false);
				rbAge3.setChecked(false);
				rbAge4.setChecked(true);
				rbAge5.setChecked(false);
				break;
			case R.id.rbAge5:
				rbAge1.setChecked(false);
				rbAge2.setChecked(false);
				rbAge3.setChecked(false);
				rbAge4.setChecked(false);
				rbAge5.setChecked(true);
				break;
			default:
				break;
			}
		}

	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llVoice:
				if (!isRecord) {
					llDialogvoice.setVisibility(View.VISIBLE);
				} else {
					// Any earlier player is stopped before a fresh one is built, so only one clip
					// plays at a time. playState is set only after playUrl returns, so an
					// exception leaves the state idle with no animation.
					if (!playState) {
						LocalLog.e("MainActivity", "click");
						try {
							if (mAudioPlayer != null) {
								mAudioPlayer.stop();
							}
							mAudioPlayer = new AudioPlayer();
							mAudioPlayer.mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(
												MediaPlayer mp) {
											// Restores the idle icon when the clip ends by itself.
											// The playState check skips this when playback was
											// already stopped by hand.
											if (playState) {
												if (anim != null) {
													anim.stop();
													ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
												}
												playState = false;
											}
										}
									});
							mAudioPlayer.playUrl(getAmrPath());
							playState = true;
							ivVoice.setBackgroundResource(R.drawable.voice_play1);
							// The drawable voice_play1 must be an AnimationDrawable for this cast
							// to succeed.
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
						anim.stop();
						ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
						playState = false;
					}
				}
				break;
			case R.id.ivDelete:
				// Playback is stopped before the file is deleted, and the icon, label and isRecord
				// are then reset so the next llVoice click opens the record dialog again.
				if (playState) {
					mAudioPlayer.stop();
					anim.stop();
					playState = false;
				}
				ivVoice.setBackgroundResource(R.drawable.icvoiceinbos);
				txtVoiceadd.setText("语音补充");
				ivDelete.setVisibility(View.GONE);
				isRecord = false;
				deleteOldFile();
				break;
			case R.id.ivClose:
				llDialogvoice.setVisibility(View.GONE);
				break;
			case R.id.iv33:
				etUsername.setText("");
				break;
			case R.id.iv44:
				etPhone.setText("");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Starts as an empty drawable and is replaced with ivVoice's background each time playback
	 * begins.
	 */
	AnimationDrawable anim = new AnimationDrawable();

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_sumitorder);
	}

	/**
	 * Builds the path as the external storage root plus Ayi51/voiceRecord/record0033.amr, the same
	 * path deleteOldFile removes.
	 */
	private String getAmrPath() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "Ayi51/voiceRecord/"
				+ RECORD_FILENAME + ".amr");
		return file.getAbsolutePath();
	}

	/**
	 * 录音时间计时器
	 */
	@Override
	void recordTimethread() {
		// Each recording gets a new thread. The previous one has already exited, because its loop
		// ends once recordState is off.
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();

	}

	/**
	 * 录音时间线程
	 */
	private Runnable recordThread = new Runnable() {

		@Override
		public void run() {
			// Resets recodeTime at every start, then adds 0.15 per 150 ms sleep. Seven ticks give
			// about 1.05 s, which just passes MIN_RECORD_TIME.
			recodeTime = 0.0f;
			while (recordState == RECORD_ON) {
				try {
					Thread.sleep(150);
					recodeTime += 0.15;
					voiceValue = mAudioRecorder.getAmplitude();
					recordHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * This handler is created while the activity is constructed, so handleMessage runs on the main
	 * thread, where setDialogImage may update views.
	 */
	public Handler recordHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setDialogImage();// 更新分贝值
		}
	};

	@Override
	public void onDataEnd(String response, Object objects) {
	}

	/**
	 * 实时更新音量分贝
	 */
	@Override
	void setDialogImage() {
		// Maps the amplitude onto seven images by fixed thresholds. For example, 2500 falls in the
		// 1800–3000 band and shows record_animate_04.
		if (voiceValue < 1000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_01);
		} else if (voiceValue >= 1000.0 && voiceValue < 1400.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_02);
		} else if (voiceValue >= 1400.0 && voiceValue < 1800.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_03);
		} else if (voiceValue >= 1800.0 && voiceValue < 3000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_04);
		} else if (voiceValue >= 3000.0 && voiceValue < 6000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_05);
		} else if (voiceValue >= 6000.0 && voiceValue < 10000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_06);
		} else if (voiceValue >= 10000.0) {
			record_dialog_img.setImageResource(R.drawable.record_animate_07);
		}
	}

	/**
	 * 删除旧的录音文件
	 */
	void deleteOldFile() {
		File myRecAudioFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "Ayi51/voiceRecord/"
				+ RECORD_FILENAME + ".amr");
		// The existence check makes a delete with no kept clip a no-op.
		if (myRecAudioFile.exists()) {
			myRecAudioFile.delete();
		}
	}

}

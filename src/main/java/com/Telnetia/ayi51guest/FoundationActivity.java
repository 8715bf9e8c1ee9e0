/*
 * A base activity that subclasses extend to get a shared title bar, a prompt banner and a
 * hold-to-record voice panel. onCreate calls the overridable setContentView(Activity) hook, then
 * binds the views and wires their listeners, and only then configures MobclickAgent. While the
 * press button is held, an AudioRecorder records and a background thread counts elapsed time and
 * samples amplitude. The UI thread redraws a level image from those samples. On release, a clip of
 * at least one second is reported to a caller-supplied Handler as a message with what=1 and the
 * file path in obj.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.AudioRecorder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * 基础父Activity类(Activity功能实现)
 * 
 */

public class FoundationActivity extends Activity {

	private static final String TAG = "FoundationActivity";

	/**
	 * Set only by showVoiceDialog and used for the "too short" Toast when the button is released.
	 */
	private Context context;
	private TextView txtTitle;
	private TextView txtRight;
	private TextView txtPrompt;
	private ImageView imgBack;
	/**
	 * These views and the handler field are supplied by showVoiceDialog, and the release path
	 * updates them after a successful recording.
	 */
	private ImageView ivVoice;
	private TextView txtCiy;
	private ImageView ivcitydown;
	private ImageView ivTitle;
	private ImageView ivDelete;
	private TextView txtVoiceadd;

	private ImageView imgSeek;
	private RelativeLayout llEditSeek;
	private RelativeLayout rltitle;
	private RelativeLayout rltPrompt;
	private EditText etInput;
	private Button btnSeek;
	private ImageView ivDelcteAll;
	private RelativeLayout rltVoice;
	private ImageView ivClose;
	private TextView txtPress;
	private ImageView record_dialog_img;

	/** 音频录音类 */
	private AudioRecorder mAudioRecorder;
	private final static int MIN_RECORD_TIME = 1;
	/**
	 * A new AudioRecorder is built from this name on every press.
	 */
	private final static String RECORD_FILENAME = "record0033";
	private Thread mRecordThread;
	private final static int RECORD_OFF = 0;// 不在录音
	private final static int RECORD_ON = 1;// 正在录音
	/**
	 * Shared between the touch listener on the UI thread and the timer thread, whose loop runs
	 * only while this equals RECORD_ON.
	 */
	private int recordState = 0;
	/** 控制录音时间 */
	private float recodeTime = 0.0f;
	/**
	 * The latest amplitude written by the timer thread; setDialogImage reads it on the UI thread
	 * to choose a level image.
	 */
	private double voiceValue = 0.0;

	AnimationDrawable anim = new AnimationDrawable();

	private Handler handler;

	/** Prompt淡出动画 */
	private Handler mHandlerAnimation = new Handler() {
		// Only what=0 is handled, posted by sendMsgAnimation one second after showAutoPrompt; the
		// fade animation starts and the banner is set GONE at once.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Animation animation = AnimationUtils.loadAnimation(
						FoundationActivity.this, R.anim.alpha_out);
				rltPrompt.startAnimation(animation);
				rltPrompt.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout hook must run before onInitialization, or the findViewById lookups would not
		// find the subclass layout's views.
		setContentView(this);
		onInitialization();

		// Turning off automatic duration tracking leaves page statistics to explicit calls
		// elsewhere.
		MobclickAgent.setDebugMode(true);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setAutoLocation(true);
		// 设置MobclickAgent的session
		MobclickAgent.setSessionContinueMillis(1000);
		// 更新在线参数
		MobclickAgent.updateOnlineConfig(this);
	}

	public void showBack() {
		imgBack.setVisibility(View.VISIBLE);
	}

	public void hideBack() {
		imgBack.setVisibility(View.GONE);
	}

	public ImageView getback() {
		return imgBack;
	}

	/**
	 * Unlike showAutoPrompt, the banner stays visible until hidePrompt is called.
	 */
	public void showPrompt(String prompt_name) {
		txtPrompt.setText(prompt_name);
		rltPrompt.setVisibility(View.VISIBLE);
	}

	public boolean promptIsshow() {
		return rltPrompt.isShown();
	}

	/**
	 * Must be called before a recording is released, because the release path dereferences
	 * context, ivVoice, txtVoiceadd, ivDelete and handler.
	 */
	public void showVoiceDialog(Context context, ImageView ivVoice,
			TextView txtVoiceadd, ImageView ivDelete, Handler handler) {
		this.context = context;
		this.ivVoice = ivVoice;
		this.txtVoiceadd = txtVoiceadd;
		this.ivDelete = ivDelete;
		this.handler = handler;
		rltVoice.setVisibility(View.VISIBLE);
	}

	public void hintVoiceDialog() {
		rltVoice.setVisibility(View.GONE);
	}

	/**
	 * 显示停留1秒后自动淡出隐藏的Prompt
	 * 
	 * @param prompt_name
	 */
	public void showAutoPrompt(String prompt_name) {
		// A separate thread waits 1000 ms and then posts what=0, so the fade runs on the UI
		// thread.
		txtPrompt.setText(prompt_name);
		rltPrompt.setVisibility(View.VISIBLE);
		StartAnimationThread sat = new StartAnimationThread();
		sat.start();
	}

	/**
	 * 隐藏Prompt
	 */
	public void hidePrompt() {
		rltPrompt.setVisibility(View.GONE);
	}

	/**
	 * 初始化
	 */
	private void onInitialization() {
		findViews();
		setOnListener();

	}

	/**
	 * Swaps the plain text title for the city label, logo, city arrow and search icon.
	 */
	public void showMaintitle() {
		txtCiy.setVisibility(View.VISIBLE);
		ivTitle.setVisibility(View.VISIBLE);
		imgSeek.setVisibility(View.VISIBLE);
		ivcitydown.setVisibility(View.VISIBLE);
		txtTitle.setVisibility(View.GONE);
	}

	public TextView gettitle() {
		return txtTitle;
	}

	public ImageView getSeek() {
		return imgSeek;
	}

	public RelativeLayout gettitelchange() {
		return rltitle;
	}

	public TextView getrightWord() {
		return txtRight;
	}

	public EditText getInputview() {
		return etInput;
	}

	public Button getSeekbtnView() {
		return btnSeek;
	}

	public void showllEditSeek() {
		llEditSeek.setVisibility(View.VISIBLE);
	}

	public ImageView getivDelcteAll() {
		return ivDelcteAll;
	}

	/**
	 * Every id here must exist in the layout that the subclass sets in setContentView(Activity).
	 */
	private void findViews() {
		rltitle = (RelativeLayout) findViewById(R.id.rltitle);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		rltPrompt = (RelativeLayout) findViewById(R.id.rltPrompt);
		txtPrompt = (TextView) findViewById(R.id.txtPrompt);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		txtRight = (TextView) findViewById(R.id.txtRight);
		ivcitydown = (ImageView) findViewById(R.id.ivcitydown);
		txtCiy = (TextView) findViewById(R.id.txtCiy);
		ivTitle = (ImageView) findViewById(R.id.ivTitle);
		imgSeek = (ImageView) findViewById(R.id.imgSeek);
		llEditSeek = (RelativeLayout) findViewById(R.id.llEditSeek);
		etInput = (EditText) findViewById(R.id.etInput);
		btnSeek = (Button) findViewById(R.id.btnSeek);
		ivDelcteAll = (ImageView) findViewById(R.id.ivDelcteAll);
		rltVoice = (RelativeLayout) findViewById(R.id.rltVoice);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		record_dialog_img = (ImageView) findViewById(R.id.record_dialog_img);
		txtPress = (TextView) findViewById(R.id.txtPress);
	}

	private void setOnListener() {
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		imgSeek.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		txtCiy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(FoundationActivity.this, "暂且只支持武汉地区服务",
						Toast.LENGTH_LONG).show();
			}
		});

		rltPrompt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FoundationActivity.this.finish();
			}
		});

		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rltVoice.setVisibility(View.GONE);
			}
		});

		txtPress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				// recordState becomes RECORD_ON only if startRecorder does not throw, so after a
				// failed start the release branch does nothing.
				case MotionEvent.ACTION_DOWN:
					LocalLog.e(TAG, "MKSun--->ACTION_DOWN");
					txtPress.setTextColor(0xffffffff);
					txtPress.setBackgroundResource(R.drawable.squaredownse);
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

				// A cancel gesture is handled like a release, so the recording is still stopped
				// and evaluated.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					txtPress.setBackgroundResource(R.drawable.squaredownno);
					txtPress.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					LocalLog.e(TAG, "MKSun--->ACTION_UP");
					if (recordState == RECORD_ON) {
						// The state is cleared before the interrupt, so the timer loop ends even
						// though it catches the interruption and loops again.
						recordState = RECORD_OFF;
						rltVoice.setVisibility(View.GONE);
						try {
							mAudioRecorder.stopRecorder();
							mRecordThread.interrupt();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
							// If stopping fails on a clip of at least one second, the file is
							// deleted and break skips reporting it.
							if (recodeTime >= 1.0f) {
								new File(mAudioRecorder.getPath()).delete();
								break;
							}
						}
						// Time grows by 0.15 per 150 ms tick, so six ticks (0.9) fail and seven
						// ticks (about 1.05) succeed.
						if (recodeTime < 1.0f) {
							Toast.makeText(context, "时间太短  录音失败", Toast.LENGTH_LONG).show();
						} else {
							LocalLog.e(TAG, "MKSun-->handler");
							ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
							// The cast truncates, so a time of 2.85 is displayed as 2″.
							txtVoiceadd.setText((int) recodeTime + "″");
							txtVoiceadd.setTextColor(getResources().getColor(
									R.color.wordblack2));
							ivDelete.setVisibility(View.VISIBLE);
							Message msg = new Message();
							msg.obj = mAudioRecorder.getPath();
							LocalLog.e(TAG, "MKSun---->" + mAudioRecorder.getPath());
							msg.what = 1;
							// The receiver gets what=1 with the recorded file path in obj.
							handler.sendMessage(msg);
						}
					}
				}

				// Returning true consumes ACTION_DOWN, which is needed for this view to receive
				// the later ACTION_UP or ACTION_CANCEL.
				return true;
			}
		});

	}

	/**
	 * Each successful press starts a fresh thread, and mRecordThread keeps it so the release path
	 * can interrupt it.
	 */
	void recordTimethread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	private Runnable recordThread = new Runnable() {

		public void run() {
			// Resets the counter at the start of each recording so durations don't add up across
			// presses.
			recodeTime = 0.0f;
			while (recordState == RECORD_ON) {
				try {
					Thread.sleep(150);
					recodeTime += 0.15;
					voiceValue = mAudioRecorder.getAmplitude();
					// The amplitude is sampled off the UI thread, and this empty message makes the
					// image update on the Handler's thread.
					recordHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	};

	public Handler recordHandler = new Handler() {// 更新音量大小Dialog

		@Override
		public void handleMessage(Message msg) {
			setDialogImage();
		}

	};

	/**
	 * Maps the latest amplitude onto seven images by thresholds; for example, 1500 falls in [1400,
	 * 1800) and shows record_animate_03.
	 */
	void setDialogImage() {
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
	 * 为当前Activity配置视图
	 */

	public void setContentView(Activity activity) {
	}

	/**
	 * 停留时间线程
	 * 
	 */
	private class StartAnimationThread extends Thread {

		@Override
		public void run() {
			try {
				// The one-second wait is the time the prompt stays visible before its fade starts.
				Thread.sleep(1000);
				sendMsgAnimation(0, null);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Handler消息发送
	 * 
	 */
	private void sendMsgAnimation(int flag, Object objects) {
		// Wraps the flag and object in a Message for mHandlerAnimation, whose handleMessage reacts
		// only to flag 0.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandlerAnimation.sendMessage(msg);
	}
}

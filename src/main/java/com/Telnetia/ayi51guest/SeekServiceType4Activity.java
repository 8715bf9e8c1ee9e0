/*
 * Drives a service-request form in two variants chosen by the "a" extra: it collects a date,
 * address, contact, in-home or out-of-home choice, text and an optional voice note. The voice note
 * is recorded into filepath, kept as Base64 in voicebase64, and can be played back or deleted. The
 * form then either opens MateNurseActivity to match staff, which may return an ORDER_ID, or
 * submits everything through NurseAboutThreadManager.startBaaThread. Results come back through
 * onDataEnd, are relayed to mHandler, and shown in a toast or in the overlay built from viewBg,
 * llDialogTip and txtTips. findViews must run before setOnListener.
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements ThreadManage.DataListener so that tm can report submission results back through
 * onDataEnd.
 */
public class SeekServiceType4Activity extends FoundationActivity implements
        ThreadManage.DataListener {
    /**
     * Passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final String TAG = "SeekServiceType2Activity";

    private LinearLayout llNeednurse;// 是否需要匹配护士
    private ImageView ivNeednurse;
    private ImageView ivVoice;// 语音
    private ImageView ivDelete;// 删除
    private LinearLayout llVoice;
    private EditText etMessageadd;// 要求
    private TextView txtOrdertime;// 需求时间
    private RelativeLayout rlOrdertime;// 需求时间
    private EditText etUsername;// 联系人姓名
    private EditText etPhone;// 联系人电话
    private TextView txtServiceAddress;// 服务地址
    private Button btnSumit;// 提交数据
    private RelativeLayout rlServiceaddress;
    private TextView txtVoiceadd;
    private SeekBar seekbar;
    private TextView txtSeekbarstart;
    private TextView txtSeekbarmiddle1;
    private TextView txtSeekbarmiddle2;
    private TextView txtSeekbarend;
    private TextView txtWatcher;
    private TextView txtInhome;
    private TextView txtOuthome;
    /**
     * Only clicks on txtInhome and txtOuthome change this value, and it is sent unchanged both to
     * the matching screen and to startBaaThread.
     */
    private String strInhome = "2";// 家内是1，家外是2
    private NurseAboutThreadManager tm;
    /**
     * Set to true only when MateNurseActivity returns result 1000 with a non-empty orderId. Once
     * it is true, clicks on llNeednurse do nothing.
     */
    private boolean needNurse = false;// 是否匹配了人员
    /**
     * Stays empty until a match succeeds, and is passed to startBaaThread either way.
     */
    private String ORDER_ID = "";// 订单Id
    /**
     * Chooses what a tap on llVoice does: record while false, play or stop while true. The
     * recording handler sets it, and ivDelete clears it.
     */
    private boolean isRecord = false;
    /**
     * Path of the last recording, received from handler and removed by deleteOldFile.
     */
    private String filepath = "";
    /**
     * True while mAudioPlayer is playing the recording. It is cleared by the second tap, by
     * delete, or by the completion listener.
     */
    private boolean playState = false;
    /**
     * Read from the "a" extra. A value of 1 selects the first set of labels and type id, and any
     * other value selects the second set in onCreate.
     */
    private int nurseType = 1;
    private AudioPlayer mAudioPlayer;
    private String NURSE_TYPEID;
    /**
     * Empty when no recording is attached. It is sent as the voice payload in both the matching
     * and the submit paths.
     */
    private String voicebase64 = "";
    /**
     * Taken from the "passint" extra. Any non-null value other than "0" shows a booking-count
     * notice on start.
     */
    private String passint = "0";
    private OrderDetailModel odmodel;

    /**
     * mMonth is zero-based, as Calendar and DatePicker give it, and updateDisplay adds 1 before
     * showing it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    // 提示框
    private View viewBg;
    private LinearLayout llDialogTip;
    private TextView txtTips;
    /**
     * Shared by the booking-count notice and the submission-success message. Tapping it closes the
     * overlay.
     */
    private TextView txtCancel;

    /**
     * Stores the picked date, then formats and checks it through updateDisplay.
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
     * One click handler for every control registered in setOnListener, dispatched by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Filled and used only by the llNeednurse and btnSumit branches, where it opens either
            // LoginActivity or MateNurseActivity.
            Intent i = new Intent();
            switch (v.getId()) {
                case R.id.txtCancel:
                    viewBg.setVisibility(View.GONE);
                    llDialogTip.setVisibility(View.GONE);
                    // The text is compared so that only the success message, set in mHandler case
                    // 3, ends the screen with result 1005. Dismissing the booking-count notice
                    // only hides the overlay.
                    if (txtTips.getText().toString().equals("您的订单已提交成功，经纪人会尽快与您联系")) {
                        setResult(1005);
                        finish();
                    }
                    break;
                case R.id.rlOrdertime:
                    // The picker is seeded with today's date. Managed dialogs are cached by the
                    // Activity, so these values seed the picker only when onCreateDialog first
                    // builds it.
                    setDateTime();// 初始化时间
                    showDialog(DATE_DIALOG_ID);
                    break;
                case R.id.rlServiceaddress:
                    // 服务地址
                    if (SharedPreVlaue.readUserid(SeekServiceType4Activity.this)
                            .equals("0")) {
                        Intent intent = new Intent(SeekServiceType4Activity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    } else {
                        Intent it = new Intent(SeekServiceType4Activity.this,
                                AddressListActivity.class);
                        // Request code 1. The chosen address comes back with result 1001 and is
                        // copied into the address, name and phone fields in onActivityResult.
                        it.putExtra("type", "1");
                        startActivityForResult(it, 1);
                    }
                    break;
                case R.id.llVoice:
                    LocalLog.e(TAG, "MKSun---》llVoice" + isRecord);
                    // 点击输入音频
                    if (!isRecord) {
                        showVoiceDialog(SeekServiceType4Activity.this, ivVoice,
                                txtVoiceadd, ivDelete, handler);
                    } else {
                        // 点击播放音频
                        if (!playState) {
                            LocalLog.e("MainActivity", "click");
                            try {
                                // Any earlier player is stopped before a new one is made, so that
                                // two playbacks never overlap.
                                if (mAudioPlayer != null) {
                                    mAudioPlayer.stop();
                                }
                                mAudioPlayer = new AudioPlayer();

                                // When playback ends on its own, this listener restores the idle
                                // icon and clears playState so the next tap plays again.
                                mAudioPlayer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (playState) {
                                            if (anim != null) {
                                                anim.stop();
                                                ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
                                            }
                                            playState = false;
                                        }
                                    }
                                });
                                mAudioPlayer.playUrl(filepath);
                                // playState is set only after playUrl returns, so an exception
                                // from playUrl leaves it false and the next tap tries again.
                                playState = true;

                                // The background is cast to AnimationDrawable, so this drawable
                                // must be an animation list or the cast fails. That failure is
                                // caught below and only printed.
                                ivVoice.setBackgroundResource(R.drawable.voice_play1);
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
                            // Second tap while playing: stop playback and restore the idle icon.
                            mAudioPlayer.stop();
                            if (anim != null) {
                                anim.stop();
                                ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
                            }
                            playState = false;
                        }
                    }
                    break;
                case R.id.ivDelete:
                    // Playback is stopped before the file is deleted, so the player never reads a
                    // removed file.
                    if (playState) {
                        mAudioPlayer.stop();
                        if (anim != null) {
                            anim.stop();
                        }
                        playState = false;
                    }
                    // 删除音频
                    ivVoice.setBackgroundResource(R.drawable.icvoiceinbos);
                    txtVoiceadd.setTextColor(0xff9c0058);
                    txtVoiceadd.setText("语音补充");
                    ivDelete.setVisibility(View.GONE);
                    isRecord = false;
                    voicebase64 = "";
                    deleteOldFile();
                    break;
                case R.id.llNeednurse:
                    // Runs only before a match has been made, and needs all four of date, address,
                    // name and phone to be non-empty.
                    if (!needNurse) {
                        if (txtOrdertime.getText().toString().length() != 0
                                && txtServiceAddress.getText().toString()
                                .length() != 0
                                && etUsername.getText().toString().length() != 0
                                && etPhone.getText().toString().length() != 0) {
                            // 是否需要匹配人员
                            if (SharedPreVlaue.readUserid(SeekServiceType4Activity.this)
                                    .equals("0")) {
                                i.setClass(SeekServiceType4Activity.this, LoginActivity.class);
                                startActivity(i);
                            } else {
                                i.putExtra("NURSE_TYPEID", NURSE_TYPEID);
                                i.putExtra("ORDER_DATE", txtOrdertime.getText()
                                        .toString());// 服务时间
                                i.putExtra("ORDER_ADDRESS", txtServiceAddress
                                        .getText().toString());// 服务地址
                                i.putExtra("ORDER_LINK_MAN", etUsername
                                        .getText().toString());// 联系人姓名
                                i.putExtra("ORDER_MOBILE", etPhone.getText()
                                        .toString());
                                // Fields this form does not collect are sent as empty strings.
                                i.putExtra("NURSE_PRICE", "");// 价格范围
                                i.putExtra("NURSE_WORKFLAG", strInhome);// 是否住家
                                i.putExtra("ORDER_NURSE_TYPE", "");// 护理状况
                                i.putExtra("ORDER_ONESELF_TYPE", "");// 自理程度
                                i.putExtra("ORDER_HOUSEAREA", "");// 房屋面积
                                i.putExtra("ORDER_HOUSEPRICE", "");// 租赁费用
                                i.putExtra("ORDER_OTHER_NEED", etMessageadd
                                        .getText().toString());// 其他需求
                                i.putExtra("ORDER_SAY", voicebase64);
                                try {
                                    // The duration is parsed from txtVoiceadd after the ″ mark is
                                    // removed; for example, "12″" sends "12". The placeholder text
                                    // shown with no recording fails to parse and sends "0".
                                    i.putExtra("sayLength", String.valueOf(Integer.valueOf(txtVoiceadd.getText().toString().replace("″", ""))));
                                } catch (Exception e) {
                                    i.putExtra("sayLength", "0");
                                }
                                i.setClass(SeekServiceType4Activity.this,
                                        MateNurseActivity.class);
                                // Request code 1. MateNurseActivity may return 1000 with an
                                // orderId, or 1005 to close this screen.
                                startActivityForResult(i, 1);
                            }
                        } else
                            Toast.makeText(SeekServiceType4Activity.this, "数据填写不完善", Toast.LENGTH_LONG)
                                    .show();
                    }
                    break;
                case R.id.btnSumit:
                    // Submitting needs only the date and address, unlike the matching branch,
                    // which also needs name and phone.
                    if (txtOrdertime.getText().toString().length() != 0
                            && txtServiceAddress.getText().toString().length() != 0) {
                        if (SharedPreVlaue.readUserid(SeekServiceType4Activity.this)
                                .equals("0")) {
                            i.setClass(SeekServiceType4Activity.this, LoginActivity.class);
                            startActivity(i);
                        } else {
                            // findViews already creates tm, so this only rebuilds it if it has
                            // been cleared.
                            if (tm == null) {
                                tm = new NurseAboutThreadManager(
                                        SeekServiceType4Activity.this);
                            }
                            // Same duration parse as in the matching branch; it stays 0 when the
                            // label is not a number.
                            int voicelengtha = 0;
                            try {
                                voicelengtha = Integer.valueOf(txtVoiceadd.getText().toString().replace("″", ""));
                            } catch (Exception e) {
                            }
                            // The progress prompt stays up until mHandler receives any message and
                            // hides it.
                            showPrompt("正在提交数据...");
                            // ORDER_ID is still empty here unless a match returned one earlier.
                            // Optional fields are passed as empty strings.
                            tm.startBaaThread(
                                    SharedPreVlaue
                                            .readUserid(SeekServiceType4Activity.this),
                                    ORDER_ID, "",
                                    "1", NURSE_TYPEID,
                                    txtOrdertime.getText().toString(), // ORDER_DATE:服务时间
                                    txtServiceAddress.getText().toString(),
                                    etUsername.getText().toString(), etPhone
                                            .getText().toString(), "", // NURSE_PRICE:价格范围
                                    strInhome, "", // ORDER_NURSE_TYPE:护理状况 选填
                                    "", // ORDER_ONESELF_TYPE:自理程度 选填
                                    "", // ORDER_HOUSEAREA:房屋面积 选填
                                    "", // ORDER_HOUSEPRICE:租赁费用 选填
                                    etMessageadd.getText().toString(),
                                    voicebase64, "", String.valueOf(voicelengtha));
                        }
                    } else
                        Toast.makeText(SeekServiceType4Activity.this, "数据填写不完善", Toast.LENGTH_LONG)
                                .show();
                    break;
                case R.id.txtInhome:
                    // Highlights the chosen option and un-highlights the other, so exactly one of
                    // the two looks selected.
                    strInhome = "1";
                    txtInhome.setTextColor(getResources().getColor(
                            R.color.white));
                    txtInhome.setBackgroundResource(R.drawable.type2ols);
                    txtOuthome.setTextColor(0xff9c0058);
                    txtOuthome.setBackgroundResource(R.drawable.type2orn);
                    break;
                case R.id.txtOuthome:
                    strInhome = "2";
                    txtInhome.setTextColor(0xff9c0058);
                    txtInhome.setBackgroundResource(R.drawable.type2oln);
                    txtOuthome.setTextColor(getResources().getColor(
                            R.color.white));
                    txtOuthome.setBackgroundResource(R.drawable.type2ors);
                    break;
            }
        }
    };

    /**
     * Receives the codes posted by sendMsg. It was created on the UI thread, so the toasts and
     * overlay changes run there. hidePrompt runs first for every message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hidePrompt();
            String faultstr;
            String str;
            switch (msg.what) {
                // Code 2: submission failed, and msg.obj holds the message text to show.
                case 2:
                    faultstr = (String) msg.obj;
                    Toast.makeText(SeekServiceType4Activity.this, faultstr, Toast.LENGTH_LONG)
                            .show();
                    break;
                // Code 3: a null payload is shown as a network error. Anything else opens the
                // success overlay, and dismissing it finishes the screen with result 1005.
                case 3:
                    str = (String) msg.obj;
                    if (str == null)
                        Toast.makeText(SeekServiceType4Activity.this, "网络异常", Toast.LENGTH_LONG)
                                .show();
                    else {
                        viewBg.setVisibility(View.VISIBLE);
                        llDialogTip.setVisibility(View.VISIBLE);
                        txtTips.setText("您的订单已提交成功，经纪人会尽快与您联系");
                    }
                    break;
            }
        }
    };

    // 录音完成后接收音频文件路径
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LocalLog.e(TAG, "MKSun--->msg.what");
            switch (msg.what) {
                case 1:
                    LocalLog.e(TAG, "MKSun--->true");
                    isRecord = true;
                    filepath = (String) msg.obj;
                    // The whole file is converted on each new recording and replaces any earlier
                    // payload.
                    voicebase64 = ToolHelper.getVoiceToBase64(filepath);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bun = intent.getExtras();
        // getInt returns 0 when "a" is absent, which leads to the non-1 branch below.
        nurseType = bun.getInt("a");

        onInitialization();
        showBack();
        passint = bun.getString("passint");
        odmodel = (OrderDetailModel) getIntent().getSerializableExtra("model");
        // The notice shows the count as passint + 1; for example, "2" gives 3. A non-numeric value
        // keeps the default count of 2.
        if (passint != null && !passint.equals("0")) {
            int count = 2;
            try {
                count = Integer.valueOf(passint) + 1;
            } catch (Exception e) {
            }
            txtTips.setText("今天是您第" + count + "次预约服务，系统将自动扣除10积分");
            viewBg.setVisibility(View.VISIBLE);
            llDialogTip.setVisibility(View.VISIBLE);
        }
        // Chooses the title, the type id sent with requests, the seek bar end labels and the
        // starting range text. These labels must match those set in onProgressChanged.
        if (nurseType == 1) {
            gettitle().setText("月嫂");
            NURSE_TYPEID = "7";
            txtSeekbarstart.setText("6k");
            txtSeekbarmiddle1.setText("7k");
            txtSeekbarmiddle2.setText("8k");
            txtSeekbarend.setText("9k");
            txtWatcher.setText("6-7k/月");
        } else {
            gettitle().setText("育婴师");
            NURSE_TYPEID = "6";
            txtSeekbarstart.setText("3.5k");
            txtSeekbarmiddle1.setText("4.5k");
            txtSeekbarmiddle2.setText("5.5k");
            txtSeekbarend.setText("6.5k");
            txtWatcher.setText("3.5-4.5k/月");
        }
        // When an OrderDetailModel is passed in, the address and contact fields are prefilled from
        // its getters.
        if (odmodel != null) {
            txtServiceAddress.setText(odmodel.getORDER_ADDRESS());
            etUsername.setText(odmodel.getEMP_TRUENAME());
            etPhone.setText(odmodel.getEMPID());
        }

        // The right-side word is hidden here. If it were shown, its click would open
        // HtmlFiveActivity with the current title in the "password" extra.
        getrightWord().setTextColor(0xff9c0058);
        getrightWord().setVisibility(View.GONE);
        getrightWord().setText("说明");
        getrightWord().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SeekServiceType4Activity.this, HtmlFiveActivity.class);
                intent.putExtra("password", gettitle().getText().toString());
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onPause() {
        // Page tracking is ended before the session pause, and onResume mirrors this in reverse
        // order.
        MobclickAgent.onPageEnd("找服务 类别4");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("找服务 类别4");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * Views must be bound before listeners are attached to them.
     */
    private void onInitialization() {
        findViews();
        setOnListener();
    }

    private void findViews() {
        // The submission manager is created here with this activity as its listener.
        tm = new NurseAboutThreadManager(this);
        btnSumit = (Button) findViewById(R.id.btnSumit);
        llNeednurse = (LinearLayout) findViewById(R.id.llNeednurse);
        ivNeednurse = (ImageView) findViewById(R.id.ivNeednurse);

        rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
        txtOrdertime = (TextView) findViewById(R.id.txtOrdertime);
        rlServiceaddress = (RelativeLayout) findViewById(R.id.rlServiceaddress);
        txtServiceAddress = (TextView) findViewById(R.id.txtServiceAddress); // 服务地址
        etUsername = (EditText) findViewById(R.id.etUsername);// 联系人
        etPhone = (EditText) findViewById(R.id.etPhone);// 联系人电话
        txtWatcher = (TextView) findViewById(R.id.txtWatcher);
        seekbar = (SeekBar) this.findViewById(R.id.seekbar);
        txtSeekbarstart = (TextView) findViewById(R.id.txtSeekbarstart);
        txtSeekbarmiddle1 = (TextView) findViewById(R.id.txtSeekbarmiddle1);
        txtSeekbarmiddle2 = (TextView) findViewById(R.id.txtSeekbarmiddle2);
        txtSeekbarend = (TextView) findViewById(R.id.txtSeekbarend);
        txtInhome = (TextView) findViewById(R.id.txtInhome);
        txtOuthome = (TextView) findViewById(R.id.txtOuthome);

        etMessageadd = (EditText) findViewById(R.id.etMessageadd); // 其他需求
        llVoice = (LinearLayout) findViewById(R.id.llVoice);
        ivVoice = (ImageView) findViewById(R.id.ivVoice); // 语音
        txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd); // 语音
        ivDelete = (ImageView) findViewById(R.id.ivDelete); // 删除

        viewBg = findViewById(R.id.viewBg);
        llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
        txtTips = (TextView) findViewById(R.id.txtTips);
        txtCancel = (TextView) findViewById(R.id.txtCancel);

    }

    private void setOnListener() {
        btnSumit.setOnClickListener(listener);
        llNeednurse.setOnClickListener(listener);
        rlOrdertime.setOnClickListener(listener);
        rlServiceaddress.setOnClickListener(listener);
        txtInhome.setOnClickListener(listener);
        txtOuthome.setOnClickListener(listener);
        llVoice.setOnClickListener(listener);
        ivDelete.setOnClickListener(listener);
        txtCancel.setOnClickListener(listener);
        // Touching the dimmed background acts like txtCancel. Returning true consumes the touch,
        // so it does not reach the views behind the overlay.
        viewBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewBg.setVisibility(View.GONE);
                llDialogTip.setVisibility(View.GONE);
                if (txtTips.getText().toString().equals("您的订单已提交成功，经纪人会尽快与您联系")) {
                    setResult(1005);
                    finish();
                }
                return true;
            }
        });
        seekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                        LocalLog.e(TAG, "停止调节");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                        LocalLog.e(TAG, "开始调节");
                    }

                    // Maps progress to a range label in four bands: 0–28 shows the lowest range,
                    // 29–61 the second, 62–95 the third and 96–100 the top. For example, progress
                    // 40 with nurseType 1 shows "7-8k/月". Only nurseType 1 and 0 update the text.
                    @Override
                    public void onProgressChanged(SeekBar arg0,
                                                  int progress, boolean arg2) {
                        LocalLog.e(TAG, "当前值为" + progress);
                        if (nurseType == 1 && progress > -1 && progress < 6) {
                            txtWatcher.setText("6-7k/月");
                        } else if (nurseType == 0 && progress > -1
                                && progress < 6) {
                            txtWatcher.setText("3.5-4.5k/月");
                        }

                        if (nurseType == 1 && progress > 5 && progress < 29) {
                            txtWatcher.setText("6-7k/月");
                        } else if (nurseType == 0 && progress > 5
                                && progress < 29) {
                            txtWatcher.setText("3.5-4.5k/月");
                        }

                        if (nurseType == 1 && progress > 28 && progress < 39) {
                            txtWatcher.setText("7-8k/月");
                        } else if (nurseType == 0 && progress > 28
                                && progress < 39) {
                            txtWatcher.setText("4.5-5.5k/月");
                        }

                        if (nurseType == 1 && progress > 38 && progress < 62) {
                            txtWatcher.setText("7-8k/月");
                        } else if (nurseType == 0 && progress > 38
                                && progress < 62) {
                            txtWatcher.setText("4.5-5.5k/月");
                        }

                        if (nurseType == 1 && progress > 61 && progress < 72) {
                            txtWatcher.setText("8-9k/月");
                        } else if (nurseType == 0 && progress > 61
                                && progress < 72) {
                            txtWatcher.setText("5.5-6.5k/月");
                        }

                        if (nurseType == 1 && progress > 71 && progress < 96) {
                            txtWatcher.setText("8-9k/月");
                        } else if (nurseType == 0 && progress > 71
                                && progress < 96) {
                            txtWatcher.setText("5.5-6.5k/月");
                        }

                        if (nurseType == 1 && progress > 95 && progress < 101) {
                            txtWatcher.setText("高于9k/月");
                        } else if (nurseType == 0 && progress > 95
                                && progress < 101) {
                            txtWatcher.setText("高于6.5k/月");
                        }
                    }
                });
    }

    /**
     * Loads today's date into the fields that seed the date picker.
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && viewBg.isShown()) {
            viewBg.setVisibility(View.GONE);
            llDialogTip.setVisibility(View.GONE);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void updateDisplay() {
        // Formats as year-month-day with two-digit parts; for example, mMonth 2 and mDay 5 give
        // "-03-05" after the year.
        txtOrdertime.setText(new StringBuilder()
                .append(mYear)
                .append(
                        (mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
                                + (mMonth + 1)).append(
                        (mDay < 10) ? "-0" + mDay : "-" + mDay));
        // A date rejected by checkdatetime is cleared, which blocks both the matching and submit
        // branches, since they need a non-empty date.
        if (!checkdatetime(txtOrdertime.getText().toString()))
            txtOrdertime.setText("");
    }

    /**
     * Returns false only when the date is before today, and shows a toast in that case. The else
     * branch only logs a day difference. A ParseException is logged and leaves the result true.
     */
    private boolean checkdatetime(String overtime) {
        boolean flag = true;
        Date date = new Date();// 取时间
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        LocalLog.e(TAG, "MKSun--->overtime" + overtime);
        LocalLog.e(TAG, "MKSun--->getYear" + (date.getYear())
                + "getMonth" + (date.getMonth()) + "getDate"
                + (date.getDate()));
        try {
            // Formatting now and parsing it back drops the time of day, so a date equal to today
            // compares as 0 and is accepted.
            if (sd.parse(overtime).compareTo(sd.parse(sd.format(date))) <= -1) {
                Toast.makeText(SeekServiceType4Activity.this, "服务时间必须大于当天时间", Toast.LENGTH_LONG)
                        .show();
                flag = false;
            } else {
                SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy.MM.dd");
                Date date2 = myFmt2.parse(overtime);
                long diff = date2.getTime() - date.getTime();
                LocalLog.e(TAG, "MKSun--->betweenTime = " + diff);
                long days = diff / (1000 * 60 * 60 * 24);
                LocalLog.e(TAG, "MKSun--->betweenTime = " + days);
            }
        } catch (ParseException e) {
            LocalLog.e(TAG, "MKSun--->" + e.toString());
        }
        return flag;
    }

    @Override
    public void setContentView(Activity activity) {
        // Supplies activity_typefour as this screen's layout.
        super.setContentView(R.layout.activity_typefour);
    }

    /**
     * Posts the code and payload to mHandler so that the UI work happens on its thread.
     */
    private void sendMsg(int flag, Object objects) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDataEnd(String tag, Object objects) {
        if (tag.equals("tag_brokeralladd"))
            sendMsg(3, objects);
        if (tag.equals("tag_brokeralladdfault"))
            sendMsg(2, objects);
    }


    /**
     * Removes the recording at filepath if it exists.
     */
    void deleteOldFile() {
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode, because the address list and the
        // matching screen both use request code 1.
        if (resultCode == 1001) {
            Bundle bundle1 = data.getExtras();
            txtServiceAddress.setText(bundle1.getString("emp_address"));
            etUsername.setText(bundle1.getString("address_obj"));
            etPhone.setText(bundle1.getString("address_phone"));
        } else if (resultCode == 1000) {
            ORDER_ID = data.getExtras().getString("orderId");
            LocalLog.e(TAG, "MKSun--->ORDER_ID:" + ORDER_ID);
            // An empty orderId leaves needNurse false, so the user can try matching again.
            if (ORDER_ID.length() > 0) {
                needNurse = true;
                ivNeednurse.setImageResource(R.drawable.purple_checka);
            }
        } else if (resultCode == 1005) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

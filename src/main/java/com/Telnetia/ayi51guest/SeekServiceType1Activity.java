/*
 * Shows a home-cleaning order screen where the user picks one of three price tiers, enters contact
 * details and can attach a voice note. One shared listener handles every tap by switching on the
 * view id. The price rows swap highlight styles, while the voice row moves through three states
 * held in isRecord and playState. A recording's path arrives through handler as message 1, which
 * sets isRecord and filepath; later taps play that file with AudioPlayer or delete it. Analytics
 * page tracking brackets the visible lifetime in onResume and onPause.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.AudioPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SeekServiceType1Activity extends FoundationActivity implements ThreadManage.DataListener {

    private static final String TAG="SeekServiceType1Activity";
    private LinearLayout llPirse1;
    private LinearLayout llPirse2;
    private LinearLayout llPirse3;
    private TextView txtP1Id;
    private TextView txtP2Id;
    private TextView txtP3Id;
    private TextView txtP1mile;
    private TextView txtP2mile;
    private TextView txtP3mile;
    private TextView txtP1hours;
    private TextView txtP2hours;
    private TextView txtP3hours;
    private TextView txtP1yuan;
    private TextView txtP2yuan;
    private TextView txtP3yuan;
    private RelativeLayout rlOrdertime;
    private RelativeLayout rlServiceaddress;//设置服务地址
    private TextView txtOrdertime;//时间
    private TextView txtServiceAddress;//服务地址
    //================补充
    private EditText etUsername;
    private EditText etPhone;
    private EditText etMessageadd;
    private LinearLayout llVoice;
    private ImageView ivVoice;
    private TextView txtVoiceadd;
    private ImageView ivDelete;

    /**
     * Becomes true once handler receives a recording path, and is cleared by delete. It decides
     * whether tapping llVoice opens the recorder or plays the file.
     */
    private boolean isRecord = false;
    private AudioPlayer mAudioPlayer;
    /**
     * True only while AudioPlayer is playing filepath. It is cleared on natural completion, on a
     * manual stop, or on delete.
     */
    private boolean playState = false;
    /**
     * Path of the current recording, set from message 1. Playback and deleteOldFile both read it.
     */
    private String filepath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById only finds these views once activity_typeone is the content view, so
        // initialization follows super.onCreate.
        onInitialization();


        showBack();
        gettitle().setText("4.0家居保洁");

        getrightWord().setTextColor(0xff9c0058);
        getrightWord().setVisibility(View.VISIBLE);
        getrightWord().setText("说明");
        getrightWord().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    @Override
    public void setContentView(Activity ac) {
        // Ignores the Activity argument and always inflates activity_typeone.
        super.setContentView(R.layout.activity_typeone);

    }

    @Override
    public void onDataEnd(String msg, Object obj) {
    }


    /**
     * findViews must run before setOnListener, because the listeners are attached to the fields
     * that findViews fills. In the other order, the first setOnClickListener would throw a
     * NullPointerException.
     */
    private void onInitialization() {
        findViews();
        setOnListener();
    }

    private void findViews() {
        llPirse1 = (LinearLayout) findViewById(R.id.llPirse1);
        llPirse2 = (LinearLayout) findViewById(R.id.llPirse2);
        llPirse3 = (LinearLayout) findViewById(R.id.llPirse3);
        txtP1Id = (TextView) findViewById(R.id.txtP1Id);
        txtP2Id = (TextView) findViewById(R.id.txtP2Id);
        txtP3Id = (TextView) findViewById(R.id.txtP3Id);
        txtP1mile = (TextView) findViewById(R.id.txtP1mile);
        txtP2mile = (TextView) findViewById(R.id.txtP2mile);
        txtP3mile = (TextView) findViewById(R.id.txtP3mile);
        txtP1hours = (TextView) findViewById(R.id.txtP1hours);
        txtP2hours = (TextView) findViewById(R.id.txtP2hours);
        txtP3hours = (TextView) findViewById(R.id.txtP3hours);
        txtP1yuan = (TextView) findViewById(R.id.txtP1yuan);
        txtP2yuan = (TextView) findViewById(R.id.txtP2yuan);
        txtP3yuan = (TextView) findViewById(R.id.txtP3yuan);
        rlOrdertime = (RelativeLayout) findViewById(R.id.rlOrdertime);
        rlServiceaddress = (RelativeLayout) findViewById(R.id.rlServiceaddress);
        txtOrdertime = (TextView) findViewById(R.id.txtOrdertime);
        txtServiceAddress = (TextView) findViewById(R.id.txtServiceAddress);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etMessageadd = (EditText) findViewById(R.id.etMessageadd);
        llVoice = (LinearLayout) findViewById(R.id.llVoice);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
    }


    /**
     * A single listener is shared by every clickable view set in setOnListener, and it dispatches
     * on the view id. Ids without a case reach default and do nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Picking tier 1 highlights it and resets tiers 2 and 3, so exactly one tier looks
                // selected after any tap. The next two cases mirror this for tiers 2 and 3.
                case R.id.llPirse1:
                    changesel(llPirse1, txtP1mile, txtP1yuan, txtP1hours);
                    changenol(llPirse2, txtP2mile, txtP2yuan, txtP2hours);
                    changenol(llPirse3, txtP3mile, txtP3yuan, txtP3hours);
                    break;
                case R.id.llPirse2:
                    changesel(llPirse2, txtP2mile, txtP2yuan, txtP2hours);
                    changenol(llPirse1, txtP1mile, txtP1yuan, txtP1hours);
                    changenol(llPirse3, txtP3mile, txtP3yuan, txtP3hours);
                    break;
                case R.id.llPirse3:
                    changesel(llPirse3, txtP3mile, txtP3yuan, txtP3hours);
                    changenol(llPirse2, txtP2mile, txtP2yuan, txtP2hours);
                    changenol(llPirse1, txtP1mile, txtP1yuan, txtP1hours);
                    break;
                // The voice row has three states: no recording opens the voice dialog with
                // handler; recorded but idle starts playback; playing stops playback.
                case R.id.llVoice:
                    LocalLog.e(TAG, "MKSun---》llVoice" + isRecord);
                    if (!isRecord) {
                        showVoiceDialog(SeekServiceType1Activity.this, ivVoice, txtVoiceadd, ivDelete,
                                handler);
                    } else {
                        //播放录音
                        if (!playState) {

                            LocalLog.e("MainActivity", "click");
                            try {
                                // Any earlier player is stopped before a fresh AudioPlayer
                                // replaces it, so two players never overlap on repeated taps.
                                if (mAudioPlayer != null) {
                                    mAudioPlayer.stop();
                                }
                                mAudioPlayer = new AudioPlayer();
                                mAudioPlayer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    // Runs when playback ends on its own. The playState check
                                    // skips the reset when a manual stop or delete has already
                                    // cleared it.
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

                                // playUrl is called before playState is set, so if it throws,
                                // playState stays false and the animation never starts. For
                                // example, a bad path leaves the icon unchanged, and the catch
                                // blocks only print the trace.
                                mAudioPlayer.playUrl(filepath);
                                playState = true;
                                ivVoice.setBackgroundResource(R.drawable.voice_play1);
                                // The voice_play1 background is cast to AnimationDrawable and
                                // started. It is kept in anim so the completion, stop and delete
                                // paths can stop it later.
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
                            // Stops the running playback and puts back the static play icon.
                            mAudioPlayer.stop();
                            playState = false;
                            if (anim != null) {
                                anim.stop();
                                ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
                            }
                        }
                    }
                    break;
                case R.id.ivDelete:
                    // 删除录音
                    if (playState) {
                        mAudioPlayer.stop();
                        if (anim != null) {
                            anim.stop();
                        }
                        playState = false;
                    }
                    // Restores the empty voice row, hides the delete icon and clears isRecord. As
                    // a result, the next llVoice tap opens the recording dialog again.
                    ivVoice.setBackgroundResource(R.drawable.icvoiceinbos);
                    txtVoiceadd.setText("语音补充");
                    txtVoiceadd.setTextColor(0xff9c0058);
                    ivDelete.setVisibility(View.GONE);
                    isRecord = false;
                    deleteOldFile();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Selected style: a highlighted background, with the distance, price and hours texts in white.
     */
    private void changesel(LinearLayout lx, TextView m, TextView y, TextView h) {
        lx.setBackgroundResource(R.drawable.itemsel_bg);
        m.setTextColor(getResources().getColor(R.color.white));
        y.setTextColor(getResources().getColor(R.color.white));
        h.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Unselected style: the normal background, with all three texts in the wordblack1 color.
     */
    private void changenol(LinearLayout lx, TextView m, TextView y, TextView h) {
        lx.setBackgroundResource(R.drawable.itemnor_bg);
        m.setTextColor(getResources().getColor(R.color.wordblack1));
        y.setTextColor(getResources().getColor(R.color.wordblack1));
        h.setTextColor(getResources().getColor(R.color.wordblack1));
    }

    /**
     * Connects the three tier rows, the time and address rows, the voice row and the delete icon
     * to the shared listener.
     */
    private void setOnListener() {
        llPirse1.setOnClickListener(listener);
        llPirse2.setOnClickListener(listener);
        llPirse3.setOnClickListener(listener);
        rlOrdertime.setOnClickListener(listener);
        rlServiceaddress.setOnClickListener(listener);
        llVoice.setOnClickListener(listener);
        ivDelete.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        // The page name must match the one passed to onPageEnd in onPause so that the two calls
        // pair up as one page visit.
        MobclickAgent.onPageStart("找服务 类别1");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Closes the page visit opened in onResume, using the same page name.
        MobclickAgent.onPageEnd("找服务 类别1");
        MobclickAgent.onPause(this);
        super.onPause();
    }


    /**
     * Receives results through the handler passed to showVoiceDialog. Only what == 1 is acted on,
     * with msg.obj cast to the String path of the recording; any other code only reaches
     * super.handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LocalLog.e(TAG, "MKSun--->msg.what");
            switch (msg.what) {
                case 1: {
                    LocalLog.e(TAG, "MKSun--->true");
                    isRecord = true;
                    filepath = (String) msg.obj;
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    // 删除录音文件
    void deleteOldFile() {
        // Removes the file at filepath if it exists. filepath itself is left unchanged, and the
        // caller has already cleared isRecord.
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
    }
}

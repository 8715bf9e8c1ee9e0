/*
 * Home screen that shows a rotating banner of images loaded by a background request, plus tiles
 * leading to MateNurseNewActivity, SeekStoreActivity, SeekServiceActivity and
 * MipcaActivityCapture. Each navigation entry checks the stored user id and sends a user whose id
 * is "0" to LoginActivity instead. Results from the thread manager arrive through onDataEnd, which
 * turns each tag into a what-code on mHandler, so the main thread builds the slides, opens the
 * matching screen or patches in downloaded images. A scheduled executor advances currentItem every
 * ten seconds and posts to a second handler that moves the pager. The page listener keeps the
 * title text and dot indicators in step with the selected page.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.SlideImageAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.ScrollImageModel;
import com.Telnetia.ayi51guest.thread.PersonZoneThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements the thread manager's DataListener so that results of startEhfThread and startEoThread
 * come back through onDataEnd.
 */
public class MainActivity extends FoundationActivity implements ThreadManage.DataListener {
    private final static String TAG = "MainActivity";
    /**
     * Static, so it outlives this instance; it is true only between a first back press and the
     * delayed message 10 that clears it two seconds later.
     */
    private static boolean isExit = false;
    /**
     * Slide views and their dot indicators; both lists, along with sSlideTitle, get one entry per
     * model in the same order, so one pager position indexes all three.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private final List<ImageView> imageDians = new ArrayList<ImageView>();
    /**
     * Index of the page shown; written by the page listener on the main thread and by ScrollTask
     * on the executor thread.
     */
    private int currentItem = 0;
    /**
     * Set once the auto-scroll task is scheduled, so a later message 0 reuses that schedule rather
     * than starting another executor.
     */
    private boolean blSwitchingThread = false;
    private List<String> sSlideTitle = new ArrayList<String>();
    private LinearLayout lltDian;
    private PersonZoneThreadManager tm;
    private RelativeLayout rlfourpointzero, rlpayfor;
    private LinearLayout llseekservice;
    private ImageView ivseekservicein, ivseekservice, ivseek;
    private RelativeLayout rlSeeknurse, rlSeekStore, rlSeekServicenew,
            rlSeventype;
    private ViewPager vprImageShow;
    private TextView txtInfo;
    private ScheduledExecutorService scheduledExecutorService;
    private SlideImageAdapter slidImageAdapter;
    /**
     * Models from the last successful slide request; download threads write bitmaps back into them
     * by index.
     */
    private List<ScrollImageModel> sims;
    private ImageView imgVisLoading;
    /**
     * Extra handed to MateNurseNewActivity; "0" when the count request failed or returned null.
     */
    private String passint = "0";
    /**
     * Shared click handler for the five tiles; each branch first treats a stored user id of "0" as
     * logged out and opens LoginActivity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlSeeknurse:
                case R.id.rlfourpointzero:
                    if (SharedPreVlaue.readUserid(MainActivity.this).equals("0")) {
                        Intent	intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
                    } else {
                        // 显示进度条
                        showPrompt("正在获取数据...");
                        // The answer comes back through onDataEnd as tag_empordernum or
                        // tag_empordernumfault, which opens MateNurseNewActivity via message 2 or
                        // 1, and mHandler hides this prompt at that point.
                        tm.startEoThread(SharedPreVlaue.readUserid(MainActivity.this));
                    }
                    break;
                case R.id.rlSeekStore:
                case R.id.rlpayfor:
                    LocalLog.e(TAG, "MKSun--->" + "找门店");
                    LocalLog.e(TAG, "MKSun--->" + SharedPreVlaue.readUserid(MainActivity.this));
                    if (SharedPreVlaue.readUserid(MainActivity.this).equals("0")) {
                        Intent	intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this,
                                SeekStoreActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rlSeekServicenew:
                    if (SharedPreVlaue.readUserid(MainActivity.this).equals("0")) {
                        Intent	intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, SeekServiceActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the refresh below, because findViews is where tm is created; calling
        // startEhfThread first would use a null manager.
        onInitialization();
        showMaintitle();
        // 主页刷新
        tm.startEhfThread(SharedPreVlaue.readUserid(this));
        LocalLog.e(TAG, "MKSun--->" + getDeviceInfo(this));
    }

    @Override
    public void setContentView(Activity activity) {
        // The map SDK is initialized with the application context before the layout is inflated.
        SDKInitializer.initialize(this.getApplicationContext());
        super.setContentView(R.layout.activity_main);
    }

    @Override
    protected void onPause() {
        // Page end is recorded before the session pause, mirroring onResume, where the page start
        // comes first.
        MobclickAgent.onPageEnd("首页");
        // 友盟
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onResume(this); // 统计时长
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Null until the first banner load schedules auto-scroll; shutdownNow stops the ten-second
        // task so it no longer posts to handler after the activity is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

    private int widthWindows;

    /**
     * Builds a JSON string with the Wi-Fi MAC and a device id, falling back from the telephony
     * device id to the MAC and then to ANDROID_ID when each is empty. Any exception thrown along
     * the way makes it return null instead of a partial object.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void findViews() {

        Animation rotate = AnimationUtils.loadAnimation(this,
                R.anim.anim_rotate);
        WindowManager wm = this.getWindowManager();
        // Screen width in pixels, used to scale every banner bitmap to the display width.
        widthWindows = wm.getDefaultDisplay().getWidth();

        // Created here, so findViews must run before any call that starts a thread on tm.
        tm = new PersonZoneThreadManager(this);
        RelativeLayout rltitle = gettitelchange();
        rltitle.setBackgroundColor(getResources().getColor(R.color.rltitle));
        rlfourpointzero = (RelativeLayout) findViewById(R.id.rlfourpointzero);
        rlpayfor = (RelativeLayout) findViewById(R.id.rlpayfor);
        ivseekservice = (ImageView) findViewById(R.id.ivseekservice);
        ivseekservicein = (ImageView) findViewById(R.id.ivseekservicein);
        llseekservice = (LinearLayout) findViewById(R.id.llseekservice);

        rlSeeknurse = (RelativeLayout) findViewById(R.id.rlSeeknurse);
        rlSeekStore = (RelativeLayout) findViewById(R.id.rlSeekStore);
        rlSeekServicenew = (RelativeLayout) findViewById(R.id.rlSeekServicenew);

        vprImageShow = (ViewPager) findViewById(R.id.vprImageShow);
        lltDian = (LinearLayout) findViewById(R.id.lltDian);
        txtInfo = (TextView) findViewById(R.id.txtInfo);
        imgVisLoading = (ImageView) findViewById(R.id.imgVisLoading);
        ivseek = getSeek();
        // This listener returns true for every event, so the view never receives a click.
        // Navigation happens only on ACTION_UP, so a cancelled gesture does not open the next
        // screen.
        ivseekservice.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivseekservice.startAnimation(rotate);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Same login gate as the tile listener, opening SeekServiceActivity, the
                        // same target as rlSeekServicenew.
                        if (SharedPreVlaue.readUserid(MainActivity.this).equals("0")) {
                            Intent	intent = new Intent(MainActivity.this, LoginActivity.class);
								startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainActivity.this, SeekServiceActivity.class);
                            startActivity(intent);
                        }
                        break;
                }

                return true;
            }
        });
    }

    private void setOnListener() {
        rlfourpointzero.setOnClickListener(listener);
        rlpayfor.setOnClickListener(listener);
        rlSeeknurse.setOnClickListener(listener);
        rlSeekStore.setOnClickListener(listener);
        rlSeekServicenew.setOnClickListener(listener);
        // Keeps title and dots in step whether the user swipes or ScrollTask moves the pager.
        vprImageShow.setOnPageChangeListener(new MyPageChangeListener());//滑动图片
        ivseek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MipcaActivityCapture for a logged-in user, otherwise LoginActivity.
                if (SharedPreVlaue.readUserid(MainActivity.this).equals("0")) {
                    Intent	intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this,
                            MipcaActivityCapture.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key never reaches super.onKeyDown, so the activity closes only through exit()
        // on a second press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 退出程序
     */
    private void exit() {
        // First press arms the flag and queues message 10 for 2000 ms later; a second press before
        // that message runs calls finish and then System.exit, which ends the whole process rather
        // than just this activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(10, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Wraps a what-code and payload in a Message for mHandler, so callers hand their results to
     * the main thread.
     */
    private void sendMsg(int flag, Object objects) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDataEnd(String tag, Object objects) {
        if (tag.equals("tag_emphomeflash")) {
            sendMsg(0, objects);
        }
        if (tag.equals("tag_empordernumfault")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_empordernum")) {
            sendMsg(2, objects);
        }
    }

    /**
     * Receives the empty messages from ScrollTask and moves the pager on the main thread, since
     * ScrollTask runs on the executor thread.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            vprImageShow.setCurrentItem(currentItem);
        }
    };
    /**
     * Main-thread dispatcher for every what-code used here; hidePrompt runs first for all of them,
     * so any message, including an image patch or the exit timer, removes the progress prompt.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hidePrompt();
            Intent intent = new Intent();
            switch (msg.what) {
                case 0:
                    LocalLog.e(TAG, "MKSun-->" + "获取成功");
                    imgVisLoading.setVisibility(View.GONE);
                    sims = (List<ScrollImageModel>) msg.obj;
                    // A null list means the request failed; the toast is shown and the existing
                    // slides, dots and scheduling are left untouched.
                    if (sims == null) {

                        Toast.makeText(MainActivity.this,
                                "获取图片失败",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Clearing all three lists and the dot container lets a repeated load rebuild
                    // the banner without leftover pages.
                    sSlideTitle.clear();
                    imageViews.clear();
                    imageDians.clear();
                    lltDian.removeAllViews();
                    // Both branches add a title, a slide and a dot per model, so positions stay
                    // aligned; they differ only in whether the bitmap is already present or a
                    // placeholder is shown until a download finishes.
                    for (int i = 0; i < sims.size(); i++) {

                        if (sims.get(i).getBitmap() != null) {
                            sSlideTitle.add(sims.get(i).getTitle());
                            ImageView image = new ImageView(MainActivity.this);
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageView imageDian = new ImageView(
                                    MainActivity.this);
                            // The first dot starts selected because the new adapter opens at page
                            // 0.
                            if (i == 0) {
                                imageDian.setImageResource(R.drawable.dian_sel);
                            } else {
                                imageDian.setImageResource(R.drawable.dian_nor);
                            }
                            image.setImageBitmap(ToolHelper.onImageZoomToWidth(
                                    sims.get(i).getBitmap(), widthWindows));
                            image.setTag(sims.get(i).getLinkurl());
                            // Captured as final for the click handler, which reads the link from
                            // sims at click time.
                            final int position = i;
                            try {
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        // Links of five characters or fewer are treated as absent,
                                        // so an empty link does nothing; a longer value is parsed
                                        // as a URI and opened with ACTION_VIEW.
                                        if (sims.get(position).getLinkurl()
                                                .length() > 5) {
                                            Uri uri = Uri.parse(sims
                                                    .get(position).getLinkurl());
                                            Intent	it = new Intent(
                                                    Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                            imageDian.setPadding(5, 0, 0, 0);
                            imageDians.add(imageDian);
                            imageViews.add(image);
                            lltDian.addView(imageDian);
                        } else {
                            sSlideTitle.add(sims.get(i).getTitle());
                            ImageView image = new ImageView(MainActivity.this);
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageView imageDian = new ImageView(
                                    MainActivity.this);
                            if (i == 0) {
                                imageDian.setImageResource(R.drawable.dian_sel);
                            } else {
                                imageDian.setImageResource(R.drawable.dian_nor);
                            }
                            BitmapFactory.decodeResource(getResources(), R.drawable.viewpage1);
                            // The placeholder is decoded from the raw resource stream and the
                            // stream is closed; a failing close is ignored.
                            final InputStream res = getResources().openRawResource(
                                    R.drawable.viewpage1);
                            Bitmap mBitmap = BitmapFactory.decodeStream(res);
                            try {
                                res.close();
                            } catch (IOException e) {
                            }
                            image.setImageBitmap(ToolHelper.onImageZoomToWidth(
                                    mBitmap, widthWindows));
                            image.setTag(sims.get(i).getLinkurl());
                            final int position = i;
                            try {
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        if (sims.get(position).getLinkurl()
                                                .length() > 5) {
                                            Uri uri = Uri.parse(sims
                                                    .get(position).getLinkurl());
                                            Intent	it = new Intent(
                                                    Intent.ACTION_VIEW, uri);
                                            startActivity(it);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                            imageDian.setPadding(5, 0, 0, 0);
                            imageDians.add(imageDian);
                            imageViews.add(image);
                            lltDian.addView(imageDian);
                            // Downloads the real picture for index i and later swaps it into this
                            // same view through message 5.
                            getImageThread thread = new getImageThread(i, image);
                            thread.start();
                        }
                    }
                    Log.e("image", String.valueOf(imageViews.size()));
                    // The adapter receives the freshly built list, so it holds exactly the pages
                    // created in this pass.
                    slidImageAdapter = new SlideImageAdapter(imageViews);
                    vprImageShow.setAdapter(slidImageAdapter);

                    // Scheduling happens once per activity: first tick after 1 second, then every
                    // 10 seconds; later loads only replace the adapter.
                    if (!blSwitchingThread) {
                        scheduledExecutorService = Executors
                                .newSingleThreadScheduledExecutor();
                        scheduledExecutorService.scheduleAtFixedRate(
                                new ScrollTask(), 1, 10, TimeUnit.SECONDS);
                        blSwitchingThread = true;
                    }
                    break;
                case 1:// 网络出错，请重试
                    // Even on failure the matching screen opens, with passint forced to "0".
                    passint = "0";
                    intent.setClass(MainActivity.this, MateNurseNewActivity.class);
                    intent.putExtra("passint", passint);
                    startActivity(intent);
                    break;
                case 2:
                    // The count arrives as a String; null falls back to "0", so
                    // MateNurseNewActivity always gets a non-null extra.
                    passint = (String) msg.obj;
                    if (passint == null) {
                        passint = "0";
                        intent.setClass(MainActivity.this,
                                MateNurseNewActivity.class);
                        intent.putExtra("passint", passint);
                        startActivity(intent);
                    } else {
                        intent.setClass(MainActivity.this,
                                MateNurseNewActivity.class);
                        intent.putExtra("passint", passint);
                        startActivity(intent);
                    }
                    break;
                case 5:
                    // Applies a finished download: the bitmap stored in sims at the carried index
                    // goes onto the carried view.
                    UpdateImage ui = (UpdateImage) msg.obj;
                    ui.imgMap.setImageBitmap(sims.get(ui.iP).getBitmap());
                    break;
                case 10:// 退出计时
                    // Ends the two-second window, so the next back press shows the toast again
                    // instead of exiting.
                    isExit = false;
                    break;
            }
        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Updates currentItem so auto-scroll continues from the page the user picked, sets the
         * title for that position and marks only its dot as selected; for example, position 2 of 4
         * gives dots nor, nor, sel, nor.
         */
        public void onPageSelected(int position) {
            currentItem = position;
            txtInfo.setText(sSlideTitle.get(position));
            for (int i = 0; i < imageDians.size(); i++) {
                if (i == position) {
                    imageDians.get(i).setImageResource(R.drawable.dian_sel);
                } else {
                    imageDians.get(i).setImageResource(R.drawable.dian_nor);
                }
            }
        }
    }

    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (vprImageShow) {
                System.out.println("currentItem: " + currentItem);
                // An empty banner makes the task a no-op. Otherwise it wraps around: with 3 slides
                // and currentItem 2, (2 + 1) % 3 gives 0, returning to the first page.
                int size = imageViews.size();
                if (size == 0) {
                    return;
                }
                currentItem = (currentItem + 1) % size;
                // The page change itself is posted to handler because this runs on the executor
                // thread.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Worker that fetches one slide's picture by index and reports back through message 5.
     */
    class getImageThread extends Thread {
        private int iP;
        private ImageView imageView;

        public getImageThread(int i, ImageView image) {
            iP = i;
            imageView = image;
        }

        @Override
        public void run() {
            // Fetches from a fixed server base path joined with the model's picture path.
            Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/app_interface/"
                    + sims.get(iP).getPicurl());

            // On a failed fetch the model gets the placeholder bitmap, so message 5 always finds a
            // non-null bitmap to show.
            if (bitmap == null) {
                LocalLog.e("图片", "获取图片错误");
                Bitmap bp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.viewpage1);
                sims.get(iP).setBitmap(bp);
            } else {
                sims.get(iP).setBitmap(bitmap);
            }
            UpdateImage ui = new UpdateImage();
            ui.iP = iP;
            ui.imgMap = imageView;
            sendMsg(5, ui);
        }
    }

    /**
     * Payload for message 5: the slide index whose bitmap is read from sims and the view that
     * should show it.
     */
    public static class UpdateImage {
        int iP;
        ImageView imgMap;
    }
}

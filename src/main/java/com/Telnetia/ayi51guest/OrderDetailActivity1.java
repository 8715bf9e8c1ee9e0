/*
 * Shows one service order's details and the actions allowed on it. onCreate reads the order type,
 * order id and review flag from the launching intent, hides the requirement rows that don't apply
 * to that type, and asks OrderAboutThreadManager to fetch the order. Background threads report
 * back through onDataEnd, which turns each result tag into a numbered message for mHandler, so
 * views are only touched in handleMessage. Button taps start cancellation, review, payment,
 * rebooking, chat or phone calls, and their replies return by the same tag-to-message path.
 * odModel stays null until the order-detail message arrives, and most click paths read it
 * afterwards.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.OrderDetailModel;
import com.Telnetia.ayi51guest.model.PaylistModel;
import com.Telnetia.ayi51guest.model.UserInformationListModel;
import com.Telnetia.ayi51guest.thread.OrderAboutThreadManager;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.PersonZoneThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.AudioPlayer;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderDetailActivity1 extends FoundationActivity implements
        ThreadManage.DataListener {
    /**
     * Log tag passed to LocalLog by this activity and its photo thread.
     */
    private final static String TAG = "OrderDetailActivity1";
    /**
     * Order category code from the "type" extra. onCreate maps "1" to "7" to a label and a row
     * layout; any other value closes the screen.
     */
    private String type = "";
    /**
     * Display label chosen in onCreate from type. The order-detail message compares it against the
     * same literal labels to decide which requirement parts go into the summary text, so a label
     * changed here must also be changed there.
     */
    private String strType = "";
    /**
     * Order id from the intent, sent with the detail fetch and the cancel request, and passed to
     * the candidate nurse list.
     */
    private String orderid = "";
    /**
     * Review flag from the "judege" extra, read only when the order is in service: "1" turns the
     * left button into a review button, any other value shows it as already reviewed and restyles
     * it as inactive.
     */
    private String judege="";
    /**
     * Order returned by the detail fetch. It is null until message 1 arrives, and the review,
     * payment, chat, phone and rebooking paths read it.
     */
    private OrderDetailModel odModel;
    /**
     * Created at the end of onCreate and used for the detail fetch, voice download, review-code
     * request and cancellation.
     */
    private OrderAboutThreadManager tm;
    /**
     * Created in findViews and used only to request a rebooking.
     */
    private PersonZoneThreadManager pztm;
    private LinearLayout llfirstHint;
    private View viewNurse;
    private ImageView ivPointr;
    private View viewCompany;
    private ImageView ivMessage;
    private ImageView ivPhone;
    private RelativeLayout rlCompany;
    private TextView txtSercompany;
    private RelativeLayout rlNurse;
    private TextView txtSerayi;
    private ImageView ivshow;
    private TextView txtStatus;
    private TextView txtTotal;
    private RelativeLayout rlPayfor;
    private LinearLayout llPaylist;
    private LinearLayout llMorepay;
    private TextView txtMoretext;
    private ImageView ivMoreshow;

    private TextView txtSertype;
    private TextView txtSertime;
    private TextView txtSeraddress;
    private LinearLayout llHintlayoutnedd;
    private LinearLayout llMianji;
    private TextView txtArea;
    private LinearLayout llHearttm;
    private TextView txtHeartm;
    private LinearLayout llIshome;
    private TextView txtIshome;
    private LinearLayout llManorwoman;
    private TextView txtManorwoman;
    private LinearLayout llTakecareself;
    private TextView txtTakecareself;
    private LinearLayout llVoice;
    private ImageView ivVoice;
    private TextView txtVoiceadd;
    private TextView txtReplenish;

    private LinearLayout llMoreneed;
    private TextView txtMoreneedtext;
    private ImageView ivMoreneedshow;
    private TextView txtNumcode;
    private TextView txtIdcode;
    private TextView txtCodetime;
    private TextView txtNojudge;
    private TextView txtPay;
    private RelativeLayout rlvoiceadd;// 随便加和语音添加
    private View viewVoice;
    private View viewBg;
    private LinearLayout llDialogTip;
    private TextView txtTips;
    private View viewline;
    private TextView txtCancel;
    private TextView txtCall;

    private LinearLayout llDialogTip1;
    private TextView txtDialogTitle;
    private LinearLayout llReason1;
    private ImageView ivReason1;
    private LinearLayout llReason2;
    private ImageView ivReason2;
    private LinearLayout llReason3;
    private ImageView ivReason3;
    private TextView txtDissmisss;
    private TextView txtSumit;
    /**
     * Payment records from message 2. addPaylist reads each row's date, amount and status from
     * this field by index.
     */
    private List<PaylistModel> list;

    private PopupWindow window;

    /**
     * Cancellation reason sent with the cancel request as a string. It starts at 1, so submitting
     * without tapping a reason sends "1"; the three reason rows set it to 1, 2 or 3.
     */
    private int selectnum = 1;

    // 播放语音相关
    private AnimationDrawable anim;
    /**
     * Player for the current voice playback. A new one is created for every play tap, after the
     * previous one has been stopped.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * File name passed with every voice download request, together with the voiceRecord folder on
     * external storage.
     */
    private static final String RECORD_FILENAME = "recorddown.amr";
    /**
     * True from the moment playback starts until a second tap or the completion callback stops it.
     * The voice row's click handler uses it to choose between starting and stopping.
     */
    private boolean playState = false;

    /**
     * Created anew on each message-icon tap and used to look up the broker's chat profile.
     */
    private PersonZoneMiscellaneous tmmessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three extras are read before any view work, because the type decides which rows to
        // hide and the id is needed for the fetch.
        type = getIntent().getExtras().getString("type");
        orderid = getIntent().getExtras().getString("orderid");
        judege = getIntent().getExtras().getString("judege");
        // Must run before the changelayout calls, since those hide rows that are found in
        // findViews; in the other order the row fields would still be null.
        onInitialization();
        showBack();
        gettitle().setText("订单详情");
        // Each known type sets the label shown as the service type and hides rows. For example,
        // type "7" sets the label 月嫂 and calls changelayout1, which keeps the llHearttm price row
        // visible, while type "1" calls changelayout5, which hides it as well.
        if (type.equals("2")) {
            strType = "长期钟点工";
            changelayout2();
        } else if (type.equals("3")) {
            strType = "催乳师";
            changelayout4();
        } else if (type.equals("4")) {
            strType = "护理工人";
            changelayout3();
        } else if (type.equals("5")) {
            strType = "开荒保洁";
            changelayout5();
        } else if (type.equals("6")) {
            strType = "育婴师";
            changelayout1();
        } else if (type.equals("7")) {
            strType = "月嫂";
            changelayout1();
        } else if (type.equals("1")) {
            strType = "临时保洁";
            changelayout5();
        } else {
            finish();
            Toast.makeText(OrderDetailActivity1.this, "类别错误", Toast.LENGTH_LONG).show();
        }
        // The prompt stays up until handleMessage runs, which calls hidePrompt for every message
        // code.
        showPrompt("正在获取数据...");
        tm = new OrderAboutThreadManager(this);
        // The fetch is made with the stored user id and this order id; the outcome comes back
        // through onDataEnd and is handled as message 1, or as message 0 on failure.
        tm.startOdeThread(SharedPreVlaue.readUserid(OrderDetailActivity1.this),
                orderid);
    }

    @Override
    protected void onPause() {
        // Page end and page start use the same page name, so analytics pairs each visible period
        // of this screen.
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("订单详情");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * Hides every optional requirement row, the price row included, leaving only the common
     * service fields. Used for types "1" and "5".
     */
    private void changelayout5() {
        llMianji.setVisibility(View.GONE);
        llHearttm.setVisibility(View.GONE);
        llIshome.setVisibility(View.GONE);
        llManorwoman.setVisibility(View.GONE);
        llTakecareself.setVisibility(View.GONE);
    }

    /**
     * Hides area, live-in, patient sex and self-care rows but keeps the llHearttm price row. Used
     * for types "6" and "7".
     */
    private void changelayout1() {
        llMianji.setVisibility(View.GONE);
        llIshome.setVisibility(View.GONE);
        llManorwoman.setVisibility(View.GONE);
        llTakecareself.setVisibility(View.GONE);
    }

    /**
     * Hides every optional requirement row, the price row included. Used for type "2".
     */
    private void changelayout2() {
        llMianji.setVisibility(View.GONE);
        llHearttm.setVisibility(View.GONE);
        llIshome.setVisibility(View.GONE);
        llManorwoman.setVisibility(View.GONE);
        llTakecareself.setVisibility(View.GONE);
    }

    /**
     * Keeps only the price row among the optional ones. Used for type "4".
     */
    private void changelayout3() {
        llMianji.setVisibility(View.GONE);
        llIshome.setVisibility(View.GONE);
        llManorwoman.setVisibility(View.GONE);
        llTakecareself.setVisibility(View.GONE);
    }

    /**
     * Keeps only the price row among the optional ones. Used for type "3".
     */
    private void changelayout4() {
        llMianji.setVisibility(View.GONE);
        llIshome.setVisibility(View.GONE);
        llManorwoman.setVisibility(View.GONE);
        llTakecareself.setVisibility(View.GONE);
    }

    /**
     * Binds every view used by this activity from the order-detail layout and creates pztm. All
     * later methods rely on these fields being set, so this runs first from onInitialization.
     */
    private void findViews() {
        pztm = new PersonZoneThreadManager(this);
        llfirstHint = (LinearLayout) findViewById(R.id.llfirstHint);
        viewNurse = findViewById(R.id.viewNurse);
        ivPointr = (ImageView) findViewById(R.id.ivPointr);
        viewCompany = findViewById(R.id.viewCompany);

        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        ivPhone = (ImageView) findViewById(R.id.ivPhone);

        rlCompany = (RelativeLayout) findViewById(R.id.rlCompany);
        txtSercompany = (TextView) findViewById(R.id.txtSercompany);
        rlNurse = (RelativeLayout) findViewById(R.id.rlNurse);
        txtSerayi = (TextView) findViewById(R.id.txtSerayi);
        ivshow = (ImageView) findViewById(R.id.ivshow);

        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        rlPayfor = (RelativeLayout) findViewById(R.id.rlPayfor);
        llPaylist = (LinearLayout) findViewById(R.id.llPaylist);
        llMorepay = (LinearLayout) findViewById(R.id.llMorepay);
        txtMoretext = (TextView) findViewById(R.id.txtMoretext);
        ivMoreshow = (ImageView) findViewById(R.id.ivMoreshow);

        txtSertype = (TextView) findViewById(R.id.txtSertype);
        txtSertime = (TextView) findViewById(R.id.txtSertime);
        txtSeraddress = (TextView) findViewById(R.id.txtSeraddress);
        llHintlayoutnedd = (LinearLayout) findViewById(R.id.llHintlayoutnedd);
        llMianji = (LinearLayout) findViewById(R.id.llMianji);
        txtArea = (TextView) findViewById(R.id.txtArea);
        llHearttm = (LinearLayout) findViewById(R.id.llHearttm);
        txtHeartm = (TextView) findViewById(R.id.txtHeartm);
        llIshome = (LinearLayout) findViewById(R.id.llIshome);
        txtIshome = (TextView) findViewById(R.id.txtIshome);
        llManorwoman = (LinearLayout) findViewById(R.id.llManorwoman);
        txtManorwoman = (TextView) findViewById(R.id.txtManorwoman);
        llTakecareself = (LinearLayout) findViewById(R.id.llTakecareself);
        txtTakecareself = (TextView) findViewById(R.id.txtTakecareself);
        llVoice = (LinearLayout) findViewById(R.id.llVoice);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        txtVoiceadd = (TextView) findViewById(R.id.txtVoiceadd);
        txtReplenish = (TextView) findViewById(R.id.txtReplenish);

        llMoreneed = (LinearLayout) findViewById(R.id.llMoreneed);
        txtMoreneedtext = (TextView) findViewById(R.id.txtMoreneedtext);
        ivMoreneedshow = (ImageView) findViewById(R.id.ivMoreneedshow);

        txtNumcode = (TextView) findViewById(R.id.txtNumcode);
        txtIdcode = (TextView) findViewById(R.id.txtIdcode);
        txtCodetime = (TextView) findViewById(R.id.txtCodetime);

        txtNojudge = (TextView) findViewById(R.id.txtNojudge);
        txtPay = (TextView) findViewById(R.id.txtPay);
        rlvoiceadd = (RelativeLayout) findViewById(R.id.rlvoiceadd);// 随便加和语音添加
        viewVoice = findViewById(R.id.viewVoice);

        viewBg = findViewById(R.id.viewBg);
        llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
        txtTips = (TextView) findViewById(R.id.txtTips);
        viewline = findViewById(R.id.viewline);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtCall = (TextView) findViewById(R.id.txtCall);

        llDialogTip1 = (LinearLayout) findViewById(R.id.llDialogTip1);
        txtDialogTitle = (TextView) findViewById(R.id.txtDialogTitle);
        llReason1 = (LinearLayout) findViewById(R.id.llReason1);
        ivReason1 = (ImageView) findViewById(R.id.ivReason1);
        llReason2 = (LinearLayout) findViewById(R.id.llReason2);
        ivReason2 = (ImageView) findViewById(R.id.ivReason2);
        llReason3 = (LinearLayout) findViewById(R.id.llReason3);
        ivReason3 = (ImageView) findViewById(R.id.ivReason3);
        txtDissmisss = (TextView) findViewById(R.id.txtDissmisss);
        txtSumit = (TextView) findViewById(R.id.txtSumit);

    }

    /**
     * Sends every button to the single shared listener, which tells them apart by view id. It also
     * puts a rounded default image in the nurse avatar, so there is a placeholder until message 8
     * replaces it with the downloaded photo.
     */
    private void setOnListener() {
        ivMessage.setOnClickListener(listener);
        ivPhone.setOnClickListener(listener);
        llMoreneed.setOnClickListener(listener);

        txtNumcode.setOnClickListener(listener);
        txtNojudge.setOnClickListener(listener);
        txtPay.setOnClickListener(listener);
        txtCancel.setOnClickListener(listener);
        txtCall.setOnClickListener(listener);

        txtDissmisss.setOnClickListener(listener);
        txtSumit.setOnClickListener(listener);
        llReason1.setOnClickListener(listener);
        llReason2.setOnClickListener(listener);
        llReason3.setOnClickListener(listener);

        rlNurse.setOnClickListener(listener);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.defaultshow);
        bitmap = ToolHelper.toRoundBitmap(bitmap);
        ivshow.setImageBitmap(bitmap);

        // Any touch on the dimmed background closes both dialog boxes. Returning true consumes the
        // touch so it does not reach views underneath.
        viewBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                llDialogTip.setVisibility(View.GONE);
                viewBg.setVisibility(View.GONE);
                llDialogTip1.setVisibility(View.GONE);
                return true;
            }
        });

    }

    /**
     * While the overlay is up, any key, Back included, only closes the dialogs and is not passed
     * on, so Back closes a dialog instead of leaving the screen. Otherwise the key goes to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (viewBg.isShown()) {
            viewBg.setVisibility(View.GONE);
            llDialogTip.setVisibility(View.GONE);
            llDialogTip1.setVisibility(View.GONE);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Shared click handler. Several branches choose their action from the current button text,
     * which message 1 sets from the order flag.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {

                // Closes the cancel-reason dialog without sending anything.
                case R.id.txtDissmisss:
                    viewBg.setVisibility(View.GONE);
                    llDialogTip1.setVisibility(View.GONE);
                    break;
                // Sends the cancellation with the chosen reason. Success returns as message 7,
                // which closes the screen; failure returns as message 6, which shows the server
                // text.
                case R.id.txtSumit:
                    viewBg.setVisibility(View.GONE);
                    llDialogTip1.setVisibility(View.GONE);
                    showPrompt("正在提交数据...");
                    tm.startOdThread(SharedPreVlaue.readUserid(OrderDetailActivity1.this),
                            orderid, String.valueOf(selectnum));
                    break;
                // The three reason rows act as a radio group: each tap sets selectnum and shows
                // the tick on its own row only.
                case R.id.llReason1:
                    selectnum = 1;
                    ivReason1.setImageResource(R.drawable.editselectyes);
                    ivReason2.setImageResource(R.drawable.editselectno);
                    ivReason3.setImageResource(R.drawable.editselectno);
                    break;
                case R.id.llReason2:
                    selectnum = 2;
                    ivReason1.setImageResource(R.drawable.editselectno);
                    ivReason2.setImageResource(R.drawable.editselectyes);
                    ivReason3.setImageResource(R.drawable.editselectno);
                    break;
                case R.id.llReason3:
                    selectnum = 3;
                    ivReason1.setImageResource(R.drawable.editselectno);
                    ivReason2.setImageResource(R.drawable.editselectno);
                    ivReason3.setImageResource(R.drawable.editselectyes);
                    break;
                case R.id.txtCancel:
                    viewBg.setVisibility(View.GONE);
                    llDialogTip.setVisibility(View.GONE);
                    break;
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                case R.id.txtCall:
                    viewBg.setVisibility(View.GONE);
                    llDialogTip.setVisibility(View.GONE);
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + "4005550100"));
                    startActivity(intent);
                    break;
                // llDialogTip is shared with message 4, which hides the call button and divider
                // and relabels the cancel button; this branch restores all three before showing
                // the call prompt.
                case R.id.txtNumcode:
                    llDialogTip.setVisibility(View.VISIBLE);
                    txtTips.setText("是否拨打电话：400-555-0100");
                    txtCancel.setText("取消");
                    viewline.setVisibility(View.VISIBLE);
                    txtCall.setVisibility(View.VISIBLE);
                    viewBg.setVisibility(View.VISIBLE);
                    break;
                // Toggles the extra requirement rows according to their current visibility and
                // swaps the label and arrow to match. isShown is also false when an ancestor is
                // hidden.
                case R.id.llMoreneed:
                    if (llHintlayoutnedd.isShown()) {
                        llHintlayoutnedd.setVisibility(View.GONE);
                        txtMoreneedtext.setText("显示更多需求信息");
                        ivMoreneedshow.setImageResource(R.drawable.ordermoreshow);
                    } else {
                        llHintlayoutnedd.setVisibility(View.VISIBLE);
                        txtMoreneedtext.setText("隐藏更多需求信息");
                        ivMoreneedshow.setImageResource(R.drawable.ordermorehint);
                    }
                    break;
                // With the text "评价" it requests a review code, answered by message 5 or message
                // 4. With "取消订单" it opens the reason dialog. Other texts, such as "已评价", do
                // nothing.
                case R.id.txtNojudge:
                    if (txtNojudge.getText().toString().equals("评价")) {
                        showPrompt("正在获取数据...");
                        tm.startOrThread(SharedPreVlaue.readUserid(OrderDetailActivity1.this),
                                odModel.getORDER_ID());
                    } else if (txtNojudge.getText().toString().equals("取消订单")) {
                        viewBg.setVisibility(View.VISIBLE);
                        llDialogTip1.setVisibility(View.VISIBLE);
                    }
                    break;
                // "再次预约" is set only for completed orders and asks for rebooking data, answered by
                // message 14 or 15. Any other text opens the payment screen with request code 3; a
                // 1001 result from it closes this screen in onActivityResult.
                case R.id.txtPay:
                    if (txtPay.getText().toString().equals("再次预约")) {
                        showPrompt("正在获取数据...");
                        pztm.startEoThread(SharedPreVlaue.readUserid(OrderDetailActivity1.this));
                    } else {
                        Intent paymoney = new Intent(OrderDetailActivity1.this,
                                HomePay1Activity.class);
                        paymoney.putExtra("ORDER_ID", odModel.getORDER_ID());
                        paymoney.putExtra("Photo_id", odModel.getNURSE_PHOTOID());
                        startActivityForResult(paymoney, 3);
                    }
                    break;
                // Looks up the broker's chat profile by broker number; the answer is handled as
                // message 13, or as message 12 on failure.
                case R.id.ivMessage:
                    tmmessage = new PersonZoneMiscellaneous(OrderDetailActivity1.this);
                    showPrompt("正在构建聊天框架...");
                    tmmessage.startUifThread(odModel.getBROKER_NO(), SharedPreVlaue.readUserid(OrderDetailActivity1.this));
                    break;
                case R.id.ivPhone:
                    // A real null, the text "null" and an empty string all count as no phone
                    // number and show the same toast.
                    if (odModel.getBROKER_PHONE() != null) {
                        if (odModel.getBROKER_PHONE().equals("null")
                                || odModel.getBROKER_PHONE().length() <= 0) {
                            Toast.makeText(OrderDetailActivity1.this, "该经纪人没有留下号码",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            LocalLog.e(TAG, "MKSun--->call"
                                    + odModel.getBROKER_PHONE());
                            intent = new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + odModel.getBROKER_PHONE()));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(OrderDetailActivity1.this, "该经纪人没有留下号码",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                // The candidate nurse list opens only while the status is neither in service nor
                // completed, which matches the states in which message 1 leaves the ivPointr arrow
                // visible.
                case R.id.rlNurse:
                    if (!txtStatus.getText().toString().equals("服务中")
                            && !txtStatus.getText().toString().equals("已完成")) {
                        Intent inbeixuan = new Intent(OrderDetailActivity1.this,
                                ShowNurseListActivity.class);
                        inbeixuan.putExtra("ORDER_ID", orderid);
                        startActivity(inbeixuan);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and all view changes happen there. hidePrompt runs for every message, so the later calls
     * inside some cases repeat it.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            hidePrompt();
            switch (msg.what) {
                // A null list hides the whole payment section. An empty list changes nothing, and
                // a non-empty one builds the rows.
                case 2:
                    hidePrompt();
                    list = (List<PaylistModel>) msg.obj;
                    if (list == null) {
                        rlPayfor.setVisibility(View.GONE);
                    } else {
                        if (list.size() > 0) {
                            addPaylist(list);
                        }
                    }
                    break;
                // Receives the local path of the downloaded voice note, or null if the download
                // failed. The row shows the duration from the order, and a tap listener is
                // installed only once the file exists.
                case 3:
                    final String path = (String) msg.obj;
                    if (path == null) {
                        Toast.makeText(OrderDetailActivity1.this, "声音文件下载失败",
                                Toast.LENGTH_LONG).show();
                    } else {
                        txtVoiceadd.setText(odModel.getSayLength() + "″");
                        llVoice.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                // Starting stops any earlier player, creates a new one whose
                                // completion callback resets the icon, plays the file, and
                                // switches the icon to the animated background.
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
                                                            MediaPlayer arg0) {
                                                        // The completion callback resets the icon only if
                                                        // playback is still marked active, so a playback
                                                        // already stopped by a tap is not reset twice.
                                                        if (playState) {
                                                            if (anim != null) {
                                                                anim.stop();
                                                                ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
                                                            }
                                                            playState = false;
                                                        }
                                                    }
                                                });
                                        mAudioPlayer.playUrl(path);
                                        playState = true;
                                        ivVoice.setBackgroundResource(R.drawable.voice_play1);
                                        // The animation is the background set on the line above,
                                        // so the background has to be set before getBackground is
                                        // read.
                                        anim = (AnimationDrawable) ivVoice
                                                .getBackground();
                                        anim.start();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Stopping halts the player and the animation, puts the static
                                    // icon back, and clears playState so the next tap plays again.
                                    mAudioPlayer.stop();
                                    if (anim != null) {
                                        anim.stop();
                                        ivVoice.setBackgroundResource(R.drawable.ordervoiceplay);
                                    }
                                    playState = false;
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    hidePrompt();
                    // A null order means the fetch returned nothing usable: a toast is shown and
                    // the screen closes. Every later step in this case assumes odModel is
                    // non-null.
                    odModel = (OrderDetailModel) msg.obj;
                    if (odModel == null) {
                        Toast.makeText(OrderDetailActivity1.this, "网络异常", Toast.LENGTH_LONG)
                                .show();
                        finish();
                    } else {
                        // The company row is shown only when the name is neither empty nor the
                        // text "null"; otherwise it keeps its layout visibility.
                        if (!odModel.getCOMPANY_TRUENAME().equals("null")
                                && odModel.getCOMPANY_TRUENAME().length() != 0) {
                            rlCompany.setVisibility(View.VISIBLE);
                            txtSercompany
                                    .setText(odModel.getCOMPANY_TRUENAME());
                        }
                        // When a nurse is assigned, the nurse row appears and a photo thread
                        // starts, which answers with message 8 or 9. With no nurse, both the row
                        // and its divider are hidden.
                        if (!odModel.getNURSE_TRUENAME().equals("null")
                                && odModel.getNURSE_TRUENAME().length() != 0) {
                            rlNurse.setVisibility(View.VISIBLE);
                            viewNurse.setVisibility(View.VISIBLE);
                            txtSerayi.setText(odModel.getNURSE_TRUENAME());
                            new getimage(odModel.getNURSE_PHOTOID()).start();
                        } else {
                            rlNurse.setVisibility(View.GONE);
                            viewNurse.setVisibility(View.GONE);
                        }

                        // Order flag "0" (accepted) offers cancel and pay; "1" (in service) offers
                        // pay again and, depending on judege, review; "2" (completed) offers
                        // rebooking and hides the left button; any other value is treated as
                        // closed and hides both buttons.
                        if (odModel.getORDER_FLAG().equals("0")) {
                            txtStatus.setText("受理中");
                            txtNojudge.setText("取消订单");
                            txtPay.setText("付款");
                        } else if (odModel.getORDER_FLAG().equals("1")) {
                            txtStatus.setText("服务中");
                            txtPay.setText("再次付款");
                            if (judege.equals("1")) {
                                txtNojudge.setText("评价");
                            } else {
                                txtNojudge.setText("已评价");
                                txtNojudge
                                        .setBackgroundResource(R.drawable.noclick);
                                txtNojudge
                                        .setTextColor(getResources().getColor(
                                                R.color.wordblack3));
                                txtNojudge.setPadding(0, 0, 0, 0);
                            }
                        } else if (odModel.getORDER_FLAG().equals("2")) {
                            txtStatus.setText("已完成");
                            txtNojudge.setVisibility(View.GONE);
                            txtPay.setText("再次预约");
                        } else {
                            txtStatus.setText("已关闭");
                            txtNojudge.setVisibility(View.GONE);
                            txtPay.setVisibility(View.GONE);
                        }
                        // The arrow is hidden in exactly the states in which tapping the nurse row
                        // does nothing.
                        if (txtStatus.getText().toString().equals("服务中")
                                || txtStatus.getText().toString().equals("已完成")) {
                            ivPointr.setVisibility(View.GONE);
                        }
                        txtSertype.setText(strType);
                        txtSertime.setText(odModel.getORDER_DATE());
                        txtSeraddress.setText(odModel.getORDER_ADDRESS());

                        // Area and price are always written, even when the row is hidden for this
                        // type, so only visibility decides whether they are seen.
                        txtArea.setText(odModel.getORDER_HOUSEAREA() + "m²");
                        txtHeartm.setText(StaticMessage.getMoneyvlaue(odModel.getORDER_PRICE()));
                        // Work flag "1" is live-in, "2" is not live-in, and any other value leaves
                        // the row blank. The same code pattern is used for patient sex and
                        // self-care level below.
                        if (odModel.getORDER_WORKFLAG().equals("1")) {
                            txtIshome.setText("住家");
                        } else if (odModel.getORDER_WORKFLAG().equals("2")) {
                            txtIshome.setText("不住家");
                        } else {
                            txtIshome.setText("");
                        }

                        if (odModel.getORDER_NURSE_TYPE().equals("1")) {
                            txtManorwoman.setText("男");
                        } else if (odModel.getORDER_NURSE_TYPE().equals("2")) {
                            txtManorwoman.setText("女");
                        } else {
                            txtManorwoman.setText("");
                        }

                        if (odModel.getORDER_ONESELF_TYPE().equals("1")) {
                            txtTakecareself.setText("自理");
                        } else if (odModel.getORDER_ONESELF_TYPE().equals("2")) {
                            txtTakecareself.setText("半自理");
                        } else if (odModel.getORDER_ONESELF_TYPE().equals("3")) {
                            txtTakecareself.setText("不能自理");
                        } else {
                            txtTakecareself.setText("");
                        }
                        txtIdcode.setText(odModel.getORDER_ID());
                        txtCodetime.setText(odModel.getORDER_ORDERTIME());

                        // Builds a one-line summary that goes in front of the free-text needs. For
                        // example, a care-worker order with area "80", work flag "2", nurse type
                        // "1" and self-care "3" gives "80m² 不住家  护理男性  不能自理  " followed by a line
                        // break.
                        StringBuffer need = new StringBuffer("");
                        if (odModel.getORDER_HOUSEAREA() != null
                                && !odModel.getORDER_HOUSEAREA().equals("null")
                                && odModel.getORDER_HOUSEAREA().length() > 0) {
                            need.append(odModel.getORDER_HOUSEAREA() + "m² ");
                        }
                        // The live-in part is added only for these four labels, and the sex and
                        // self-care parts only for the care-worker label, so for the cleaning
                        // types the summary can hold at most the area.
                        if (strType.equals("护理工人") || strType.equals("月嫂")
                                || strType.equals("育婴师")
                                || strType.equals("长期钟点工")) {
                            if (odModel.getORDER_WORKFLAG() != null
                                    && odModel.getORDER_WORKFLAG().equals("1")) {// 住家
                                need.append("住家  ");
                            } else if (odModel.getORDER_WORKFLAG() != null
                                    && odModel.getORDER_WORKFLAG().equals("2")) {// 不住家
                                need.append("不住家  ");
                            }
                        }
                        if (strType.equals("护理工人")) {
                            if (odModel.getORDER_NURSE_TYPE() != null
                                    && odModel.getORDER_NURSE_TYPE()
                                    .equals("1")) {// 男
                                need.append("护理男性  ");
                            } else if (odModel.getORDER_NURSE_TYPE() != null
                                    && odModel.getORDER_NURSE_TYPE()
                                    .equals("2")) {// 女
                                need.append("护理女性  ");
                            }

                            if (odModel.getORDER_ONESELF_TYPE() != null
                                    && odModel.getORDER_ONESELF_TYPE()
                                    .equals("1")) {// 自理
                                need.append("自理  ");
                            } else if (odModel.getORDER_ONESELF_TYPE() != null
                                    && odModel.getORDER_ONESELF_TYPE()
                                    .equals("2")) {// 半自理
                                need.append("半自理  ");
                            } else if (odModel.getORDER_ONESELF_TYPE() != null
                                    && odModel.getORDER_ONESELF_TYPE()
                                    .equals("3")) {// 不能自理
                                need.append("不能自理  ");
                            }
                        }

                        if (need.length() > 0) {
                            need.append("\r\n");
                        }
                        // The combined text is written back into the model, so odModel carries the
                        // summary from here on, including when it is passed to the rebooking
                        // screens in messages 14 and 15.
                        odModel.setORDER_OTHER_NEED(need
                                + odModel.getORDER_OTHER_NEED());
                        // The voice and extra-needs block is hidden only when there is neither any
                        // summary or free text nor a voice key. The text line alone is hidden when
                        // only a voice note exists.
                        if (odModel.getORDER_OTHER_NEED().length() == 0
                                && (odModel.getORDER_SAY().length() == 0 || odModel
                                .getORDER_SAY().equals("null"))) {
                            rlvoiceadd.setVisibility(View.GONE);
                            viewVoice.setVisibility(View.GONE);
                        } else {
                            txtReplenish.setText(odModel.getORDER_OTHER_NEED());
                            if (odModel.getORDER_OTHER_NEED().length() == 0) {
                                txtReplenish.setVisibility(View.GONE);
                            }

                            if (odModel.getORDER_SAY().length() > 0
                                    && !odModel.getORDER_SAY().equals("null")) {
                                // Downloads the voice note named by the order's voice key into the
                                // voiceRecord folder; the resulting path arrives as message 3.
                                tm.startDlThread(odModel.getORDER_SAY(),
                                        Environment.getExternalStorageDirectory()
                                                + "/Ayi51/voiceRecord/",
                                        RECORD_FILENAME);
                            }
                        }
                    }
                    break;
                // Detail fetch failed: the server's message is shown and the screen closes.
                case 0:
                    hidePrompt();
                    String message = (String) msg.obj;
                    Toast.makeText(OrderDetailActivity1.this, message, Toast.LENGTH_LONG)
                            .show();
                    finish();
                    break;
                case 9:
                    Toast.makeText(OrderDetailActivity1.this, "图片获取数据失败", Toast.LENGTH_LONG)
                            .show();
                    break;
                // Shows the server's text in the shared dialog as a plain notice, hiding the call
                // button and divider and labelling the remaining button "知道了".
                case 4:
                    String tipText = (String) msg.obj;
                    llDialogTip.setVisibility(View.VISIBLE);
                    txtTips.setText(tipText);
                    txtCancel.setText("知道了");
                    viewline.setVisibility(View.GONE);
                    txtCall.setVisibility(View.GONE);
                    viewBg.setVisibility(View.VISIBLE);
                    break;
                // A non-null review code opens the review screen with request code 2, passing the
                // order id and nurse number; the code value itself is not forwarded. Null means a
                // network error.
                case 5:
                    String ordernum = (String) msg.obj;
                    if (ordernum == null) {
                        Toast.makeText(OrderDetailActivity1.this, "网络异常", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Intent evaluate = new Intent(OrderDetailActivity1.this,
                                GiveJudgeActivity.class);
                        evaluate.putExtra("ORDER_ID", odModel.getORDER_ID());
                        evaluate.putExtra("NURSE_NO", odModel.getORDER_NURSENO());
                        startActivityForResult(evaluate, 2);
                    }
                    break;
                // Cancellation failed: the reason dialog and overlay are closed and the server
                // text is shown, and the screen stays open.
                case 6:
                    String dialogMessage = (String) msg.obj;
                    llDialogTip1.setVisibility(View.GONE);
                    viewBg.setVisibility(View.GONE);
                    Toast.makeText(OrderDetailActivity1.this, dialogMessage, Toast.LENGTH_LONG).show();
                    break;
                // A non-null reply means the order was cancelled, so the text is shown and the
                // screen closes. Null only shows a network error.
                case 7:
                    String msgText = (String) msg.obj;
                    if (msgText == null) {
                        Toast.makeText(OrderDetailActivity1.this, "网络异常", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(OrderDetailActivity1.this, msgText, Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 8:
                    // The downloaded nurse photo replaces the placeholder, cropped round the same
                    // way as the default image.
                    Bitmap bmp = (Bitmap) msg.obj;
                    ivshow.setImageBitmap(ToolHelper.toRoundBitmap(bmp));
                    break;
                // Chat profile lookup failed; the server's text is shown.
                case 12:
                    hidePrompt();
                    String fault = (String) msg.obj;
                    Toast.makeText(OrderDetailActivity1.this, fault, Toast.LENGTH_LONG).show();
                    break;
                // The first user in the returned list fills the chat screen's extras, and the user
                // id is also passed as the phone extra. The chat opens with request code 1.
                case 13:
                    hidePrompt();
                    List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
                    if (uilist == null) {
                        Toast.makeText(OrderDetailActivity1.this, "网络异常", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(OrderDetailActivity1.this,
                                ChatActivity.class);
                        intent.putExtra("userId", uilist.get(0).getUser_id());
                        intent.putExtra("userNick", uilist.get(0).getUser_name());
                        intent.putExtra("userPic", uilist.get(0).getImage());
                        intent.putExtra("userPhone", uilist.get(0).getUser_id());
                        intent.putExtra("userFlag", "1");
                        intent.putExtra("userFrom", uilist.get(0).getCompNiceName());
                        intent.putExtra("userRemark", uilist.get(0).getUserRemark());
                        startActivityForResult(intent, 1);
                    }
                    break;
                // Reached through the rebooking failure tag, yet it still opens a booking screen,
                // with passint "0". The nurse type id picks the screen and its "a" extra; for
                // example, "6" opens SeekServiceType4Activity with a=0. An unmatched id sets the
                // generic screen and then breaks out of the switch before startActivity, so
                // nothing opens.
                case 14:
                    String passint = "0";
                    Intent intentlist = new Intent();
                    if (odModel.getNURSE_TYPEID().equals("1")) {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceType3Activity.class);
                        intentlist.putExtra("a", 2);
                    } else if (odModel.getNURSE_TYPEID().equals("5")) {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceType3Activity.class);
                        intentlist.putExtra("a", 1);
                    } else if (odModel.getNURSE_TYPEID().equals("7")) {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceType4Activity.class);
                        intentlist.putExtra("a", 1);
                    } else if (odModel.getNURSE_TYPEID().equals("6")) {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceType4Activity.class);
                        intentlist.putExtra("a", 0);
                    } else if (odModel.getNURSE_TYPEID().equals("3")) {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceType2Activity.class);
                        intentlist.putExtra("a", 1);
                    } else if (odModel.getNURSE_TYPEID().equals("2")) {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceType3Activity.class);
                        intentlist.putExtra("a", 0);
                    } else if (odModel.getNURSE_TYPEID().equals("4")) {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceType2Activity.class);
                        intentlist.putExtra("a", 0);
                    } else {
                        intentlist.setClass(OrderDetailActivity1.this,
                                SeekServiceActivity.class);
                        break;
                    }
                    // The order model travels as a Serializable extra named "model", so the
                    // booking screen can start from this order's details.
                    intentlist.putExtra("passint", passint);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("model", odModel);
                    intentlist.putExtras(mBundle);
                    startActivity(intentlist);
                    break;
                case 15:
                    // Same mapping as message 14, but passint carries the server's flag, and a
                    // null reply falls back to "0".
                    String fictitiousflag = (String) msg.obj;
                    if (fictitiousflag == null) {
                        fictitiousflag = "0";
                    }
                    Intent intentlist1 = new Intent();
                    if (odModel.getNURSE_TYPEID().equals("1")) {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceType3Activity.class);
                        intentlist1.putExtra("a", 2);
                    } else if (odModel.getNURSE_TYPEID().equals("5")) {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceType3Activity.class);
                        intentlist1.putExtra("a", 1);
                    } else if (odModel.getNURSE_TYPEID().equals("7")) {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceType4Activity.class);
                        intentlist1.putExtra("a", 1);
                    } else if (odModel.getNURSE_TYPEID().equals("6")) {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceType4Activity.class);
                        intentlist1.putExtra("a", 0);
                    } else if (odModel.getNURSE_TYPEID().equals("3")) {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceType2Activity.class);
                        intentlist1.putExtra("a", 1);
                    } else if (odModel.getNURSE_TYPEID().equals("2")) {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceType3Activity.class);
                        intentlist1.putExtra("a", 0);
                    } else if (odModel.getNURSE_TYPEID().equals("4")) {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceType2Activity.class);
                        intentlist1.putExtra("a", 0);
                    } else {
                        intentlist1.setClass(OrderDetailActivity1.this,
                                SeekServiceActivity.class);
                        break;
                    }
                    intentlist1.putExtra("passint", fictitiousflag);
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putSerializable("model", odModel);
                    intentlist1.putExtras(mBundle1);
                    startActivity(intentlist1);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The base activity's layout hook, which inflates this screen's layout; findViews depends on
     * it having run.
     */
    @Override
    public void setContentView(Activity activity) {
        super.setContentView(R.layout.activity_orderdetail1);

    }

    /**
     * Builds a payment-detail popup from five strings. Making it focusable and giving it a
     * non-null background is what lets a PopupWindow close on outside touches and Back on older
     * Android versions.
     */
    private PopupWindow initpop(String title, String state, String time,
                                String way, String total) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_paydetail, null);
        PopupWindow window = new PopupWindow(contentView,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        TextView txtPaytitle = (TextView) contentView
                .findViewById(R.id.txtPaytitle);
        txtPaytitle.setText(title);
        TextView txtPayline2 = (TextView) contentView
                .findViewById(R.id.txtPayline2);
        txtPayline2.setText(state);
        TextView txtPayline3 = (TextView) contentView
                .findViewById(R.id.txtPayline3);
        txtPayline3.setText(time);
        TextView txtPayline4 = (TextView) contentView
                .findViewById(R.id.txtPayline4);
        txtPayline4.setText(way);
        TextView txtPayline5 = (TextView) contentView
                .findViewById(R.id.txtPayline5);
        txtPayline5.setText(total);
        return window;
    }

    /**
     * findViews must come before setOnListener, because the latter attaches listeners to the
     * fields that findViews fills.
     */
    private void onInitialization() {
        findViews();
        setOnListener();
    }

    /**
     * Adds one row per payment record to llPaylist: a date column and an inner layout with amount
     * and status, each weighted inside its parent, then a one-pixel divider. Rows and dividers
     * from index 2 on start hidden, so with 5 records rows 0 and 1 show and rows 2 to 4 wait for
     * the more toggle.
     */
    private void addPaylist(List<PaylistModel> plList) {
        rlPayfor.setVisibility(View.VISIBLE);
        final LinearLayout[] layout = new LinearLayout[plList.size()];
        final View[] line = new View[plList.size()];
        for (int i = 0; i < plList.size(); i++) {
            layout[i] = new LinearLayout(this);
            if (i > 1) {
                layout[i].setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            layout[i].setOrientation(LinearLayout.HORIZONTAL);
            layout[i].setPadding(10, 10, 10, 10);
            layout[i].setLayoutParams(llp);
            LinearLayout.LayoutParams llparams1 = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            LinearLayout.LayoutParams llparams2 = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 2);
            LinearLayout.LayoutParams llparams3 = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
            TextView textView1 = new TextView(this);
            // A missing date, given as null, the text "null" or an empty string, is shown as a
            // dash line so the column keeps its width.
            if (list.get(i).getPAY_DATE() == null
                    || list.get(i).getPAY_DATE().equals("null")
                    || list.get(i).getPAY_DATE().length() == 0) {
                textView1.setText("—————");
            } else {
                textView1.setText(list.get(i).getPAY_DATE());
            }
            textView1.setTextColor(getResources().getColor(R.color.wordblack1));
            textView1.setGravity(Gravity.CENTER_HORIZONTAL);
            textView1.setTextSize(14);
            textView1.setLayoutParams(llparams1);
            layout[i].addView(textView1);
            LinearLayout layout2 = new LinearLayout(this);
            layout2.setOrientation(LinearLayout.HORIZONTAL);
            layout2.setLayoutParams(llparams1);
            TextView textView2 = new TextView(this);
            textView2.setText(list.get(i).getNeedPayAmt() + "元");
            textView2.setGravity(Gravity.CENTER_HORIZONTAL);
            textView2.setTextColor(getResources().getColor(R.color.wordblack1));
            textView2.setTextSize(14);
            textView2.setLayoutParams(llparams2);
            layout2.addView(textView2);
            TextView textView3 = new TextView(this);
            // Status "1" is shown as paid, "2" as unpaid in purple, and any other value as
            // awaiting confirmation.
            if (list.get(i).getPAYSTATUS().equals("1")) {
                textView3.setText("已付款");
                textView3.setTextColor(getResources()
                        .getColor(R.color.wordblack1));
            } else if (list.get(i).getPAYSTATUS().equals("2")) {
                textView3.setText("未付款");
                textView3.setTextColor(getResources().getColor(R.color.purple));
            } else {
                textView3.setText("待确认");
                textView3.setTextColor(getResources()
                        .getColor(R.color.wordblack1));
            }
            textView3.setGravity(Gravity.CENTER_HORIZONTAL);
            textView3.setTextSize(14);
            textView3.setLayoutParams(llparams2);
            layout2.addView(textView3);
            layout[i].addView(layout2);
            llPaylist.addView(layout[i]);
            line[i] = new View(this);
            if (i > 1) {
                line[i].setVisibility(View.GONE);
            }
            line[i].setBackgroundColor(getResources()
                    .getColor(R.color.linecolor));
            line[i].setLayoutParams(llparams3);
            llPaylist.addView(line[i]);
        }
        // The row count and the row and divider arrays are captured as finals for the toggle
        // listener. The label text holds the toggle state: while it reads the show-more text, a
        // tap expands the hidden rows.
        final int sumlength = plList.size();
        llMorepay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (txtMoretext.getText().toString().equals("显示更多付款记录")) {
                    txtMoretext.setText("隐藏更多付款记录");
                    ivMoreshow.setImageResource(R.drawable.ordermorehint);
                    if (sumlength > 2) {
                        for (int j = 2; j < sumlength; j++) {
                            layout[j].setVisibility(View.VISIBLE);
                            line[j].setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    txtMoretext.setText("显示更多付款记录");
                    ivMoreshow.setImageResource(R.drawable.ordermoreshow);
                    if (sumlength > 2) {
                        for (int j = 2; j < sumlength; j++) {
                            layout[j].setVisibility(View.GONE);
                            line[j].setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a background result to mHandler with the given code, so the view work happens on the
     * main thread.
     */
    private void sendMsg(int flag, Object object) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }

    /**
     * Maps each result tag from the thread managers to a handler code. Every tag is checked on its
     * own, and a tag not listed here posts nothing.
     */
    @Override
    public void onDataEnd(String tag, Object obj) {
        if (tag.equals("tag_orderdetailfault"))
            sendMsg(0, obj);
        if (tag.equals("tag_orderdetail"))
            sendMsg(1, obj);
        if (tag.equals("tag_orderdetaillist"))
            sendMsg(2, obj);
        if (tag.equals("tag_down"))
            sendMsg(3, obj);

        if (tag.equals("tag_orderremarknumfault")) {
            sendMsg(4, obj);
        }
        if (tag.equals("TAG_ORDERREMARKNUM")) {// 获取申请评价码
            sendMsg(5, obj);
        }

        if (tag.equals("tag_orderdeletefault"))// 取消订单
            sendMsg(6, obj);
        if (tag.equals("tag_orderdelete"))
            sendMsg(7, obj);
        // Both rebooking tags lead to a booking screen; they differ only in the passint value that
        // the handler forwards.
        if (tag.equals("tag_empordernumfault"))// 再次预约
            sendMsg(14, obj);
        if (tag.equals("tag_empordernum"))
            sendMsg(15, obj);

        if (tag.equals("tag_userinformationlistfualt")) {
            sendMsg(12, obj);
        }
        if (tag.equals("tag_userinformationlist")) {
            sendMsg(13, obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 1001 result from any child screen is passed up and this screen closes, so a finished
        // payment or review flow returns straight to this screen's caller.
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Worker thread that downloads the nurse photo by the photo id appended to the service's base
     * path. A bitmap is posted as message 8, a null result is only logged, and an exception posts
     * message 9.
     */
    class getimage extends Thread {
        private String image;

        public getimage(String image) {
            this.image = image;
        }

        public void run() {
            try {
                Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + image);
                if (bitmap != null) {
                    Message message = new Message();
                    message.obj = bitmap;
                    message.what = 8;
                    mHandler.sendMessage(message);
                } else {
                    LocalLog.e(TAG, "MKSun--->bitmapnull");
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "MKSun---->" + e.toString());
                mHandler.sendEmptyMessage(9);
            }
        }
    }
}

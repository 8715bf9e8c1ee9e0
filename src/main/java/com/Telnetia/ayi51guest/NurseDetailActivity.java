/*
 * Shows one nurse's details, using the NURSE_NO read from the launching intent, and lets the user
 * view the broker, read reviews, start a chat or toggle a saved mark. Background workers report
 * back through onDataEnd with a string tag. That tag becomes a numeric what code posted to
 * mHandler, so every view change runs on the main thread. The successful detail message fills the
 * views, stores ndModel and starts the getimage thread for the head photo. Later clicks read
 * ndModel, and the collect and chat replies arrive through the same handler.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.NurseDetailModel;
import com.Telnetia.ayi51guest.model.UserInformationListModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.HttpHelper;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.uitl.StaticMessage;
import com.easemob.chatuidemo.activity.BaiduMapActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 阿姨详情页面
 */
public class NurseDetailActivity extends FoundationActivity implements ThreadManage.DataListener {
    private ImageView ivShow;
    private TextView txtName, txtAge, txtExperience, txtCompany, txtWokrnum, txtNumid,
            txtOldhome, txtMoney, txtZodiac, txtServicework, txtHighschool, txtCompanyname,
            txtb, txtGuest, txtGuesttime, txtGuestmessgae, txtCheckleft, txtAddress, txtCollect;
    private ImageView ivPhone, ivGivezan, ivCollect;
    private RelativeLayout rlCheckdetail, rlCheckleft;
    private LinearLayout llSeek, llCollect;
    /**
     * Fetches the nurse details, reporting through onDataEnd with tag_nursedetail on success or
     * tag_nursedetailfault on failure.
     */
    private NurseAboutThreadManager tm;
    /**
     * Assigned only by handler case 1. The click handlers and the listeners attached in that case
     * read it, so they assume a successful fetch has already arrived.
     */
    private NurseDetailModel ndModel;
    private String NURSE_NO;
    private static final String TAG = "NurseDetailActivity";
    /**
     * Runs the chat lookup and the add or remove collect requests. Their replies come back through
     * onDataEnd as messages 2 to 5.
     */
    private PersonZoneMiscellaneous pztm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null and carry NURSE_NO, which is the key for the detail request
        // and for later collect requests.
        NURSE_NO = this.getIntent().getExtras().getString("NURSE_NO");
        // Views and click listeners are bound before the fetch starts, so the fields exist when
        // the handler fills them.
        onInitialization();
        showBack();
        gettitle().setText("阿姨详情");
        pztm = new PersonZoneMiscellaneous(this);
        tm = new NurseAboutThreadManager(this);
        // Each showPrompt here is matched by a hidePrompt in the handler case that receives the
        // reply.
        showPrompt("正在获取数据...");
        tm.startNdThread(SharedPreVlaue.readUserid(this), NURSE_NO);
    }

    @Override
    public void setContentView(Activity activity) {
        super.setContentView(R.layout.activity_nursedetail);
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

    @Override
    protected void onPause() {
        // The page name passed to onPageEnd matches the one passed to onPageStart in onResume, so
        // the analytics library can pair the two calls into one page visit.
        MobclickAgent.onPageEnd("阿姨详情");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("阿姨详情"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
        super.onResume();
    }

    private void findViews() {
        // Each lookup casts to the widget type the layout is expected to hold. A mismatched id
        // would throw ClassCastException here.
        ivShow = (ImageView) findViewById(R.id.ivShow);
        txtName = (TextView) findViewById(R.id.txtName);
        txtAge = (TextView) findViewById(R.id.txtAge);
        txtExperience = (TextView) findViewById(R.id.txtExperience);
        txtCompany = (TextView) findViewById(R.id.txtCompany);
        txtWokrnum = (TextView) findViewById(R.id.txtWokrnum);
        txtNumid = (TextView) findViewById(R.id.txtNumid);
        txtOldhome = (TextView) findViewById(R.id.txtOldhome);
        txtMoney = (TextView) findViewById(R.id.txtMoney);
        txtZodiac = (TextView) findViewById(R.id.txtZodiac);
        txtServicework = (TextView) findViewById(R.id.txtServicework);
        txtHighschool = (TextView) findViewById(R.id.txtHighschool);
        txtCompanyname = (TextView) findViewById(R.id.txtCompanyname);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        rlCheckdetail = (RelativeLayout) findViewById(R.id.rlCheckdetail);
        txtb = (TextView) findViewById(R.id.txtb);
        txtGuest = (TextView) findViewById(R.id.txtGuest);
        txtGuesttime = (TextView) findViewById(R.id.txtGuesttime);
        ivGivezan = (ImageView) findViewById(R.id.ivGivezan);
        txtGuestmessgae = (TextView) findViewById(R.id.txtGuestmessgae);
        rlCheckleft = (RelativeLayout) findViewById(R.id.rlCheckleft);
        txtCheckleft = (TextView) findViewById(R.id.txtCheckleft);

        llSeek = (LinearLayout) findViewById(R.id.llSeek);
        llCollect = (LinearLayout) findViewById(R.id.llCollect);

        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        txtCollect = (TextView) findViewById(R.id.txtCollect);
    }

    /**
     * Only these four areas share the single listener. The address and phone views get their own
     * listeners once the data arrives.
     */
    private void setOnListener() {
        rlCheckdetail.setOnClickListener(listener);
        rlCheckleft.setOnClickListener(listener);

        llSeek.setOnClickListener(listener);
        llCollect.setOnClickListener(listener);

    }

    /**
     * Created as a field initializer, so it already exists when onCreate calls setOnListener. One
     * switch on the clicked view's id routes every shared click.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.rlCheckdetail:// 中介信息
                    // A fresh Intent replaces the empty one created above. The broker id comes
                    // from the loaded model.
                    intent = new Intent(NurseDetailActivity.this,
                            ManagerDetailActivity.class);
                    intent.putExtra("NURSE_BROKERID",
                            ndModel.getNURSE_BROKERID());
                    startActivity(intent);
                    break;
                case R.id.rlCheckleft:// 评价页面
                    // Reuses the empty Intent and sets its target class. REMARK_COUNT goes along
                    // with NURSE_NO so the review list knows the total.
                    intent.setClass(NurseDetailActivity.this,
                            AppraiseListActivity.class);
                    intent.putExtra("NURSE_NO",
                            ndModel.getNURSE_NO());
                    intent.putExtra("REMARK_COUNT",
                            ndModel.getREMARK_COUNT());
                    startActivity(intent);
                    break;
                case R.id.llSeek:// 发起会话
                    showPrompt("正在构建聊天框架...");
                    // The chat lookup is keyed by the broker id and the current user id. Success
                    // arrives as message 5, failure as message 4.
                    pztm.startUifThread(ndModel.getNURSE_BROKERID(),
                            SharedPreVlaue.readUserid(NurseDetailActivity.this));
                    break;
                case R.id.llCollect:// 收藏
                    // An IsCollect value of "0" means not saved, so this sends an add request. Any
                    // other value sends a remove request. The reply updates IsCollect, so the next
                    // click takes the other branch.
                    if (ndModel.getIsCollect().equals("0")) {// 添加收藏
                        showPrompt("正在提交数据...");
                        pztm.startUcThread(SharedPreVlaue.readUserid(NurseDetailActivity.this),
                                "1", "1", ndModel.getNURSE_NO());
                    } else {// 取消收藏
                        showPrompt("正在提交数据...");
                        pztm.startCdThread(SharedPreVlaue.readUserid(NurseDetailActivity.this),
                                ndModel.getNURSE_NO(), "");
                    }
                    break;
            }

        }
    };
    /**
     * Created through the no-argument constructor while the activity is being constructed on the
     * main thread, so its messages are handled on that thread's looper and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A failed detail fetch shows the worker's message and closes the screen, because
                // there is nothing to display.
                case 0:// 阿姨信息获取失败
                    hidePrompt();
                    String str = (String) msg.obj;
                    Toast.makeText(NurseDetailActivity.this, str, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 1:// 获取阿姨信息成功
                    LocalLog.e(TAG, "MKSun--->case 1");
                    hidePrompt();
                    // A success message with a null model is treated as a network error and also
                    // closes the screen.
                    ndModel = (NurseDetailModel) msg.obj;
                    if (ndModel == null) {
                        Toast.makeText(NurseDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
                                .show();
                        finish();
                        break;
                    }
                    // The photo path is loaded only when it is longer than five characters.
                    // Shorter or missing paths leave ivShow unchanged.
                    if (ndModel.getNURSE_HEADPHOTO() != null && ndModel.getNURSE_HEADPHOTO().length() > 5) {
                        LocalLog.e(TAG, "MKSun--->getNURSE_HEADPHOTO");
                        getimage thread = new getimage(ndModel
                                .getNURSE_HEADPHOTO());
                        thread.start();
                    }
                    txtName.setText(ndModel.getNURSE_TRUENAME());
                    txtAge.setText(ndModel.getNURSE_AGE() + "岁");
                    txtExperience.setText(ndModel.getNURSE_WORKTIME() + "年经验");
                    txtCompany.setText(ndModel.getCOMPANY_TRUENAME());
                    txtWokrnum.setText(ndModel.getNURSE_REMARK() + "位雇主赞过");
                    txtNumid.setText(ndModel.getNURSE_NO());

                    // Type codes "1" to "7" map to service labels. Any other code leaves the label
                    // empty.
                    String worktype = "";
                    if (ndModel.getNURSE_TYPEID().equals("1")) {
                        worktype = "临时保洁";
                    } else if (ndModel.getNURSE_TYPEID().equals("2")) {
                        worktype = "长期钟点工";
                    } else if (ndModel.getNURSE_TYPEID().equals("3")) {
                        worktype = "催乳师";
                    } else if (ndModel.getNURSE_TYPEID().equals("4")) {
                        worktype = "护理工人";
                    } else if (ndModel.getNURSE_TYPEID().equals("5")) {
                        worktype = "开荒保洁";
                    } else if (ndModel.getNURSE_TYPEID().equals("6")) {
                        worktype = "育婴师";
                    } else if (ndModel.getNURSE_TYPEID().equals("7")) {
                        worktype = "月嫂";
                    }
                    txtServicework.setText(worktype);
                    // Turning the raw price into display text is delegated to
                    // StaticMessage.getMoneyvlaue.
                    txtMoney.setText(StaticMessage.getMoneyvlaue(ndModel
                            .getNURSE_PRICE()));
                    txtOldhome.setText(ndModel.getNURSE_PROVINCE());
                    txtHighschool.setText(ndModel.getNURSE_EDU());
                    txtZodiac.setText(ndModel.getNURSE_ZODIAC());
                    // Broker name and company name share one line, separated by five spaces.
                    txtCompanyname.setText(ndModel.getBROKER_TRUENAME() + "     "
                            + ndModel.getCOMPANY_TRUENAME());
                    txtAddress.setText(ndModel.getCOMPANY_ADDR());
                    // This listener is attached only once details arrive, so tapping the address
                    // does nothing before that.
                    txtAddress.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // A missing coordinate or the literal text "null" gets an error toast
                            // instead of opening the map.
                            if (ndModel.getCOMPANY_LATITUDE() == null || ndModel.getCOMPANY_LATITUDE().equals("null")) {
                                Toast.makeText(NurseDetailActivity.this, "地址坐标有误", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    // The coordinate is a "lat,lng" string. For example,
                                    // "30.5,114.3" gives latitude 30.5 and longitude 114.3. A
                                    // missing comma or non-numeric part throws, and the catch
                                    // below turns that into the same error toast.
                                    double latitude = Double.valueOf(ndModel.getCOMPANY_LATITUDE().split(",")[0]);
                                    double longitude = Double.valueOf(ndModel.getCOMPANY_LATITUDE().split(",")[1]);
                                    Intent intent = new Intent(NurseDetailActivity.this, BaiduMapActivity.class);
                                    intent.putExtra("latitude", latitude);
                                    intent.putExtra("longitude", longitude);
                                    intent.putExtra("address", ndModel.getCOMPANY_ADDR());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(NurseDetailActivity.this, "地址坐标有误", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    ivPhone.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // ACTION_CALL dials the broker's number directly without a dialer
                            // confirmation. On Android this requires the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + ndModel.getBROKER_PHONE()));
                            LocalLog.e(TAG, "MKSun--->:" + ndModel.getBROKER_PHONE());
                            startActivity(intent);
                        }
                    });

                    txtb.setText(ndModel.getREMARK_COUNT());
                    // With zero reviews, the latest-review block is hidden. The count text and the
                    // view-all row still show "0".
                    if (ndModel.getREMARK_COUNT().equals("0")) {
                        txtGuest.setVisibility(View.GONE);
                        txtGuesttime.setVisibility(View.GONE);
                        txtGuestmessgae.setVisibility(View.GONE);
                        ivGivezan.setVisibility(View.GONE);
                    }
                    // Only a REMARK_STAR of "1" shows the thumbs-up icon. Null or any other value
                    // shows the thumbs-down icon.
                    if (ndModel.getREMARK_STAR() != null && ndModel.getREMARK_STAR().equals("1")) {
                        ivGivezan.setImageResource(R.drawable.goodzan);
                    } else {
                        ivGivezan.setImageResource(R.drawable.badzan);
                    }

                    txtGuesttime.setText(ndModel.getREMARK_ADDTIME());
                    // An 11-character reviewer name keeps its first three and last four characters
                    // around a mask. For example, "abcdefghijk" becomes "abc****hijk". Other
                    // lengths are shown unchanged.
                    if (ndModel.getEMP_TRUENAME() != null && ndModel.getEMP_TRUENAME().length() == 11) {
                        txtGuest.setText(ndModel.getEMP_TRUENAME().substring(0, 3) + "****" + ndModel.getEMP_TRUENAME().substring(ndModel.getEMP_TRUENAME().length() - 4, ndModel.getEMP_TRUENAME().length()));
                    } else {
                        txtGuest.setText(ndModel.getEMP_TRUENAME());
                    }
                    txtCheckleft.setText("查看全部" + ndModel.getREMARK_COUNT() + "条评价");
                    txtGuestmessgae.setText(ndModel.getREMARK_CONTENT());

                    // Sets the collect button's initial look from IsCollect, using the same icon,
                    // colour and text pairs that cases 2 and 3 apply after a toggle.
                    if (ndModel.getIsCollect().equals("0")) {
                        ivCollect.setImageResource(R.drawable.nursedetail_collect);
                        txtCollect.setTextColor(getResources().getColor(R.color.wordblack2));
                        txtCollect.setText("收藏");
                    } else {
                        ivCollect.setImageResource(R.drawable.nursedetail_collected);
                        txtCollect.setTextColor(0xffd07eab);
                        txtCollect.setText("已收藏");
                    }
                    break;
                // A reply of "0" means the add succeeded. IsCollect then becomes "1" and the
                // button switches to its saved look. Any other non-null reply is shown as the
                // toast text. A null reply leaves the model and button unchanged.
                case 2:// 添加收藏返回
                    hidePrompt();
                    String colltctstr = (String) msg.obj;
                    if (colltctstr == null) {
                        Toast.makeText(NurseDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
                                .show();
                        break;
                    }
                    if (colltctstr.equals("0")) {
                        ndModel.setIsCollect("1");
                        Toast.makeText(NurseDetailActivity.this, "收藏成功", Toast.LENGTH_LONG)
                                .show();
                        ivCollect.setImageResource(R.drawable.nursedetail_collected);
                        txtCollect.setTextColor(0xffd07eab);
                        txtCollect.setText("已收藏");
                    } else {
                        Toast.makeText(NurseDetailActivity.this, colltctstr,
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                // Mirrors case 2. A reply of "0" resets IsCollect to "0" and restores the unsaved
                // look.
                case 3:// 取消收藏返回
                    hidePrompt();
                    String detelestr = (String) msg.obj;
                    if (detelestr == null) {
                        Toast.makeText(NurseDetailActivity.this, "网络异常", Toast.LENGTH_LONG)
                                .show();
                        break;
                    }

                    if (detelestr.equals("0")) {
                        ndModel.setIsCollect("0");
                        Toast.makeText(NurseDetailActivity.this, "取消收藏成功",
                                Toast.LENGTH_LONG).show();
                        ivCollect.setImageResource(R.drawable.nursedetail_collect);
                        txtCollect.setTextColor(getResources().getColor(R.color.wordblack2));
                        txtCollect.setText("收藏");
                    } else {
                        Toast.makeText(NurseDetailActivity.this, detelestr, Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case 4:// 创建会话失败
                    hidePrompt();
                    String fault = (String) msg.obj;
                    Toast.makeText(NurseDetailActivity.this, fault, Toast.LENGTH_LONG).show();
                    break;
                case 5:// 获取聊天数据列表成功
                    hidePrompt();
                    // The worker delivers a list, and only its first entry is used to open the
                    // chat. An empty or null list is reported as a network error.
                    List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
                    if (uilist == null || uilist.isEmpty()) {
                        Toast.makeText(NurseDetailActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Intent intent = new Intent(NurseDetailActivity.this,
                            ChatActivity.class);
                    intent.putExtra("userId", uilist.get(0)
                            .getUser_id());
                    intent.putExtra("userNick", uilist.get(0)
                            .getUser_name());
                    intent.putExtra("userPic", uilist.get(0)
                            .getImage());
                    // userPhone is filled from the same user id as userId.
                    intent.putExtra("userPhone", uilist.get(0)
                            .getUser_id());
                    // userFlag is always "1" for chats started from this screen.
                    intent.putExtra("userFlag", "1");
                    intent.putExtra("userFrom", uilist.get(0)
                            .getCompNiceName());
                    intent.putExtra("userRemark", uilist.get(0)
                            .getUserRemark());
                    // The chat screen is opened with request code 1.
                    startActivityForResult(intent, 1);
                    break;

                // Posted only by the getimage thread, with the decoded head photo in msg.obj.
                case 8:// 头像获取成功
                    LocalLog.e(TAG, "MKSun--->8");
                    Bitmap bitmap = (Bitmap) msg.obj;
                    ivShow.setImageBitmap(bitmap);
                    break;
                // Posted by getimage when loading throws. A null bitmap is only logged and sends
                // no message.
                case 9:
                    Toast.makeText(NurseDetailActivity.this, "图片获取数据失败",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 分发Handler消息
     *
     * @param flag
     * @param objects
     */
    private void sendMsg(int flag, Object objects) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDataEnd(String tag, Object objects) {

        if (tag.equals("tag_nursedetailfault")) {
            sendMsg(0, objects);
        }
        if (tag.equals("tag_nursedetail")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_usercollectadd")) {
            sendMsg(2, objects);
        }
        if (tag.equals("tag_userCollectDelete")) {
            sendMsg(3, objects);
        }
        if (tag.equals("tag_userinformationlistfualt")) {
            sendMsg(4, objects);
        }
        if (tag.equals("tag_userinformationlist")) {
            sendMsg(5, objects);
        }
    }

    /**
     * A one-shot worker that downloads the head photo. It reports success as message 8 and an
     * exception as message 9.
     */
    class getimage extends Thread {
        private String str;

        public getimage(String str) {
            this.str = str;
        }

        @Override
        public void run() {
            try {
                // The request URL is a fixed server prefix with the model's relative photo path
                // appended unchanged.
                Bitmap bitmap = HttpHelper
                        .executeGetImage("http://203.0.113.10:80/ayi_app_interface/" + str);
                if (bitmap != null) {
                    Message message = new Message();
                    message.obj = bitmap;
                    message.what = 8;
                    mHandler.sendMessage(message);
                } else {
                    LocalLog.e(TAG, "MKSun--->bitmapnull");
                }
            } catch (java.lang.Exception e) {
                LocalLog.e(TAG, "MKSun---->" + e.toString());
                mHandler.sendEmptyMessage(9);
            }
        }
    }

}

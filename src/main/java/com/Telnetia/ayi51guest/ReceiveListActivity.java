/*
 * Shows the signed-in user's notices page by page and lets the user clear all notices or open a
 * review screen for a tapped notice. PersonZoneMiscellaneous sends the list and clear requests,
 * and OrderAboutThreadManager sends the review lookup. Their results come back through onDataEnd,
 * which turns each tag into a numbered message for mHandler. The scroll listener and mHandler
 * share the page number index, the list, the adapter and the blLoad flag: each request asks for
 * the current index, and index advances after each page that is shown.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.ReceiveListAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.NoticeListModel;
import com.Telnetia.ayi51guest.thread.OrderAboutThreadManager;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 消息通知活动类
 */
public class ReceiveListActivity extends FoundationActivity implements ThreadManage.DataListener {

    private static final String TAG = "ReceiveListActivity";

    private TextView txtCancel;
    private TextView txtCall;
    /**
     * viewBg and llDialogTip together form the clear-confirmation overlay and are always shown or
     * hidden as a pair.
     */
    private View viewBg;
    private LinearLayout llDialogTip;

    private ListView lvMessage;
    /**
     * Backing list handed to the adapter; later pages are appended to this same object and then
     * announced with notifyDataSetChanged.
     */
    private List<NoticeListModel> list;
    private ReceiveListAdapter adapter;
    /**
     * tm sends the notice-list and clear requests, oatm the review lookup for a tapped notice.
     */
    private PersonZoneMiscellaneous tm;
    private OrderAboutThreadManager oatm;


    /**
     * True until the first successful reply, which makes that reply replace the list instead of
     * being appended; nothing in this class sets it back to true.
     */
    private boolean blRefresh = true;
    /**
     * True while a further page is in flight, so the scroll listener cannot send duplicate
     * requests. It is cleared on failure or on a page with items, but stays true after a null or
     * empty page, so no more pages are requested.
     */
    private boolean blLoad = false;
    private View moreView;
    /**
     * Adapter position of the last visible row, refreshed by onScroll and compared against the
     * footer's position.
     */
    private int lastItem;
    private TextView tv_load_more;
    private ProgressBar pb_load_progress;
    /**
     * One-based page number sent with the next list request.
     */
    private int index = 1;

    /**
     * Written by handler from the tapped notice before the lookup starts, and read back by
     * mHandler case 4 when it builds the review intent, so it must be set before the reply
     * arrives.
     */
    private String orderid ;
    private String nurse_no ;
    /**
     * Given to ReceiveListAdapter; a message with what 1 carrying a NoticeListModel starts the
     * review lookup for that notice, and other codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                {
                    NoticeListModel m = (NoticeListModel)msg.obj;
                    // The notice's NOTICE_ID serves as the order id for both the lookup request
                    // and the later ORDER_ID extra.
                    orderid =  m.getNOTICE_ID() ;
                    nurse_no = m.getNURSE_NO();
                    showPrompt("正在获取数据...");
                    oatm.startOrThread(SharedPreVlaue.readUserid(ReceiveListActivity.this),orderid);
                }
                break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and both thread managers must exist before the first request below uses tm.
        onInitialization();
        showBack();
        gettitle().setText("消息通知");
        getrightWord().setText("清空");
        getrightWord().setVisibility(View.VISIBLE);
        // The clear label only opens the overlay; the clear request itself is sent from txtCall.
        getrightWord().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBg.setVisibility(View.VISIBLE);
                llDialogTip.setVisibility(View.VISIBLE);
            }
        });
        showPrompt("正在获取数据...");
        // Requests page 1; the reply is handled by mHandler case 1.
        tm.startNlThread(SharedPreVlaue.readUserid(this), String.valueOf(index));
    }

    private void findViews() {
        tm = new PersonZoneMiscellaneous(this);
        oatm = new OrderAboutThreadManager(this);
        lvMessage = (ListView) findViewById(R.id.lvMessage);

        viewBg = findViewById(R.id.viewBg);
        llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtCall = (TextView) findViewById(R.id.txtCall);

        // 加载更多
        moreView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.footer_more, null);
        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView
                .findViewById(R.id.pb_load_progress);
        // The footer sits at adapter position getCount(), which the scroll check relies on; it is
        // hidden with GONE rather than removed.
        lvMessage.addFooterView(moreView);
    }

    private void setOnListener() {

        viewBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so rows behind the overlay do not react, and
                // any touch on the backdrop dismisses it.
                viewBg.setVisibility(View.GONE);
                llDialogTip.setVisibility(View.GONE);
                return true;
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBg.setVisibility(View.GONE);
                llDialogTip.setVisibility(View.GONE);
            }
        });
        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBg.setVisibility(View.GONE);
                llDialogTip.setVisibility(View.GONE);
                // 清空消息
                showPrompt("正在提交数据...");
                // The result arrives as mHandler case 2.
                tm.startNcThread(SharedPreVlaue.readUserid(ReceiveListActivity.this));
            }
        });


        OnScrollListener listOnScroll = new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is null until the first page is shown, so no further page can be
                // requested before then.
                if (blLoad || adapter == null) {
                    return;
                }
                int itemsLastIndex = adapter.getCount();// 数据集最后一项的索引
                // Equality means the footer is the last visible row. Example: 10 notices put the
                // footer at position 10; with rows 3 to 10 visible, lastItem is 3+8-1=10, equal to
                // getCount(), so a load starts.
                if (lastItem == itemsLastIndex) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        // Set before the request so scroll events during loading return early.
                        blLoad = true;
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;// 减1是因为上面加了个addFooterView
            }
        };
        lvMessage.setOnScrollListener(listOnScroll);

    }

    /**
     * Shows the footer's progress state and requests page index; it leaves index unchanged, since
     * mHandler advances it on success.
     */
    private void loadMoreData() {
        moreView.setVisibility(View.VISIBLE);
        tv_load_more.setText("加载更多数据中...");
        pb_load_progress.setVisibility(View.VISIBLE);

        tm.startNlThread(SharedPreVlaue.readUserid(ReceiveListActivity.this), String.valueOf(index));

    }

    @Override
    protected void onPause() {
        // Umeng page tracking pairs onPageEnd and onPause here with onPageStart and onResume under
        // the same page name.
        MobclickAgent.onPageEnd("消息通知");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("消息通知");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

    @Override
    public void setContentView(Activity v) {
        super.setContentView(R.layout.activity_receivemessage);
    }

    /**
     * Wraps a result code and payload into a Message for mHandler, so view updates run on the
     * thread that created mHandler, the one constructing the activity.
     */
    private void sendMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Codes 0 to 4 mirror the tags mapped in onDataEnd; the progress prompt is hidden for every
     * code.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hidePrompt();
            switch (msg.what) {
                // 获取数据-失败
                case 0: {
                    hidePrompt();
                    // A failed later page hides the footer and clears blLoad, so scrolling to the
                    // bottom again retries the same index.
                    if (blLoad) {
                        moreView.setVisibility(View.GONE);
                        blLoad = false;
                    }
                    String falutstr = (String) msg.obj;
                    Toast.makeText(ReceiveListActivity.this, falutstr, Toast.LENGTH_LONG).show();
                }
                break;
                // 获取数据-成功
                case 1: {
                    hidePrompt();
                    // First-page branch: the reply replaces list and adapter. A null reply leaves
                    // list null, so the next success lands here again.
                    if (list == null || blRefresh) {
                        LocalLog.e(TAG, "MKSun----->A");
                        blRefresh = false;
                        list = (List<NoticeListModel>) msg.obj;
                        if (list == null) {
                            Toast.makeText(ReceiveListActivity.this, "未查询到数据信息",
                                    Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            LocalLog.e(TAG, "MKSun----->" + String.valueOf(list));
                            adapter = new ReceiveListAdapter(ReceiveListActivity.this, list, handler);
                            lvMessage.setAdapter(adapter);
                            // Moves index from 1 to 2 even when the first list is empty.
                            index++;
                        }
                    } else {
                        List<NoticeListModel> list_more = (List<NoticeListModel>) msg.obj;
                        if (list_more == null) {
                            Toast.makeText(ReceiveListActivity.this, "未查询到更多信息", Toast.LENGTH_LONG).show();
                            // The footer stays visible with the no-more text, and blLoad remains
                            // true, which stops further loads.
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                            return;
                        } else {
                            if (list_more.size() > 0) {
                                for (NoticeListModel model : list_more) {
                                    list.add(model);
                                }
                                index++;
                                moreView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                blLoad = false;
                            } else {
                                tv_load_more.setText("没有更多的信息了");
                                pb_load_progress.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }
                }
                break;
                // 清空消息-结果
                case 2: {
                    hidePrompt();
                    String success = (String) msg.obj;
                    // A null result is treated as a network error and closes the screen; "0" means
                    // the notices were cleared and also closes it; any other string is shown as
                    // the error and the page stays open.
                    if (success == null) {
                        Toast.makeText(ReceiveListActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        if (success.equals("0")){
                            Toast.makeText(ReceiveListActivity.this, "消息清空成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(ReceiveListActivity.this, success, Toast.LENGTH_LONG).show();
                        }


                    }
                }
                break;
                // 查询订单评价-失败
                case 3: {
                    String faild = (String) msg.obj;
                    Toast.makeText(ReceiveListActivity.this, faild, Toast.LENGTH_LONG).show();
                }
                break;
                // 查询订单评价-成功，跳转评价页面
                case 4:{
                    // A null remark means a network error; otherwise GiveJudgeActivity opens with
                    // the orderid and nurse_no saved by handler, using request code 2.
                    String mRemark = (String) msg.obj;
                    if (mRemark == null){
                        Toast.makeText(ReceiveListActivity.this,"网络异常",Toast.LENGTH_LONG).show();
                    } else {
                        Intent mToJudge = new Intent(ReceiveListActivity.this,GiveJudgeActivity.class);
                        mToJudge.putExtra("ORDER_ID", orderid);
                        mToJudge.putExtra("NURSE_NO", nurse_no);
                        startActivityForResult(mToJudge, 2);
                    }

                }break;
            }
        }

    };


    @Override
    public void onDataEnd(String tag, Object obj) {

        if (tag.equals("tag_usernoticelistfault")) {
            sendMsg(0, obj);
        }
        if (tag.equals("tag_usernoticelist")) {
            sendMsg(1, obj);
        }
        if (tag.equals("tag_usernoticeclear")) {
            sendMsg(2, obj);
        }
        if (tag.equals("tag_orderremarknumfault")) {
            sendMsg(3, obj);
        }
        if (tag.equals("TAG_ORDERREMARKNUM")) {
            sendMsg(4, obj);
        }
    }
}

/*
 * Shows either the coin balance history or the points history, depending on the integer "type"
 * passed in the launching intent. onCreate sets up views and the scroll listener, fills in the
 * texts for the chosen type, and requests page 1 through PersonZoneMiscellaneous. Results come
 * back through onDataEnd, which turns each tag into a message code and posts it to mHandler.
 * mHandler builds the adapter on the first page and appends rows on later pages. The fields index,
 * blLoad, blRefresh and lastItem are shared between loadMoreData, the scroll listener and mHandler
 * to track paging.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.UsedRecordAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.BalanceListModel;
import com.Telnetia.ayi51guest.model.IntegralListModel;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 个人中心--无忧金币/无忧积分记录
 */
public class MyLeftMoneyActivity extends FoundationActivity implements ThreadManage.DataListener {

    private static final String TAG = "MyLeftMoneyActivity";
    /**
     * 金币/积分标题
     */
    private TextView txtLine1;

    /**
     * 金币/积分说明
     */
    private TextView txtLine3;

    /**
     * 当前金币或积分数
     */
    private TextView txtMoneynum;

    /**
     * 消费记录
     */
    private ListView lvUserecord;

    /**
     * type=1 无忧金币（余额），其他为积分
     */
    private int type = 0;

    /**
     * 充值
     */
    private TextView txtRecharge;

    /**
     * 无记录时显示
     */
    private Button btnNovalue;

    /**
     * Starts the balance and points fetch threads. It is created in findViews, so findViews must
     * run before loadMoreData.
     */
    private PersonZoneMiscellaneous tm;

    /**
     * 积分记录列表
     */
    private List<IntegralListModel> list;

    /**
     * 金币（余额）记录列表
     */
    private List<BalanceListModel> list1;

    /**
     * Stays null until the first page succeeds; the scroll listener checks for null so paging
     * cannot begin before the list exists.
     */
    private UsedRecordAdapter adapter;

    /**
     * 判断是不是第一次进入
     */
    private boolean blRefresh = true;

    /**
     * 加载更多时view的消失显示
     */
    private View moreView;

    private TextView tv_load_more;// 加载更多ui

    private ProgressBar pb_load_progress;// 加载更多ui

    private boolean blLoad = false;// 判断是否是加载更多

    private int lastItem;// 当前可见的最后一项下标

    /**
     * Next page number to request, starting at 1. Each successful non-empty page increments it,
     * and any value above 1 makes loadMoreData show the footer progress instead of the full-screen
     * prompt.
     */
    private int index = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传过来的type
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, which would throw here. A bundle
        // without "type" yields 0, which selects points mode.
        type = intent.getExtras().getInt("type");

        onInitialization();

        showBack();

        // The recharge button stays GONE in both branches, because findViews already hides it and
        // neither branch shows it again.
        if (type == 1) {
            gettitle().setText("无忧金币");
            txtLine1.setText("无忧金币(枚)");

            txtLine3.setText("无忧金币为用户通过支付宝、微信等充值方式充值到个人账户的钱。充值到个人账户的余额只能用于预约服务的付款，不可兑现。");

            loadMoreData();
        } else {
            gettitle().setText("无忧积分");
            btnNovalue.setText("暂无积分券获得记录");
            txtLine1.setText("无忧积分(分)");
            txtLine3.setText("无忧积分是阿姨无忧通用的一种抵用券，1积分=1元，积分来自于阿姨无忧系列优惠活动，抵用券可抵用一部分服务费用，不可提现。");

            loadMoreData();

            txtRecharge.setVisibility(View.GONE);
        }

    }

    @Override
    public void setContentView(Activity activity) {
        // Always inflates activity_leftmoney, whatever activity is passed in.
        super.setContentView(R.layout.activity_leftmoney);
    }

    @Override
    protected void onPause() {
        // The page name must match the one in onResume so the analytics start and end calls pair
        // up.
        MobclickAgent.onPageEnd("我的余额/无忧积分");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("我的余额/无忧积分");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * Views and tm must exist before onCreate sets texts or calls loadMoreData.
     */
    private void onInitialization() {
        findViews();
        setOnListener();

    }

    private void findViews() {

        tm = new PersonZoneMiscellaneous(this);

        txtLine1 = (TextView) findViewById(R.id.txtLine1);
        txtLine3 = (TextView) findViewById(R.id.txtLine3);

        txtMoneynum = (TextView) findViewById(R.id.txtMoneynum);
        lvUserecord = (ListView) findViewById(R.id.lvUserecord);

        txtRecharge = (TextView) findViewById(R.id.txtRecharge);
        txtRecharge.setVisibility(View.GONE);

        btnNovalue = (Button) findViewById(R.id.btnNovalue);

        // Inflated with a null parent, so it takes no layout params from the list until it is
        // added as a footer.
        moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);

        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);

        // The footer is added before any adapter is set, which older ListView versions require. It
        // starts hidden and only becomes visible for page 2 onward.
        lvUserecord.addFooterView(moreView);
        moreView.setVisibility(View.GONE);

    }

    private void setOnListener() {

        // 按钮 充值
        txtRecharge.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLeftMoneyActivity.this, RechaegeActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // Triggers the next page when the user stops or flings with the footer row visible. blLoad
        // keeps a second request from starting while one is pending.
        AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!blLoad && (adapter != null)) {
                    int maxItem = adapter.getCount();// 获取当前适配器的最大下标
                    // Row positions include the footer, so reaching the footer makes lastItem
                    // equal the record count. For example, with 10 records plus the footer there
                    // are 11 rows; when the footer shows, lastItem = 10 = getCount().
                    if ((lastItem == maxItem) && ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING))) {
                        blLoad = true;
                        loadMoreData();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position of the last visible row. For example, first 5 with 6 visible gives 10.
                lastItem = firstVisibleItem + visibleItemCount - 1;

            }
        };

        lvUserecord.setOnScrollListener(listOnScroll);

    }

    /**
     * The balance and points branches differ only in which fetch thread they start. Both pass the
     * user id and the current index as a string page number.
     */
    private void loadMoreData() {
        if (index > 1) {
            moreView.setVisibility(View.VISIBLE);

            tv_load_more.setText("加载更多数据中...");

            pb_load_progress.setVisibility(View.VISIBLE);
        }

        // type == 1 余额
        // 其他 积分

        if (type == 1) {
            if (index == 1) {
                showPrompt("正在获取数据...");
            }

            tm.startBlThread(SharedPreVlaue.readUserid(this), String.valueOf(index));
        } else {
            if (index == 1) {
                showPrompt("正在获取数据...");
            }

            tm.startIlthread(SharedPreVlaue.readUserid(this), String.valueOf(index));
        }

    }

    /**
     * Created as a field with no looper argument, so it uses the looper of the thread that
     * constructs the activity. Code 0 is a failure, 1 is a points page and 2 is a balance page.
     */
    Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0: // 故障
                {
                    // On failure, shows the message carried in msg.obj and closes the screen, for
                    // both types.
                    hidePrompt();

                    String falutstr = (String) msg.obj;
                    Toast.makeText(MyLeftMoneyActivity.this, falutstr, Toast.LENGTH_LONG).show();
                    finish();
                }
                    break;

                case 1: // 正确 - 积分
                {

                    // Handler做数据的交付处理
                    hidePrompt();

                    // The append path runs only after a first page has produced a list. Otherwise
                    // this response is treated as the initial load.
                    if ((list != null) && !blRefresh) {
                        // 判断是否是加载更多

                        final List<IntegralListModel> list_more = (List<IntegralListModel>) msg.obj;
                        if (list_more == null) {
                            Toast.makeText(MyLeftMoneyActivity.this, "未查询到更多信息", Toast.LENGTH_LONG).show();

                            // On a null or empty extra page, the footer stays visible with the end
                            // text and blLoad stays true. Further scrolling then starts no more
                            // requests.
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else if (list_more.size() <= 0) {
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else {
                            for (final IntegralListModel model : list_more) {
                                list.add(model);
                            }

                            // index and blLoad change only after a non-empty page, so the next
                            // scroll asks for the following page number.
                            index++;
                            moreView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            blLoad = false;
                        }

                    } else {
                        LocalLog.e(TAG, "Debug----->A");
                        // Cleared even when the list is null. A later response would still take
                        // this branch, because list remains null.
                        blRefresh = false;
                        // 判断是不是第一次进入
                        list = (List<IntegralListModel>) msg.obj;
                        if (list == null) {
                            Toast.makeText(MyLeftMoneyActivity.this, "未查询到数据信息", Toast.LENGTH_LONG).show();
                            lvUserecord.setVisibility(View.GONE);
                            btnNovalue.setVisibility(View.VISIBLE);

                        } else {
                            LocalLog.e(TAG, "Debug----->" + String.valueOf(list));
                            if (list.size() > 0) {
                                // The header total comes from the first record of page 1. An empty
                                // page leaves the header text unchanged.
                                txtMoneynum.setText(list.get(0).getHaveIntegral());
                            }
                            lvUserecord.setVisibility(View.VISIBLE);
                            btnNovalue.setVisibility(View.GONE);

                            // The points list goes in the first list slot and null in the balance
                            // slot. type tells the adapter which list to use.
                            adapter = new UsedRecordAdapter(MyLeftMoneyActivity.this, MyLeftMoneyActivity.this, list, null, type);
                            lvUserecord.setAdapter(adapter);

                            // Page 1 succeeded, so later scroll loads request page 2 onward.
                            index++;

                        }

                    }
                }
                    break;

                case 2: // 正确/无忧金币
                {
                    // Handler做数据的交付处理
                    hidePrompt();

                    // Mirrors the points case, using list1 and BalanceListModel records.
                    if ((list1 != null) && !blRefresh) {
                        // 判断是否是加载更多
                        final List<BalanceListModel> list_more = (List<BalanceListModel>) msg.obj;
                        if (list_more == null) {
                            Toast.makeText(MyLeftMoneyActivity.this, "未查询到更多信息", Toast.LENGTH_LONG).show();

                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else if (list_more.size() <= 0) {
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else {
                            for (final BalanceListModel model : list_more) {
                                list1.add(model);
                            }

                            moreView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            blLoad = false;
                            index++;
                        }

                    } else {
                        LocalLog.e(TAG, "Debug----->A");
                        blRefresh = false;
                        list1 = (List<BalanceListModel>) msg.obj;

                        if (list1 == null) {
                            Toast.makeText(MyLeftMoneyActivity.this, "未查询到数据信息", Toast.LENGTH_LONG).show();
                            // 显示弹出信息

                            lvUserecord.setVisibility(View.GONE);
                            btnNovalue.setVisibility(View.VISIBLE);

                        } else {
                            LocalLog.e(TAG, "Debug----->" + String.valueOf(list1));

                            if (list1.size() > 0) {
                                // The balance total shown in the header is read from the first
                                // record of page 1.
                                txtMoneynum.setText(list1.get(0).getHaveBalance());
                            }

                            lvUserecord.setVisibility(View.VISIBLE);
                            btnNovalue.setVisibility(View.GONE);

                            // The balance list goes in the second list slot, with null for points.
                            adapter = new UsedRecordAdapter(MyLeftMoneyActivity.this, MyLeftMoneyActivity.this, null, list1, type);
                            lvUserecord.setAdapter(adapter);

                            index++;
                        }
                    }
                }
                default:
                    break;
            }
        }
    };

    /**
     * Wraps the flag and payload in a Message so that view updates run in mHandler's thread rather
     * than in the caller of onDataEnd.
     */
    private void sendMsg(final int flag, final Object objects) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDataEnd(final String tag, final Object objects) {
        // 故障 - 积分
        if (tag.equals("tag_integrallistfault")) {
            sendMsg(0, objects);
        }

        // 正确 - 积分
        if (tag.equals("tag_integrallist")) {
            sendMsg(1, objects);
        }

        // 故障 无忧金币
        if (tag.equals("tag_balancelistfault")) {
            sendMsg(0, objects);
        }

        // 正确 无忧金币
        if (tag.equals("TAG_BALANCELIST")) {
            sendMsg(2, objects);
        }
    }

}

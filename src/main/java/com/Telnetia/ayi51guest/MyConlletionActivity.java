/*
 * Shows the signed-in user's saved favourites in two tabs, nurses (type "1") and managers (type
 * "2"). Data is fetched page by page through tm's request threads. Results arrive in onDataEnd,
 * which posts them to mHandler, and handleMessage then fills, appends to or reloads the lists. The
 * fields index, blRefresh, blLoad and isManager are shared between the click, scroll and handler
 * code and decide whether a reply replaces the list or is appended to it. An edit mode puts an
 * EditCollectionAdapter over the same rows so the user can delete selected entries or clear all of
 * them after a confirmation overlay.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.EditCollectionAdapter;
import com.Telnetia.ayi51guest.adapter.MyCollectionNurseAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.MateManagerModel;
import com.Telnetia.ayi51guest.model.MateNurseModel;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的收藏
 */
public class MyConlletionActivity extends FoundationActivity implements ThreadManage.DataListener {
    private static final String TAG = "MyConlletionActivity";
    /**
     * Starts every list, delete and clear request; it is built in findViews with this activity, so
     * it must exist before onResume sends the first request.
     */
    private PersonZoneMiscellaneous tm;
    private LinearLayout llTitleslect, llCollectnurse, llCollectmanager;
    private TextView txtCollectnurse, txtCollectmanager;
    private View viewsNurse, viewNurse;
    private View viewsManager, viewManager;
    private ListView lvCollectionNurse, lvCollectionManger;
    private LinearLayout llBottom;
    private Button btnClean, btnDelete;
    private View viewBg;
    private LinearLayout llDialogTip;
    private TextView txtTips;
    private TextView txtCancel, txtCall;
    private boolean isManager = false;// 当前是否为经纪人列表

    /**
     * Number of rows currently marked in edit mode; it is reset to 0 on entering edit mode and
     * shown in the delete button label, e.g. "删除(2)".
     */
    private int sum = 0;
    /**
     * When true, the next list reply replaces the tab's list and adapter instead of being
     * appended; it is set by onResume, by tab switches and after a delete or clear, and cleared by
     * the first reply.
     */
    private boolean blRefresh = true;
    /**
     * True while a load-more request is pending; both scroll listeners check it so they do not
     * start another one.
     */
    private boolean blLoad = false;
    /**
     * Page number sent with the next list request. It is reset to 1 for a fresh load and
     * incremented after each page that adds rows, so after the first page arrives the next scroll
     * asks for "2".
     */
    private int index = 1;
    /**
     * Comma-separated ids of the selected rows, built when delete is pressed and sent once the
     * user confirms.
     */
    private String str = "";
    /**
     * List type used by onResume; the tab clicks keep it in step with isManager ("1" with false,
     * "2" with true).
     */
    private String lodadtype = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialization();

        showBack();
        // The title-bar back button first leaves edit mode by restoring the normal adapter of the
        // shown tab; only outside edit mode does it close the screen.
        getback().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (llBottom.isShown()) {
                    getrightWord().setVisibility(View.VISIBLE);
                    llTitleslect.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.GONE);
                    if (isManager) {
                        lvCollectionManger.setAdapter(adapter1);
                    } else {
                        lvCollectionNurse.setAdapter(adapter);
                    }
                } else {
                    finish();
                }
            }
        });
        gettitle().setText("我的收藏");
        getrightWord().setVisibility(View.VISIBLE);
        getrightWord().setText("管理");
        getrightWord().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing to manage while the shown tab has no list yet, or its load failed.
                if (isManager ? list1 == null : list == null) {
                    return;
                }
                llTitleslect.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                getrightWord().setVisibility(View.GONE);
                // Every selection flag is cleared and the count reset, so a new edit session
                // starts with nothing marked even if rows were ticked before.
                if (isManager) {

                    for (int i = 0; i < list1.size(); i++) {
                        list1.get(i).setSelect(false);
                    }
                    sum = 0;
                    btnDelete.setText("删除" + "(" + sum + ")");
                    // The edit adapter gets only the shown tab's list, with null in the other
                    // slot, and works on the same list objects, so selections made in it are read
                    // back from list or list1 on delete.
                    edadapter = new EditCollectionAdapter(MyConlletionActivity.this, MyConlletionActivity.this, null,
                                                                 list1, isManager);
                    lvCollectionManger.setAdapter(edadapter);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setDeisselect(false);
                    }
                    sum = 0;
                    btnDelete.setText("删除" + "(" + sum + ")");
                    edadapter = new EditCollectionAdapter(MyConlletionActivity.this, MyConlletionActivity.this, list,
                                                                 null, isManager);
                    lvCollectionNurse.setAdapter(edadapter);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("我的收藏");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * The hardware back key behaves like the title back button: while the bottom edit bar is shown
     * it leaves edit mode instead of closing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (llBottom.isShown()) {
                getrightWord().setVisibility(View.VISIBLE);
                llTitleslect.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                if (isManager) {
                    lvCollectionManger.setAdapter(adapter1);
                } else {
                    lvCollectionNurse.setAdapter(adapter);
                }
                // super is skipped here, so the default back handling does not close the screen
                // while the user is only leaving edit mode.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds or subtracts one from the selection count and redraws the delete label; for example,
     * two true calls followed by one false call show "删除(1)". Nothing keeps the count from
     * dropping below zero.
     */
    public void setVlaue(boolean add) {
        if (add) {
            sum = sum + 1;
            btnDelete.setText("删除" + "(" + sum + ")");
        } else {
            sum = sum - 1;
            btnDelete.setText("删除" + "(" + sum + ")");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the shown tab from page 1, and the reply replaces
        // the current list because blRefresh is set.
        blRefresh = true;
        index = 1;
        blLoad = false;
        // The footer is hidden so no stale "loading more" text shows during the full reload.
        moreView.setVisibility(View.GONE);
        showPrompt("正在获取数据...");
        tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), lodadtype, String.valueOf(index));

        MobclickAgent.onPageStart("我的收藏");
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化
     * 
     * @方法名称onInitialization
     */
    private void onInitialization() {

        findViews();
        setOnListener();
    }

    /**
     * 查找控件
     * 
     * @方法名称findViews
     */
    private void findViews() {
        tm = new PersonZoneMiscellaneous(MyConlletionActivity.this);
        llTitleslect = (LinearLayout)findViewById(R.id.llTitleslect);

        llCollectnurse = (LinearLayout)findViewById(R.id.llCollectnurse);
        llCollectmanager = (LinearLayout)findViewById(R.id.llCollectmanager);

        txtCollectnurse = (TextView)findViewById(R.id.txtCollectnurse);
        txtCollectmanager = (TextView)findViewById(R.id.txtCollectmanager);

        viewsNurse = findViewById(R.id.viewsNurse);
        viewNurse = findViewById(R.id.viewNurse);

        viewsManager = findViewById(R.id.viewsManager);
        viewManager = findViewById(R.id.viewManager);

        lvCollectionNurse = (ListView)findViewById(R.id.lvCollectionNurse);
        lvCollectionManger = (ListView)findViewById(R.id.lvCollectionManger);

        llBottom = (LinearLayout)findViewById(R.id.llBottom);
        btnClean = (Button)findViewById(R.id.btnClean);
        btnDelete = (Button)findViewById(R.id.btnDelete);

        viewBg = findViewById(R.id.viewBg);
        llDialogTip = (LinearLayout)findViewById(R.id.llDialogTip);
        txtTips = (TextView)findViewById(R.id.txtTips);
        txtCancel = (TextView)findViewById(R.id.txtCancel);
        txtCall = (TextView)findViewById(R.id.txtCall);

        // Each list gets its own footer inflated from the same layout, because a view can be
        // attached to only one list.
        nurseFooter = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
        managerFooter = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
        // The nurse tab is the one shown first, so its footer starts as the active load-more
        // indicator.
        useFooter(nurseFooter);

        // Each list has its own footer; the load-more indicator is the shown tab's one.
        lvCollectionManger.addFooterView(managerFooter);
        lvCollectionNurse.addFooterView(nurseFooter);

    }

    private ProgressBar pb_load_progress;
    private TextView tv_load_more;
    private View moreView, nurseFooter, managerFooter;

    /**
     * Points moreView, tv_load_more and pb_load_progress at the given footer, so loadMoreData and
     * the handler update the footer of the tab now shown.
     */
    private void useFooter(View footer) {
        moreView = footer;
        tv_load_more = (TextView)footer.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar)footer.findViewById(R.id.pb_load_progress);
    }

    /**
     * Shows the in-page confirmation overlay. A type of 0 confirms deleting the ids in str, and
     * any other type confirms clearing the whole tab.
     */
    private void makesurede(String tipmessage, final int type) {
        viewBg.setVisibility(View.VISIBLE);
        llDialogTip.setVisibility(View.VISIBLE);
        txtTips.setText(tipmessage);

        // Both buttons get new listeners on each call, so the captured type always belongs to the
        // latest prompt.
        txtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewBg.setVisibility(View.GONE);
                llDialogTip.setVisibility(View.GONE);
            }
        });

        txtCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewBg.setVisibility(View.GONE);
                llDialogTip.setVisibility(View.GONE);
                if (type == 0) {
                    showPrompt("正在提交数据...");
                    if (isManager) {
                        // The manager ids go in the third argument and the nurse ids in the
                        // second; the other slot is sent as an empty string.
                        tm.startCdThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "", str);
                    } else {
                        tm.startCdThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), str, "");

                    }
                } else {
                    showPrompt("正在提交数据...");
                    if (isManager) {
                        // The clear request carries the list type of the shown tab, "2" for
                        // managers and "1" for nurses, so only that tab is emptied.
                        tm.startUccThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "2");
                    } else {
                        tm.startUccThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "1");

                    }
                }

            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llCollectnurse:
                    // Switching tabs always starts a fresh first-page load of the chosen type and
                    // makes that tab's footer the active one, even if the tab was already shown.
                    lodadtype = "1";
                    blRefresh = true;
                    showPrompt("正在获取数据...");
                    index = 1;
                    blLoad = false;
                    useFooter(nurseFooter);
                    moreView.setVisibility(View.GONE);
                    tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), lodadtype,
                                            String.valueOf(index));
                    txtCollectnurse.setTextColor(getResources().getColor(R.color.purple));
                    viewsNurse.setVisibility(View.VISIBLE);
                    viewNurse.setVisibility(View.GONE);

                    txtCollectmanager.setTextColor(getResources().getColor(R.color.wordblack1));
                    viewsManager.setVisibility(View.GONE);
                    viewManager.setVisibility(View.VISIBLE);

                    lvCollectionNurse.setVisibility(View.VISIBLE);
                    lvCollectionManger.setVisibility(View.GONE);
                    // isManager is set only after the request starts; the reply is routed by its
                    // tag, not by this flag, so the order does not affect which list is filled.
                    isManager = false;
                    break;
                case R.id.llCollectmanager:
                    lodadtype = "2";
                    blRefresh = true;
                    showPrompt("正在获取数据...");
                    index = 1;
                    blLoad = false;
                    useFooter(managerFooter);
                    moreView.setVisibility(View.GONE);
                    tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), lodadtype,
                                            String.valueOf(index));
                    txtCollectnurse.setTextColor(getResources().getColor(R.color.wordblack1));
                    viewsNurse.setVisibility(View.GONE);
                    viewNurse.setVisibility(View.VISIBLE);

                    txtCollectmanager.setTextColor(getResources().getColor(R.color.purple));
                    viewsManager.setVisibility(View.VISIBLE);
                    viewManager.setVisibility(View.GONE);

                    lvCollectionNurse.setVisibility(View.GONE);
                    lvCollectionManger.setVisibility(View.VISIBLE);

                    isManager = true;
                    break;
                case R.id.btnClean:
                    // Clearing goes through the confirmation overlay first; nothing is sent until
                    // the user confirms.
                    makesurede("是否要清空所有的收藏？", 1);
                    break;
                // Builds a comma-separated list of the selected ids in str. For example, ids 12
                // and 15 give "12,15"; the trailing comma from the loop is cut off. Each press starts
                // from an empty list.
                case R.id.btnDelete:
                    str = "";
                    if (isManager) {
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).isSelect()) {
                                str += list1.get(i).getbroker_NO() + ",";
                            }
                        }
                        // When no row is selected, str stays empty and the substring step is
                        // skipped.
                        if (str.length() > 1) {
                            str = str.substring(0, str.length() - 1);
                        }
                        LocalLog.e(TAG, "MKSun--->" + str);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isDeisselect()) {
                                str += list.get(i).getNURSE_NO() + ",";
                            }
                        }
                        if (str.length() > 1) {
                            str = str.substring(0, str.length() - 1);
                        }
                        LocalLog.e(TAG, "MKSun--->" + str);
                    }
                    makesurede("是否删除选中项？", 0);
                    break;
                default:
                    break;
            }
        }
    };

    private void setOnListener() {
        llCollectnurse.setOnClickListener(listener);
        llCollectmanager.setOnClickListener(listener);
        btnClean.setOnClickListener(listener);
        btnDelete.setOnClickListener(listener);

        // Touching the dimmed background dismisses the overlay. Returning true consumes the touch
        // so the rows underneath do not react to it.
        viewBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                llDialogTip.setVisibility(View.GONE);
                viewBg.setVisibility(View.GONE);
                return true;
            }
        });
        // Starts the next page when the nurse list stops or flings while its footer is visible.
        AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!blLoad && adapter != null) {

                    // The footer sits one position past the adapter's rows. For example, with 10
                    // rows the footer is position 10; if 6 items are visible from position 5,
                    // lastItem is 10, which equals the count, so a load starts.
                    int maxItem = adapter.getCount();
                    if (lastItem == maxItem && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
                        // Set before the request so further scroll events do not start a second
                        // load. Only a non-empty page, a failed request, a tab switch, onResume or
                        // a successful delete or clear clears it again.
                        blLoad = true;
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is shared by both lists' listeners; only the visible list scrolls, so
                // it holds the last visible position of the shown tab, footer included.
                lastItem = firstVisibleItem + visibleItemCount - 1;

            }
        };
        lvCollectionNurse.setOnScrollListener(listOnScroll);

        // The same load-more trigger for the manager list, measured against adapter1's row count.
        AbsListView.OnScrollListener listOnScroll1 = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!blLoad && adapter1 != null) {

                    int maxItem = adapter1.getCount();
                    if (lastItem == maxItem && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
                        blLoad = true;
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        };
        lvCollectionManger.setOnScrollListener(listOnScroll1);
    }

    private int lastItem;
    private List<MateNurseModel> list;
    private List<MateManagerModel> list1;
    private MyCollectionNurseAdapter adapter;
    private EditCollectionAdapter edadapter;
    private MyCollectionNurseAdapter adapter1;

    /**
     * Shows the active footer's progress state and asks for page index of the shown tab. The reply
     * comes back through the handler's append path, because blRefresh is already false after the
     * first page.
     */
    private void loadMoreData() {
        moreView.setVisibility(View.VISIBLE);
        tv_load_more.setText("加载更多数据中...");
        pb_load_progress.setVisibility(View.VISIBLE);
        if (isManager) {
            // The type is taken from isManager here rather than lodadtype; the tab clicks set both
            // together.
            tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "2", String.valueOf(index));
        } else {
            tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "1", String.valueOf(index));
        }

    }

    /**
     * Supplies this screen's layout, so the views used in findViews come from
     * activity_mycollection.
     */
    @Override
    public void setContentView(Activity activity) {
        super.setContentView(R.layout.activity_mycollection);
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and may touch views. Codes 0
     * to 4 match the result tags mapped in onDataEnd.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A failed list request shows the returned text. If it was a load-more, the
                // pending flag and footer are reset so scrolling can try again.
                case 0:
                    hidePrompt();
                    String str = (String)msg.obj;
                    Toast.makeText(MyConlletionActivity.this, str, Toast.LENGTH_LONG).show();
                    if (blLoad) {
                        blLoad = false;
                        moreView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    hidePrompt();
                    // A refresh, or a first load with no list yet, replaces the list and adapter.
                    // Any other reply is treated as a further page.
                    if (list == null || blRefresh) {
                        LocalLog.e("MyConlletionActivity", "MKSun----->A");
                        blRefresh = false;
                        list = (List<MateNurseModel>)msg.obj;
                        // A null page leaves list null, so the manage button stays inactive and
                        // the next nurse reply again takes this replace path.
                        if (list == null) {
                            Toast.makeText(MyConlletionActivity.this, "未查询到数据信息", Toast.LENGTH_LONG).show();
                            return;
                        }
                        LocalLog.e("MyConlletionActivity", "MKSun----->" + String.valueOf(list));
                        adapter = new MyCollectionNurseAdapter(MyConlletionActivity.this, MyConlletionActivity.this,
                            list, null, false);
                        lvCollectionNurse.setAdapter(adapter);
                        // After the first page the counter moves from 1 to 2, so the next scroll
                        // requests page 2.
                        index++;
                    } else {
                        List<MateNurseModel> list_more = (List<MateNurseModel>)msg.obj;
                        // An empty or missing further page only changes the footer to "no more"
                        // text. blLoad stays true, so the scroll listeners stop asking for more
                        // until a tab switch, resume, delete or clear resets it.
                        if (list_more == null) {
                            Toast.makeText(MyConlletionActivity.this, "未查询到更多信息", Toast.LENGTH_LONG).show();
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else if (list_more.size() <= 0) {
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else {
                            // New rows are added to the same list object that both the normal and
                            // the edit adapter read, so notifying each is enough to show them.
                            for (MateNurseModel disgussmodel : list_more) {
                                list.add(disgussmodel);
                            }
                            index++;
                            moreView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            // In edit mode the list shows edadapter over the same rows.
                            if (edadapter != null) {
                                edadapter.notifyDataSetChanged();
                            }
                            blLoad = false;
                        }
                    }
                    break;
                // The same replace-or-append handling for the manager tab, using list1 and
                // adapter1.
                case 2:
                    hidePrompt();
                    if (list1 == null || blRefresh) {
                        LocalLog.e("MyConlletionActivity", "MKSun----->A");
                        blRefresh = false;
                        list1 = (List<MateManagerModel>)msg.obj;
                        // As with nurses, a null first page leaves list1 null, which keeps the
                        // manage button from entering edit mode for this tab.
                        if (list1 == null) {
                            Toast.makeText(MyConlletionActivity.this, "未查询到数据信息", Toast.LENGTH_LONG).show();
                            return;
                        }
                        LocalLog.e("MyConlletionActivity", "MKSun----->" + String.valueOf(list));
                        adapter1 = new MyCollectionNurseAdapter(MyConlletionActivity.this, MyConlletionActivity.this,
                            null, list1, true);
                        lvCollectionManger.setAdapter(adapter1);
                        index++;
                    } else {
                        List<MateManagerModel> list_more = (List<MateManagerModel>)msg.obj;
                        if (list_more == null) {
                            Toast.makeText(MyConlletionActivity.this, "未查询到更多信息", Toast.LENGTH_LONG).show();
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else if (list_more.size() <= 0) {
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else {
                            for (MateManagerModel disgussmodel : list_more) {
                                list1.add(disgussmodel);
                            }
                            index++;
                            moreView.setVisibility(View.GONE);
                            adapter1.notifyDataSetChanged();
                            if (edadapter != null) {
                                edadapter.notifyDataSetChanged();
                            }
                            blLoad = false;
                        }
                    }
                    break;
                // Delete result: null means the request failed, "0" means success, and any other
                // value means the server refused.
                case 3:
                    hidePrompt();
                    String str1 = (String)msg.obj;
                    if (str1 == null) {
                        Toast.makeText(MyConlletionActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                    } else if (str1.equals("0")) {
                        Toast.makeText(MyConlletionActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                        // On success, edit mode is closed and the shown tab reloads from page 1
                        // with blRefresh set, so the reply replaces the list.
                        getrightWord().setVisibility(View.VISIBLE);
                        llTitleslect.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.GONE);
                        index = 1;
                        blLoad = false;
                        blRefresh = true;
                        (isManager ? lvCollectionManger : lvCollectionNurse).setAdapter(null);
                        showPrompt("正在获取数据...");
                        if (isManager) {
                            moreView.setVisibility(View.GONE);
                            tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "2",
                                                    String.valueOf(index));
                        } else {
                            moreView.setVisibility(View.GONE);
                            tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "1",
                                                    String.valueOf(index));
                        }

                    } else {
                        Toast.makeText(MyConlletionActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Clear result, with the same codes and the same reset-and-reload on success as a
                // delete.
                case 4:
                    hidePrompt();
                    String str2 = (String)msg.obj;
                    if (str2 == null) {
                        Toast.makeText(MyConlletionActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                    } else if (str2.equals("0")) {
                        Toast.makeText(MyConlletionActivity.this, "清空成功", Toast.LENGTH_LONG).show();
                        getrightWord().setVisibility(View.VISIBLE);
                        llTitleslect.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.GONE);
                        index = 1;
                        blLoad = false;
                        blRefresh = true;
                        (isManager ? lvCollectionManger : lvCollectionNurse).setAdapter(null);
                        showPrompt("正在获取数据...");
                        if (isManager) {
                            moreView.setVisibility(View.GONE);
                            tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "2",
                                                    String.valueOf(index));
                        } else {
                            moreView.setVisibility(View.GONE);
                            tm.startClThread(SharedPreVlaue.readUserid(MyConlletionActivity.this), "1",
                                                    String.valueOf(index));
                        }

                    } else {
                        Toast.makeText(MyConlletionActivity.this, "清空失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /** 发送消息封装方法 */
    private void sendMsg(int flag, Object objects) {
        // Moves a result onto mHandler's thread; what selects the handler branch and obj carries
        // the payload unchanged.
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    /**
     * Maps each result tag to a handler code: list failure 0, nurse list 1, manager list 2, delete
     * 3, clear 4. Unknown tags are dropped. The checks are independent ifs, but each tag can match
     * only one of them.
     */
    @Override
    public void onDataEnd(String tag, Object objects) {
        if (tag.equals("tag_usercollectlistfault")) {
            sendMsg(0, objects);
        }
        if (tag.equals("tag_usercollectlistnurse")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_usercollectlistmanager")) {
            sendMsg(2, objects);
        }
        if (tag.equals("tag_userCollectDelete")) {
            sendMsg(3, objects);
        }
        if (tag.equals("tag_usercollectclear")) {
            sendMsg(4, objects);
        }
    }

}

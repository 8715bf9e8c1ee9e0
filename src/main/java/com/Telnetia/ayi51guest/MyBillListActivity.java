/*
 * Shows the signed-in user's bills in a paged list with three filter tabs. Each page is fetched
 * with the current type ("1", "2" or "3") and a page number, and more pages are appended as the
 * user scrolls to the end. Results come back through onDataEnd, which posts them to mHandler so
 * that list and view changes happen on the handler's thread. The tab listener, the scroll
 * listener, onResume and the handler all share type, index, blRefresh and blLoad. A reset sets
 * index to 1 and blRefresh to true so the next success replaces the list; later successes append
 * to it and advance index.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.BillListAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.BillListModel;
import com.Telnetia.ayi51guest.thread.PersonZoneMiscellaneous;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyBillListActivity extends FoundationActivity implements ThreadManage.DataListener {
	private static final  String TAG = "MyBillListActivity";
	// 三个筛选标签
	private LinearLayout llAll, llNopay, llGivejude;
	private TextView txtAllnum, txtAll, txtNopaynum, txtNopay, txtGivejudenum,txtGivejude;
	// 三个标签的选中/未选中指示线
	private View viewsAll, viewAll, viewsNopay, viewNopay, viewsGivejude,viewGivejude;
	// 当前标签类型："1"、"2"、"3"
	private String type = "1";
	/**
	 * When true, the next successful result replaces list and builds a new adapter instead of
	 * appending. It is cleared as soon as that result is handled.
	 */
	private boolean blRefresh = true;
	private boolean blLoad = false;
	/**
	 * Page number sent with the next request, starting at 1. It is advanced only after a page
	 * arrives, so a failed request retries the same page.
	 */
	private int index = 1;
	// 订单列表
	private ListView lvBill;
	/**
	 * Backing list of the adapter. Later pages are added to this same object, so it must stay the
	 * one passed to BillListAdapter for notifyDataSetChanged to show them.
	 */
	private List<BillListModel> list;
	// 网络请求
	private PersonZoneMiscellaneous tm;
	// 适配器
	private BillListAdapter adapter;
	// 声明加载更多的布局文件
	private View moreView;
	// 加载更多的两个控件
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	// 当前页面的最后一条索引
	private int lastItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		gettitle().setText("我的账单");
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("我的账单");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		showPrompt("正在获取数据...");
		index = 1;
		blRefresh = true;
		blLoad = false;
		// Every resume restarts from page 1 of the current tab, so pages appended earlier are
		// replaced when the first page arrives.
		tm.startbilThread(SharedPreVlaue.readUserid(MyBillListActivity.this),
				type, String.valueOf(index));
		MobclickAgent.onPageStart("我的账单");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void findViews() {
		tm = new PersonZoneMiscellaneous(this);
		// 第一个标签
		llAll = (LinearLayout) findViewById(R.id.llAll);
		txtAllnum = (TextView) findViewById(R.id.txtAllnum);
		txtAll = (TextView) findViewById(R.id.txtAll);
		viewsAll = findViewById(R.id.viewsAll);
		viewAll = findViewById(R.id.viewAll);
		// 第二个标签
		llNopay = (LinearLayout) findViewById(R.id.llNopay);
		txtNopaynum = (TextView) findViewById(R.id.txtNopaynum);
		txtNopay = (TextView) findViewById(R.id.txtNopay);
		viewsNopay = findViewById(R.id.viewsNopay);
		viewNopay = findViewById(R.id.viewNopay);
		// 第三个标签
		llGivejude = (LinearLayout) findViewById(R.id.llGivejude);
		txtGivejude = (TextView) findViewById(R.id.txtGivejude);
		txtGivejudenum = (TextView) findViewById(R.id.txtGivejudenum);
		viewsGivejude = findViewById(R.id.viewsGivejude);
		viewGivejude = findViewById(R.id.viewGivejude);
		// 订单列表
		lvBill = (ListView) findViewById(R.id.lvBill);

		// 加载更多
		moreView = LayoutInflater.from(this.getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		// The footer counts as one extra row after the adapter's items, which is why the lastItem
		// == maxItem test in the scroll listener means the footer is showing.
		lvBill.addFooterView(moreView);
	}

	private void loadMoreData() {
		LocalLog.e(TAG, "MKSun---->loadMoreData");
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		// index already points at the next page because the handler advanced it after the previous
		// success.
		tm.startbilThread(SharedPreVlaue.readUserid(this), type,
				String.valueOf(index));
	}

	// 设置监听器
	private void setOnListener() {
		llAll.setOnClickListener(listener);
		llNopay.setOnClickListener(listener);
		llGivejude.setOnClickListener(listener);
		// 滚动监听
		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// blLoad blocks a second page request while one is pending. It is cleared only
				// after a non-empty page is appended, when a page request fails, or when a tab
				// switch or onResume resets paging.
				if (blLoad)
					return;
				if (adapter == null)
					return;
				int maxItem = adapter.getCount();
				// With 10 bills, the items sit at positions 0 to 9 and the footer at 10. If row 5
				// is first and 6 rows are visible, lastItem is 10, equal to the count, so the next
				// page is requested once scrolling settles or flings.
				if (lastItem == maxItem
						&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
					blLoad = true;
					// 阀值已经到达，开始请求更多数据了
					loadMoreData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the last visible row, footer included.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};
		lvBill.setOnScrollListener(listOnScroll);
	}

	@Override
	public void setContentView(Activity activity) {
		// Uses activity_billlist as the content view; findViews looks up views from this layout.
		super.setContentView(R.layout.activity_billlist);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each case restyles the three tabs, then reloads only when the tapped tab differs
			// from type. Tapping the current tab stops after the restyle.
			switch (v.getId()) {
			case R.id.llAll:
				viewsAll.setVisibility(View.VISIBLE);
				viewAll.setVisibility(View.GONE);
				viewsNopay.setVisibility(View.GONE);
				viewNopay.setVisibility(View.VISIBLE);
				viewsGivejude.setVisibility(View.GONE);
				viewGivejude.setVisibility(View.VISIBLE);
				txtAll.setTextColor(getResources().getColor(R.color.purple));
				txtNopay.setTextColor(getResources().getColor(R.color.wordblack1));
				txtGivejude.setTextColor(getResources().getColor(R.color.wordblack1));
				if(type.equals("2")||type.equals("3")){
					showPrompt("正在获取数据...");
					type = "1";
				}else{
					break;
				}
				// Clearing the adapter and hiding the footer before the request keeps the old
				// tab's rows off screen, and blRefresh makes the reply rebuild the list.
				lvBill.setAdapter(null);
				showPrompt("正在获取数据...");
				index = 1;
				moreView.setVisibility(View.GONE); 
				blLoad = false;
				blRefresh = true;
				tm.startbilThread(SharedPreVlaue.readUserid(MyBillListActivity.this),type, String.valueOf(index));
				break;
			case R.id.llNopay:
				viewsAll.setVisibility(View.GONE);
				viewAll.setVisibility(View.VISIBLE);
				viewsNopay.setVisibility(View.VISIBLE);
				viewNopay.setVisibility(View.GONE);
				viewsGivejude.setVisibility(View.GONE);
				viewGivejude.setVisibility(View.VISIBLE);
				txtNopay.setTextColor(getResources().getColor(R.color.purple));
				txtAll.setTextColor(getResources().getColor(R.color.wordblack1));
				txtGivejude.setTextColor(getResources().getColor(R.color.wordblack1));
				if(type.equals("1")||type.equals("3")){
					showPrompt("正在获取数据...");
				}else{
					break;
				}
				index = 1;
				moreView.setVisibility(View.GONE); 
				blLoad = false;
				blRefresh = true;
				lvBill.setAdapter(null);
				// type is changed after the comparison above, so that check sees the previous tab.
				type = "2";
				tm.startbilThread(SharedPreVlaue.readUserid(MyBillListActivity.this),type, String.valueOf(index));
				break;
			case R.id.llGivejude:
				viewsAll.setVisibility(View.GONE);
				viewAll.setVisibility(View.VISIBLE);
				viewsNopay.setVisibility(View.GONE);
				viewNopay.setVisibility(View.VISIBLE);
				viewsGivejude.setVisibility(View.VISIBLE);
				viewGivejude.setVisibility(View.GONE);
				txtGivejude.setTextColor(getResources().getColor(R.color.purple));
				txtAll.setTextColor(getResources().getColor(R.color.wordblack1));
				txtNopay.setTextColor(getResources().getColor(R.color.wordblack1));
				if(type.equals("1")||type.equals("2")){
					showPrompt("正在获取数据...");
				}else{
					break;
				}
				index = 1;
				moreView.setVisibility(View.GONE); 
				blLoad = false;
				blRefresh = true;
				lvBill.setAdapter(null);
				type = "3";
				tm.startbilThread(SharedPreVlaue.readUserid(MyBillListActivity.this),type, String.valueOf(index));
				break;
			default:
				break;
			}
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 请求失败
			case 0:
				hidePrompt();
				String falutstr = (String) msg.obj;
				Toast.makeText(MyBillListActivity.this,falutstr , Toast.LENGTH_LONG).show();
				// A failed page request hides the footer and lets scrolling try again with the
				// same index. A failed first-page load leaves the current list as it is.
				if (blLoad) {
					blLoad = false;
					moreView.setVisibility(View.GONE);
				}
				break;
			// 请求成功
			case 1:
				hidePrompt();
				// A first-page reply, or any reply while list is still null, takes the replace
				// path.
				if (list == null || blRefresh) {
					LocalLog.e(TAG, "MKSun----->A");
					blRefresh = false;
					list = (List<BillListModel>) msg.obj;
					// A null first page leaves the adapter and index unchanged.
					if (list == null) {
						Toast.makeText(MyBillListActivity.this,"未查询到数据信息", Toast.LENGTH_LONG).show();
						return;
					}
					adapter = new BillListAdapter(MyBillListActivity.this,MyBillListActivity.this, list);
					lvBill.setAdapter(adapter);
					index++;
				} else {
					List<BillListModel> list_more = (List<BillListModel>) msg.obj;
					// A null or empty page keeps the footer visible with the end message and
					// leaves blLoad set, so scrolling sends no more requests for this tab until a
					// tab switch or resume resets paging.
					if (list_more == null) {
						Toast.makeText(MyBillListActivity.this,"未查询到更多信息", Toast.LENGTH_LONG).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					if (list_more.size() <= 0) {
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					for (BillListModel model : list_more) {
						list.add(model);
					}
					index++;
					moreView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					blLoad = false;
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Wraps a result in a Message for mHandler. A what of 0 means failure, with an error text in
	 * obj; 1 means success, with a bill list in obj.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_userbilllistfault")) {
			sendMsg(0, objects);
		}
		if (tag.equals("tag_userbilllist")) {
			sendMsg(1, objects);
		}
	}
}

/*
 * Shows a paged list of stores near the user, filtered by service type, district and sort order.
 * onCreate starts a Baidu LocationClient, and the first fix (or first failed fix) triggers the
 * first page request through SeekStoreThreadManager. Results come back through onDataEnd, are
 * posted to mHandler, and either replace the list or append the next page. Scrolling to the footer
 * loads the next page. The three filter headers share one popup list, whose picks arrive on
 * handler and reset paging before reloading. The paging state (index, list, blLoad, blRefresh) is
 * shared by all of these paths.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.ManagerNurseSlerctAdapter;
import com.Telnetia.ayi51guest.adapter.SeekStoreAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.SeekStoreModel;
import com.Telnetia.ayi51guest.model.SelectModel;
import com.Telnetia.ayi51guest.thread.SeekStoreThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.uitl.StaticProperty;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeekStoreActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "SeekStoreActivity";
	/**
	 * Set when a filter changes so that the next successful result replaces the list instead of
	 * being appended to it.
	 */
	private boolean blRefresh = false;
	/**
	 * True while a next-page request is pending. The scroll listener will not start another one
	 * while it is set.
	 */
	private boolean blLoad = false;
	private List<SeekStoreModel> list;
	/**
	 * Page number sent with each request. It starts at 1, goes up by one after each non-empty
	 * page, and is reset to 1 when a filter changes.
	 */
	private int index = 1;
	private int pageSize = 10;
	private ListView lvNursemate;
	private SeekStoreAdapter adapter;
	private SeekStoreThreadManager tm;
	// 筛选相关
	private LinearLayout llType;// 类型
	private TextView txtType;
	private ImageView ivType;
	private LinearLayout llZoneselect;// 区域
	private TextView txtZoneselect;
	private ImageView ivZoneselect;
	private LinearLayout llOrthersort;// 其它排序
	private TextView txtOrthersort;
	private ImageView ivOrthersort;
	private LinearLayout llSelect;
	private ListView lvSelect;
	private ManagerNurseSlerctAdapter adapter1;
	private View biewbgse;// 遮罩
	private List<SelectModel> worktype;
	private List<SelectModel> zoneselect;
	private List<SelectModel> othersort;
	/**
	 * Selected positions in worktype, othersort and zoneselect, passed to the popup adapter to
	 * mark the current choice. The defaults match the initial ids: worktype[0] has id "7"
	 * (typeid), othersort[2] has id "3" (sortid), and zoneselect[0] has id "" (BrokerArea).
	 */
	private int se1 = 0;
	private int se2 = 2;
	private int se3 = 0;
	private String typeid = "7";
	private String sortid = "3";
	private String BrokerArea = "";
	/**
	 * Records which dropdown the popup is showing; handler uses it to decide which filter a picked
	 * row belongs to.
	 */
	private int youselect = 0;// 1--类型2---其他排序3---区域
	private int phoneheight = 0;// 手机的高度
	private LinearLayout llTop;
	private android.widget.RelativeLayout.LayoutParams params1;
	private android.widget.RelativeLayout.LayoutParams params2;
	/**
	 * Adapter position of the last visible row, refreshed on every scroll so the scroll-state
	 * callback can tell when the footer is on screen.
	 */
	private int lastItem;
	private Animation mHideAction1;
	private Animation mShowAction1;
	/**
	 * Kept as strings because they are passed straight to the request. They stay "0" until a real
	 * fix arrives.
	 */
	private String lat = "0";// 纬度
	private String lng = "0";// 经度
	// 定位相关
	public MyLocationListenner myListener = new MyLocationListenner();
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	// 是否第一次定位
	private boolean isfirstloc = true;
	LocationClient mLocClient;
	// FOOT
	private View moreView;// 底部对应view
	private TextView tv_load_more;// 正在加载字样
	private ProgressBar pb_load_progress;// 进度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		initlist();
		gettitle().setText("看门店");
		// The district popup gets a fixed height of half the screen (params1) because it has
		// fourteen rows. The type and sort popups wrap their content (params2). Both are placed
		// below viewlltop.
		phoneheight = StaticProperty.phonehight / 2;
		params1 = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, phoneheight);
		params2 = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW, R.id.viewlltop);
		params2.addRule(RelativeLayout.BELOW, R.id.viewlltop);
		getSeek().setVisibility(View.VISIBLE);
		getSeek().setImageResource(R.drawable.ic_search_red);
		getSeek().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SeekStoreActivity.this,
						SeekStoreByInputActivity.class);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				startActivity(intent);
			}
		});
		// This prompt stays up until loadVlaue replaces it and mHandler hides it when the first
		// result arrives.
		showPrompt("正在获取定位信息...");
		LocalLog.e(TAG, "MKSun--->A");
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 设置是否使用gps
		option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
		// A 1000 ms scan span keeps fixes coming after the first one. Later fixes only update lat
		// and lng, which the next page request and the search screen then use.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		LocalLog.e(TAG, "MKSun--->C");
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation location) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			LocalLog.e(TAG, "MKSun--->结果");
			// A first null fix still requests the list, using whatever lat and lng hold at that
			// moment, which is "0" before any fix. It also clears isfirstloc, so neither a later
			// null fix nor a later real fix requests the list a second time.
			if (location == null) {
				Toast.makeText(SeekStoreActivity.this, "获取定位信息失败",
						Toast.LENGTH_LONG).show();
				// 请求数据
				if (isfirstloc) {
					loadVlaue();
				}
				isfirstloc = false;
				return;
			}

			lat = String.valueOf(location.getLatitude());
			lng = String.valueOf(location.getLongitude());
			LocalLog.e(TAG, "MKSun--->getLatitude" + location.getLatitude());
			LocalLog.e(TAG, "MKSun--->getLongitude" + location.getLongitude());

			if (isfirstloc) {
				isfirstloc = false;
				// 请求数据
				loadVlaue();
				return;
			}

		}
	}

	/**
	 * Builds the three option lists from parallel label and id arrays, so each pair of arrays must
	 * keep the same length and order. The row position a user picks is what handler receives, and
	 * it looks the id up by that position.
	 */
	private void initlist() {
		String[] strs = { "月嫂", "育婴师", "催乳师", "长期钟点工", "临时保洁", "开荒保洁", "护理工人" };
		String[] ids = { "7", "6", "3", "2", "1", "5", "4" };
		worktype = new ArrayList<SelectModel>();
		SelectModel model = null;
		for (int i = 0; i < strs.length; i++) {
			model = new SelectModel();
			model.setId(ids[i]);
			model.setStr(strs[i]);
			worktype.add(model);
		}

		String[] strs1 = { "好评优先", "接单最多", "离我最近" };
		String[] ids1 = { "1", "2", "3" };
		othersort = new ArrayList<SelectModel>();
		model = null;
		for (int i = 0; i < strs1.length; i++) {
			model = new SelectModel();
			model.setId(ids1[i]);
			model.setStr(strs1[i]);
			othersort.add(model);
		}

		String[] strs2 = { "不限", "江汉", "江岸", "硚口", "青山", "武昌", "洪山", "汉阳", "东西湖",
				"江夏", "新洲", "黄陂", "蔡甸", "汉南" };
		String[] ids2 = { "", "614", "615", "616", "617", "618", "619", "620",
				"621", "622", "623", "624", "625", "626" };
		zoneselect = new ArrayList<SelectModel>();
		model = null;
		for (int i = 0; i < strs2.length; i++) {
			model = new SelectModel();
			model.setId(ids2[i]);
			model.setStr(strs2[i]);
			zoneselect.add(model);
		}

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("寻找门店");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("寻找门店");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时停止定位
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void setContentView(Activity context) {
		super.setContentView(R.layout.activity_seekstore);
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	private void findViews() {
		// Created here so the first loadVlaue call has it; loadVlaue still recreates it if it is
		// null.
		tm = new SeekStoreThreadManager(this);
		mShowAction = ToolHelper.showAnimation(this);
		mHideAction = ToolHelper.hintAnimation(this);
		// Slides the popup down from one of its own heights above its place into position.
		// mHideAction1 reverses this by sliding it up out of view; both take 200 ms.
		mShowAction1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		mShowAction1.setDuration(200);
		mHideAction1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		mHideAction1.setDuration(200);
		// 筛选
		llType = (LinearLayout) findViewById(R.id.llType);
		txtType = (TextView) findViewById(R.id.txtType);
		ivType = (ImageView) findViewById(R.id.ivType);
		llZoneselect = (LinearLayout) findViewById(R.id.llZoneselect);
		txtZoneselect = (TextView) findViewById(R.id.txtZoneselect);
		ivZoneselect = (ImageView) findViewById(R.id.ivZoneselect);
		llOrthersort = (LinearLayout) findViewById(R.id.llOrthersort);
		txtOrthersort = (TextView) findViewById(R.id.txtOrthersort);
		ivOrthersort = (ImageView) findViewById(R.id.ivOrthersort);
		biewbgse = findViewById(R.id.biewbgse);
		llSelect = (LinearLayout) findViewById(R.id.llSelect);
		lvSelect = (ListView) findViewById(R.id.lvSelect);

		lvNursemate = (ListView) findViewById(R.id.lvNursemate);// 门店列表
		// 初始化更多对应view
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		// 获取对应layout布局中子view的id以对其操作
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);// 正在加载字样
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);// 进度
		// 将底部对应view以FootView的形式加在ListView后面
		lvNursemate.addFooterView(moreView);
	}

	private void setOnListener() {
		llType.setOnClickListener(listener);
		llOrthersort.setOnClickListener(listener);
		llZoneselect.setOnClickListener(listener);
		// The mask sits over the store list while a popup is open. Returning true consumes every
		// touch on it, so the list underneath cannot be scrolled or tapped.
		biewbgse.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 屏蔽触摸事件
				return true;
			}
		});
		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到最后时
				if (blLoad || adapter == null) {
					return;
				}
				// With 10 rows the footer sits at position 10. If the first visible item is 5 and
				// 6 items are visible, lastItem is 5 + 6 - 1 = 10, which equals the count, so the
				// next page is requested.
				int itemsLastIndex = adapter.getCount(); // 数据项数，即底部view的位置
				if (lastItem == itemsLastIndex) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						// 加载下一页
						blLoad = true;
						loadMoreData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};
		lvNursemate.setOnScrollListener(listOnScroll);
	}

	/**
	 * Shows the footer with a loading text and spinner. It then requests the page held in index,
	 * which the previous success has already advanced.
	 */
	private void loadMoreData() {
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		// 请求数据
		loadVlaue();
	}

	private Animation mHideAction;
	private Animation mShowAction;
	/**
	 * Each header toggles the shared popup. Tapping the header that is already open closes it.
	 * Otherwise all headers are reset, this one is highlighted, and a new adapter is built over
	 * its option list with its current selection and handler.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llType:// 类型
				if (youselect == 1 && llSelect.isShown()) {
					ivType.setImageResource(R.drawable.appraisedown);
					txtType.setTextColor(getResources().getColor(
							R.color.wordblack1));
					llSelect.startAnimation(mHideAction1);
					llSelect.setVisibility(View.GONE);
					biewbgse.setVisibility(View.GONE);
				} else {
					llSelect.setLayoutParams(params2);
					initSelect();
					youselect = 1;
					ivType.setImageResource(R.drawable.appraiseup);
					txtType.setTextColor(getResources()
							.getColor(R.color.bar_txt_h));
					adapter1 = new ManagerNurseSlerctAdapter(
							SeekStoreActivity.this, worktype, handler, se1);
					lvSelect.setAdapter(adapter1);
					llSelect.startAnimation(mShowAction1);
					llSelect.setVisibility(View.VISIBLE);
					biewbgse.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.llZoneselect:// 区域
				if (youselect == 3 && llSelect.isShown()) {
					ivZoneselect.setImageResource(R.drawable.appraisedown);
					txtZoneselect.setTextColor(getResources().getColor(
							R.color.wordblack1));
					llSelect.startAnimation(mHideAction1);
					llSelect.setVisibility(View.GONE);
					biewbgse.setVisibility(View.GONE);
				} else {
					// The district list uses the fixed half-screen height; the other two use
					// params2.
					llSelect.setLayoutParams(params1);
					initSelect();
					youselect = 3;
					ivZoneselect.setImageResource(R.drawable.appraiseup);
					txtZoneselect.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter1 = new ManagerNurseSlerctAdapter(
							SeekStoreActivity.this, zoneselect, handler, se3);
					lvSelect.setAdapter(adapter1);
					llSelect.startAnimation(mShowAction1);
					llSelect.setVisibility(View.VISIBLE);
					biewbgse.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.llOrthersort:// 其它排序
				if (youselect == 2 && llSelect.isShown()) {
					ivOrthersort.setImageResource(R.drawable.appraisedown);
					txtOrthersort.setTextColor(getResources().getColor(
							R.color.wordblack1));
					llSelect.startAnimation(mHideAction1);
					llSelect.setVisibility(View.GONE);
					biewbgse.setVisibility(View.GONE);
				} else {
					initSelect();
					youselect = 2;
					llSelect.setLayoutParams(params2);
					ivOrthersort.setImageResource(R.drawable.appraiseup);
					txtOrthersort.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter1 = new ManagerNurseSlerctAdapter(
							SeekStoreActivity.this, othersort, handler, se2);
					lvSelect.setAdapter(adapter1);
					llSelect.startAnimation(mShowAction1);
					llSelect.setVisibility(View.VISIBLE);
					biewbgse.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * Receives the row picked in the popup as an Integer in msg.obj. It stores the label, position
	 * and id for the active filter, then resets paging. Setting list to null and blRefresh to true
	 * sends the next result down the replace path of mHandler. The popup is closed afterwards in
	 * every case, including when youselect is still 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (youselect) {
			case 1:
				ivType.setImageResource(R.drawable.appraisedown);
				txtType
						.setTextColor(getResources().getColor(R.color.wordblack1));
				txtType.setText(worktype.get((Integer) msg.obj).getStr());
				se1 = (Integer) msg.obj;
				index = 1;
				list = null;
				blLoad = false;
				blRefresh = true;
				typeid = worktype.get(se1).getId();
				// 清空列表
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			case 2:
				ivOrthersort.setImageResource(R.drawable.appraisedown);
				txtOrthersort.setTextColor(getResources().getColor(
						R.color.wordblack1));
				txtOrthersort.setText(othersort.get((Integer) msg.obj).getStr());
				se2 = (Integer) msg.obj;
				list = null;
				blLoad = false;
				blRefresh = true;
				sortid = othersort.get(se2).getId();
				index = 1;
				// 清空列表
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			case 3:
				ivZoneselect.setImageResource(R.drawable.appraisedown);
				txtZoneselect.setTextColor(getResources().getColor(
						R.color.wordblack1));
				txtZoneselect.setText(zoneselect.get((Integer) msg.obj)
						.getStr());
				se3 = (Integer) msg.obj;
				list = null;
				blLoad = false;
				blRefresh = true;
				BrokerArea = zoneselect.get(se3).getId();
				index = 1;
				// 清空列表
				lvNursemate.setAdapter(null);
				moreView.setVisibility(View.GONE);
				loadVlaue();
				break;
			default:
				break;
			}
			llSelect.startAnimation(mHideAction1);
			llSelect.setVisibility(View.GONE);
			biewbgse.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	private void initSelect() {
		ivType.setImageResource(R.drawable.appraisedown);
		txtType.setTextColor(getResources().getColor(R.color.wordblack1));
		ivOrthersort.setImageResource(R.drawable.appraisedown);
		txtOrthersort.setTextColor(getResources().getColor(R.color.wordblack1));
		ivZoneselect.setImageResource(R.drawable.appraisedown);
		txtZoneselect.setTextColor(getResources().getColor(R.color.wordblack1));
	}

	/**
	 * Requests the page in index using the current filters and coordinates. sortid decides which
	 * one argument gets a flag. With "1" the fourth argument is "1", with "2" the fifth is "1",
	 * and otherwise the eighth is "2". With the defaults this sends typeid "7", page "1",
	 * BrokerArea "" and "2" in the eighth position.
	 */
	private void loadVlaue() {
		showPrompt("正在获取数据...");
		if (tm == null) {
			tm = new SeekStoreThreadManager(this);
		}
		if (sortid.equals("1")) {
			tm.startBlThread(SharedPreVlaue.readUserid(this), typeid, "1", "",
					String.valueOf(index), "", BrokerArea, "", lat, lng);
		} else if (sortid.equals("2")) {
			tm.startBlThread(SharedPreVlaue.readUserid(this), typeid, "", "1",
					String.valueOf(index), "", BrokerArea, "", lat, lng);
		} else {
			tm.startBlThread(SharedPreVlaue.readUserid(this), typeid, "", "",
					String.valueOf(index), "", BrokerArea, "" + 2, lat, lng);
		}
	}

	/**
	 * Runs result handling on the thread that owns this Handler. what 1 carries an error text;
	 * what 2 carries a list of stores. Every message first hides the loading prompt.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 1:
				String msags = (String) msg.obj;
				Toast.makeText(SeekStoreActivity.this, msags, Toast.LENGTH_LONG).show();
				// After a failed page load, clearing blLoad and hiding the footer lets the next
				// scroll to the bottom try again.
				if (blLoad) {
					blLoad = false;
					moreView.setVisibility(View.GONE);
				}
				break;
			case 2:
				// Append path: a list already exists and no filter change is pending.
				if (list != null && !blRefresh) {
					List<SeekStoreModel> list1 = (List<SeekStoreModel>) msg.obj;
					// A null or empty page leaves blLoad set, so the scroll listener makes no
					// further requests until a filter change clears it. The footer stays visible
					// with the no-more text.
					if (list1 == null) {
						Toast.makeText(SeekStoreActivity.this, "未查询到更多信息",
								Toast.LENGTH_LONG).show();
						// 设置底部提示文字
						tv_load_more.setText("没有更多的信息了");
						// 设置进度不见
						pb_load_progress.setVisibility(View.GONE);
						return;
					}
					if (list1.size() > 0) {
						for (SeekStoreModel m : list1) {
							list.add(m);
						}
						// index moves on only after a non-empty page, so the next scroll asks for
						// the following page.
						index++;
						moreView.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						blLoad = false;
					} else {
						// 设置底部提示文字
						tv_load_more.setText("没有更多的信息了");
						// 设置进度不见
						pb_load_progress.setVisibility(View.GONE);
					}
				} else {
					LocalLog.e(TAG, "MKSun----->A");
					// Replace path: the first load or the first result after a filter change.
					blRefresh = false;
					list = (List<SeekStoreModel>) msg.obj;
					if (list == null) {
						Toast.makeText(SeekStoreActivity.this, "未查询到数据信息",
								Toast.LENGTH_LONG).show();
						// A null first result closes the screen.
						finish();
						lvNursemate.setVisibility(View.GONE);

						return;
					}
					// An empty result hides the list and leaves index unchanged, so the request is
					// not advanced to page 2.
					if (list.size() == 0) {
						lvNursemate.setVisibility(View.GONE);
						return;
					} else {
						lvNursemate.setVisibility(View.VISIBLE);
					}
					adapter = new SeekStoreAdapter(SeekStoreActivity.this,
							SeekStoreActivity.this, list);
					lvNursemate.setAdapter(adapter);
					// After the first page index becomes 2, and that value is used by the next
					// loadMoreData.
					index++;
				}
				break;
			}
		}
	};

	/**
	 * Wraps a result in a Message so that mHandler, not the caller's thread, touches the views.
	 */
	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object data) {
		if (tag.equals("tag_brokerarealistfualt")) {
			sendMsg(1, data);
		}
		if (tag.equals("tag_brokerarealist")) {
			sendMsg(2, data);
		}
	}
}

/*
 * A map screen for picking a place to send back into a chat. Baidu location fixes every 1000 ms
 * place a marker, and the first fix centres the map and sets the search centre la. That centre
 * feeds nearby searches of 10 results per page within radius 5000, one PoiSearch per tab list, and
 * each list pages further when its footer row scrolls into view. A city keyword search in a
 * separate overlay fills lvSeekaddress. A pan without a zoom change resets every tab and searches
 * again around the new centre. Picking a result through sendAddress returns its name, address and
 * coordinates as the activity result.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.SeekAddressAdapter;
import com.Telnetia.ayi51guest.adapter.SelectLocalAdapter;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectLocalSendActivity extends FoundationActivity implements ThreadManage.DataListener {

	private static final String TAG = "SelectLocalSendActivity";
	// 定位相关
	public BaiduMap mBaiduMap;
	/**
	 * Built in findViews: the show animation slides from minus one own height to zero over 500 ms,
	 * and the hide animation does the reverse.
	 */
	private Animation mShowAction, mHideAction;
	MapView mMapView;
	BitmapDescriptor mCurrentMarker;

	/**
	 * Registered with mLocClient in onCreate, so it receives every periodic fix until onDestroy
	 * stops the client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;// 设置定位跟随模式
	boolean isFirstLoc = true;// 是否第一次定位,也就是判断如果是第一次,则以自身地位为地图中心点
	LocationClient mLocClient;
	/**
	 * Position of the first fix. The locate button animates back to it, and it holds null until
	 * that fix arrives.
	 */
	private LatLng lllocalalltime;

	// 搜索到的地址信息
	private List<PoiInfo> list1, list2, list3, list4, listSeek;
	private ListView lvlist1, lvlist2, lvlist3, lvlist4, lvSeekaddress;
	private RelativeLayout rl1, rl2, rl3, rl4, RlRealbg;
	public ImageView ivLv1select, ivLv2select, ivLv3select, ivLv4select;
	// 地址list的adapter
	private SelectLocalAdapter adapter1, adapter2, adapter3, adapter4;
	/**
	 * Created on the first successful keyword reply and set back to null on every text edit; the
	 * scroll listener uses null to mean there is nothing to page.
	 */
	private SeekAddressAdapter adapterSeek;
	// 地址list的页码
	private int load_Index1 = 0, load_Index2 = 0, load_Index3 = 0,
			load_Index4 = 0,load_IndexSeek=0;
	// 搜索服务 相应地址
	private PoiSearch mPoiSearch1 = null;
	private PoiSearch mPoiSearch2 = null;
	private PoiSearch mPoiSearch3 = null;
	private PoiSearch mPoiSearch4 = null;
	/**
	 * A separate search object for the shopping step of the first list. Its replies go to
	 * poiSearch11, which appends but starts no further search, so this is where that chain stops.
	 */
	private PoiSearch mPoiSearch11 = null;
	private PoiSearch mPoiSearch1Seek=null;
	// 是否为点击列表引起的地图移动
	public boolean isListmove = false;
	// listview的相关
	private View[] moreView = new View[4];
	private TextView[] tv_load_more = new TextView[4];
	private ProgressBar[] pb_load_progress = new ProgressBar[4];
	/**
	 * Per-list in-flight flags, index 0 to 3 for lists 1 to 4. A scroll sets one before asking for
	 * the next page, and the matching reply clears it, which keeps one page request per list at a
	 * time.
	 */
	private boolean blLoad[] = new boolean[4];
	/**
	 * Last visible row position of each list, written by onScroll and compared with the adapter
	 * count in onScrollStateChanged.
	 */
	private int lastItem[] = new int[4];
	private View moreViewseek;
	private TextView tv_loadSeek_more;
	private ProgressBar pb_loadSeekbar;
	/**
	 * The same in-flight guard as blLoad, for the keyword result list.
	 */
	private boolean blLoadSeek=false;
	private int lastSeekItem;
	// taball的字体颜色///taball和线的显示和隐藏
	private LinearLayout llALL, llOfficebuilding, llVillage, llShopping,llLiebg;
	private TextView txtAll, txtOfficebuilding, txtVillage, txtShopping;
	private View viewTaballse, viewTaballno, viewTabofficebuildingse,
			viewTabofficebuildingno, viewTabshoppingse, viewTabshoppingno,
			viewTabvillagese, viewTabvillageno;
	private Button btnloc;
	// 取消按钮
	private TextView txtCancel;
	// 地址输入框
	private EditText etAddress;
	/**
	 * Centre of every nearby search. It is first the first fix, then the map centre after each pan
	 * that has no zoom change.
	 */
	private LatLng la;
	// 删除按钮
	private ImageView ivDelete;
	// 输入地址结果显示
	private RelativeLayout rlSeekaddress;
	private RelativeLayout relativeTitle;
	/**
	 * Dim background shown while the keyword overlay is open; onKeyDown uses its visibility to
	 * tell whether back should close the overlay.
	 */
	private View viewBG;

	/**
	 * Views and listeners are set up before the location client starts, because the first fix
	 * calls initMap and searchButtonProcess, and both use the lists and tabs found in findViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitialization();
		showBack();
		mMapView = (MapView) findViewById(R.id.bmapView);
		btnloc = (Button) findViewById(R.id.btnloc);

		// Enabling the location layer is what lets setMyLocationData in the listener draw the
		// marker.
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 设置地图的放大级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms. Only the first one moves the map and searches; later fixes
		// only update the marker.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Centres on the first fix, not the latest one, because only the first fix is stored in
		// lllocalalltime.
		btnloc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lllocalalltime);
				 mBaiduMap.animateMapStatus(u);
			}
		});
	}

	/**
	 * Puts the screen back to its first state before a new centre is searched: the first tab is
	 * selected, the four adapters are dropped so the next reply for each list builds a new one,
	 * the page numbers go back to 0, and the four selection marks are cleared.
	 */
	private void initMap() {
		// 变换为全部
		changeViewBlueGone(viewTaballse, viewTabofficebuildingse, viewTabvillagese, viewTabshoppingse);
		changeViewGrayGone(viewTaballno, viewTabofficebuildingno, viewTabvillageno, viewTabshoppingno);
		changeListGone(rl1, rl2, rl3, rl4);
		adapter1 = null;
		lvlist1.setAdapter(null);
		adapter2 = null;
		lvlist2.setAdapter(null);
		adapter3 = null;
		lvlist3.setAdapter(null);
		adapter4 = null;
		lvlist4.setAdapter(null);
		
		// 地址list的页码
		load_Index1 = 0;
		load_Index2 = 0;
		load_Index3 = 0;
		load_Index4 = 0;
		
		 ivLv1select=null;
		 ivLv2select=null;
		 ivLv3select=null;
		 ivLv4select=null;
	}

	// 选中地址的控制
	public void selectAddress(int i) {
		// The argument is 1-based: selectAddress(3) shows ivLv3select and hides the other three.
		// Marks that are still null are skipped, so it works before any row has stored its mark.
		List<ImageView> listimage = new ArrayList<ImageView>();
		listimage.add(ivLv1select);
		listimage.add(ivLv2select);
		listimage.add(ivLv3select);
		listimage.add(ivLv4select);
		for (int j = 0; j < listimage.size(); j++) {
			if (i != j + 1) {
				if (listimage.get(j) != null) {
					listimage.get(j).setVisibility(View.GONE);
				}
				continue;
			}
			if (listimage.get(j) == null) {
				continue;
			} else {
				listimage.get(j).setVisibility(View.VISIBLE);

			}
		}
	}

	// 选中的地址返回给聊天
	public void sendAddress(PoiInfo info) {
		// The caller reads the four extras under these keys. Finishing right after setResult hands
		// the result back at once.
		Intent intent = new Intent();
		intent.putExtra("name", info.name);
		intent.putExtra("address", info.address);
		intent.putExtra("latitude", info.location.latitude);
		intent.putExtra("longitude", info.location.longitude);
		setResult(RESULT_OK, intent);
		finish();
	}

	// 定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Ignores fixes after onDestroy has set mMapView to null. On the first fix it also starts
		 * the first list's search chain and only then registers the map move listener, so panning
		 * can't start a search before la has a value.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null){
				return;
			}

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// The flag is cleared first, so later fixes only refresh the marker and never reset
			// the lists or move the map.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				lllocalalltime=ll;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

				la = ll;
				if (la == null) {
					LocalLog.e(TAG, "MKSun--->la!!!!!!!");
				} else {
					LocalLog.e(TAG, "MKSun--->" + la.latitude + " " + la.longitude);
				}
				// 搜索实现
				initMap();
				// The first request of the chain in poiSearch1. This reply builds adapter1, then
				// the same list asks for the "小区" results and then the "商场" results, and both are
				// appended.
				searchButtonProcess(mPoiSearch1, "写字楼", load_Index1);
				
				// Registered only now, so the animateMapStatus above, run before this listener
				// exists, can't trigger a second search.
				addBaiduMaponclick();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Forwards the pause to the map view and ends the statistics page that onResume started, so
	 * the two calls come in pairs.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPageEnd("选择位置"); // 统计页面
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Resumes the map view and opens the statistics page under the same name that onPause closes.
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onPageStart("选择位置"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Releases all six search objects and stops location updates before the map is destroyed.
	 * Setting mMapView to null makes any later fix return early in the location listener.
	 */
	@Override
	protected void onDestroy() {
		mPoiSearch1.destroy();
		mPoiSearch2.destroy();
		mPoiSearch3.destroy();
		mPoiSearch4.destroy();
		mPoiSearch11.destroy();
		mPoiSearch1Seek.destroy();
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	private void onInitialization() {

		findViews();
		setOnListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled, so a held key does not close the
		// overlay and then leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (viewBG.isShown()) {
				RlRealbg.setVisibility(View.GONE);
				llLiebg.setVisibility(View.VISIBLE);
				viewBG.setVisibility(View.GONE);
				relativeTitle.setVisibility(View.VISIBLE);
				HintBg();
				// super is not called here, so this back press only closes the keyword overlay and
				// puts the title and search bar back; the screen stays open.
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Looks up every view, builds the two animations and six search objects, and adds the
	 * load-more footers. Each search object gets its own listener, so a reply is always routed to
	 * the list that asked for it.
	 */
	private void findViews() {
		relativeTitle = this.gettitelchange();
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);

		mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHideAction.setDuration(500);

		// 搜索服务 ---全部
		mPoiSearch1 = PoiSearch.newInstance();
		mPoiSearch1.setOnGetPoiSearchResultListener(poiSearch1);
		// 搜索服务-----写字楼
		mPoiSearch2 = PoiSearch.newInstance();
		mPoiSearch2.setOnGetPoiSearchResultListener(poiSearch2);
		// 搜索服务----小区
		mPoiSearch3 = PoiSearch.newInstance();
		mPoiSearch3.setOnGetPoiSearchResultListener(poiSearch3);
		// 搜索服务-----商场
		mPoiSearch4 = PoiSearch.newInstance();
		mPoiSearch4.setOnGetPoiSearchResultListener(poiSearch4);
		// 搜索服务 ---全部
		mPoiSearch11 = PoiSearch.newInstance();
		mPoiSearch11.setOnGetPoiSearchResultListener(poiSearch11);
		//搜索服务  输入字符搜索
		mPoiSearch1Seek=PoiSearch.newInstance();
		mPoiSearch1Seek.setOnGetPoiSearchResultListener(PoiSearch1Seek);

		llLiebg=(LinearLayout) findViewById(R.id.llLiebg);
		RlRealbg=(RelativeLayout) findViewById(R.id.RlRealbg);
		etAddress = (EditText) findViewById(R.id.etAddress);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);

		llALL = (LinearLayout) findViewById(R.id.llALL);
		txtAll = (TextView) findViewById(R.id.txtAll);
		viewTaballse = findViewById(R.id.viewTaballse);
		viewTaballno = findViewById(R.id.viewTaballno);

		llOfficebuilding = (LinearLayout) findViewById(R.id.llOfficebuilding);
		txtOfficebuilding = (TextView) findViewById(R.id.txtOfficebuilding);
		viewTabofficebuildingse = findViewById(R.id.viewTabofficebuildingse);
		viewTabofficebuildingno = findViewById(R.id.viewTabofficebuildingno);

		llVillage = (LinearLayout) findViewById(R.id.llVillage);
		txtVillage = (TextView) findViewById(R.id.txtVillage);
		viewTabvillagese = findViewById(R.id.viewTabvillagese);
		viewTabvillageno = findViewById(R.id.viewTabvillageno);

		llShopping = (LinearLayout) findViewById(R.id.llShopping);
		txtShopping = (TextView) findViewById(R.id.txtShopping);
		viewTabshoppingse = findViewById(R.id.viewTabshoppingse);
		viewTabshoppingno = findViewById(R.id.viewTabshoppingno);

		lvlist1 = (ListView) findViewById(R.id.lvlist1);
		lvlist2 = (ListView) findViewById(R.id.lvlist2);
		lvlist3 = (ListView) findViewById(R.id.lvlist3);
		lvlist4 = (ListView) findViewById(R.id.lvlist4);

		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		
		//输入
		lvSeekaddress=(ListView) findViewById(R.id.lvSeekaddress);
		rlSeekaddress=(RelativeLayout) findViewById(R.id.rlSeekaddress);
		viewBG=findViewById(R.id.viewBG);

		// 列表底部的加载更多提示
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		// Each of the four tab lists gets its own footer from footer_more, and its text and
		// progress views are kept at the same array index as the list's blLoad and lastItem.
		for (int i = 0; i < moreView.length; i++) {
			moreView[i] = inflater.inflate(R.layout.footer_more, null);
			tv_load_more[i] = (TextView) moreView[i]
					.findViewById(R.id.tv_load_more);
			pb_load_progress[i] = (ProgressBar) moreView[i]
					.findViewById(R.id.pb_load_progress);
		}
		moreViewseek=inflater.inflate(R.layout.footer_more, null);
		tv_loadSeek_more=(TextView) moreViewseek.findViewById(R.id.tv_load_more);
		pb_loadSeekbar=(ProgressBar) moreViewseek.findViewById(R.id.pb_load_progress);
		// Footers are added before any adapter is set, which ListView requires on older platform
		// versions. With a footer, the footer row sits at position adapter.getCount(), which the
		// scroll listeners rely on.
		lvlist1.addFooterView(moreView[0]);
		lvlist2.addFooterView(moreView[1]);
		lvlist3.addFooterView(moreView[2]);
		lvlist4.addFooterView(moreView[3]);
		lvSeekaddress.addFooterView(moreViewseek);
	}

	/**
	 * Shows the first view and hides the other three. With changeViewGrayGone it keeps, for each
	 * tab, only one of its "se" and "no" lines visible.
	 */
	private void changeViewBlueGone(View viewB, View viewG, View viewG1,
			View viewG2) {
		viewB.setVisibility(View.VISIBLE);
		viewG.setVisibility(View.GONE);
		viewG1.setVisibility(View.GONE);
		viewG2.setVisibility(View.GONE);

	}

	/**
	 * The mirror of changeViewBlueGone: hides the selected tab's "no" line and shows it for the
	 * other three tabs.
	 */
	private void changeViewGrayGone(View viewG, View viewG1, View viewG2,
			View viewG3) {
		viewG.setVisibility(View.GONE);

		viewG1.setVisibility(View.VISIBLE);
		viewG2.setVisibility(View.VISIBLE);
		viewG3.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the list container of the selected tab and hides the other three, so only one list is
	 * ever visible.
	 */
	private void changeListGone(RelativeLayout rlB, RelativeLayout rlG,
			RelativeLayout rlG2, RelativeLayout rlG3) {
		rlB.setVisibility(View.VISIBLE);
		rlG.setVisibility(View.GONE);
		rlG2.setVisibility(View.GONE);
		rlG3.setVisibility(View.GONE);
	}

	// 隐藏虚化背景
	public void HintBg() {
		// Clearing the text also fires the text watcher, which drops the keyword results and the
		// pending keyword search.
		etAddress.setText("");
		rlSeekaddress.setVisibility(View.GONE);
		viewBG.setVisibility(View.GONE);
	}

	/**
	 * Wires the tab clicks, the overlay open and cancel actions, the keyword watcher and the five
	 * scroll listeners. The four tab listeners differ only in the list index, keyword and search
	 * object they use.
	 */
	private void setOnListener() {
		llALL.setOnClickListener(listener);
		llVillage.setOnClickListener(listener);
		llOfficebuilding.setOnClickListener(listener);
		llShopping.setOnClickListener(listener);
		llLiebg.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		ivDelete.setOnClickListener(listener);
		etAddress.addTextChangedListener(watcher);
		// Logs the touch and returns false, so the touch is not consumed here.
		viewBG.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				LocalLog.e(TAG,"MKSun-->viewBG");
				return false;
			}

		});
		 
		// 滑动监听
		AbsListView.OnScrollListener listOnScrollSeek = new AbsListView.OnScrollListener() {

			// Asks for the next keyword page when the footer row is the last visible row and the
			// list comes to rest or is flung. The keyword is read again from the box, so the page
			// belongs to the current text.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动到最后一行才加载新的更多数据
			if (!blLoadSeek&& adapterSeek != null) {
					// Example: 10 results put the footer at position 10. With rows 3 to 10
					// visible, lastSeekItem = 3 + 8 - 1 = 10, which equals the count, so page 1 is
					// requested.
					int maxItem = adapterSeek.getCount();
					// lastItem == maxItem scrollState ==
					// SCROLL_STATE_IDLE是指安着上滑少许，也要触发获取新数据
					if (lastSeekItem == maxItem
							&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
						// The guard is set before the request is made, so further scroll events
						// can't ask for the same page until the reply clears it.
						blLoadSeek = true;
						load_IndexSeek++;
						String poi=etAddress.getText().toString();
						moreViewseek.setVisibility(View.VISIBLE); 
						tv_loadSeek_more.setText("加载更多数据中...");
						pb_loadSeekbar.setVisibility(View.VISIBLE);
						// 开始搜索
						mPoiSearch1Seek.searchInCity((new PoiCitySearchOption())
		            		     .city("武汉")// 设置poi检索的关键字所属的城市，即做限定哦
		            		     .keyword(poi)//设置poi检索关键字
		            		     .pageCapacity(10)//page_size,每页条数
		            		     .pageNum(load_IndexSeek));//page_num, 第几页，从0开始
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The position of the last visible row, counting the footer row.
				lastSeekItem = firstVisibleItem + visibleItemCount - 1;
			}

		};		
		// 滑动监听
		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

			// Pages list 1 with the keyword " ". A successful reply also starts a "商场" search at
			// the same page number through mPoiSearch11.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动到最后一行才加载新的更多数据
			if (!blLoad[0]&& adapter1 != null) {
					// Example: 20 rows put the footer at position 20. A stop with lastItem[0]
					// equal to 20 raises load_Index1 from 1 to 2 and asks for that page.
					int maxItem = adapter1.getCount();
					// lastItem == maxItem scrollState ==
					// SCROLL_STATE_IDLE是指安着上滑少许，也要触发获取新数据
					if (lastItem[0] == maxItem
							&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
						blLoad[0] = true;
						load_Index1++;
						String poi=" ";
						moreView[0].setVisibility(View.VISIBLE); //显示加载提示图标
						tv_load_more[0].setText("加载更多数据中...");
						pb_load_progress[0].setVisibility(View.VISIBLE);
						searchButtonProcess(mPoiSearch1, poi,
								load_Index1);

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Counts the footer row, so it reaches the adapter count only when the footer is
				// on screen.
				lastItem[0] = firstVisibleItem + visibleItemCount - 1;
			}

		};
		// The same paging as list 1, for list 2 with the keyword "写字楼"; replies go to poiSearch2.
		AbsListView.OnScrollListener listOnScroll2 = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动到最后一行才加载新的更多数据
			if (!blLoad[1]&& adapter2 != null) {
					int maxItem = adapter2.getCount();
					// lastItem == maxItem scrollState ==
					// SCROLL_STATE_IDLE是指安着上滑少许，也要触发获取新数据
					if (lastItem[1] == maxItem
							&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
						blLoad[1] = true;
						load_Index2++;
						String poi="写字楼";
						moreView[1].setVisibility(View.VISIBLE); //显示加载提示图标
						tv_load_more[1].setText("加载更多数据中...");
						pb_load_progress[1].setVisibility(View.VISIBLE);
						searchButtonProcess(mPoiSearch2, poi,
								load_Index2);

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem[1] = firstVisibleItem + visibleItemCount - 1;
			}

		};
		// The same paging for list 3 with "小区"; replies go to poiSearch3.
		AbsListView.OnScrollListener listOnScroll3 = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动到最后一行才加载新的更多数据
					if (!blLoad[2] && adapter3 != null) {
						int maxItem = adapter3.getCount();
						// lastItem == maxItem scrollState ==
						// SCROLL_STATE_IDLE是指安着上滑少许，也要触发获取新数据
						if (lastItem[2] == maxItem && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
							blLoad[2] = true;
							load_Index3++;
							String poi="小区";
							moreView[2].setVisibility(View.VISIBLE); //显示加载提示图标
							tv_load_more[2].setText("加载更多数据中...");
							pb_load_progress[2].setVisibility(View.VISIBLE);
							searchButtonProcess(mPoiSearch3, poi, load_Index3);

						}
					}
				}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem[2] = firstVisibleItem + visibleItemCount - 1;
			}

		};
		// The same paging for list 4 with "商场"; replies go to poiSearch4.
		AbsListView.OnScrollListener listOnScroll4 = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动到最后一行才加载新的更多数据
			if (!blLoad[3]&& adapter4 != null) {
					int maxItem = adapter4.getCount();
					// lastItem == maxItem scrollState ==
					// SCROLL_STATE_IDLE是指安着上滑少许，也要触发获取新数据
					if (lastItem[3] == maxItem
							&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
						blLoad[3] = true;
						load_Index4++;
						String poi="商场";
						moreView[3].setVisibility(View.VISIBLE); //显示加载提示图标
						tv_load_more[3].setText("加载更多数据中...");
						pb_load_progress[3].setVisibility(View.VISIBLE);
						searchButtonProcess(mPoiSearch4, poi,
								load_Index4);

					}
				}
			
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem[3] = firstVisibleItem + visibleItemCount - 1;
			}

		};
		
		lvlist1.setOnScrollListener(listOnScroll);
		lvlist2.setOnScrollListener(listOnScroll2);
		lvlist3.setOnScrollListener(listOnScroll3);
		lvlist4.setOnScrollListener(listOnScroll4);
		lvSeekaddress.setOnScrollListener(listOnScrollSeek);
	}

	private void searchButtonProcess(PoiSearch mPoiSearch, String poi,int num) {

		// Every list uses this: page num of 10 results within radius 5000 around la. The reply
		// comes back later on the listener registered for the given search object.
		LocalLog.e(TAG, "MKSun---->" + poi + " " + num);
		// 开始搜索
		mPoiSearch.searchNearby((new PoiNearbySearchOption())
				.keyword(poi)
				.pageNum(num)
				.pageCapacity(10)
				.radius(5000)
				.location(la));
	}

	// 监听地址的更改事件
	View.OnClickListener listener = new View.OnClickListener() {

		// Tab clicks switch the lines and lists, and search only when that tab's adapter is null.
		// So a tab is loaded the first time it is opened after each initMap, and later switches
		// keep its loaded pages.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llALL:// 选中全部
				changeViewBlueGone(viewTaballse, viewTabofficebuildingse, viewTabvillagese, viewTabshoppingse);
				changeViewGrayGone(viewTaballno, viewTabofficebuildingno, viewTabvillageno, viewTabshoppingno);
				changeListGone(rl1, rl2, rl3, rl4);
				break;
			case R.id.llOfficebuilding:// 写字楼
				changeViewBlueGone(viewTabofficebuildingse, viewTaballse, viewTabvillagese, viewTabshoppingse);
				changeViewGrayGone(viewTabofficebuildingno, viewTaballno, viewTabvillageno, viewTabshoppingno);
				changeListGone(rl2, rl1, rl3, rl4);

				// load_Index2 is 0 here after initMap, so this asks for the first page.
				if (adapter2 == null) {
					searchButtonProcess(mPoiSearch2, "写字楼", load_Index2);
				}

				break;
			case R.id.llVillage:
				changeViewBlueGone(viewTabvillagese, viewTabofficebuildingse, viewTaballse, viewTabshoppingse);
				changeViewGrayGone(viewTabvillageno, viewTabofficebuildingno, viewTaballno, viewTabshoppingno);
				changeListGone(rl3, rl2, rl1, rl4);

				if (adapter3 == null) {
					searchButtonProcess(mPoiSearch3, "小区", load_Index3);
				}
				break;
			case R.id.llShopping:
				changeViewBlueGone(viewTabshoppingse, viewTabofficebuildingse, viewTabvillagese, viewTaballse);
				changeViewGrayGone(viewTabshoppingno, viewTabofficebuildingno, viewTabvillageno, viewTaballno);
				changeListGone(rl4, rl2, rl3, rl1);
				if (adapter4 == null) {
					searchButtonProcess(mPoiSearch4, "商场", load_Index4);
				}
				break;
			// Opens the keyword overlay. The title and search bar are hidden, the dim background
			// is shown, and the box gets focus before the keyboard is forced open, since
			// showSoftInput acts on the focused view.
			case R.id.llLiebg:

				//隐藏文体
				relativeTitle.setVisibility(View.GONE);
				llLiebg.setVisibility(View.GONE);
				//显示大背景
				RlRealbg.setVisibility(View.VISIBLE);
				relativeTitle.setVisibility(View.GONE);
				viewBG.setVisibility(View.VISIBLE);
				
				etAddress.setFocusable(true);
				etAddress.requestFocus();
				// 显示输入框
				InputMethodManager imm = (InputMethodManager) etAddress.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etAddress, InputMethodManager.SHOW_FORCED);
				
				break;
			case R.id.txtCancel:// 取消输入框的内容
				relativeTitle.setVisibility(View.VISIBLE);
				RlRealbg.setVisibility(View.GONE);
				// Clearing the text fires the watcher, which drops the keyword adapter and the
				// pending search. The list is also cleared here, and the keyboard is hidden only
				// while the input manager is active.
				etAddress.setText("");
				llLiebg.setVisibility(View.VISIBLE);
				viewBG.setVisibility(View.GONE);
			
				//清除列表
				lvSeekaddress.setAdapter(null);
				
				rlSeekaddress.setVisibility(View.GONE);
				// 自动隐藏键盘
				InputMethodManager inputManager = (InputMethodManager) etAddress.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManager.isActive()) {
					inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				
				break;
			case R.id.ivDelete:
				// Only clears the text; the watcher turns that into an empty result list and a
				// hidden result panel.
				etAddress.setText("");
			}
		}
	};
	
	// 监听输入框
	TextWatcher watcher = new TextWatcher() {

		// Every edit discards the old results and the old search and restarts from page 0, so
		// the replies for a new keyword never append to an old list, nor old replies to a new one.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//清除列表
			adapterSeek=null;
			lvSeekaddress.setAdapter(null);
			// Replacing the search object makes replies from the old keyword go to a destroyed
			// object instead of PoiSearch1Seek, so they can't reach the new list.
			mPoiSearch1Seek.destroy();
			mPoiSearch1Seek=PoiSearch.newInstance();
			mPoiSearch1Seek.setOnGetPoiSearchResultListener(PoiSearch1Seek);
			moreViewseek.setVisibility(View.GONE);
			// An empty box, for example after the delete or cancel button, hides the result panel
			// and starts no search.
			if(s.length()>0){

				rlSeekaddress.setVisibility(View.VISIBLE);
				load_IndexSeek=0;
				// 开始搜索
				mPoiSearch1Seek.searchInCity((new PoiCitySearchOption())
	            		     .city("武汉")// 设置poi检索的关键字所属的城市，即做限定哦
	            		     .keyword(s.toString())//设置poi检索关键字
	            		     .pageCapacity(10)//page_size,每页条数
	            		     .pageNum(load_IndexSeek));//page_num, 第几页，从0开始
				
				
			}else{
				rlSeekaddress.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	// 搜索位置中的事件处理,将地址名字放入list
	// 监听
	OnGetPoiSearchResultListener poiSearch1 = new OnGetPoiSearchResultListener() {
		// Receives both the first page for list 1 and the "小区" follow-up. The reply that builds
		// adapter1 asks for "小区", and each later reply appends and asks for "商场".
		@Override
		public void onGetPoiResult(PoiResult result) {

			// A null or not-found reply only hides the footer. blLoad[0] is left as it was, so
			// after a scroll-triggered request has reached the end, list 1 asks for no more pages.
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(SelectLocalSendActivity.this,
						"没有更多的结果了", Toast.LENGTH_LONG)
						.show();
				moreView[0].setVisibility(View.GONE);
				return;

			}
			// Other error codes hide the footer and clear blLoad[0], so the next scroll asks for
			// the failed page again.
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				if (blLoad[0] && adapter1 != null) {
					load_Index1--;// the failed page is asked for again
				}
				moreView[0].setVisibility(View.GONE);
				blLoad[0] = false;
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// A non-null adapter means list1 already holds earlier results, so this reply is
				// appended to it.
				if (adapter1 != null) {
					for (PoiInfo model : result.getAllPoi())// 获取搜素经纬度和名字
					{
						list1.add(model);
					}
					moreView[0].setVisibility(View.GONE);
					adapter1.notifyDataSetChanged();
					
					//小区搜索完成，开始搜索商场
					searchButtonProcess(mPoiSearch11, "商场", load_Index1);

				} else {
					// The list from the reply becomes the adapter's backing list, and later
					// replies append to that same list.
					list1 = result.getAllPoi();
					adapter1 = new SelectLocalAdapter(
							SelectLocalSendActivity.this,
							SelectLocalSendActivity.this, list1, 1);
					lvlist1.setAdapter(adapter1);
					
					//第一次数据搜索完成 开始搜索小区
					searchButtonProcess(mPoiSearch1, "小区", load_Index1);
				}
				// Cleared only after the list has been updated, so the next scroll compares
				// against the new count.
				blLoad[0] = false;
			}
		}
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}

	};
	// 搜索位置中的事件处理,将地址名字放入list
		// 监听
	OnGetPoiSearchResultListener PoiSearch1Seek=new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {}
		@Override
		public void onGetPoiResult(PoiResult result) {
				// Unlike the tab listeners, this one stops in the first matching branch. A
				// not-found reply leaves blLoadSeek as it was, so that result set asks for no
				// further pages.
				if (result == null
						|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					Toast.makeText(SelectLocalSendActivity.this,
							"没有更多的结果了", Toast.LENGTH_LONG)
							.show();
					moreViewseek.setVisibility(View.GONE);
				}
				else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// Appends a later page to listSeek; a null adapter means this is page 0 for
					// the current text.
					if (adapterSeek != null) {
						for (PoiInfo model : result.getAllPoi())// 获取搜素经纬度和名字
						{
							listSeek.add(model);
						}
						moreViewseek.setVisibility(View.GONE);
						adapterSeek.notifyDataSetChanged();

					} else {
						listSeek = result.getAllPoi();
						adapterSeek = new SeekAddressAdapter(
								SelectLocalSendActivity.this,
								SelectLocalSendActivity.this, listSeek);
						lvSeekaddress.setAdapter(adapterSeek);
					}
					blLoadSeek = false;
					
				} else {
					// Example: a failed page 2 turns load_IndexSeek back to 1, so the next scroll
					// asks for page 2 again. A failed page 0 has no adapter yet, so the index
					// stays 0.
					if (adapterSeek != null) {
						load_IndexSeek--;// the failed page is asked for again
					}
					moreViewseek.setVisibility(View.GONE);
					blLoadSeek = false;
				}
			
			}
			
		};
	/**
	 * Receives the shopping part of the "all" chain. Its results append to list1. A reply that
	 * arrives after adapter1 was dropped belongs to the old position and is ignored.
	 */
	OnGetPoiSearchResultListener poiSearch11 = new OnGetPoiSearchResultListener() {

		// A reply that is neither null, not found nor successful changes nothing, and blLoad[0]
		// keeps its value.
		@Override
		public void onGetPoiResult(PoiResult result) {
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(SelectLocalSendActivity.this,
						"没有更多的结果了", Toast.LENGTH_LONG)
						.show();
				moreView[0].setVisibility(View.GONE);
				return;

			}
			// On success blLoad[0] is cleared even when adapter1 is null, so list 1 can page again
			// after a reset.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (adapter1 != null) {
					for (PoiInfo model : result.getAllPoi())// 获取搜素经纬度和名字
					{
						list1.add(model);
					}
					moreView[0].setVisibility(View.GONE);
					adapter1.notifyDataSetChanged();

				}
				blLoad[0] = false;
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
			
		}
	};

	/**
	 * Follows the same rules as the keyword listener, for list 2. The first page builds adapter2
	 * with index 2 and the later pages append to list2.
	 */
	OnGetPoiSearchResultListener poiSearch2 = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {

			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(SelectLocalSendActivity.this,
						"没有更多的结果了", Toast.LENGTH_LONG)
						.show();
				moreView[1].setVisibility(View.GONE);
				return;

			}
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				if (adapter2 != null) {
					load_Index2--;// the failed page is asked for again
				}
				moreView[1].setVisibility(View.GONE);
				blLoad[1] = false;
				return;
			}
			// Creating the adapter with index 2 ties its rows to ivLv2select in selectAddress.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (adapter2 != null) {
					for (PoiInfo model : result.getAllPoi())// 获取搜素经纬度和名字
					{
						list2.add(model);
					}
					moreView[1].setVisibility(View.GONE);
					adapter2.notifyDataSetChanged();
				} else {
					list2 = result.getAllPoi();
					adapter2 = new SelectLocalAdapter(
							SelectLocalSendActivity.this,
							SelectLocalSendActivity.this, list2, 2);
					lvlist2.setAdapter(adapter2);
				}
				blLoad[1] = false;
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {

		}

	};
	/**
	 * The same flow as poiSearch2, for list 3 and its adapter index 3: a not-found reply ends
	 * paging, an error rolls back load_Index3 and a success builds or appends.
	 */
	OnGetPoiSearchResultListener poiSearch3 = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {

			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(SelectLocalSendActivity.this,
						"没有更多的结果了", Toast.LENGTH_LONG)
						.show();
				moreView[2].setVisibility(View.GONE);
				return;

			}

			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				if (adapter3 != null) {
					load_Index3--;// the failed page is asked for again
				}
				moreView[2].setVisibility(View.GONE);
				blLoad[2] = false;
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (adapter3 != null) {
					for (PoiInfo model : result.getAllPoi())// 获取搜素经纬度和名字
					{
						list3.add(model);
					}
					moreView[2].setVisibility(View.GONE);
					adapter3.notifyDataSetChanged();
				} else {
					list3 = result.getAllPoi();
					adapter3 = new SelectLocalAdapter(
							SelectLocalSendActivity.this,
							SelectLocalSendActivity.this, list3, 3);
					lvlist3.setAdapter(adapter3);
				}
				blLoad[2] = false;
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
		}

	};
	/**
	 * The same flow for list 4 and its adapter index 4, with load_Index4, blLoad[3] and
	 * moreView[3].
	 */
	OnGetPoiSearchResultListener poiSearch4 = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {

			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(SelectLocalSendActivity.this,
						"没有更多的结果了", Toast.LENGTH_LONG)
						.show();
				moreView[3].setVisibility(View.GONE);
				return;

			}
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				if (adapter4 != null) {
					load_Index4--;// the failed page is asked for again
				}
				moreView[3].setVisibility(View.GONE);
				blLoad[3] = false;
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (adapter4 != null) {
					for (PoiInfo model : result.getAllPoi())// 获取搜素经纬度和名字
					{
						list4.add(model);
					}
					moreView[3].setVisibility(View.GONE);
					adapter4.notifyDataSetChanged();
				} else {
					list4 = result.getAllPoi();
					adapter4 = new SelectLocalAdapter(
							SelectLocalSendActivity.this,
							SelectLocalSendActivity.this, list4, 4);
					lvlist4.setAdapter(adapter4);
				}
				blLoad[3] = false;
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {

		}

	};

	/**
	 * Inflates the layout that every view lookup in findViews and onCreate depends on.
	 */
	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_selectlocalsend);		
	}

	/**
	 * Part of the ThreadManage.DataListener interface; this screen does nothing with the data.
	 */
	@Override
	public void onDataEnd(String tag, Object objects) {
		
	}
	
	/**
	 * Re-searches whenever the user moves the map to a new place. Moves caused by a list click and
	 * changes that only zoom start no search.
	 */
	private void addBaiduMaponclick(){
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
		
			// Zoom at the start of the current change, compared at the end to tell a pan from a
			// zoom.
			private float before;
		
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				LocalLog.e(TAG, "MKSun--->start"+arg0.zoom);
				before=arg0.zoom;
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// The centre is read from the map, not from the finished status, and becomes the
				// new la.
				LatLng target = mBaiduMap.getMapStatus().target;
				// isListmove is set before a list click moves the map; it covers one finished
				// change, then it is cleared.
				if(isListmove){
					//是点击List时候的移动
					isListmove=false; 
				}
				else{
					// Exact float equality: a change that ends at the zoom it started at counts as
					// a pan. It resets all tabs and starts the first list's chain again around the
					// new centre.
					if(before==arg0.zoom){
					//表示 地点更改了
					la=target;
					// 搜索实现
					initMap();
					searchButtonProcess(mPoiSearch1, "写字楼", load_Index1);
					}else{
						LocalLog.e(TAG, "MKSun---->地点不变 缩放级别改变");
					}
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
			
		});
	}
}

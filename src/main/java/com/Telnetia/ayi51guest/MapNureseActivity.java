/*
 * Shows a map centred either on the order's address, found by geocoding, or on the device's own
 * location when there is no address or geocoding fails. Once centred, it asks the thread manager
 * for nearby brokers and draws one marker for each broker. Tapping a marker opens a popup that can
 * add that broker to a selection of at most ten, with no duplicates, counted in the scvNum badge.
 * Submitting sends the order fields with the selected broker numbers; the title-bar action sends
 * them with an empty broker string instead. onDataEnd turns each result tag into a message code
 * that mHandler handles, and the lifecycle methods pass through to the MapView and the analytics
 * agent.
 */
package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51guest.adapter.MateManagerListAdapter;
import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.model.MapMateManagerModel;
import com.Telnetia.ayi51guest.model.MateManagerModel;
import com.Telnetia.ayi51guest.thread.NurseAboutThreadManager;
import com.Telnetia.ayi51guest.thread.ThreadManage;
import com.Telnetia.ayi51guest.tool.LocalLog;
import com.Telnetia.ayi51guest.tool.ToolHelper;
import com.Telnetia.ayi51guest.view.ShoppingCarView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Receives background results as ThreadManage.DataListener and geocoding results as
 * OnGetGeoCoderResultListener; both feed the same broker-fetch and marker flow.
 */
public class MapNureseActivity extends FoundationActivity
		implements
			ThreadManage.DataListener,
			OnGetGeoCoderResultListener {

	private final static String TAG = "MapNureseActivity";

	MapView mMapView;
	BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;

	private LinearLayout llDialogTip;
	private TextView txtCancel;
	private Button btnloc;
	private Button btnSumitlittle;
	private Button btnSumit;
	private RelativeLayout rlHintlayout;
	private ListView lvlistse;
	private MateManagerListAdapter adapter;
	private PopupWindow popupWindow;
	private View biewbg;
	private View viewBg;

	/**
	 * These order fields are copied from the intent extras in onCreate and passed unchanged to
	 * both send calls; this class never changes them.
	 */
	private String ORDER_ID;
	private String NURSE_TYPEID;
	private String ORDER_DATE;
	private String ORDER_ADDRESS;

	private String ORDER_LINK_MAN;
	private String ORDER_MOBILE;
	private String NURSE_PRICE;
	private String NURSE_WORKFLAG;

	private String ORDER_NURSE_TYPE;
	private String ORDER_ONESELF_TYPE;
	private String ORDER_HOUSEAREA;
	private String ORDER_HOUSEPRICE;

	private String ORDER_OTHER_NEED;
	private String ORDER_SAY;
	private String ORDER_AGREE_INTRODUCE;
	private String sayLength;

	private Animation mShowAction;
	private Animation mHideAction;

	private NurseAboutThreadManager tm;

	/**
	 * Stays null until a broker-list response arrives; while it is null, a recentre from a
	 * location fix or from geocoding starts a fetch.
	 */
	private List<MapMateManagerModel> list;
	/**
	 * Brokers chosen from marker popups, in the order they were added; it is joined for submission
	 * and shown in the selected-list panel.
	 */
	private List<MateManagerModel> mlist;
	private RelativeLayout rlSend;
	public ShoppingCarView scvNum;
	/**
	 * Titles (broker numbers) of the brokers already in mlist; adds are checked against it so each
	 * broker appears in mlist at most once.
	 */
	public HashSet<String> hs;

	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * While true, the next location fix recentres the map and may start the broker fetch; the
	 * first fix clears it and btnloc sets it again.
	 */
	boolean isFirstLoc = true;

	/**
	 * One icon is appended per marker that showMark creates; showMark reads it back by the same
	 * loop index.
	 */
	ArrayList<BitmapDescriptor> bds = new ArrayList<BitmapDescriptor>();
	ArrayList<Marker> mMarkers = new ArrayList<Marker>();

	/**
	 * Created only when the order has an address, so onDestroy checks it for null before
	 * destroying it.
	 */
	GeoCoder mSearch = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry an extras bundle; any key that is missing leaves its
		// field null, and that null is then passed on to the thread calls.
		ORDER_AGREE_INTRODUCE = getIntent().getExtras()
				.getString("ORDER_AGREE_INTRODUCE");
		ORDER_ID = getIntent().getExtras().getString("ORDER_ID");
		NURSE_TYPEID = getIntent().getExtras().getString("NURSE_TYPEID");
		ORDER_DATE = getIntent().getExtras().getString("ORDER_DATE");
		ORDER_ADDRESS = getIntent().getExtras().getString("ORDER_ADDRESS");
		ORDER_LINK_MAN = getIntent().getExtras().getString("ORDER_LINK_MAN");
		ORDER_MOBILE = getIntent().getExtras().getString("ORDER_MOBILE");
		NURSE_PRICE = getIntent().getExtras().getString("NURSE_PRICE");
		NURSE_WORKFLAG = getIntent().getExtras().getString("NURSE_WORKFLAG");
		ORDER_NURSE_TYPE = getIntent().getExtras().getString("ORDER_NURSE_TYPE");
		ORDER_ONESELF_TYPE = getIntent().getExtras().getString("ORDER_ONESELF_TYPE");
		ORDER_HOUSEAREA = getIntent().getExtras().getString("ORDER_HOUSEAREA");
		ORDER_HOUSEPRICE = getIntent().getExtras().getString("ORDER_HOUSEPRICE");
		ORDER_OTHER_NEED = getIntent().getExtras().getString("ORDER_OTHER_NEED");
		ORDER_SAY = getIntent().getExtras().getString("ORDER_SAY");
		sayLength = getIntent().getExtras().getString("sayLength");
		showBack();
		gettitle().setText("发送给周边经纪人");
		getrightWord().setTextColor(0xff9c0058);
		getrightWord().setVisibility(View.VISIBLE);
		getrightWord().setText("全部发送");
		// The right-hand title action sends the order to all brokers: the broker string is empty
		// and the thread call is startBaaThread rather than the startBaThread used for a manual
		// selection.
		getrightWord().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (tm == null) {
					tm = new NurseAboutThreadManager(MapNureseActivity.this);
				}
				showPrompt("正在提交数据...");
				tm.startBaaThread(SharedPreVlaue.readUserid(MapNureseActivity.this),
						ORDER_ID, "", "1", NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS,
						ORDER_LINK_MAN, ORDER_MOBILE, NURSE_PRICE, NURSE_WORKFLAG,
						ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA,
						ORDER_HOUSEPRICE, ORDER_OTHER_NEED, ORDER_SAY,
						ORDER_AGREE_INTRODUCE, sayLength);
			}
		});
		// This creates tm and binds the views and listeners; the location and geocode callbacks
		// registered below depend on tm.
		onInitialization();
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		btnloc = (Button) findViewById(R.id.btnloc);
		// Hidden at start; it appears after the first fix or after the user moves the map, as a
		// way back to the current location.
		btnloc.setVisibility(View.GONE);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 设置地图缩放级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.zoom(15.0f).build()));
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms; every fix updates the location dot, but only the one after
		// isFirstLoc is set moves the map.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// If an address is given, the map is centred by geocoding it within a fixed city, and
		// location tracking starts only if geocoding fails; otherwise tracking starts now.
		if (ORDER_ADDRESS != null && ORDER_ADDRESS.length() > 0) {
			mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(MapNureseActivity.this);
			mSearch.geocode(new GeoCodeOption().city("武汉").address(ORDER_ADDRESS));
		}
		else {
			mLocClient.start();

		}
		btnloc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting the flag again makes the next fix recentre the map; the options built
				// here are the same as those set in onCreate.
				isFirstLoc = true;
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();
				btnloc.setVisibility(View.GONE);

			}
		});
		// Records the zoom when a gesture starts so the finish callback can compare it. Any
		// finished move shows btnloc again; the zoom comparison only logs.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			private float before;

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				LocalLog.e(TAG, "MKSun--->start" + arg0.zoom);
				before = arg0.zoom;
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				LocalLog.e(TAG, "MKSun--->finish" + arg0.zoom);
				LatLng la = mBaiduMap.getMapStatus().target;
				LocalLog.e(TAG, "MKSun--->" + la.latitude + " " + la.longitude);
				btnloc.setVisibility(View.VISIBLE);

				if (before != arg0.zoom) {
					LocalLog.e(TAG, "MKSun---->大小不变 位置改变");
				}

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker mark) {
				// Only markers with an extra-info bundle open a popup. showMark sets one on each
				// broker marker; the geocode marker gets none, so tapping it does nothing here.
				if (mark != null && mark.getExtraInfo() != null) {
					popupWindow = getPop(mark);
					popupWindow.showAtLocation((View) findViewById(R.id.rlMapbg), Gravity.CENTER,
							0, 0);
				}
				return false;
			}

		});
	}

	/**
	 * For each fix, updates the my-location layer with the fix's accuracy and a fixed direction of
	 * 100. The first fix after isFirstLoc is set also animates the map there and starts the broker
	 * fetch if no list has arrived.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100.0f).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				if (list == null) {
					showPrompt("正在获取数据...");
					// The user id goes in both of the first two arguments, followed by the nurse
					// type id and the order address.
					tm.startBlThread(SharedPreVlaue.readUserid(MapNureseActivity.this),
							SharedPreVlaue.readUserid(MapNureseActivity.this),
							NURSE_TYPEID, ORDER_ADDRESS);
				}
				btnloc.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Builds a full-screen popup from the marker's bundle (name, company, rank). A tap on the
	 * background, any key on it, or Cancel dismisses it; txtCall adds the broker to the selection.
	 */
	private PopupWindow getPop(final Marker mark) {

		View view = LayoutInflater.from(this).inflate(R.layout.map_windows, null);

		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		RelativeLayout rlbg = (RelativeLayout) view.findViewById(R.id.rlbg);
		TextView txtLine1 = (TextView) view.findViewById(R.id.txtLine1);
		txtLine1.setText("经纪人" + mark.getExtraInfo().getString("name"));
		TextView txtLine2 = (TextView) view.findViewById(R.id.txtLine2);
		txtLine2.setText(mark.getExtraInfo().getString("company"));
		TextView txtNum = (TextView) view.findViewById(R.id.txtNum);
		txtNum.setText(String.valueOf(mark.getExtraInfo().getInt("rank")));
		final TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		final TextView txtCall = (TextView) view.findViewById(R.id.txtCall);
		rlbg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		rlbg.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				window.dismiss();
				return false;
			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		txtCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A badge value above 9 means ten brokers are already counted, so an eleventh is
				// refused before any state changes.
				if (scvNum.getVlaue() > 9) {
					Toast.makeText(MapNureseActivity.this, "最多选择10个经纪人", Toast.LENGTH_LONG).show();
					return;
				}
				MateManagerModel model = new MateManagerModel();
				model.setbroker_NO(mark.getTitle());
				model.setBROKER_TRUENAME(mark.getExtraInfo().getString("name"));
				model.setCOMPANY_TRUENAME(mark.getExtraInfo().getString("company"));
				model.setREMARK_COUNT(String.valueOf(mark.getExtraInfo().getInt("rank")));
				model.setMark(mark);
				// The marker's icon changes to the chosen icon before the duplicate check, so a
				// marker that was already added keeps that icon too.
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromResource(R.drawable.mapoverlay_no);
				mark.setIcon(bd);
				// The marker title holds the broker number set in showMark, so hs and broker_NO
				// use the same key.
				if (hs.contains(mark.getTitle())) {
					Toast.makeText(MapNureseActivity.this, "此经纪人已添加过了", Toast.LENGTH_LONG).show();
				}
				else {
					mlist.add(model);
					hs.add(mark.getTitle());
					Toast.makeText(MapNureseActivity.this, "添加成功", Toast.LENGTH_LONG).show();
					// The badge goes up only on a new add, so it stays equal to mlist.size().
					scvNum.setValue(scvNum.getVlaue() + 1);
				}

				window.dismiss();
			}
		});
		return window;

	}

	/**
	 * 初始化方法
	 */
	private void onInitialization() {
		// Order matters: setOnListener uses the views that findViews binds.
		tm = new NurseAboutThreadManager(this);
		findViews();
		setOnListener();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		// The selection collections are created here, before any marker can be tapped, so the
		// popup and submit code find them non-null.
		hs = new HashSet<String>();
		mlist = new ArrayList<MateManagerModel>();
		mShowAction = ToolHelper.showAnimation(this);
		mHideAction = ToolHelper.hintAnimation(this);
		biewbg = findViewById(R.id.biewbg);
		rlSend = (RelativeLayout) findViewById(R.id.rlSend);
		btnSumit = (Button) findViewById(R.id.btnSumit);
		rlHintlayout = (RelativeLayout) findViewById(R.id.rlHintlayout);
		lvlistse = (ListView) findViewById(R.id.lvlistse);
		btnSumitlittle = (Button) findViewById(R.id.btnSumitlittle);
		scvNum = (ShoppingCarView) findViewById(R.id.scvNum);
		viewBg = findViewById(R.id.viewBg);
		llDialogTip = (LinearLayout) findViewById(R.id.llDialogTip);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
	}

	/**
	 * 设置按钮监听
	 */
	private void setOnListener() {
		scvNum.setOnClickListener(listener);
		btnSumit.setOnClickListener(listener);
		btnSumitlittle.setOnClickListener(listener);
		txtCancel.setOnClickListener(listener);
		// Both overlay views return true from onTouch, taking every touch so the map underneath
		// gets no gestures while they are shown.
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

		biewbg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
	}

	/**
	 * 按钮点击监听器
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnSumit :// 提交订单
				case R.id.btnSumitlittle :
					// With no broker selected, the submit is refused before anything is sent.
					if (mlist == null || mlist.size() == 0) {
						Toast.makeText(MapNureseActivity.this, "您尚未选择经纪人", Toast.LENGTH_LONG).show();
						return;
					}
					// Joins the broker numbers with commas, with no separator before the first;
					// for example "12", "34", "56" becomes "12,34,56".
					String str = "";
					for (int i = 0; i < mlist.size(); i++) {
						if (str.length() == 0) {
							str = mlist.get(i).getbroker_NO();
						}
						else {
							str += "," + mlist.get(i).getbroker_NO();
						}
					}
					showPrompt("正在提交数据...");
					tm.startBaThread(SharedPreVlaue.readUserid(MapNureseActivity.this),
							ORDER_ID, str, "1", NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS,
							ORDER_LINK_MAN, ORDER_MOBILE, NURSE_PRICE, NURSE_WORKFLAG,
							ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA,
							ORDER_HOUSEPRICE, ORDER_OTHER_NEED, ORDER_SAY,
							ORDER_AGREE_INTRODUCE, sayLength);
					break;
				case R.id.scvNum :// 数量栏
					// Toggles the selected-list panel. Opening it builds a new adapter over mlist
					// each time, so the current selection is shown; closing it shows the submit
					// button and the location button again.
					if (rlHintlayout.isShown()) {
						btnSumit.setVisibility(View.VISIBLE);
						rlHintlayout.setVisibility(View.GONE);
						biewbg.setVisibility(View.GONE);
						btnloc.setVisibility(View.VISIBLE);
						rlSend.setBackgroundColor(getResources()
								.getColor(R.color.white));
					}
					else {
						adapter = new MateManagerListAdapter(MapNureseActivity.this,
								MapNureseActivity.this, mlist);
						lvlistse.setAdapter(adapter);
						btnSumit.setVisibility(View.GONE);
						biewbg.setVisibility(View.VISIBLE);
						rlSend.startAnimation(mShowAction);
						btnloc.setVisibility(View.GONE);
						rlHintlayout.setVisibility(View.VISIBLE);
						rlSend.setBackgroundColor(0);
					}
					break;
				// Closes the success dialog, sets result code 1005 for the caller and finishes.
				case R.id.txtCancel :// 关闭提示框
					viewBg.setVisibility(View.GONE);
					llDialogTip.setVisibility(View.GONE);
					setResult(1005);
					finish();
					break;

				default :
					break;
			}
		}
	};
	// 消息处理类
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The prompt is hidden first, whatever the message code, so every result ends the
			// loading state started by showPrompt.
			hidePrompt();
			switch (msg.what) {
				case 0 : {
					// 获取失败
					String faultstr = (String) msg.obj;
					Toast.makeText(MapNureseActivity.this, faultstr, Toast.LENGTH_LONG).show();
					MapNureseActivity.this.finish();

					break;
				}
				case 1 : {
					// 获得经纪人数据成功
					list = (List<MapMateManagerModel>) msg.obj;
					// A null list in a success message is handled like a network error and closes
					// the screen, so list stays null.
					if (list == null) {
						Toast.makeText(MapNureseActivity.this, "网络异常", Toast.LENGTH_LONG).show();
						MapNureseActivity.this.finish();
						return;
					}
					// map view 销毁后不再绘制覆盖物
					if (mMapView == null) {
						break;
					}
					showMark();

					break;
				}
				case 2 : {
					// 发送给经纪人失败
					String faultstr = (String) msg.obj;
					Toast.makeText(MapNureseActivity.this, faultstr, Toast.LENGTH_LONG).show();
					break;
				}
				case 3 : {
					// 发送给经纪人成功
					String str = (String) msg.obj;
					// A null reply is reported as a network error and the dialog stays hidden.
					// Otherwise the success dialog appears, and with viewBg shown onKeyDown no
					// longer lets back close the screen.
					if (str == null) {
						Toast.makeText(MapNureseActivity.this, "网络异常", Toast.LENGTH_LONG).show();
						return;
					}
					viewBg.setVisibility(View.VISIBLE);
					llDialogTip.setVisibility(View.VISIBLE);
					break;
				}

			}
		}
	};

	/**
	 * 覆盖物加载
	 */
	private void showMark() {
		// Empties only the Java list of markers; it runs before the new markers are added.
		if (mMarkers != null && mMarkers.size() > 0) {
			mMarkers.removeAll(mMarkers);
		}
		int sum = list.size();
		ArrayList<LatLng> lls = new ArrayList<LatLng>();
		for (int i = 0; i < sum; i++) {
			// BROKER_FIX must be "latitude,longitude"; for example "1.5,2.5" gives LatLng(1.5,
			// 2.5). A missing comma or a value that is not a number throws here.
			LatLng ll = new LatLng(
					Double.valueOf(list.get(i).getBROKER_FIX().split(",")[0]),
					Double.valueOf(list.get(i).getBROKER_FIX().split(",")[1]));

			lls.add(ll);
			Bundle bundle = new Bundle();
			bundle.putString("name", list.get(i).getBROKER_TRUENAME());
			bundle.putString("company", list.get(i).getCOMPANY_TRUENAME());
			// REMARK_COUNT must be an integer string, or Integer.valueOf throws; the popup shows
			// this number back through getInt("rank").
			bundle.putInt("rank", Integer.valueOf(list.get(i).getREMARK_COUNT()));
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromResource(R.drawable.mapoverlay);
			bds.add(bd);
			OverlayOptions oo = new MarkerOptions().position(lls.get(i)).icon(bds.get(i))
					.zIndex(9);
			Marker mMarker = (Marker) (mBaiduMap.addOverlay(oo));
			// Adding "" turns the broker number into a String, which is what hs and the popup use
			// as the key.
			mMarker.setTitle(list.get(i).getBROKER_NO() + "");
			mMarker.setExtraInfo(bundle);
			mMarkers.add(mMarker);
		}
	}

	@Override
	public void setContentView(Activity activity) {
		// The map SDK is initialised before the layout that holds the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		super.setContentView(R.layout.activity_map);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not call super while the success dialog is shown, so it cannot close the
		// screen then; while a broker popup is showing, back dismisses the popup instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewBg.isShown()) {
				return false;
			}
			else if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Each tag matches at most one branch. Both send-success tags give code 3 and both
		// send-failure tags give code 2, so mHandler handles a manual send and a send-to-all the
		// same way.
		if (tag.equals("tag_brokerarealistfault")) {
			// 获得经纪人数据失败
			sendMsg(0, objects);
		}
		if (tag.equals("tag_brokerarealist")) {
			// 获得经纪人数据成功
			sendMsg(1, objects);
		}
		if (tag.equals("tag_brokerareaaddfault")) {
			// 发送给经纪人失败
			sendMsg(2, objects);
		}
		if (tag.equals("tag_brokerareaadd")) {
			// 发送给经纪人成功
			sendMsg(3, objects);
		}
		if (tag.equals("tag_brokeralladd")) {
			// 全部发送给经纪人成功
			sendMsg(3, objects);
		}
		if (tag.equals("tag_brokeralladdfault")) {
			// 全部发送给经纪人失败
			sendMsg(2, objects);
		}
	}

	/**
	 * 通知刷新
	 * 
	 * @param flag
	 * @param objects
	 */
	private void sendMsg(int flag, Object objects) {
		// A new Message carries the code in what and the payload in obj; mHandler handles it on
		// the thread that created the handler.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * 将View转成Bitmap
	 * 
	 * @param view
	 * @return
	 */
	private static Bitmap getBitmapFromView(View view) {
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}

	@Override
	protected void onPause() {
		// Pauses the map view and ends the analytics page and session; onResume starts them again
		// in the reverse order.
		mMapView.onPause();
		MobclickAgent.onPageEnd("地图上勾选阿姨");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onPageStart("地图上勾选阿姨");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// mMapView is nulled after it is destroyed; the location listener and mHandler check for
		// null so they stop using the map.
		mMapView.onDestroy();
		mMapView = null;
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Created in onCreate and started either there or after a failed geocode; onDestroy stops it.
	 */
	LocationClient mLocClient;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed geocode falls back to device location: the client starts, and the first fix
		// then does the recentre and the fetch.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 未能找到结果
			Toast.makeText(MapNureseActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			mLocClient.start();
			return;
		}
		if (mBaiduMap != null) {
			// Clears earlier overlays, then adds a single marker at the geocoded point; that
			// marker has no extra info, so it opens no popup.
			mBaiduMap.clear();
		}
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.hx_icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude,
				result.getLocation().longitude);
		// 获取新位置
		LatLng ll = new LatLng(result.getLocation().latitude,
				result.getLocation().longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
		// As in the location listener, the broker fetch starts only while no list has arrived.
		if (list == null) {
			showPrompt("正在获取数据...");
			tm.startBlThread(SharedPreVlaue.readUserid(MapNureseActivity.this),
					SharedPreVlaue.readUserid(MapNureseActivity.this), NURSE_TYPEID,
					ORDER_ADDRESS);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success, replaces all overlays with a single marker at the result, centres the map
		// there and shows the resolved address in a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 未能找到结果
			Toast.makeText(MapNureseActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.hx_icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		Toast.makeText(MapNureseActivity.this, result.getAddress(),
				Toast.LENGTH_LONG).show();
	}
}

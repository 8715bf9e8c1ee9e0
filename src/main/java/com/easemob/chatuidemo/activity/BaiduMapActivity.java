/*
 * Shows one place on a Baidu map. The intent extras give the coordinates and the address text, and
 * onCreate sets zoom 17, drops a marker there and centres on it. The findViewById calls after
 * super.onCreate rely on the layout already being inflated through the setContentView override,
 * which first initialises the map SDK. The map view follows the activity's pause, resume and
 * destroy.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.Telnetia.ayi51guest.FoundationActivity;
import com.Telnetia.ayi51guest.R;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图上显示一个位置: extras latitude, longitude (double) and address (String).
 */
public class BaiduMapActivity extends FoundationActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView txtAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBack();
		gettitle().setText("位置信息");

		Bundle bundle = getIntent().getExtras();
		// A missing coordinate reads as 0.0.
		double latitude = bundle.getDouble("latitude");
		double longitude = bundle.getDouble("longitude");
		String address = bundle.getString("address");

		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtAddress.setText(address);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		LatLng point = new LatLng(latitude, longitude);
		// The zoom and the centre go as two separate status updates, zoom first; the later centre
		// update keeps the zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(17).build()));
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.hx_icon_marka))
				.zIndex(4));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	@Override
	public void setContentView(Activity activity) {
		// The map SDK must be ready before the layout with the map view is inflated.
		SDKInitializer.initialize(getApplicationContext());
		super.setContentView(R.layout.activity_baidumap);
	}

	@Override
	protected void onPause() {
		// MapView must get the activity's pause, resume and destroy calls to pause and release its
		// map rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}

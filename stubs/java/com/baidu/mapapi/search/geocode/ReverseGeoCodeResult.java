// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: read by the app's listener; the app makes no reverse geocode, so it is never produced here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private LatLng location;
	private String address;

	private ReverseGeoCodeResult() {
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}
}

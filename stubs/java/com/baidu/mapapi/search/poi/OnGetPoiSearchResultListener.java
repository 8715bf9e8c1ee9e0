// Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener (the two-method form the app implements).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}

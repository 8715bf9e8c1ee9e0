// Stand-in for the Baidu Map SDK's PoiDetailResult: named by the app's listeners only; never produced here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	private PoiDetailResult() {
	}
}

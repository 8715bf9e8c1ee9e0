// Stand-in for the Baidu Map SDK's PoiResult: one page of places from the POI search replacement.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
		error = pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	/** The page's places, in a list of its own (callers may append to it). */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}

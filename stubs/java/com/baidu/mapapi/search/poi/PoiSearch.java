// Stand-in for the Baidu Map SDK's PoiSearch, a working replacement of the POI server: searches the Wuhan place list and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceIndex;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Each search is worked out at once and its page posted to the main thread, like a network answer,
 * to the listener set at that time. An empty page answers RESULT_NOT_FOUND. Nothing is delivered
 * after destroy().
 */
public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> all = PlaceIndex.inCity(option.city, option.keyword);
		return deliver(PlaceIndex.page(all, option.pageNum, option.pageCapacity));
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> all = PlaceIndex.nearby(option.location, option.radius, option.keyword);
		return deliver(PlaceIndex.page(all, option.pageNum, option.pageCapacity));
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private boolean deliver(List<PoiInfo> page) {
		if (destroyed) {
			return false;
		}
		final PoiResult result = new PoiResult(page);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}
}

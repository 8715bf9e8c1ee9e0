// Stand-in for the Baidu Map SDK's GeoCoder, a working replacement of the geocoding server: places an address with the Wuhan place list and answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceIndex;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Answers RESULT_NOT_FOUND when no place fits the address (see PlaceIndex.geocode). */
	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(PlaceIndex.geocode(option.city, option.address));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}

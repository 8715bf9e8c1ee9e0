// Stand-in for Baidu Location's LocationClient (a device): reports the position set in system property ayi.location ("lat,lng"), a point in Wuhan when absent, no fix (null) when it is not "lat,lng" (e.g. "none").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Once started, hands a BDLocation to every registered listener on the main thread: the first fix at
 * once (posted), then one every scan span (postDelayed) until stop(). A scan span below 1000 ms gives
 * a single fix. The position is read from the system property at each fix, so a change shows up on
 * the next one. Coordinates are taken as bd09ll as they are. A value that is not "lat,lng" (e.g.
 * "none") is a device without a position: each fix is reported as null.
 */
public class LocationClient {

	private static final String TAG = "LocationClient";
	/** System property holding the reported position as "lat,lng". */
	private static final String LOCATION_PROPERTY = "ayi.location";
	/** Reported when the property is absent: 江汉区, 建设大道 near 新华路. */
	static final double DEFAULT_LATITUDE = 30.5900;
	static final double DEFAULT_LONGITUDE = 114.2830;
	/** Accuracy radius of a GPS fix, metres. */
	private static final float RADIUS = 30f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			} else {
				started = false;
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private static BDLocation currentLocation() {
		double lat = DEFAULT_LATITUDE;
		double lng = DEFAULT_LONGITUDE;
		String value = System.getProperty(LOCATION_PROPERTY);
		if (value != null && value.trim().length() > 0) {
			String[] parts = value.split(",");
			try {
				lat = Double.parseDouble(parts[0].trim());
				lng = Double.parseDouble(parts[1].trim());
			} catch (RuntimeException e) {
				Log.e(TAG, "no fix, ayi.location is not \"lat,lng\": " + value);
				return null;
			}
		}
		return new BDLocation(lat, lng, RADIUS);
	}
}

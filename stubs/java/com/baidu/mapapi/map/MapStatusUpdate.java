// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change to the map status, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	/** New zoom, or NaN to keep the current one. */
	final float zoom;
	/** New centre, or null to keep the current one. */
	final LatLng target;

	MapStatusUpdate(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(Float.isNaN(zoom) ? current.zoom : zoom, target == null ? current.target : target);
	}
}

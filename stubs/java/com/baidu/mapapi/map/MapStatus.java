// Stand-in for the Baidu Map SDK's MapStatus: the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final float zoom;
	public final LatLng target;

	MapStatus(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}

	/** Builds a status; what is not set keeps the map's current value when the status is applied. */
	public static class Builder {

		private float zoom = Float.NaN;

		public Builder() {
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(zoom, null);
		}
	}
}

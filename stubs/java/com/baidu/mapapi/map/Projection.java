// Stand-in for the Baidu Map SDK's Projection: converts between map points and MapView pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * A Mercator-like flat projection around the map centre: the centre sits in the middle of the view,
 * 256 * 2^zoom pixels span 360 degrees of longitude, and latitude is stretched by 1/cos(latitude).
 */
public class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng latLng) {
		float[] xy = toScreen(latLng);
		return new Point(Math.round(xy[0]), Math.round(xy[1]));
	}

	public LatLng fromScreenLocation(Point point) {
		return fromScreen(point.x, point.y);
	}

	float[] toScreen(LatLng latLng) {
		MapStatus status = map.getMapStatus();
		double pxLng = pixelsPerDegreeLongitude(status);
		double pxLat = pixelsPerDegreeLatitude(status);
		float x = (float) (map.width() / 2.0 + (latLng.longitude - status.target.longitude) * pxLng);
		float y = (float) (map.height() / 2.0 - (latLng.latitude - status.target.latitude) * pxLat);
		return new float[] { x, y };
	}

	LatLng fromScreen(float x, float y) {
		MapStatus status = map.getMapStatus();
		double pxLng = pixelsPerDegreeLongitude(status);
		double pxLat = pixelsPerDegreeLatitude(status);
		double lng = status.target.longitude + (x - map.width() / 2.0) / pxLng;
		double lat = status.target.latitude - (y - map.height() / 2.0) / pxLat;
		return new LatLng(lat, lng);
	}

	private static double pixelsPerDegreeLongitude(MapStatus status) {
		return 256.0 * Math.pow(2, status.zoom) / 360.0;
	}

	private static double pixelsPerDegreeLatitude(MapStatus status) {
		return pixelsPerDegreeLongitude(status) / Math.cos(Math.toRadians(status.target.latitude));
	}
}

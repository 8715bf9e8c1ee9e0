// Stand-in for the Baidu Map SDK's BaiduMap (a renderer): keeps the map status, the user's location and the overlays, and calls the app's listeners.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Every setMapStatus or animateMapStatus call takes effect at once (getMapStatus shows it) and gives
 * one round of onMapStatusChangeStart(old) / onMapStatusChange(new) / onMapStatusChangeFinish(new),
 * posted to the main thread, to the listener that was set when the call was made. A drag on the
 * MapView gives start on the first move, change on each move and finish on release; a tap on a
 * marker's dot calls the marker-click listener.
 */
public class BaiduMap {

	/** Centre before anything moves the map: 江汉区, Wuhan. */
	private static final LatLng DEFAULT_TARGET = new LatLng(30.5900, 114.2830);
	private static final float DEFAULT_ZOOM = 12f;

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(DEFAULT_ZOOM, DEFAULT_TARGET);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;
	private boolean destroyed;

	public interface OnMapStatusChangeListener {

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		change(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	public void clear() {
		overlays.clear();
		view.invalidate();
	}

	/** The markers on the map, in the order they were added (for tests; the app keeps its own). */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	public Projection getProjection() {
		return projection;
	}

	private void change(MapStatusUpdate update) {
		final MapStatus before = status;
		status = update.applyTo(status);
		view.invalidate();
		final OnMapStatusChangeListener listener = statusListener;
		if (listener == null) {
			return;
		}
		final MapStatus after = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				listener.onMapStatusChangeStart(before);
				listener.onMapStatusChange(after);
				listener.onMapStatusChangeFinish(after);
			}
		});
	}

	// ---- called by MapView ----

	int width() {
		return view.getWidth();
	}

	int height() {
		return view.getHeight();
	}

	void dragStart() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
		}
	}

	/** Moves the map content by (dx, dy) pixels, as a finger dragging it does. */
	void dragBy(float dx, float dy) {
		LatLng target = projection.fromScreen(width() / 2f - dx, height() / 2f - dy);
		status = new MapStatus(status.zoom, target);
		view.invalidate();
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
		}
	}

	void dragEnd() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/** Calls the marker-click listener for the topmost marker whose dot is within slop pixels of (x, y). */
	boolean tap(float x, float y, float slop) {
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof Marker)) {
				continue;
			}
			Marker marker = (Marker) overlay;
			float[] xy = projection.toScreen(marker.getPosition());
			if (Math.hypot(xy[0] - x, xy[1] - y) <= slop && (hit == null || marker.zIndex >= hit.zIndex)) {
				hit = marker;
			}
		}
		if (hit == null || markerListener == null) {
			return false;
		}
		return markerListener.onMarkerClick(hit);
	}

	List<Overlay> overlays() {
		return overlays;
	}

	MyLocationData shownLocation() {
		return myLocationEnabled ? myLocationData : null;
	}

	void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}

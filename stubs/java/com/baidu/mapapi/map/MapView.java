// Stand-in for the Baidu Map SDK's MapView (a renderer): a plain background with the markers and the user's location as dots; drags move the map, taps hit markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private static final int BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);
	private static final int MARKER = Color.rgb(0xE5, 0x39, 0x35);
	private static final int MY_LOCATION = Color.rgb(0x1E, 0x88, 0xE5);

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty in this stub, as is onResume. Baidu's MapView pauses and resumes its map rendering
	 * through these calls.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MARKER);
		for (Overlay overlay : map.overlays()) {
			if (overlay instanceof Marker) {
				float[] xy = projection.toScreen(((Marker) overlay).getPosition());
				canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
			}
		}
		MyLocationData location = map.shownLocation();
		if (location != null) {
			float[] xy = projection.toScreen(new LatLng(location.latitude, location.longitude));
			paint.setColor(Color.WHITE);
			canvas.drawCircle(xy[0], xy[1], 8 * density, paint);
			paint.setColor(MY_LOCATION);
			canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
				map.dragStart();
			}
			if (dragging) {
				map.dragBy(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				map.dragEnd();
			} else {
				performClick();
				map.tap(x, y, 24 * density);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				map.dragEnd();
			}
			return true;
		default:
			return true;
		}
	}
}

package com.Telnetia.ayi51guest.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small red badge over a corner of a target view, hidden until show().
 *
 * The badge is not put into the layout: it is added to the overlay of the target's parent and
 * placed over the target whenever the target is laid out. The target keeps its place, so a
 * RadioButton stays a direct child of its RadioGroup and the group still checks and unchecks it.
 * The overlay draws the badge but passes touches through to the target.
 */
public class BadgeView extends android.widget.TextView {
	public static final int POSITION_TOP_RIGHT = 2;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

	private View target;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int margin;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		margin = dipToPixels(DEFAULT_MARGIN_DIP);
		int radius = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		float[] outer = new float[] { radius, radius, radius, radius, radius, radius, radius,
				radius };
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(outer, null, null));
		background.getPaint().setColor(DEFAULT_BADGE_COLOR);
		setBackground(background);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int paddingH = dipToPixels(5);
		setPadding(paddingH, 0, paddingH, 0);
		setVisibility(View.GONE);
		attach();
		if (target != null) {
			target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					place();
				}
			});
		}
	}

	public void setBadgePosition(int layoutPosition) {
		badgePosition = layoutPosition;
		place();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			attach();
			place();
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		place();
	}

	/** Shown when visible and its target is on screen (the overlay itself has no parent chain). */
	@Override
	public boolean isShown() {
		return getVisibility() == View.VISIBLE && target != null && target.isShown();
	}

	/** Puts the badge into the overlay of the target's parent, once. */
	private void attach() {
		if (target == null || getParent() != null) {
			return;
		}
		if (target.getParent() instanceof ViewGroup) {
			((ViewGroup) target.getParent()).getOverlay().add(this);
		}
	}

	/** Lays the badge out over the target, in the coordinates of the target's parent. */
	private void place() {
		if (target == null || getParent() == null) {
			return;
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(unspecified, unspecified);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int top = target.getTop() + margin;
		int left;
		if (badgePosition == POSITION_TOP_RIGHT) {
			left = target.getRight() - margin - width;
		} else {
			left = target.getLeft() + margin;
		}
		layout(left, top, left + width, top + height);
		invalidate();
	}

	private int dipToPixels(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}

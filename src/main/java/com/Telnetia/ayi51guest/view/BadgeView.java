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
import android.widget.FrameLayout;

/**
 * A small red badge over a corner of a target view, hidden until show().
 *
 * As in viewbadger, the target is wrapped in a FrameLayout that takes its place and its layout
 * parameters in the parent, and the badge sits in that frame over the target's corner. A
 * RadioButton target is then no longer a child of its RadioGroup, so the group no longer checks
 * or unchecks it: MainTabActivity's click listeners do that for the message, order and my buttons.
 */
public class BadgeView extends android.widget.TextView {
	public static final int POSITION_TOP_RIGHT = 2;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

	private int margin;

	public BadgeView(Context context, View target) {
		super(context);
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
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			parent.addView(container, index, lp);
			setBadgePosition(POSITION_TOP_RIGHT);
		}
	}

	public void setBadgePosition(int layoutPosition) {
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
			lp.gravity = Gravity.TOP
					| (layoutPosition == POSITION_TOP_RIGHT ? Gravity.RIGHT : Gravity.LEFT);
			lp.setMargins(margin, margin, margin, margin);
			setLayoutParams(lp);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private int dipToPixels(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}

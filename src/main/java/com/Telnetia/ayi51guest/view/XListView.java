/*
 * Turns a downward drag at the top of the list into height for a header built in code, and starts
 * a refresh when the finger lifts past a fixed height. onTouchEvent reads the moves and the lift,
 * setVisibleHeight sizes the inner header layout and picks its hint text, and startRefresh locks
 * the header open and calls the listener. stopRefresh, called by the owner when loading is done,
 * collapses it again. mRefreshing is the shared state: while it is set, moves and lifts no longer
 * change the header.
 */
package com.Telnetia.ayi51guest.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh: pulling the list down at its top opens a header built here;
 * released past the threshold it shows "正在加载..." and calls onRefresh() of the listener, and
 * stopRefresh() closes it again. Loading more at the bottom is not offered.
 */
public class XListView extends ListView {
	/**
	 * Finger travel is divided by this before it becomes header height, so the header grows slower
	 * than the finger: a 90 px drag adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;// 下拉距离与头部高度之比
	private static final int HEADER_HEIGHT_DIP = 60;

	private IXListViewListener mListener;
	private LinearLayout mHeaderView;// 加到ListView的头部
	private LinearLayout mHeaderContent;// 高度随下拉变化
	private TextView mHintView;
	private TextView mTimeView;
	/**
	 * 60 dp in pixels, set in initHeader; at density 2 it is 120 px, so the finger must travel
	 * more than about 216 px (120 × 1.8) before a release refreshes.
	 */
	private int mHeaderHeight;// 超过这个高度松开就刷新
	/**
	 * -1 means no gesture is being tracked; it is set back on lift or cancel so that the next
	 * gesture measures its deltas from its own first event.
	 */
	private float mLastY = -1;
	private boolean mRefreshing = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			resetHeader();
		}
	}

	/** 显示上次刷新的时间 */
	public void setRefreshTime(String time) {
		mTimeView.setText("最后更新：" + time);
		mTimeView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeded from whichever event arrives first, so that the first delta is not measured from
		// -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A move resizes the header only at the top of the list, and only while the header is
			// open or the finger goes down; an upward move with a closed header falls through to
			// normal scrolling.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				// Pins the list to its first row so that the growing header pushes the content
				// down; returning true keeps the ListView from also scrolling on this move.
				setSelection(0);
				return true;
			}
			break;
		// Any other action ends the gesture: past the threshold it refreshes, and otherwise a
		// partly open header snaps shut.
		default:// ACTION_UP, ACTION_CANCEL
			mLastY = -1;
			if (!mRefreshing && getFirstVisiblePosition() == 0) {
				if (getVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else if (getVisibleHeight() > 0) {
					resetHeader();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mRefreshing = true;
		// Snaps the header to exactly the threshold height; because mRefreshing is already set,
		// setVisibleHeight leaves the hint for the loading text set next.
		setVisibleHeight(mHeaderHeight);
		mHintView.setText("正在加载...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void resetHeader() {
		setVisibleHeight(0);
		mHintView.setText("下拉刷新");
	}

	private int getVisibleHeight() {
		// The content layout's own height is the state of the pull; it starts at 0 from the layout
		// params given in initHeader.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent
				.getLayoutParams();
		// Clamped at 0, so dragging up past closed gives 0 rather than a negative height.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		if (!mRefreshing) {
			mHintView.setText(lp.height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void initHeader(Context context) {
		mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				HEADER_HEIGHT_DIP, getResources().getDisplayMetrics());
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHintView = new TextView(context);
		mHintView.setText("下拉刷新");
		mHintView.setTextColor(Color.GRAY);
		mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTimeView = new TextView(context);
		mTimeView.setTextColor(Color.GRAY);
		mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTimeView.setVisibility(View.GONE);
		mHeaderContent.addView(mHintView);
		mHeaderContent.addView(mTimeView);
		// Bottom padding of a sixth of the height (20 px at 120 px) keeps the text off the bottom
		// edge; with BOTTOM gravity the text shows from the bottom as the header opens.
		int padding = mHeaderHeight / 6;
		mHeaderContent.setPadding(0, 0, 0, padding);

		// The outer wrapper is what the list holds, while the inner layout is the one resized, so
		// the header can shrink to zero height.
		mHeaderView = new LinearLayout(context);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added with no data object and as not selectable.
		addHeaderView(mHeaderView, null, false);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}

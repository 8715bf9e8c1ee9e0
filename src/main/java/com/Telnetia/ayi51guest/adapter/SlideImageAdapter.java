package com.Telnetia.ayi51guest.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页滑动图片的适配器: each page is one of the given ImageViews, which carry their own click
 * listeners.
 */
public class SlideImageAdapter extends PagerAdapter {

	private List<ImageView> imageViews;

	public SlideImageAdapter(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = imageViews.get(position);
		// A view still held by an earlier pager page is moved, because a view has one parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object itself is removed: the caller refills the same list on every refresh,
		// so the index may already name another view.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

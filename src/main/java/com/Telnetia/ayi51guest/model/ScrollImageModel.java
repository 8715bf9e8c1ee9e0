package com.Telnetia.ayi51guest.model;

import android.graphics.Bitmap;

/**
 * One picture of the home slider, filled by Gson from employer/empHomeFlash.json, so the field
 * names are the JSON keys. The bitmap is loaded afterwards and is kept out of Gson.
 */
public class ScrollImageModel {
	private String title;// 标题
	private String linkurl;// 点击后打开的链接
	private String picurl;// 图片地址（相对路径）
	private transient Bitmap bitmap;// 下载后的图片

	public String getTitle() {
		return title;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public String getPicurl() {
		return picurl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

/*
 * Describes one worker candidate: photo reference, id, name, age, work years, notes, price and
 * order count as Strings, plus a decoded photo Bitmap. The class is Serializable, so it can go
 * through Java serialization, but the Bitmap is excluded from it.
 */
package com.Telnetia.ayi51guest.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 雇主下单接口实体类
 * 
 */
public class GetNurseNumModel implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
	 * removing or retyping fields changes it and stops older serialized copies from loading.
	 */
	private String NURSE_HEADPHOTO;// 阿姨头像
	private String NURSE_NO;// 阿姨id
	private String NURSE_TRUENAME;// 阿姨姓名
	private String NURSE_AGE;// 阿姨年龄
	private String NURSE_WORKTIME;// 阿姨工龄
	private String NURSE_REMARK;// 阿姨备注信息
	private String NURSE_PRICE;// 阿姨价格
	private String NURSE_ORDER;// 阿姨订单数量
	/**
	 * transient keeps the Bitmap out of Java serialization, so after deserialization this field is
	 * null again and the photo must be set again.
	 */
	private transient Bitmap bitmap = null;// 阿姨头像

	public String getNURSE_HEADPHOTO() {
		return NURSE_HEADPHOTO;
	}

	public void setNURSE_HEADPHOTO(String nURSE_HEADPHOTO) {
		NURSE_HEADPHOTO = nURSE_HEADPHOTO;
	}

	public String getNURSE_NO() {
		return NURSE_NO;
	}

	public void setNURSE_NO(String nURSE_NO) {
		NURSE_NO = nURSE_NO;
	}

	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}

	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}

	public String getNURSE_AGE() {
		return NURSE_AGE;
	}

	public void setNURSE_AGE(String nURSE_AGE) {
		NURSE_AGE = nURSE_AGE;
	}

	public String getNURSE_WORKTIME() {
		return NURSE_WORKTIME;
	}

	public void setNURSE_WORKTIME(String nURSE_WORKTIME) {
		NURSE_WORKTIME = nURSE_WORKTIME;
	}

	public String getNURSE_REMARK() {
		return NURSE_REMARK;
	}

	public void setNURSE_REMARK(String nURSE_REMARK) {
		NURSE_REMARK = nURSE_REMARK;
	}

	public String getNURSE_PRICE() {
		return NURSE_PRICE;
	}

	public void setNURSE_PRICE(String nURSE_PRICE) {
		NURSE_PRICE = nURSE_PRICE;
	}

	public String getNURSE_ORDER() {
		return NURSE_ORDER;
	}

	public void setNURSE_ORDER(String nURSE_ORDER) {
		NURSE_ORDER = nURSE_ORDER;
	}

	

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}



	
}

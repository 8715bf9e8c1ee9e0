/*
 * Holds one matched worker: photo reference, id, name, age, introduction, price and work years as
 * Strings, plus a transient photo Bitmap and two separate selection members. It is Serializable,
 * so everything except the Bitmap survives Java serialization.
 */
package com.Telnetia.ayi51guest.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MateNurseModel implements Serializable{
	private String nurse_photoid;// 阿姨头像
	private String NURSE_NO;//阿姨index
	private String NURSE_TRUENAME;//阿姨姓名
	private String NURSE_AGE;//阿姨岁数
	private String NURSE_REMARK;//阿姨介绍
	private String NURSE_PRICE;//阿姨价格
	private String NURSE_WORKTIME;//阿姨工龄
	/**
	 * Boolean selection state that starts false and is read with isDeisselect; it is independent
	 * of the String isSelect below, and neither setter updates the other.
	 */
	private boolean deisselect = false;//按钮选中ture
	private transient Bitmap bitmap=null;// 阿姨头像
	/**
	 * String selection marker, null until setIsSelect is called.
	 */
	private String isSelect;//判断是否选取Item
	
	
	
	public boolean isDeisselect() {
		return deisselect;
	}
	public void setDeisselect(boolean deisselect) {
		this.deisselect = deisselect;
	}
	public String getNURSE_WORKTIME() {
		return NURSE_WORKTIME;
	}
	public void setNURSE_WORKTIME(String nURSE_WORKTIME) {
		NURSE_WORKTIME = nURSE_WORKTIME;
	}
	public String getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getNURSE_NO() {
		return NURSE_NO;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in NURSE_NO unchanged.
	 */
	public void setNURSE_NO(String nurseId) {
		this.NURSE_NO = nurseId;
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
	public String getNurse_photoid() {
		return nurse_photoid;
	}
	public void setNurse_photoid(String nurse_photoid) {
		this.nurse_photoid = nurse_photoid;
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
	

}

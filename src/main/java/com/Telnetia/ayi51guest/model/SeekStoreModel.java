/*
 * Plain holder for one store or broker entry, filled and read through unchecked getters and
 * setters. Text fields are Strings; the only non-String field is an Android Bitmap, which lets an
 * image be kept in memory with the entry instead of only the COMPANY_PHOTO string.
 */
package com.Telnetia.ayi51guest.model;

import android.graphics.Bitmap;

public class SeekStoreModel {
	
	private String BROKER_NO;
	private String BROKER_TRUENAME;//公司名称
	private String REMARK_COUNT;//评论次数
	
	private String COMPANY_TRUENAME;//公司名称
	private String COMPANY_BUSINESS;//公司电话
	private String COMPANY_PHOTO;//公司图片
	
	/**
	 * Kept exactly as given; nothing here parses or formats it.
	 */
	private String juli;

	/**
	 * Null until setBitmap is called, so callers reading it must handle null.
	 */
	private Bitmap bitmap;
	
	public String getBROKER_NO() {
		return BROKER_NO;
	}

	public void setBROKER_NO(String bROKER_NO) {
		BROKER_NO = bROKER_NO;
	}

	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}

	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}

	public String getREMARK_COUNT() {
		return REMARK_COUNT;
	}

	public void setREMARK_COUNT(String rEMARK_COUNT) {
		REMARK_COUNT = rEMARK_COUNT;
	}

	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}

	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}

	public String getCOMPANY_BUSINESS() {
		return COMPANY_BUSINESS;
	}

	public void setCOMPANY_BUSINESS(String cOMPANY_BUSINESS) {
		COMPANY_BUSINESS = cOMPANY_BUSINESS;
	}

	public String getCOMPANY_PHOTO() {
		return COMPANY_PHOTO;
	}

	public void setCOMPANY_PHOTO(String cOMPANY_PHOTO) {
		COMPANY_PHOTO = cOMPANY_PHOTO;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}
	

}

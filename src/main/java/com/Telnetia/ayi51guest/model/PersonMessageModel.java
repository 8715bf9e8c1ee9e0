/*
 * Plain holder for one user's profile fields: every value is a String, set and read through paired
 * getters and setters with no checks, so null, empty or badly formatted values pass through
 * unchanged and any parsing is left to the caller.
 */
package com.Telnetia.ayi51guest.model;

public class PersonMessageModel {
	
	private String EMP_ID;//用户id
	private String EMP_MOBILE;//电话
	private String EMP_TRUENAME;//姓名
	private String SEX;//性别
	private String EMP_BORN;//生日
	
	private String EMP_PHOTOID;//头像id
	/**
	 * Stored beside EMP_PHOTOID, but nothing here links the two fields, so each must be set on its
	 * own.
	 */
	private String EMP_PHOTOIDNAME;
	public String getEMP_ID() {
		return EMP_ID;
	}
	public void setEMP_ID(String eMP_ID) {
		EMP_ID = eMP_ID;
	}
	public String getEMP_MOBILE() {
		return EMP_MOBILE;
	}
	public void setEMP_MOBILE(String eMP_MOBILE) {
		EMP_MOBILE = eMP_MOBILE;
	}
	public String getEMP_TRUENAME() {
		return EMP_TRUENAME;
	}
	public void setEMP_TRUENAME(String eMP_TRUENAME) {
		EMP_TRUENAME = eMP_TRUENAME;
	}
	public String getSEX() {
		return SEX;
	}
	public void setSEX(String sEX) {
		SEX = sEX;
	}
	public String getEMP_BORN() {
		return EMP_BORN;
	}
	public void setEMP_BORN(String eMP_BORN) {
		EMP_BORN = eMP_BORN;
	}
	public String getEMP_PHOTOID() {
		return EMP_PHOTOID;
	}
	public void setEMP_PHOTOID(String eMP_PHOTOID) {
		EMP_PHOTOID = eMP_PHOTOID;
	}
	public String getEMP_PHOTOIDNAME() {
		return EMP_PHOTOIDNAME;
	}
	public void setEMP_PHOTOIDNAME(String eMP_PHOTOIDNAME) {
		EMP_PHOTOIDNAME = eMP_PHOTOIDNAME;
	}
	
	

}

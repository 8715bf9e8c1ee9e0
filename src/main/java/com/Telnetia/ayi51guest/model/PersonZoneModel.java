/*
 * Plain holder for one user's account summary, read and written only through unchecked getters and
 * setters. Every field is a String, so numeric-looking values such as the balance and the pending
 * count must be parsed by the caller, which has to cope with null or non-numeric text.
 */
package com.Telnetia.ayi51guest.model;

public class PersonZoneModel {
	
	private String EMP_ID; //用户id
	private String EMP_MOBILE;//手机号
	private String EMP_INTCODE;//二维码
	private String EMP_BALANCE;//余额
	private String EMP_INTEGRAL;//阿姨币
	private String BILLNOPAYNUM;//待支付数量
	private String EMP_PHOTOID;//用户头像编号
	/**
	 * Camel-cased, unlike the upper-case fields, so its accessors are getNewNoticeNum and
	 * setNewNoticeNum.
	 */
	private String newNoticeNum;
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
	public String getEMP_INTCODE() {
		return EMP_INTCODE;
	}
	public void setEMP_INTCODE(String eMP_INTCODE) {
		EMP_INTCODE = eMP_INTCODE;
	}
	public String getEMP_BALANCE() {
		return EMP_BALANCE;
	}
	public void setEMP_BALANCE(String eMP_BALANCE) {
		EMP_BALANCE = eMP_BALANCE;
	}
	public String getEMP_INTEGRAL() {
		return EMP_INTEGRAL;
	}
	public void setEMP_INTEGRAL(String eMP_INTEGRAL) {
		EMP_INTEGRAL = eMP_INTEGRAL;
	}
	public String getBILLNOPAYNUM() {
		return BILLNOPAYNUM;
	}
	public void setBILLNOPAYNUM(String bILLNOPAYNUM) {
		BILLNOPAYNUM = bILLNOPAYNUM;
	}
	public String getEMP_PHOTOID() {
		return EMP_PHOTOID;
	}
	public void setEMP_PHOTOID(String eMP_PHOTOID) {
		EMP_PHOTOID = eMP_PHOTOID;
	}
	public String getNewNoticeNum() {
		return newNoticeNum;
	}
	public void setNewNoticeNum(String newNoticeNum) {
		this.newNoticeNum = newNoticeNum;
	}

	
}

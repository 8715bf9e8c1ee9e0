/*
 * Represents one notice: id, content, category, status and date, plus an order-type value and a
 * worker number. Every field is a String with a pass-through accessor, so unset fields such as
 * NURSE_NO stay null.
 */
package com.Telnetia.ayi51guest.model;

public class NoticeListModel {
	private String NOTICE_ID;//消息id
	private String NOTICE_CONTENT; //消息内容
	private String NOTICE_TYPE;//消息类别
	/**
	 * Status is text, not an enum, so any status value the source sends is stored as is.
	 */
	private String NOTICE_STATUS;//消息状态
	private String NOTICE_DATE;//消息时间
	private String NURSE_TYPEID;//订单类型
	private String NURSE_NO;//阿姨编号
	
	
	public String getNOTICE_ID() {
		return NOTICE_ID;
	}
	public void setNOTICE_ID(String nOTICE_ID) {
		NOTICE_ID = nOTICE_ID;
	}
	public String getNOTICE_CONTENT() {
		return NOTICE_CONTENT;
	}
	public void setNOTICE_CONTENT(String nOTICE_CONTENT) {
		NOTICE_CONTENT = nOTICE_CONTENT;
	}
	public String getNOTICE_TYPE() {
		return NOTICE_TYPE;
	}
	public void setNOTICE_TYPE(String nOTICE_TYPE) {
		NOTICE_TYPE = nOTICE_TYPE;
	}
	public String getNOTICE_STATUS() {
		return NOTICE_STATUS;
	}
	public void setNOTICE_STATUS(String nOTICE_STATUS) {
		NOTICE_STATUS = nOTICE_STATUS;
	}
	public String getNOTICE_DATE() {
		return NOTICE_DATE;
	}
	public void setNOTICE_DATE(String nOTICE_DATE) {
		NOTICE_DATE = nOTICE_DATE;
	}
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}
	public String getNURSE_NO() {
		return NURSE_NO;
	}
	public void setNURSE_NO(String nURSE_NO) {
		NURSE_NO = nURSE_NO;
	}
	
}

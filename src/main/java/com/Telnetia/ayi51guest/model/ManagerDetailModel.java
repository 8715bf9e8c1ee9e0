/*
 * Describes one manager and their company: personal id, name, phone, introduction and photo
 * reference, then company name, address, two uncommented company fields, a description, a location
 * and a collected flag. Every value is a String with a pass-through accessor and no validation, so
 * a field reads null until set and the collected state is text rather than a boolean.
 */
package com.Telnetia.ayi51guest.model;

public class ManagerDetailModel {
	/**
	 * The lower-case broker_ prefix differs from the other upper-case fields, and the accessors
	 * keep it as getBroker_NO and setBroker_NO.
	 */
	private String broker_NO;//经理ID
	private String BROKER_TRUENAME;//经理姓名
	private String BROKER_PHONE;//经理电话
	private String BROKERREMARK;//经理介绍
	private String COMPANY_TRUENAME;//公司名称
	private String COMPANY_ADDR;//公司地址
	private String COMPANY_FACADE;
	private String COMPANY_BUSINESS;
	private String COMPANY_DESC;//公司介绍
	/**
	 * The location is held as a single String, and nothing here parses it into numbers.
	 */
	private String COMPANY_LATITUDE;//公司坐标
	/**
	 * Because it is held as text, callers must test its value by string comparison, not as a
	 * boolean.
	 */
	private String IsCollect;//是否收藏
	private String BROKER_PHOTOID;
	public String getBROKER_PHOTOID() {
		return BROKER_PHOTOID;
	}
	public void setBROKER_PHOTOID(String bROKER_PHOTOID) {
		BROKER_PHOTOID = bROKER_PHOTOID;
	}
	public String getBroker_NO() {
		return broker_NO;
	}
	public void setBroker_NO(String broker_NO) {
		this.broker_NO = broker_NO;
	}
	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}
	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}
	public String getBROKER_PHONE() {
		return BROKER_PHONE;
	}
	public void setBROKER_PHONE(String bROKER_PHONE) {
		BROKER_PHONE = bROKER_PHONE;
	}
	public String getBROKERREMARK() {
		return BROKERREMARK;
	}
	public void setBROKERREMARK(String bROKERREMARK) {
		BROKERREMARK = bROKERREMARK;
	}
	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}
	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}
	public String getCOMPANY_ADDR() {
		return COMPANY_ADDR;
	}
	public void setCOMPANY_ADDR(String cOMPANY_ADDR) {
		COMPANY_ADDR = cOMPANY_ADDR;
	}
	public String getCOMPANY_FACADE() {
		return COMPANY_FACADE;
	}
	public void setCOMPANY_FACADE(String cOMPANY_FACADE) {
		COMPANY_FACADE = cOMPANY_FACADE;
	}
	public String getCOMPANY_BUSINESS() {
		return COMPANY_BUSINESS;
	}
	public void setCOMPANY_BUSINESS(String cOMPANY_BUSINESS) {
		COMPANY_BUSINESS = cOMPANY_BUSINESS;
	}
	public String getCOMPANY_DESC() {
		return COMPANY_DESC;
	}
	public void setCOMPANY_DESC(String cOMPANY_DESC) {
		COMPANY_DESC = cOMPANY_DESC;
	}
	public String getCOMPANY_LATITUDE() {
		return COMPANY_LATITUDE;
	}
	public void setCOMPANY_LATITUDE(String cOMPANY_LATITUDE) {
		COMPANY_LATITUDE = cOMPANY_LATITUDE;
	}
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
	
}

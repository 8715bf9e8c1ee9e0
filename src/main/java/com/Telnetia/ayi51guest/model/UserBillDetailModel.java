/*
 * Plain holder for the fields of one bill or payment entry, each stored as a String and exposed
 * through getters and setters that do no checks or conversion. Amounts, dates and counts therefore
 * stay as text, and any parsing, formatting or null handling falls to the code that reads them.
 */
package com.Telnetia.ayi51guest.model;

public class UserBillDetailModel {
	
	private String COMPANY_TRUENAME;
	private String BROKER_NO;
	private String NURSE_NO;
	private String BROKER_PHONE;
	private String NURSE_TRUENAME;
	private String NURSE_PHOTOID;
	private String PayContent;
	private String PAYSTATUS;
	private String PAY_DATE;
	/**
	 * PAY_TYPE and PAYTYPE further down are two separate fields despite the near-identical names,
	 * so a caller must pick getPAY_TYPE or getPAYTYPE deliberately.
	 */
	private String PAY_TYPE;
	/**
	 * A String rather than a number, so totals need parsing first.
	 */
	private String PAY_AMT;
	private String ORDER_ID;
	private String ORDER_ORDERTIME;
	/**
	 * Camel-cased, unlike its neighbours, so its accessors are getSumCount and setSumCount.
	 */
	private String sumCount;
	/**
	 * The mixed-case name gives the accessors getBill_Date and setBill_Date.
	 */
	private String Bill_Date;
	private String PAYTYPE;
	
	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}
	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}
	public String getBROKER_NO() {
		return BROKER_NO;
	}
	public void setBROKER_NO(String bROKER_NO) {
		BROKER_NO = bROKER_NO;
	}
	public String getNURSE_NO() {
		return NURSE_NO;
	}
	public void setNURSE_NO(String nURSE_NO) {
		NURSE_NO = nURSE_NO;
	}
	public String getBROKER_PHONE() {
		return BROKER_PHONE;
	}
	public void setBROKER_PHONE(String bROKER_PHONE) {
		BROKER_PHONE = bROKER_PHONE;
	}
	public String getNURSE_TRUENAME() {
		return NURSE_TRUENAME;
	}
	public void setNURSE_TRUENAME(String nURSE_TRUENAME) {
		NURSE_TRUENAME = nURSE_TRUENAME;
	}
	public String getNURSE_PHOTOID() {
		return NURSE_PHOTOID;
	}
	public void setNURSE_PHOTOID(String nURSE_PHOTOID) {
		NURSE_PHOTOID = nURSE_PHOTOID;
	}
	public String getPayContent() {
		return PayContent;
	}
	public void setPayContent(String payContent) {
		PayContent = payContent;
	}
	public String getPAYSTATUS() {
		return PAYSTATUS;
	}
	public void setPAYSTATUS(String pAYSTATUS) {
		PAYSTATUS = pAYSTATUS;
	}
	public String getPAY_DATE() {
		return PAY_DATE;
	}
	public void setPAY_DATE(String pAY_DATE) {
		PAY_DATE = pAY_DATE;
	}
	public String getPAY_TYPE() {
		return PAY_TYPE;
	}
	public void setPAY_TYPE(String pAY_TYPE) {
		PAY_TYPE = pAY_TYPE;
	}
	public String getPAY_AMT() {
		return PAY_AMT;
	}
	public void setPAY_AMT(String pAY_AMT) {
		PAY_AMT = pAY_AMT;
	}
	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	public String getORDER_ORDERTIME() {
		return ORDER_ORDERTIME;
	}
	public void setORDER_ORDERTIME(String oRDER_ORDERTIME) {
		ORDER_ORDERTIME = oRDER_ORDERTIME;
	}
	public String getSumCount() {
		return sumCount;
	}
	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}
	public String getBill_Date() {
		return Bill_Date;
	}
	public void setBill_Date(String bill_Date) {
		Bill_Date = bill_Date;
	}
	public String getPAYTYPE() {
		return PAYTYPE;
	}
	public void setPAYTYPE(String pAYTYPE) {
		PAYTYPE = pAYTYPE;
	}
	
	

}

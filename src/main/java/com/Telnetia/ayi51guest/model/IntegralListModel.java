/*
 * Holds one points history row: a date, points spent, points earned and a description, all as
 * String fields with plain accessors that store and return references unchanged.
 */
package com.Telnetia.ayi51guest.model;

public class IntegralListModel {
	private String INTEGRAL_DATE; 
	/**
	 * Spent and earned amounts are separate fields, so a row's net change has to be worked out by
	 * the caller after parsing both.
	 */
	private String PayIntegral;
	private String HaveIntegral;
	private String INTEGRAL_CONTENT;
	public String getINTEGRAL_DATE() {
		return INTEGRAL_DATE;
	}
	public void setINTEGRAL_DATE(String iNTEGRAL_DATE) {
		INTEGRAL_DATE = iNTEGRAL_DATE;
	}
	public String getPayIntegral() {
		return PayIntegral;
	}
	public void setPayIntegral(String payIntegral) {
		PayIntegral = payIntegral;
	}
	public String getHaveIntegral() {
		return HaveIntegral;
	}
	public void setHaveIntegral(String haveIntegral) {
		HaveIntegral = haveIntegral;
	}
	public String getINTEGRAL_CONTENT() {
		return INTEGRAL_CONTENT;
	}
	public void setINTEGRAL_CONTENT(String iNTEGRAL_CONTENT) {
		INTEGRAL_CONTENT = iNTEGRAL_CONTENT;
	}
	
	
}

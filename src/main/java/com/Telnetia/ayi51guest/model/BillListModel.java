/*
 * Holds one bill record: identifiers linking it to an order and an employer, plus the amount,
 * date, payment method and detail text, all as Strings. Accessors do nothing beyond storing and
 * returning references, so a field stays null until set.
 */
package com.Telnetia.ayi51guest.model;

public class BillListModel {
	private String BILL_ID; //账单id
	private String NURSE_TYPEID;//订单类型
	private String ORDER_ID;//订单id
	/**
	 * The amount is text, so compare or sum it only after parsing, and expect null if it was never
	 * set.
	 */
	private String NeedPayAmt;//支付数量
	private String Bill_Date;//支付时间
	private String PAYTYPE; //支付方式
	private String PayContent; //账单明细
	private String EMP_ID; //雇主id
	public String getEMP_ID() {
		return EMP_ID;
	}
	public void setEMP_ID(String eMP_ID) {
		EMP_ID = eMP_ID;
	}
	public String getPayContent() {
		return PayContent;
	}
	public void setPayContent(String payContent) {
		PayContent = payContent;
	}
	public String getPAYTYPE() {
		return PAYTYPE;
	}
	public void setPAYTYPE(String pAYTYPE) {
		PAYTYPE = pAYTYPE;
	}
	public String getBill_Date() {
		return Bill_Date;
	}
	public void setBill_Date(String bill_Date) {
		Bill_Date = bill_Date;
	}
	public String getNeedPayAmt() {
		return NeedPayAmt;
	}
	public void setNeedPayAmt(String needPayAmt) {
		NeedPayAmt = needPayAmt;
	}
	public String getORDER_ID() {
		return ORDER_ID;
	}
	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	public String getNURSE_TYPEID() {
		return NURSE_TYPEID;
	}
	public void setNURSE_TYPEID(String nURSE_TYPEID) {
		NURSE_TYPEID = nURSE_TYPEID;
	}
	public String getBILL_ID() {
		return BILL_ID;
	}
	public void setBILL_ID(String bILL_ID) {
		BILL_ID = bILL_ID;
	}
	
}

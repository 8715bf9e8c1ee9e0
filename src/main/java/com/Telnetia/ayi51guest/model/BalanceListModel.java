/*
 * Represents one balance history row with five String fields and pass-through accessors. Amounts
 * are kept as text, so any arithmetic or formatting is left to the caller, and unset fields are
 * null.
 */
package com.Telnetia.ayi51guest.model;

public class BalanceListModel {
	private String Balance_date;//收支时间
	private String PayBalance;//支出数量
	private String HaveBalance;//赚取数量
	/**
	 * Its setter assigns through this. because the parameter has the same name as the field.
	 */
	private String own_Money;//剩余数量
	private String BalanceContent;//收支内容
	public String getBalance_date() {
		return Balance_date;
	}
	public void setBalance_date(String balance_date) {
		Balance_date = balance_date;
	}
	public String getPayBalance() {
		return PayBalance;
	}
	public void setPayBalance(String payBalance) {
		PayBalance = payBalance;
	}
	public String getHaveBalance() {
		return HaveBalance;
	}
	public void setHaveBalance(String haveBalance) {
		HaveBalance = haveBalance;
	}
	public String getBalanceContent() {
		return BalanceContent;
	}
	public void setBalanceContent(String balanceContent) {
		BalanceContent = balanceContent;
	}
	public String getOwn_Money() {
		return own_Money;
	}
	public void setOwn_Money(String own_Money) {
		this.own_Money = own_Money;
	}
	
	
}

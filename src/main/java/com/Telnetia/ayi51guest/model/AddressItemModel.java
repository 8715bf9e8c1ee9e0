/*
 * Holds one address entry as plain mutable state: six String fields, each read and written only
 * through its own getter and setter with no checks or conversions, so every field stays null until
 * its setter is called.
 */
package com.Telnetia.ayi51guest.model;

/**
 * 地址选择Item实体类
 * 
 */
public class AddressItemModel {
	private String EMP_ID;// 雇主id
	private String EMP_ADDRESS;// 地址信息
	private String EMPADDRESS_ID;// 地址id
	private String ADDRESS_TYPE;// 地址别名
	/**
	 * Kept as a String like every other field here; nothing in this class parses or validates it.
	 */
	private String ADDRESS_OBJ;// 地址对象
	private String ADDRESS_PHONE;// 手机号或者固话

	public String getEMP_ID() {
		return EMP_ID;
	}

	public void setEMP_ID(String eMP_ID) {
		EMP_ID = eMP_ID;
	}

	public String getEMP_ADDRESS() {
		return EMP_ADDRESS;
	}

	public void setEMP_ADDRESS(String eMP_ADDRESS) {
		EMP_ADDRESS = eMP_ADDRESS;
	}

	public String getEMPADDRESS_ID() {
		return EMPADDRESS_ID;
	}

	public void setEMPADDRESS_ID(String eMPADDRESS_ID) {
		EMPADDRESS_ID = eMPADDRESS_ID;
	}

	public String getADDRESS_TYPE() {
		return ADDRESS_TYPE;
	}

	public void setADDRESS_TYPE(String aDDRESS_TYPE) {
		ADDRESS_TYPE = aDDRESS_TYPE;
	}

	public String getADDRESS_OBJ() {
		return ADDRESS_OBJ;
	}

	public void setADDRESS_OBJ(String aDDRESS_OBJ) {
		ADDRESS_OBJ = aDDRESS_OBJ;
	}

	public String getADDRESS_PHONE() {
		return ADDRESS_PHONE;
	}

	public void setADDRESS_PHONE(String aDDRESS_PHONE) {
		ADDRESS_PHONE = aDDRESS_PHONE;
	}
}

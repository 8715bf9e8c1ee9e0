/*
 * Represents one broker tied to a map: name, rating, id, landline and company as Strings, plus the
 * map SDK Marker placed for it and a selection flag. isSelect starts false and changes only
 * through setSelect.
 */
package com.Telnetia.ayi51guest.model;

import com.baidu.mapapi.map.Marker;

import java.io.Serializable;

public class MapMateManagerModel implements Serializable{
	private String BROKER_TRUENAME;//经纪人名称
	private String REMARK_COUNT;//经纪人好评率
	private String BROKER_NO;//经纪人ID
	private String BROKER_FIX;//固定电话
	private String COMPANY_TRUENAME;//公司名称
	/**
	 * Holds the Marker by reference, so a caller can go from this record to its map element; it is
	 * null until setMark is called.
	 */
	private Marker mark;
	private boolean isSelect = false;
	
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
	public String getBROKER_NO() {
		return BROKER_NO;
	}
	public void setBROKER_NO(String bROKER_NO) {
		BROKER_NO = bROKER_NO;
	}
	public String getBROKER_FIX() {
		return BROKER_FIX;
	}
	public void setBROKER_FIX(String bROKER_FIX) {
		BROKER_FIX = bROKER_FIX;
	}
	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}
	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}
	public Marker getMark() {
		return mark;
	}
	public void setMark(Marker mark) {
		this.mark = mark;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	
}

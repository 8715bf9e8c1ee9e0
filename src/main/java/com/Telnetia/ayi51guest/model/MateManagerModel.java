/*
 * Holds one matched broker: id, name, company, rating, photo reference and tags as Strings, plus a
 * decoded photo Bitmap, a map Marker and a selection flag. Like MapMateManagerModel it carries
 * broker text and a Marker, and it adds the photo fields. It is Serializable, with the Bitmap
 * marked transient.
 */
package com.Telnetia.ayi51guest.model;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.Marker;

import java.io.Serializable;

public class MateManagerModel implements Serializable{
	private String broker_NO;//经纪人id
	private String BROKER_TRUENAME;// 经纪人姓名
	private String COMPANY_TRUENAME;// 公司名称
	private String REMARK_COUNT;// 经纪人好评率
	private String BROKER_PHOTOID;// 经纪人头像
	private String BROKERSERTYPE;// 经纪人标签
	/**
	 * transient leaves the Bitmap out of Java serialization, so a deserialized copy has it null
	 * and needs setBitmap again.
	 */
	private transient Bitmap bitmap;// 经纪人头像
	private Marker mark; // 地图位置
	private boolean isSelect = false;// 按钮选中ture

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getBROKERSERTYPE() {
		return BROKERSERTYPE;
	}

	public void setBROKERSERTYPE(String bROKERSERTYPE) {
		BROKERSERTYPE = bROKERSERTYPE;
	}

	/**
	 * Accessors for broker_NO keep the field's lower-case spelling, getbroker_NO and setbroker_NO,
	 * unlike getBroker_NO in ManagerDetailModel.
	 */
	public String getbroker_NO() {
		return broker_NO;
	}

	public void setbroker_NO(String broker_NO) {
		this.broker_NO = broker_NO;
	}

	public String getBROKER_TRUENAME() {
		return BROKER_TRUENAME;
	}

	public void setBROKER_TRUENAME(String bROKER_TRUENAME) {
		BROKER_TRUENAME = bROKER_TRUENAME;
	}

	public String getCOMPANY_TRUENAME() {
		return COMPANY_TRUENAME;
	}

	public void setCOMPANY_TRUENAME(String cOMPANY_TRUENAME) {
		COMPANY_TRUENAME = cOMPANY_TRUENAME;
	}

	public String getREMARK_COUNT() {
		return REMARK_COUNT;
	}

	public void setREMARK_COUNT(String rEMARK_COUNT) {
		REMARK_COUNT = rEMARK_COUNT;
	}

	public String getBROKER_PHOTOID() {
		return BROKER_PHOTOID;
	}

	public void setBROKER_PHOTOID(String bROKER_PHOTOID) {
		BROKER_PHOTOID = bROKER_PHOTOID;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Marker getMark() {
		return mark;
	}

	public void setMark(Marker mark) {
		this.mark = mark;
	}

	
}

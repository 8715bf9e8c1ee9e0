/*
 * Holds two String values from a login response, each with a plain getter and setter and null
 * until set.
 */
package com.Telnetia.ayi51guest.model;

public class LoginBackModel {
	private String isnew;//是否有新版本
	private String imgmur;//雇主背景图
	public String getImgmur() {
		return imgmur;
	}
	public void setImgmur(String imgmur) {
		this.imgmur = imgmur;
	}
	public String getIsnew() {
		return isnew;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	
}

package com.Telnetia.ayi51guest.model;

/**
 * One row of a drop-down list: the id sent to the server and the text shown.
 */
public class SelectModel {
	private String id;// 选项ID
	private String str;// 显示的文字

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}

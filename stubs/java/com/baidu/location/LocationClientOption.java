// Stand-in for Baidu Location's LocationClientOption: the options the app sets on its LocationClient.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType = "bd09ll";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 a started client reports once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

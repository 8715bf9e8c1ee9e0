/*
 * Holds the state of one download: total and current sizes as ints plus two ready-made text labels
 * for size and speed, with plain accessors and no derived values.
 */
package com.Telnetia.ayi51guest.model;

/**
 * APK升级下载
 * 
 */
public class DownloadInfoModel {
	private int maxSize;
	private int selSize;
	private String SizeVar;
	private String speedVar;

	public String getSpeedVar() {
		return speedVar;
	}

	public void setSpeedVar(String speedVar) {
		this.speedVar = speedVar;
	}

	public String getSizeVar() {
		return SizeVar;
	}

	public void setSizeVar(String sizeVar) {
		SizeVar = sizeVar;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getSelSize() {
		return selSize;
	}

	public void setSelSize(int selSize) {
		this.selSize = selSize;
	}

}

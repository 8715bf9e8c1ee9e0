package com.Telnetia.ayi51guest.model;

/**
 * The newest app version from user/newApkDown.json: VERSION_NUM, VERSION_ID, VERSION_URL and
 * VERSION_CONTENT.
 */
public class VersionModel {
	private String vercode;// 版本号（数字）
	private String version;// 版本名称
	private String url;// 下载地址（相对路径）
	private String desc;// 更新说明

	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}

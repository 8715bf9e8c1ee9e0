/*
 * Plain holder for one user entry, stored as String fields and accessed through getters and
 * setters that copy values in and out without checks, so null or empty values are kept as given.
 */
package com.Telnetia.ayi51guest.model;

public class UserInformationListModel {
	
	private String user_id;
	private String user_name;
	/**
	 * The only upper-case field here; its accessors are getUSER_TYPE and setUSER_TYPE.
	 */
	private String USER_TYPE;
	private String image;
	private String compNiceName;
	private String userRemark;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUSER_TYPE() {
		return USER_TYPE;
	}

	public void setUSER_TYPE(String uSER_TYPE) {
		USER_TYPE = uSER_TYPE;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCompNiceName() {
		return compNiceName;
	}

	public void setCompNiceName(String compNiceName) {
		this.compNiceName = compNiceName;
	}

	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

}

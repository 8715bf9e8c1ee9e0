/*
 * Plain holder for one chat list entry, with getters and setters only: nothing is checked or
 * converted, so values come out as they were set. unreadnum is an int count, isselect a flag that
 * starts false on each new object, and every other field is text.
 */
package com.Telnetia.ayi51guest.model;

/**
 * One row of the chat list table chatlisrdate. isselect is only used by the edit screen.
 */
public class ChatListModel {
	private String id;
	private String chatid;// 对方ID
	private String chatname;// 对方名称
	private String lasttime;// 最后一条消息的时间
	private String lastmessage;// 最后一条消息
	private int unreadnum;// 未读条数
	private String belongconpany;// 所属公司
	private String imageurl;// 头像地址
	private boolean isselect = false;// 编辑时是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChatid() {
		return chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

	public String getChatname() {
		return chatname;
	}

	public void setChatname(String chatname) {
		this.chatname = chatname;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getLastmessage() {
		return lastmessage;
	}

	public void setLastmessage(String lastmessage) {
		this.lastmessage = lastmessage;
	}

	public int getUnreadnum() {
		return unreadnum;
	}

	public void setUnreadnum(int unreadnum) {
		this.unreadnum = unreadnum;
	}

	public String getBelongconpany() {
		return belongconpany;
	}

	public void setBelongconpany(String belongconpany) {
		this.belongconpany = belongconpany;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	/**
	 * The getter of the boolean field isselect, named with the bean prefix "is".
	 */
	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}

package com.easemob.chatuidemo.domain;

/**
 * 聊天联系人: the chat user name (the party's id, also its phone) and the profile shown for it.
 */
public class User {

	/** The built-in service account: senders whose name holds "admin". */
	public static final String AYI_SERVICE_NAME = "admin";

	private String username;
	private String nick;
	private String avatar;
	private String company;
	private String phone;
	private String praise;
	/** "1" 阿姨, "2" 经纪人 */
	private String flag;
	/** IsCollect of the profile */
	private String collection;
	/** 首字母, for a sorted contact list */
	private String header;

	public User() {
	}

	/**
	 * 阿姨无忧客服, made without a network call.
	 */
	public static User createAyiServiceUser() {
		User user = new User();
		user.setUsername(AYI_SERVICE_NAME);
		user.setNick("阿姨无忧客服");
		user.setAvatar("");
		user.setCompany("阿姨无忧");
		user.setPhone("");
		user.setPraise("");
		user.setFlag("");
		user.setCollection("");
		return user;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}

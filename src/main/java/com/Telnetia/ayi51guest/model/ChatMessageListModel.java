/*
 * Holds one chat message. type, isfromorto and receivestatus are meant to hold entries of TYPE,
 * FROM_TYPE and STATUS, picked by index, but no setter checks them. The arrays are public, static
 * and not final, so any code can change an entry, and the change is seen everywhere they are read.
 * The full constructor sets every field except id, which stays 0 until setId.
 */
package com.Telnetia.ayi51guest.model;

/**
 * One chat message, a row of table chatmessagedate. filename is stored in column filepath.
 */
public class ChatMessageListModel {
	/** 消息类型：[0]语音 [1]图片 [2]文字 [3]位置 [4]文件 */
	public static String[] TYPE = { "voice", "image", "text", "location", "file" };
	/** 消息方向：[0]收到的（显示在左边，必须是"IN"） [1]我发送的 */
	public static String[] FROM_TYPE = { "IN", "OUT" };
	/** 消息状态：[0]发送中 [1]发送失败 [2]未读 [3]已读 */
	public static String[] STATUS = { "sending", "failed", "unread", "read" };

	/**
	 * 0 after either constructor; only setId gives it a value.
	 */
	private int id;
	private String chatid;// 对方ID
	private String time;// 时间
	private String textmessage;// 文字内容
	private String type;// 类型，TYPE中的一个
	private String nurseorderid;// 订单号
	private String base64;// 语音或图片的Base64
	private String isfromorto;// 方向，FROM_TYPE中的一个
	private String voicelength;// 语音秒数
	private String filename;// 语音或图片的本地路径
	private String receivestatus;// 状态，STATUS中的一个

	public ChatMessageListModel() {
	}

	/**
	 * The parameters follow the field order below, id left out; since all are Strings, swapping
	 * two arguments still compiles.
	 */
	public ChatMessageListModel(String chatid, String time, String textmessage, String type,
			String nurseorderid, String base64, String isfromorto, String voicelength,
			String filename, String receivestatus) {
		this.chatid = chatid;
		this.time = time;
		this.textmessage = textmessage;
		this.type = type;
		this.nurseorderid = nurseorderid;
		this.base64 = base64;
		this.isfromorto = isfromorto;
		this.voicelength = voicelength;
		this.filename = filename;
		this.receivestatus = receivestatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChatid() {
		return chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTextmessage() {
		return textmessage;
	}

	public void setTextmessage(String textmessage) {
		this.textmessage = textmessage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNurseorderid() {
		return nurseorderid;
	}

	public void setNurseorderid(String nurseorderid) {
		this.nurseorderid = nurseorderid;
	}

	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}

	public String getIsfromorto() {
		return isfromorto;
	}

	public void setIsfromorto(String isfromorto) {
		this.isfromorto = isfromorto;
	}

	public String getVoicelength() {
		return voicelength;
	}

	public void setVoicelength(String voicelength) {
		this.voicelength = voicelength;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getReceivestatus() {
		return receivestatus;
	}

	public void setReceivestatus(String receivestatus) {
		this.receivestatus = receivestatus;
	}
}

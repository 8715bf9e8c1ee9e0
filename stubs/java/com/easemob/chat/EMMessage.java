// Stand-in for the Easemob SDK's EMMessage: a chat message with its sender and time.
package com.easemob.chat;

public class EMMessage {

	private final String userName;
	private final long msgTime;

	/** A message from the user userName, sent at msgTime (ms since the epoch). */
	public EMMessage(String userName, long msgTime) {
		this.userName = userName;
		this.msgTime = msgTime;
	}

	/** The sender's user name. */
	public String getUserName() {
		return userName;
	}

	public long getMsgTime() {
		return msgTime;
	}
}

// Stand-in for the Easemob SDK's EMConversation: the messages exchanged with one user, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadCount;

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The other user's name. */
	public String getUserName() {
		return userName;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/** The newest message, or null when there is none. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	synchronized void addUnread(EMMessage message) {
		messages.add(message);
		unreadCount++;
	}

	synchronized int unreadCount() {
		return unreadCount;
	}
}

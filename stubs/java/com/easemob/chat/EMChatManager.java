// Stand-in for the Easemob SDK's EMChatManager (chat sign-in and message service): signs in any non-empty user, keeps conversations in memory, hands new messages to the event listeners.
package com.easemob.chat;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * There is no chat server here. login answers on a worker thread: onSuccess for any non-empty
 * user and password, onError otherwise. Messages arrive only through onMessageReceived, which a
 * test (or any other in-process sender) calls.
 */
public class EMChatManager {

	private static final String TAG = "EMChatManager";
	/** onError code for an empty user or password. */
	private static final int ERROR_INVALID_USER = 1;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
	private volatile String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(final String user, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (user == null || user.length() == 0 || password == null || password.length() == 0) {
					callback.onError(ERROR_INVALID_USER, "用户名或密码为空");
					return;
				}
				currentUser = user;
				Log.d(TAG, "signed in: " + user);
				callback.onSuccess();
			}
		}, "EMChatManager-login").start();
	}

	/** Signs out and drops the signed-in user's conversations from memory. */
	public void logout() {
		currentUser = null;
		conversations.clear();
	}

	/** The conversations are always in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** The same table every time, keyed by the other user's name. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				count += conversation.unreadCount();
			}
		}
		return count;
	}

	public void registerEventListener(EMEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A message arrives: it is added as unread to the conversation with its sender, then every
	 * registered listener gets an EventNewMessage event, on the calling thread.
	 */
	public void onMessageReceived(EMMessage message) {
		EMConversation conversation;
		synchronized (conversations) {
			conversation = conversations.get(message.getUserName());
			if (conversation == null) {
				conversation = new EMConversation(message.getUserName());
				conversations.put(message.getUserName(), conversation);
			}
		}
		conversation.addUnread(message);
		EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
		for (EMEventListener listener : listeners) {
			listener.onEvent(event);
		}
	}
}

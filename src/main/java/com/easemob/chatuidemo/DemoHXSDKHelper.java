package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 本应用的环信帮助类: the chat login (HX id and password) and the contacts kept in memory.
 * getContactListEx holds the profiles loaded for chat partners; it is written from the chat
 * callback threads.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private String hxId = null;
	private String password = null;
	private Map<String, User> contactList = Collections
			.synchronizedMap(new HashMap<String, User>());
	private Map<String, User> contactListEx = Collections
			.synchronizedMap(new HashMap<String, User>());

	@Override
	public synchronized boolean onInit(Context context) {
		if (appContext != null) {
			return true;
		}
		appContext = context;
		notifier = new HXNotifier(context);
		return true;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, User> getContactListEx() {
		return contactListEx;
	}

	public void setContactListEx(Map<String, User> contactListEx) {
		this.contactListEx = contactListEx;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 退出环信登录 and forget the login and the contacts
	 * 
	 * @param callback may be null
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		hxId = null;
		password = null;
		contactList.clear();
		contactListEx.clear();
		if (notifier != null) {
			notifier.reset();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}
}

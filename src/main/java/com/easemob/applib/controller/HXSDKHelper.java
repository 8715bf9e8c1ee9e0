package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.applib.model.HXNotifier;

/**
 * 环信SDK的帮助类: the one instance is the subclass the application creates; its constructor
 * registers it.
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me = null;

	protected Context appContext = null;

	/** 新消息的通知, made by onInit */
	protected HXNotifier notifier = null;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 初始化, called from Application.onCreate in every process.
	 * 
	 * @return true when the chat part may log in
	 */
	public abstract boolean onInit(Context context);

	public HXNotifier getNotifier() {
		return notifier;
	}
}

/*
 * Application class that only passes creation on to HXApplication's onCreate.
 */
package com.Telnetia.ayi51guest;

import com.easemob.chatuidemo.HXApplication;

public class BaseActivity extends HXApplication{
	private static final String TAG = "BaseActivity";

	@Override
	public void onCreate() {
		super.onCreate();
	}
}

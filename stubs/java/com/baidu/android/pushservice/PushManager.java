// Stand-in for Baidu Push's PushManager: there is no push service here, so nothing is bound and no message arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static final String TAG = "PushManager";

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d(TAG, "startWork: no push service in this build");
	}

	public static void setNotificationBuilder(Context context, int id, PushNotificationBuilder builder) {
	}
}

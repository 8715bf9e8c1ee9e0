package com.Telnetia.ayi51guest.tool;

import android.util.Log;

/**
 * Debug log over android.util.Log. Called from UI and worker threads; a null tag or message is
 * logged as text rather than thrown on.
 */
public class LocalLog {
	private static final String DEFAULT_TAG = "Ayi51";

	public static void e(String tag, String msg) {
		Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}
}

/*
 * Reads one entry of the application's manifest meta-data as text through the PackageManager. A
 * missing context, key, meta-data block or entry, or a failed lookup, ends in null.
 */
package com.Telnetia.ayi51guest.uitl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.Telnetia.ayi51guest.tool.LocalLog;

public class Utils {
	private static final String TAG = "Utils";

	/** 读取application的meta-data；没有时返回null。 */
	public static String getMetaValue(Context ctx, String key) {
		if (ctx == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// Bundle.get returns any stored type, so a number comes back through toString: 5
				// becomes "5".
				Object value = metaData.get(key);
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
		}
		return null;
	}
}

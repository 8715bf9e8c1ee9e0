// Stand-in for the Baidu Map SDK's SDKInitializer: the map stand-ins need no engine, so initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}

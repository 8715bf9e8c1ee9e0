// Stand-in for the Baidu Map SDK's MyLocationConfiguration: only its LocationMode enum is named by the app.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	private MyLocationConfiguration() {
	}

	public enum LocationMode {
		NORMAL
	}
}

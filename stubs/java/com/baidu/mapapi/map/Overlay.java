// Stand-in for the Baidu Map SDK's Overlay: something drawn on the map, with the app's extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

	int zIndex;
	private Bundle extraInfo;

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}

// Stand-in for the Baidu Map SDK's InfoWindow: named by the app as a field type only.
package com.baidu.mapapi.map;

public class InfoWindow {

	private InfoWindow() {
	}
}

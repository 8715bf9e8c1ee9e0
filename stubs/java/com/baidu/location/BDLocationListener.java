// Stand-in for Baidu Location's BDLocationListener (the older two-method form the app implements).
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}

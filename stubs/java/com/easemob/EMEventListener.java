// Stand-in for the Easemob SDK's EMEventListener.
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}

// Stand-in for the Easemob SDK's EMCallBack (the three-method form the app implements).
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}

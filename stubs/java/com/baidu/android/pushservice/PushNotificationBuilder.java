// Stand-in for Baidu Push's PushNotificationBuilder: the notification style base; it only keeps what it is given.
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {

	int notificationFlags;
	int notificationDefaults;
	int statusbarIcon;

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}
}

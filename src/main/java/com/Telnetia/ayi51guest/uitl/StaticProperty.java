package com.Telnetia.ayi51guest.uitl;

/**
 * Screen size in pixels, set by MainTabActivity when the app starts.
 */
public class StaticProperty {
	public static int phonewinth;// 屏幕宽度
	public static int phonehight;// 屏幕高度
}

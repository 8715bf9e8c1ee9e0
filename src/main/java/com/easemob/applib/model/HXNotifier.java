/*
 * Keeps one status bar notification for incoming chat messages, posted again in place under a
 * fixed id, and a count of the messages since the last reset. The constructor registers the
 * channel on Android 8 and later. onNewMsg raises the count and posts again, and reset clears
 * both. Both methods are synchronized on the instance, so the count and the posted notification
 * change together.
 */
package com.easemob.applib.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;

/**
 * 新消息通知: one status bar notification that counts the messages received since the last
 * reset.
 */
public class HXNotifier {

	/**
	 * The same id is used to create the channel and to build on API 26+; the two must match for
	 * the notification to show.
	 */
	private static final String CHANNEL_ID = "hx_message";
	/**
	 * One fixed id makes each notify replace the previous notification and lets reset cancel it.
	 */
	private static final int NOTIFY_ID = 341;

	protected Context appContext;
	protected NotificationManager notificationManager;
	/** 未查看的新消息数 */
	protected int notificationNum = 0;

	public HXNotifier(Context context) {
		appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	/**
	 * 清空计数并取消通知
	 */
	public synchronized void reset() {
		notificationNum = 0;
		notificationManager.cancel(NOTIFY_ID);
	}

	/**
	 * 收到新消息时发出通知
	 */
	@SuppressWarnings("deprecation")
	public synchronized void onNewMsg(EMMessage message) {
		notificationNum++;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new Notification.Builder(appContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(appContext);
		}
		int icon = appContext.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(appContext.getPackageManager().getApplicationLabel(
						appContext.getApplicationInfo()))
				.setContentText(message.getUserName() + "发来一条新消息")
				.setNumber(notificationNum)
				.setWhen(message.getMsgTime())
				.setAutoCancel(true);
		// From the second message on, the sender line is replaced by a total: the third message
		// shows 您有3条新消息.
		if (notificationNum > 1) {
			builder.setContentText("您有" + notificationNum + "条新消息");
		}
		Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(
				appContext.getPackageName());
		if (intent != null) {
			// NOTIFY_ID doubles as the request code; FLAG_UPDATE_CURRENT updates the existing
			// pending intent in place instead of making a new one.
			builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID,
					intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		notificationManager.notify(NOTIFY_ID, builder.build());
	}
}

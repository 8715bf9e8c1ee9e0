package com.Telnetia.ayi51guest.tool;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * Builds the Intent that opens a local file in an app able to show it, chosen by the file's
 * extension.
 */
public class OpenfileFunction {

	public static Intent openFile(String path) {
		File file = new File(path == null ? "" : path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the Intent be started from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
		return intent;
	}

	private static String getMimeType(String name) {
		int dot = name.lastIndexOf('.');
		String end = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
		if (end.equals("jpg") || end.equals("jpeg") || end.equals("png") || end.equals("gif")
				|| end.equals("bmp")) {
			return "image/*";// 图片
		}
		if (end.equals("amr") || end.equals("mp3") || end.equals("wav") || end.equals("ogg")
				|| end.equals("m4a") || end.equals("aac")) {
			return "audio/*";// 声音
		}
		if (end.equals("mp4") || end.equals("3gp") || end.equals("avi") || end.equals("mkv")) {
			return "video/*";// 视频
		}
		if (end.equals("txt") || end.equals("log") || end.equals("xml") || end.equals("json")) {
			return "text/plain";// 文字
		}
		if (end.equals("apk")) {
			return "application/vnd.android.package-archive";// 安装包
		}
		return "*/*";
	}
}

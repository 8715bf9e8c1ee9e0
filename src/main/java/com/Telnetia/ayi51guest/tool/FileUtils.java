package com.Telnetia.ayi51guest.tool;

import android.os.Environment;

import java.io.File;

/**
 * Creating one makes sure the app folders exist on external storage: Ayi51/voiceRecord/ for
 * recordings and Ayi51/imageRecord/ for pictures.
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	public FileUtils() {
		File root = Environment.getExternalStorageDirectory();
		File voice = new File(root, "Ayi51/voiceRecord/");
		File image = new File(root, "Ayi51/imageRecord/");
		if (!voice.exists() && !voice.mkdirs()) {
			LocalLog.e(TAG, "Trace---->mkdirs failed " + voice.getPath());
		}
		if (!image.exists() && !image.mkdirs()) {
			LocalLog.e(TAG, "Trace---->mkdirs failed " + image.getPath());
		}
	}
}

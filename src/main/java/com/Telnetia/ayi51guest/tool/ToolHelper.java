/*
 * Static helpers with no instance state. The only shared value is lastStamp, which the
 * synchronized stampText moves forward so getVoiceFileName and getPhotoFileName give distinct
 * names even within one millisecond or from several threads. The bitmap helpers draw or scale into
 * a new bitmap and never recycle the source. Most Base64 and file helpers log a failure and return
 * "" or null instead of throwing.
 */
package com.Telnetia.ayi51guest.tool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: Base64 of text, files and pictures, dates, file names,
 * bitmap shapes and sizes, the bottom panel animations and the warning toast.
 */
public class ToolHelper {
	private static final String TAG = "ToolHelper";
	/**
	 * The last millisecond value handed out by stampText; starting at 0 means the first call
	 * always uses the real clock.
	 */
	private static long lastStamp = 0;

	/** 圆形头像：取中间的正方形，裁成圆形。src为null时返回null。 */
	public static Bitmap toRoundBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		// The circle's diameter is the shorter side: a 200x120 source gives size 120, left 40 and
		// top 0, so the middle 120x120 square is drawn.
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the source only where the circle was drawn, so pixels outside it stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		canvas.drawBitmap(src, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 按宽度等比缩放。src为null时返回null。 */
	public static Bitmap onImageZoomToWidth(Bitmap src, int width) {
		// Invalid input returns src itself, not a copy.
		if (src == null || width <= 0 || src.getWidth() <= 0) {
			return src;
		}
		// The height keeps the aspect ratio: 400x300 scaled to width 200 gives round(300*200/400)
		// = 150. Math.max keeps a very flat picture from getting height 0, which
		// createScaledBitmap rejects.
		int height = Math.max(1, Math.round(src.getHeight() * (float) width / src.getWidth()));
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** 圆角图片。src为null时返回null。 */
	public static Bitmap getRoundedCornerBitmap(Bitmap src, float radius) {
		if (src == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		// radius is in the bitmap's pixels and is used for both corner axes.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}

	/**
	 * 按窗口宽高等比缩放，使整张图片正好放进窗口，防止OOM。src为null（图片还在下载）时返回null。
	 */
	public static Bitmap getBitmap(Bitmap src, int maxWidth, int maxHeight) {
		if (src == null || maxWidth <= 0 || maxHeight <= 0 || src.getWidth() <= 0
				|| src.getHeight() <= 0) {
			return src;
		}
		// The smaller ratio wins so both sides fit: 1000x500 into 400x400 gives min(0.4, 0.8) =
		// 0.4 and 400x200. A smaller picture is enlarged the same way.
		float scale = Math.min((float) maxWidth / src.getWidth(),
				(float) maxHeight / src.getHeight());
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	/** 图片转Base64（JPEG）。bmp为null时返回""。 */
	public static String getBitmapToBase64(Bitmap bmp) {
		if (bmp == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 80 drops any transparency. NO_WRAP keeps the text on one line.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			return "";
		}
	}

	/** 任意文件（录音、图片）转Base64。读取失败时返回""。 */
	public static String getVoiceToBase64(String filePath) {
		if (filePath == null) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(filePath);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The whole file is read into memory before encoding, so the Base64 string is
				// about a third larger than the file.
				HttpHelper.copy(in, out);
				return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			return "";
		}
	}

	/** Base64还原成文件，返回文件路径；失败时返回null。 */
	public static String getBase64ToFile(String base64, String path) {
		if (base64 == null || path == null) {
			return null;
		}
		try {
			// Malformed Base64 throws IllegalArgumentException, which is caught below, so null is
			// returned.
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			File file = new File(path);
			File dir = file.getParentFile();
			// A failed mkdirs is not checked here; it shows up as the FileOutputStream error
			// caught below.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			return null;
		}
	}

	/** 文字的Base64（UTF-8，不换行）。 */
	public static String encryptBASE64(String s) {
		// A null s throws NullPointerException, unlike the other Base64 helpers.
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** 当前时间，精确到秒：yyyy-MM-dd HH:mm:ss */
	public static String getDate() {
		// A new formatter on each call, because SimpleDateFormat must not be shared between
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 把date从fromPattern格式转成toPattern格式；无法解析时原样返回。 */
	public static String changDate(String date, String fromPattern, String toPattern) {
		// A null date gives an empty string, not null.
		if (date == null) {
			return "";
		}
		try {
			Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			return date;
		}
	}

	/** 录音文件名，不带扩展名（AudioRecorder加上.amr）。 */
	public static String getVoiceFileName() {
		return "voice_" + stampText();
	}

	/** 照片文件名，带扩展名.jpg；连续调用也不会重复。 */
	public static String getPhotoFileName() {
		return "IMG_" + stampText() + ".jpg";
	}

	/** 相册返回的content Uri转成文件路径（MediaStore的DATA列）；找不到时返回null。 */
	public static String getRealPathFromURI(Context ctx, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path; only other schemes go to the content resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = ctx.getContentResolver().query(uri, proj, null, null, null);
			// Only the first row is read. No rows or a null cursor ends at the return null below.
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException when the column is
				// missing; it is caught below.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
		} finally {
			// The finally block closes the cursor even when the path is returned from inside the
			// try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** 底部面板滑入：从自身高度以下滑上来。 */
	public static Animation showAnimation(Context ctx) {
		// Y goes from 1.0 to 0.0 of the view's own height, so the panel starts just below its
		// place. The overshoot interpolator carries it briefly past the end before it settles,
		// over 500 ms.
		Animation show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		show.setInterpolator(AnimationUtils.loadInterpolator(ctx,
				android.R.anim.overshoot_interpolator));
		show.setDuration(500);
		return show;
	}

	/** 底部面板滑出：向下滑出自身高度。 */
	public static Animation hintAnimation(Context ctx) {
		// The reverse move in 200 ms with no interpolator. Without fillAfter the view jumps back
		// when the animation ends, so the caller has to hide it.
		Animation hide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		hide.setDuration(200);
		return hide;
	}

	/** 警告提示，显示在屏幕中间。 */
	public static void showWarnToast(Context ctx, String msg) {
		Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** A time stamp to the millisecond that grows on every call, so names never repeat. */
	private static synchronized String stampText() {
		long now = System.currentTimeMillis();
		// If the clock has not moved on, or went back, one millisecond past the last stamp is
		// used: two calls in the same millisecond end in _123 and _124.
		if (now <= lastStamp) {
			now = lastStamp + 1;
		}
		lastStamp = now;
		// Names stay unique only while the process lives, since lastStamp is not saved.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date(now));
	}
}

package com.Telnetia.ayi51guest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.Telnetia.ayi51guest.tool.LocalLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Hashtable;

/**
 * 扫一扫: takes a picture with the camera app, reads the QR code in it and opens My2wmActivity
 * with the code's text in extra "result".
 */
public class MipcaActivityCapture extends Activity {

	private static final String TAG = "MipcaActivityCapture";
	private static final int REQUEST_CAPTURE = 1;
	/** Larger pictures are read scaled down to at most this many pixels a side. */
	private static final int MAX_SIDE = 2048;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen is still waiting for the camera it started.
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPictureFile()));
		try {
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private File getPictureFile() {
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		return new File(dir, "scan.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		File file = getPictureFile();
		String text = decode(file.getAbsolutePath());
		file.delete();
		if (text == null) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, My2wmActivity.class);
			intent.putExtra("result", text);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * @return the text of the QR code in the picture, null when the picture is unreadable or holds
	 *         no code
	 */
	private String decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE
				|| options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(
					new HybridBinarizer(new RGBLuminanceSource(width, height,
							pixels))), hints);
			LocalLog.e(TAG, "MKSun--->" + result.getText());
			return result.getText();
		} catch (Exception e) {
			LocalLog.e(TAG, "MKSun--->" + e.toString());
			return null;
		}
	}
}

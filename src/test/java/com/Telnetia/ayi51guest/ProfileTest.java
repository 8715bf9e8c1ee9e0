/*
 * Edits the profile in MyMessageActivity from start to finish: it loads from the server, changes
 * name, sex and birthday, and replaces the photo by camera and then by gallery, each followed by a
 * crop. It then saves and sees the new photo on the me tab. The photo flow chains started intents
 * whose results the test delivers by hand with receiveResult: first the capture or pick, then the
 * crop request, whose bitmap reply becomes the photo. Native graphics mode gives real bitmaps, so
 * widths and pixel colours can be compared.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** My profile. */
public class ProfileTest extends JobTestBase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myProfileIsEditedWithACroppedPhotoSavedAndShownOnTheMeTab() throws Exception {
		logIn();
		// MediaStoreScan is registered under the media store authority, so calls the screen makes
		// to that authority reach a provider.
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		MyMessageActivity profile = start(MyMessageActivity.class, fromMe(R.id.rlLayout));
		// The screen's prompt hides once its profile request has been answered.
		waitFor("my profile", () -> !profile.promptIsshow());
		assertEquals("王女士 女 1988-06-15 13800000001", text(profile, R.id.etCalled) + " " + text(profile, R.id.txtSex) + " "
				+ text(profile, R.id.txtBirthday) + " " + text(profile, R.id.txtPhone));
		ImageView photo = profile.findViewById(R.id.ivShow);
		waitFor("my photo", () -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 96);

		type(profile, R.id.etCalled, "王丽");
		click(profile, R.id.rlSex);
		click(profile, R.id.txtMan);
		assertEquals("男", text(profile, R.id.txtSex));
		click(profile, R.id.rlBirthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so month 2 is March and the label reads 1990-03-05.
		date.updateDate(1990, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// passTime(0) runs what the dialog's button posted before the label is read.
		passTime(0);
		assertEquals("1990-03-05", text(profile, R.id.txtBirthday));

		click(profile, R.id.ivShow);// a new photo from the camera, then cropped
		click(profile, R.id.llFormtp);
		Intent camera = nextStarted(profile);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes to the EXTRA_OUTPUT uri it was handed, so the JPEG is placed there
		// before the result comes back.
		writeImage(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Bitmap.CompressFormat.JPEG);
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		crop(profile, Color.BLUE);
		click(profile, R.id.ivShow);// or from the gallery
		click(profile, R.id.llFormpb);
		Intent gallery = nextStarted(profile);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = new File(app().getCacheDir(), "picked.png");
		writeImage(Uri.fromFile(picked), Bitmap.CompressFormat.PNG);
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// For a gallery pick, the crop request targets the picked file's own uri.
		assertEquals(Uri.fromFile(picked), crop(profile, Color.GREEN));
		assertEquals(180, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		click(profile, R.id.btnSumit);
		waitFor("the save", profile::isFinishing);
		assertEquals("数据提交成功", lastToast());
		assertEquals("王丽", SharedPreVlaue.readUsername(app()));
		byte[] saved;
		synchronized (server.db) {
			backend.Db.User me = server.db.user("1001");
			// The male choice is saved as SEX "1", and the photo is stored under a path built from
			// the user id and the phone.
			assertEquals("王丽 1 1990-03-05 upload/head/1001-13800000001.jpg", me.EMP_TRUENAME + " " + me.SEX + " "
					+ me.EMP_BORN + " " + me.EMP_PHOTOID);
			saved = server.db.files.get(me.EMP_PHOTOID);
		}
		// The saved picture's centre is green, the colour of the last crop, so the gallery photo
		// replaced the camera one.
		assertTrue(near(Color.GREEN, BitmapFactory.decodeByteArray(saved, 0, saved.length).getPixel(90, 90)));

		ImageView mine = meTab().findViewById(R.id.ivShow);// the me tab shows the new photo
		waitFor("the new photo", () -> mine.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) mine.getDrawable()).getBitmap().getWidth() == 180);
	}

	/** The crop app asked for a 1:1 180x180 crop returns it; answers the picture it was given. */
	private static Uri crop(MyMessageActivity profile, int color) {
		// Checks that the crop request asks for a 180-wide output returned as data, replies with a
		// square of the given colour, and checks the copy saved under external storage named after
		// the phone.
		Intent crop = nextStarted(profile);
		assertEquals("com.android.camera.action.CROP 180 true", crop.getAction() + " " + crop.getIntExtra("outputX", 0)
				+ " " + crop.getBooleanExtra("return-data", false));
		Bitmap square = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
		square.eraseColor(color);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Ayi51/13800000001.jpg").exists());
		return crop.getData();
	}
}

/*
 * Drives the rating screen as a user would: it is opened from an order row's or a bill detail's
 * rate button, photos are attached by answering the camera and gallery intents with images written
 * into their Uris, and then the rating is submitted. Each test then checks what the backend
 * replacement stored. The tests rely on the base class's fresh process for each test, the stored
 * login of user 1001, and settle() to let the app's threads answer before anything is read.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import backend.Db;

import java.io.File;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Rating an order or a bill, and the server's refusal of a second rating. */
public class JudgeTest extends JobTestBase {
	/** The rating screen of the list's row at that position, as its 评价 button opens it. */
	private static Intent rateRow(OrderListActivity orders, int position) {
		// row() scrolls the position into view first, so the button exists to be tapped. settle()
		// lets any server call answer before the started intent is read.
		row(orders.findViewById(R.id.lvOrderlist), position).findViewById(R.id.txtNojudge).performClick();
		settle();
		return nextStarted(orders);
	}

	private static GiveJudgeActivity judge(Intent request, String words) {
		GiveJudgeActivity judge = start(GiveJudgeActivity.class, request);
		settle();
		type(judge, R.id.etSaysome, words);
		return judge;
	}

	/** A picture as a camera or the gallery leaves it. */
	private static void picture(Uri uri, int color, Bitmap.CompressFormat format) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
			bitmap.compress(format, 90, out);
		}
	}

	/**
	 * The last appraisal the backend holds is taken to be the one just submitted; with none
	 * stored, the index -1 throws.
	 */
	private static Db.Appraisal newest() {
		return server.db.appraisals.get(server.db.appraisals.size() - 1);
	}

	/**
	 * NATIVE graphics gives real pixels, so the uploaded picture can be decoded and checked. It
	 * also runs in its own sandbox with its own server.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rateAnOrderFromItsRowWithPhotos() throws Exception {
		logIn();
		// The camera intent's output Uri goes through MediaStoreScan, which writes the picture
		// into the app's file.
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		ActivityController<MainTabActivity> tabs = tabs();
		OrderListActivity orders = ordersTab(tabs);
		Intent request = rateRow(orders, 2);
		assertEquals("50003", request.getStringExtra("ORDER_ID"));
		// The text holds a line break, which the stored content at the end is expected to lack.
		GiveJudgeActivity judge = judge(request, "阿姨很细心\n做饭也好吃");
		assertEquals("王阿姨", text(judge, R.id.txtName));
		click(judge, R.id.ivBad);

		// A slot is chosen first; the camera or gallery line then fills that slot.
		click(judge, R.id.llPicture1);
		click(judge, R.id.llFormtp);
		Intent camera = nextStarted(judge);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(shot, Color.RED, Bitmap.CompressFormat.JPEG);
		shadowOf(judge).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, judge.findViewById(R.id.ivPicD1).getVisibility());

		click(judge, R.id.llPicture3);
		click(judge, R.id.llFormpb);
		Intent gallery = nextStarted(judge);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery's answer is a file Uri in the cache folder, handed back as the result's
		// data.
		Uri picked = Uri.fromFile(new File(app().getCacheDir(), "picked.png"));
		picture(picked, Color.BLUE, Bitmap.CompressFormat.PNG);
		shadowOf(judge).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(View.VISIBLE, judge.findViewById(R.id.ivPicD3).getVisibility());

		click(judge, R.id.btnSumit);
		settle();
		assertEquals("提交成功", lastToast());
		assertEquals(1001, shadowOf(judge).getResultCode());
		Db.Appraisal a = newest();
		assertEquals("3001", a.NURSE_NO);
		assertEquals("2", a.REMARK_STAR);
		assertEquals("阿姨很细心做饭也好吃", a.REMARK_CONTENT);
		// The third slot's gallery picture is expected as REMARK_IMAGE2 while REMARK_IMAGE3 stays
		// empty. Its centre pixel (32, 24) of the 64x48 image must be blue.
		assertEquals("", a.REMARK_IMAGE3);
		Bitmap second = BitmapFactory.decodeByteArray(server.db.files.get(a.REMARK_IMAGE2), 0,
				server.db.files.get(a.REMARK_IMAGE2).length);
		assertEquals(64, second.getWidth());
		int pixel = second.getPixel(32, 24);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

		// 1001 is the result code the rating screen set, handed back to the orders tab so that the
		// row is shown as rated.
		returnTo(tabs, orders, request, 1001);
		assertEquals("已评价", text(row(orders.findViewById(R.id.lvOrderlist), 2), R.id.txtNojudge));

		Intent all = new Intent(app(), AppraiseListActivity.class).putExtra("NURSE_NO", "3001").putExtra("REMARK_COUNT", "13");
		AppraiseListActivity appraisals = start(AppraiseListActivity.class, all);
		settle();
		View first = row(appraisals.findViewById(R.id.lvAppraise), 0);
		assertEquals("阿姨很细心做饭也好吃", text(first, R.id.txtGuestmessgae));
	}

	@Test
	public void aSecondRatingOfTheSameOrderIsRefused() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		// The detail is opened before any rating, so it still offers the rate button when it is
		// tapped later.
		OrderDetailActivity1 detail = orderDetail(orders, 2);
		Intent request = rateRow(orders, 2);
		// Both screens are opened before either submits, so only the server can refuse the second.
		GiveJudgeActivity first = judge(request, "很好");
		GiveJudgeActivity second = judge(request, "再评一次");
		click(first, R.id.btnSumit);
		settle();
		click(second, R.id.btnSumit);
		settle();
		assertEquals("该订单已评价", lastToast());
		assertFalse(second.isFinishing());

		click(detail, R.id.txtNojudge);
		settle();
		assertEquals("该订单已评价", text(detail, R.id.txtTips));
		assertTrue(detail.findViewById(R.id.llDialogTip).isShown());
		assertNull(nextStarted(detail));
	}

	@Test
	public void rateABillFromItsDetail() {
		logIn();
		Intent open = new Intent(app(), BillDetailActivity.class).putExtra("id", "60003");
		BillDetailActivity bill = start(BillDetailActivity.class, open);
		settle();
		click(bill, R.id.txtNojudge);
		settle();
		Intent request = nextStarted(bill);
		// The bill's order id is passed on with a trailing underscore; the stored appraisal is
		// expected to carry the bare id.
		assertEquals("60003_", request.getStringExtra("ORDER_ID"));
		click(judge(request, "服务周到"), R.id.btnSumit);
		settle();
		assertEquals("1", server.db.bill("1001", "60003").REMARKED);
		assertEquals("60003", newest().ORDER_ID);
		assertEquals("3001", newest().NURSE_NO);
	}
}

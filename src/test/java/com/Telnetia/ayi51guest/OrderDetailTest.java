/*
 * Drives OrderDetailActivity1 as it is opened from a row of the orders tab after logIn, and checks
 * what it shows for a waiting order and a serving order and where its buttons lead. orderDetail
 * takes the list's row position, so the index picks the order: row 0 is order 50001 and row 2 is a
 * serving order. Server-side effects are read back from server.db. Removing an order there after
 * the list has loaded makes the server refuse the detail request.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class OrderDetailTest extends JobTestBase {
	@Test
	public void aWaitingOrderShowsItsNeedsPlaysItsVoiceAndListsItsCandidates() throws Exception {
		logIn();
		OrderDetailActivity1 d = orderDetail(ordersTab(tabs()), 0);
		assertEquals("受理中", text(d, R.id.txtStatus));
		assertEquals("月嫂", text(d, R.id.txtSertype));
		assertEquals("2025-04-20", text(d, R.id.txtSertime));
		assertEquals("王阿姨等2位阿姨", text(d, R.id.txtSerayi));
		assertEquals("50001", text(d, R.id.txtIdcode));
		assertTrue(text(d, R.id.txtReplenish).endsWith("需要会做月子餐"));

		View needs = d.findViewById(R.id.llHintlayoutnedd);
		// The first click on llMoreneed shows the extra needs and relabels the toggle, and the
		// second click hides them again, so visibility alternates with each click.
		click(d, R.id.llMoreneed);
		assertEquals(View.VISIBLE, needs.getVisibility());
		assertEquals("隐藏更多需求信息", text(d, R.id.txtMoreneedtext));
		click(d, R.id.llMoreneed);
		assertEquals(View.GONE, needs.getVisibility());

		assertEquals("5″", text(d, R.id.txtVoiceadd));
		String voice = Environment.getExternalStorageDirectory() + "/Ayi51/voiceRecord/recorddown.amr";
		// The order's recording is downloaded to a fixed file under external storage, and its
		// bytes must equal the upload the server holds for order 50001.
		assertArrayEquals(server.db.files.get("upload/voice/50001.amr"), Files.readAllBytes(Paths.get(voice)));
		// The shadow media player only plays a source it has info for, so this registers the
		// downloaded file with a 5000 ms duration, matching the 5″ label.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new MediaInfo(5000, 0));
		click(d, R.id.llVoice);
		ImageView icon = d.findViewById(R.id.ivVoice);
		assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
		// Passing 5500 ms runs past the 5000 ms clip, so playback completes and the icon's
		// background is no longer the running animation.
		passTime(5500);
		assertFalse(icon.getBackground() instanceof AnimationDrawable);

		click(d, R.id.rlNurse);
		Intent next = nextStarted(d);
		assertEquals(ShowNurseListActivity.class.getName(), next.getComponent().getClassName());
		// The candidate list learns which order it belongs to only from the ORDER_ID extra.
		assertEquals("50001", next.getStringExtra("ORDER_ID"));
	}

	@Test
	public void aServingOrderShowsItsPaymentsAndReachesTheBrokerAndTheHotline() {
		logIn();
		OrderDetailActivity1 d = orderDetail(ordersTab(tabs()), 2);
		assertEquals("服务中", text(d, R.id.txtStatus));
		assertEquals("爱心家政江汉店", text(d, R.id.txtSercompany));
		assertEquals("王阿姨", text(d, R.id.txtSerayi));
		assertEquals("评价", text(d, R.id.txtNojudge));
		// allText joins every text in the pay list, so the expected string is a paid 3800 row, the
		// separator and an unpaid 3800 row, in list order.
		assertEquals("2025-03-18 10:30:00 3800元 已付款 ————— 3800元 未付款 ",
				allText(d.findViewById(R.id.llPaylist)));

		click(d, R.id.ivMessage);
		assertChat(d, "13900000201");

		click(d, R.id.ivPhone);
		Intent call = nextStarted(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000201", call.getDataString());

		// The hotline is dialled only after a confirm dialog; the number shown with dashes,
		// 400-555-0100, is dialled as tel:4005550100 with the dashes removed.
		click(d, R.id.txtNumcode);
		assertEquals("是否拨打电话：400-555-0100", text(d, R.id.txtTips));
		click(d, R.id.txtCall);
		assertEquals("tel:4005550100", nextStarted(d).getDataString());
	}

	@Test
	public void cancelFromTheDetailAfterConfirming() {
		logIn();
		OrderDetailActivity1 d = orderDetail(ordersTab(tabs()), 0);
		click(d, R.id.txtNojudge);
		assertTrue(d.findViewById(R.id.llDialogTip1).isShown());
		click(d, R.id.llReason3);
		click(d, R.id.txtSumit);
		// settle comes before the toast and database checks, which depend on the cancel request
		// having been answered.
		settle();
		assertEquals("订单已取消", lastToast());
		assertTrue(d.isFinishing());
		// ORDER_FLAG becomes "3" for a cancelled order, and DELETE_REASON takes "3" from the third
		// reason row, llReason3.
		assertEquals("3", server.db.order("1001", "50001").ORDER_FLAG);
		assertEquals("3", server.db.order("1001", "50001").DELETE_REASON);
	}

	@Test
	public void aRefusedDetailShowsTheServersMessage() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		// The row stays in the loaded list, but the server no longer has the order, so opening it
		// yields the not-found toast and the screen finishes at once.
		server.db.orders.remove(server.db.order("1001", "50001"));
		OrderDetailActivity1 d = orderDetail(orders, 0);
		assertEquals("未找到该订单", lastToast());
		assertTrue(d.isFinishing());
	}
}

package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Booking again from an order, on the orders list and on the order's detail. */
public class BookingAgainTest extends JobTestBase {
	/** Waits for the one booking form the step starts, checks that nothing else was started, and opens it. */
	private static FoundationActivity openedOnce(Activity from, String form, int a, String passint) {
		Intent next = waitForStarted("the booking form", from);
		passTime(100);
		assertNull(nextStarted(from));
		assertEquals("com.Telnetia.ayi51guest." + form, next.getComponent().getClassName());
		assertEquals(a, next.getIntExtra("a", -1));
		assertEquals(passint, next.getStringExtra("passint"));
		FoundationActivity f = start(BookingFormsTest.formClass(next), next);
		assertEquals("武汉市江汉区新华路186号 福星城3栋1204|王女士|13800000001", text(f, R.id.txtServiceAddress) + "|"
				+ text(f, R.id.etUsername) + "|" + text(f, R.id.etPhone));
		return f;
	}

	/** The rows offering 再次预约: on the first page 50006 护理工人, 50007 临时保洁 and 50009 月嫂. */
	private static List<View> completedRows(ListView lv) {
		List<View> found = new ArrayList<>();
		for (int i = 0; i < rows(lv); i++) {
			View row = freshRow(lv, i);
			if (text(row, R.id.txtPayOrder).equals("再次预约")) {
				found.add(row);
			}
		}
		assertEquals(3, found.size());
		return found;
	}

	@Test
	public void bookAgainFromTheOrdersList() {
		logIn();
		BookingFormsTest.bookOnceToday();
		ListView lv = BookingFormsTest.ordersList();
		Activity list = (Activity) lv.getContext();
		List<View> rows = completedRows(lv);
		String[] types = { "护理工人", "临时保洁", "月嫂" };
		String[] forms = { "SeekServiceType2Activity", "SeekServiceType3Activity", "SeekServiceType4Activity" };
		int[] a = { 0, 2, 1 };
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], text(rows.get(i), R.id.txtType));
			rows.get(i).findViewById(R.id.txtPayOrder).performClick();
			FoundationActivity form = openedOnce(list, forms[i], a[i], "1");
			assertEquals(types[i], form.gettitle().getText().toString());
			assertEquals("今天是您第2次预约服务，系统将自动扣除10积分", text(form, R.id.txtTips));
		}

		// The count refused (an account the server no longer has): the form still opens once, unwarned.
		server.db.users.remove(server.db.user("1001"));
		rows.get(0).findViewById(R.id.txtPayOrder).performClick();
		openedOnce(list, forms[0], 0, "0");
	}

	@Test
	public void bookAgainFromTheOrderDetail() {
		logIn();
		BookingFormsTest.bookOnceToday();
		ListView lv = BookingFormsTest.ordersList();
		Activity list = (Activity) lv.getContext();
		completedRows(lv).get(0).findViewById(R.id.rlOrderBg).performClick();
		OrderDetailActivity1 detail = start(OrderDetailActivity1.class, nextStarted(list));
		waitFor("the order", () -> text(detail, R.id.txtPay).equals("再次预约"));
		drainStarted(detail);
		click(detail, R.id.txtPay);
		openedOnce(detail, "SeekServiceType2Activity", 0, "1");

		server.db.users.remove(server.db.user("1001"));
		click(detail, R.id.txtPay);
		openedOnce(detail, "SeekServiceType2Activity", 0, "0");
	}
}

package com.Telnetia.ayi51guest;

import static com.Telnetia.ayi51guest.BookingFormsTest.drainStarted;
import static com.Telnetia.ayi51guest.BookingFormsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 4 of issue 6: booking again from an order, on the orders list and on the order's detail. */
public class BookingAgainTest extends JobTestBase {
	/** Every Robolectric sandbox runs its own backend: call this one's. */
	/** Waits for the one booking form the step starts, checks that nothing else was started, and opens it. */
	static FoundationActivity openedOnce(Activity from, String form, int a, String passint) {
		final Intent[] next = new Intent[1];
		waitFor("the booking form", () -> (next[0] = nextStarted(from)) != null);
		passTime(100);
		assertNull(nextStarted(from));
		assertEquals("com.Telnetia.ayi51guest." + form, next[0].getComponent().getClassName());
		assertEquals(a, next[0].getIntExtra("a", -1));
		assertEquals(passint, next[0].getStringExtra("passint"));
		FoundationActivity f = start(BookingFormsTest.formClass(next[0]), next[0]);
		assertEquals("武汉市江汉区新华路186号 福星城3栋1204|王女士|13800000001", text(f, R.id.txtServiceAddress) + "|"
				+ text(f, R.id.etUsername) + "|" + text(f, R.id.etPhone));
		return f;
	}

	/** The rows offering 再次预约: on the first page 50006 护理工人, 50007 临时保洁 and 50009 月嫂. */
	static List<View> completedRows(ListView lv) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.txtPayOrder)).getText().toString().equals("再次预约")) {
				rows.add(row);
			}
		}
		assertEquals(3, rows.size());
		return rows;
	}

	@Test
	public void bookAgainFromTheOrdersList() {
		logIn();
		BookingFormsTest.bookOnceToday();
		ListView lv = BookingFormsTest.ordersTab();
		Activity list = (Activity) lv.getContext();
		List<View> rows = completedRows(lv);
		String[] types = { "护理工人", "临时保洁", "月嫂" };
		String[] forms = { "SeekServiceType2Activity", "SeekServiceType3Activity", "SeekServiceType4Activity" };
		int[] a = { 0, 2, 1 };
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], ((TextView) rows.get(i).findViewById(R.id.txtType)).getText().toString());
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
		ListView lv = BookingFormsTest.ordersTab();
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

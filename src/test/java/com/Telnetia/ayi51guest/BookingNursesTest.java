/*
 * Covers the two ways nurses join a booking. In the first, a nurse is matched from a form before
 * submitting: MateNurseActivity is started from the form's intent, makes an order, and its answer
 * is handed back to the form by hand. The form then shows itself as matched, starts no further
 * match, and its submit updates the matched order instead of adding one. In the second, two nurses
 * are chosen from the home tile's list; AfterSelectNurseActivity is filled and its order is
 * checked, and the result is passed back to the nurse list, which finishes. Both use
 * BookingFormsTest's steps.
 */
package com.Telnetia.ayi51guest;

import static com.Telnetia.ayi51guest.BookingFormsTest.day;
import static com.Telnetia.ayi51guest.BookingFormsTest.openForm;
import static com.Telnetia.ayi51guest.BookingFormsTest.recordVoice;
import static com.Telnetia.ayi51guest.BookingFormsTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Db;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

/** Matching a nurse from a booking form, and ordering after choosing nurses. */
public class BookingNursesTest extends JobTestBase {
	/** Taps 预约 on the row-th nurse of a nurse list once it has loaded. */
	private static void pickNurse(Activity screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.lvNursemate);
		// Waits until the adapter holds more than row + 1 items, e.g. at least 2 for row 0, before
		// tapping the row's 预约.
		waitFor("the nurses", () -> list.getAdapter() != null && list.getAdapter().getCount() > row + 1);
		freshRow(list, row).findViewById(R.id.txtOrder).performClick();
	}

	@Test
	public void matchANurseBeforeSubmitting() {
		logIn();
		FoundationActivity form = openForm(R.id.llys);
		// Matching is refused the same way as a submit while the date and address are still empty.
		click(form, R.id.llNeednurse);
		assertEquals("数据填写不完善", lastToast());
		pickDate(form, 5);
		pickAddress(form, 0);
		type(form, R.id.etMessageadd, "会做月子餐");
		click(form, R.id.txtInhome);
		drainStarted(form);
		click(form, R.id.llNeednurse);
		Intent match = nextStarted(form);
		assertEquals(MateNurseActivity.class.getName(), match.getComponent().getClassName());
		// Compared as sorted sets, so the check is on exactly these fourteen keys in any order.
		assertEquals(new TreeSet<>(Arrays.asList("NURSE_TYPEID", "ORDER_DATE", "ORDER_ADDRESS", "ORDER_LINK_MAN",
				"ORDER_MOBILE", "NURSE_PRICE", "NURSE_WORKFLAG", "ORDER_NURSE_TYPE", "ORDER_ONESELF_TYPE",
				"ORDER_HOUSEAREA", "ORDER_HOUSEPRICE", "ORDER_OTHER_NEED", "ORDER_SAY", "sayLength")),
				new TreeSet<>(match.getExtras().keySet()));
		assertEquals("7|" + day(5) + "|王女士|13800000001|1|会做月子餐", match.getStringExtra("NURSE_TYPEID") + "|"
				+ match.getStringExtra("ORDER_DATE") + "|" + match.getStringExtra("ORDER_LINK_MAN") + "|"
				+ match.getStringExtra("ORDER_MOBILE") + "|" + match.getStringExtra("NURSE_WORKFLAG") + "|"
				+ match.getStringExtra("ORDER_OTHER_NEED"));

		MateNurseActivity mate = start(MateNurseActivity.class, match);
		pickNurse(mate, 0);
		click(mate, R.id.btnSumit);
		// The match screen finishes on its own with code 1000 and the id of the order it created.
		waitFor("the match", mate::isFinishing);
		Intent answer = shadowOf(mate).getResultIntent();
		assertEquals(1000, shadowOf(mate).getResultCode());
		Db.Order matched = server.db.order("1001", answer.getStringExtra("orderId"));
		String candidates = matched.NURSE_NOS;
		// The matched order records the chosen nurses' numbers, which the forwarded submit must
		// keep unchanged.
		assertFalse(candidates.isEmpty());

		// An answer without an id leaves the form unmatched; the id marks it, and matching is then closed.
		ImageView mark = (ImageView) form.findViewById(R.id.ivNeednurse);
		int unmarked = resOf(mark);
		// An empty orderId is ignored: the mark keeps its unmarked drawable.
		shadowOf(form).receiveResult(match, 1000, new Intent().putExtra("orderId", ""));
		assertEquals(unmarked, resOf(mark));
		shadowOf(form).receiveResult(match, 1000, answer);
		assertEquals(R.drawable.purple_checka, resOf(mark));
		drainStarted(form);
		click(form, R.id.llNeednurse);
		// Once marked, a tap on matching starts nothing.
		assertNull(nextStarted(form));

		// The submit sends the matched order on to all brokers instead of making another.
		int orders = server.db.orders.size();
		// The submit returns null because the order count did not grow.
		assertNull(submit(form));
		assertEquals(orders, server.db.orders.size());
		// The matched order is now sent to all brokers, with the same nurses and the form's stated
		// need.
		assertEquals("all|" + candidates + "|会做月子餐", matched.BROKER_IDS + "|" + matched.NURSE_NOS + "|"
				+ matched.ORDER_OTHER_NEED);
	}

	@Test
	public void orderAfterChoosingNurses() throws Exception {
		logIn();
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		drainStarted(home);
		click(home, R.id.rlSeeknurse);
		// waitForStarted is used because the nurse list is not started at once by the tap.
		MateNurseNewActivity nurses = start(MateNurseNewActivity.class, waitForStarted("the nurse list", home));
		pickNurse(nurses, 0);
		pickNurse(nurses, 1);
		drainStarted(nurses);
		click(nurses, R.id.btnSumit);
		Intent next = nextStarted(nurses);
		assertEquals(AfterSelectNurseActivity.class.getName(), next.getComponent().getClassName());
		// The chosen nurses travel as one comma-separated NURSE_NO, e.g. "a,b" for the two rows
		// picked.
		String[] chosen = next.getStringExtra("NURSE_NO").split(",");
		assertEquals(2, chosen.length);

		AfterSelectNurseActivity form = start(AfterSelectNurseActivity.class, next);
		assertEquals("月嫂", form.gettitle().getText().toString());
		// The summary names the first chosen nurse followed by the count, 等2名阿姨.
		assertEquals(server.db.nurse(chosen[0]).NURSE_TRUENAME + "等2名阿姨", text(form, R.id.txtSelectName));
		drainStarted(form);
		click(form, R.id.rlBeiSelect);
		Intent show = nextStarted(form);
		// No order exists yet, so the shown list gets an empty ORDER_ID and lists just the two
		// chosen nurses.
		assertEquals("", show.getStringExtra("ORDER_ID"));
		ShowNurseListActivity shown = start(ShowNurseListActivity.class, show);
		assertEquals(2, ((ListView) shown.findViewById(R.id.lvShownurse)).getAdapter().getCount());

		click(form, R.id.btnSumit);
		assertEquals("数据填写不完善", lastToast());
		pickDate(form, -2);
		// A past date is refused on this form too.
		assertEquals("服务时间必须大于当天时间", lastToast());
		pickDate(form, 4);
		pickAddress(form, 1);
		type(form, R.id.etMessageadd, "需要会育儿");
		File voice = recordVoice(form);
		click(form, R.id.ivDelete);
		assertFalse(voice.exists());
		click(form, R.id.btnSumit);
		// Unlike the booking forms, this one shows no tip: it toasts and finishes with code 1000
		// and the new order's id.
		waitFor("the answer", () -> !form.promptIsshow());
		assertEquals("订单已提交成功，经纪人会尽快与你联系，请耐心等待", lastToast());
		assertTrue(form.isFinishing());
		assertEquals(1000, shadowOf(form).getResultCode());
		Db.Order o = server.db.order("1001", shadowOf(form).getResultIntent().getStringExtra("orderId"));
		// Joining the chosen numbers with commas gives back the NURSE_NOS sent, and ORDER_SAY is
		// empty because the note was deleted.
		assertEquals(String.join(",", chosen) + "|7|" + day(4) + "|需要会育儿|", o.NURSE_NOS + "|" + o.NURSE_TYPEID + "|"
				+ o.ORDER_DATE + "|" + o.ORDER_OTHER_NEED + "|" + o.ORDER_SAY);
		assertTrue(o.ORDER_ADDRESS.startsWith("武汉市武昌区"));

		// Handing the form's result to the nurse list makes it finish as well.
		shadowOf(nurses).receiveResult(next, 1000, shadowOf(form).getResultIntent());
		assertTrue(nurses.isFinishing());
	}
}

package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Orders tab: the lists, cancel from a row, and the row slips. Its static helpers serve the other job 9 tests. */
public class OrderListTest extends JobTestBase {

	/** Every Robolectric sandbox (a NATIVE graphics test gets its own) runs its own backend: call this one's. */
	static ActivityController<MainTabActivity> tabs() {
		return Robolectric.buildActivity(MainTabActivity.class).setup();
	}

	/** The orders tab of a started MainTabActivity, with its first page loaded. */
	static OrderListActivity ordersTab(ActivityController<MainTabActivity> tabs) {
		click(tabs.get(), R.id.rdoOrder);
		settle();
		return (OrderListActivity) tabs.get().getLocalActivityManager().getActivity("2");
	}

	private static long appThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.Telnetia")).count();
	}

	/** Runs the main looper until the app's worker threads have all answered. */
	static void settle() {
		do {
			waitFor("the app's threads", () -> appThreads() == 0);
			shadowOf(Looper.getMainLooper()).idle();
		} while (appThreads() > 0);
	}

	/** The shown row of the list at that position (scrolled into view). */
	static View row(ListView lv, int position) {
		lv.setSelection(position);
		passTime(50);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(ListView lv) {
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** Scrolls to the footer and flings, as a user reaching the end does. */
	static void scrollToEnd(ListView lv) {
		row(lv, lv.getCount() - 1);
		lv.fling(2000);
		passTime(50);
		settle();
	}

	/** The platform's way back: the tabs pause, the child gets the result, the tabs resume. */
	static void returnTo(ActivityController<MainTabActivity> tabs, Activity child, Intent request, int result) {
		tabs.pause();
		shadowOf(child).receiveResult(request, result, null);
		tabs.resume();
		settle();
	}

	@Test
	public void myOrdersShowAllAndUnpaidWithMorePages() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		assertEquals(10, rows(lv));
		View first = row(lv, 0);
		assertEquals("月嫂", text(first, R.id.txtType));
		assertEquals("2025-04-20", text(first, R.id.txtTime));
		assertEquals("取消订单", text(first, R.id.txtOrderStatus));
		assertEquals("付款", text(first, R.id.txtPayOrder));
		View serving = row(lv, 2);
		assertEquals("服务中", text(serving, R.id.txtOrderStatus));
		assertEquals("评价", text(serving, R.id.txtNojudge));
		assertEquals("再次付款", text(serving, R.id.txtPayOrder));
		assertEquals("再次预约", text(row(lv, 5), R.id.txtPayOrder));
		assertEquals("已关闭", text(row(lv, 7), R.id.txtOrderStatus));

		scrollToEnd(lv);
		assertEquals(12, rows(lv));
		assertEquals("2025-01-20", text(row(lv, 11), R.id.txtTime));

		click(orders, R.id.llNopay);
		settle();
		assertEquals(3, rows(lv));
		assertEquals("催乳师", text(row(lv, 1), R.id.txtType));
	}

	@Test
	public void anEmptyListOffersFindingAService() {
		SharedPreVlaue.writeUserid(app(), "1002");
		OrderListActivity orders = ordersTab(tabs());
		assertTrue(orders.findViewById(R.id.rlLayout1).isShown());
		assertEquals("未查询到数据信息", lastToast());
		click(orders, R.id.btnSeekservice);
		assertEquals(SeekServiceActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
	}

	@Test
	public void cancelFromTheListAfterConfirming() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		click(orders, R.id.llNopay);
		settle();
		row(lv, 1).findViewById(R.id.txtOrderStatus).performClick();
		assertTrue(orders.findViewById(R.id.llDialogTip).isShown());
		click(orders, R.id.llReason2);
		click(orders, R.id.txtSumit);
		settle();
		assertEquals("订单已取消", lastToast());
		assertEquals("3", server.db.order("1001", "50002").ORDER_FLAG);
		assertEquals("2", server.db.order("1001", "50002").DELETE_REASON);
		assertEquals(2, rows(lv));
		assertEquals("月嫂", text(row(lv, 1), R.id.txtType));
	}

	@Test
	public void bookingAgainAnOrderTheServerNoLongerHasSaysSo() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		View done = row(lv, 5);
		server.db.orders.remove(server.db.order("1001", "50006"));
		done.findViewById(R.id.txtPayOrder).performClick();
		settle();
		assertEquals("未找到该订单", lastToast());
		assertNull(nextStarted(orders));
	}

	@Test
	public void comingBackWith1001LoadsPageOneOnce() {
		logIn();
		ActivityController<MainTabActivity> tabs = tabs();
		OrderListActivity orders = ordersTab(tabs);
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		row(lv, 0).findViewById(R.id.rlOrderBg).performClick();
		returnTo(tabs, orders, nextStarted(orders), 1001);
		assertEquals(10, rows(lv));
		scrollToEnd(lv);
		assertEquals(12, rows(lv));
	}

	@Test
	public void aRatedRowReusedFromARatingRowRatesNothing() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		// The list reuses a row scrolled away for another position, as ListView does.
		View recycled = lv.getAdapter().getView(2, null, lv);
		lv.getAdapter().getView(3, recycled, lv);
		assertEquals("已评价", text(recycled, R.id.txtNojudge));
		recycled.findViewById(R.id.txtNojudge).performClick();
		settle();
		assertNull(nextStarted(orders));
	}
}

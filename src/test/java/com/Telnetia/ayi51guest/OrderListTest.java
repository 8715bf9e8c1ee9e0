/*
 * Exercises OrderListActivity on the orders tab: paging the full list, the unpaid filter, the
 * empty state, cancelling from a row, booking again, and rows rebound by the list's view
 * recycling. The server answers one page at a time; scrolling to the end and settling appends the
 * next page, here 10 rows and then 12. Every action that reaches the server is followed by settle
 * before its toast, the list or server.db records are checked. The row positions used below always
 * refer to the same orders, in the order the server returns them.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Orders tab: the lists, cancel from a row, and the row slips. */
public class OrderListTest extends JobTestBase {

	@Test
	public void myOrdersShowAllAndUnpaidWithMorePages() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		// The first page holds 10 rows, and each row's buttons follow its state: waiting (0),
		// serving (2), finished with book again (5) and closed (7).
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
		settle();
		// The second page adds only 2 rows, for 12 in all, and its last row carries the oldest
		// date.
		assertEquals(12, rows(lv));
		assertEquals("2025-01-20", text(row(lv, 11), R.id.txtTime));

		click(orders, R.id.llNopay);
		settle();
		// llNopay swaps in the unpaid orders, so the 12 rows are replaced by 3, not added to.
		assertEquals(3, rows(lv));
		assertEquals("催乳师", text(row(lv, 1), R.id.txtType));
	}

	@Test
	public void anEmptyListOffersFindingAService() {
		// User 1002 is written straight into the stored preferences without logIn; this user has
		// no orders, so the empty layout and its toast appear.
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
		// Row 1 of the unpaid list is order 50002, and picking llReason2 in the dialog stores
		// DELETE_REASON "2".
		row(lv, 1).findViewById(R.id.txtOrderStatus).performClick();
		assertTrue(orders.findViewById(R.id.llDialogTip).isShown());
		click(orders, R.id.llReason2);
		click(orders, R.id.txtSumit);
		settle();
		assertEquals("订单已取消", lastToast());
		assertEquals("3", server.db.order("1001", "50002").ORDER_FLAG);
		assertEquals("2", server.db.order("1001", "50002").DELETE_REASON);
		// The cancelled row leaves the list: 3 rows become 2, and the former row 2 moves up to
		// position 1.
		assertEquals(2, rows(lv));
		assertEquals("月嫂", text(row(lv, 1), R.id.txtType));
	}

	@Test
	public void bookingAgainAnOrderTheServerNoLongerHasSaysSo() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		View done = row(lv, 5);
		// The row view is taken before the order is removed, so its button still refers to 50006
		// while the server has lost it; the toast shows, and nothing may start.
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
		// Returning with result 1001 reloads page one only once, giving 10 rows rather than 20,
		// and paging afterwards still stops at 12.
		returnTo(tabs, orders, nextStarted(orders), 1001);
		assertEquals(10, rows(lv));
		scrollToEnd(lv);
		settle();
		assertEquals(12, rows(lv));
	}

	@Test
	public void aRatedRowReusedFromARatingRowRatesNothing() {
		logIn();
		OrderListActivity orders = ordersTab(tabs());
		ListView lv = orders.findViewById(R.id.lvOrderlist);
		// The list reuses a row scrolled away for another position, as ListView does.
		View recycled = freshRow(lv, 2);
		// freshRow built this view for position 2, a row that can be rated; getView rebinds the
		// same view to position 3, which is already rated, so the click must follow position 3's
		// state and open nothing.
		lv.getAdapter().getView(3, recycled, lv);
		assertEquals("已评价", text(recycled, R.id.txtNojudge));
		recycled.findViewById(R.id.txtNojudge).performClick();
		settle();
		assertNull(nextStarted(orders));
	}
}

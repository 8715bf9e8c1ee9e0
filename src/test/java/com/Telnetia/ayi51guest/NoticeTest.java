/*
 * Checks the notices screen for a logged-in user. It pages 10 and then 11 rows ending in the end
 * footer, shows unread rows in a different colour, and opens a different screen for each notice
 * kind using ids from the notice. It then clears all of that user's notices after a confirmation
 * dialog. A second test marks the order as already rated, so the tap that would rate it ends in
 * the server's refusal toast and no new screen.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** My notices. */
public class NoticeTest extends JobTestBase {

	@Test
	public void noticesPageAndOpenTheirBillRatingOrPointsThenAreCleared() {
		logIn();
		ReceiveListActivity notices = start(ReceiveListActivity.class, fromMe(R.id.imgBack));
		assertEquals("消息通知", notices.gettitle().getText().toString());
		ListView list = notices.findViewById(R.id.lvMessage);
		waitFor("the first page", () -> rows(list) == 10);
		TextView first = row(list, 0).findViewById(R.id.txtMessage);
		assertEquals("您有一笔新账单：月嫂服务费（第二期）3800元，请及时付款 2025-04-01 08:05:00", first.getText() + " "
				+ text(row(list, 0), R.id.txtTime));
		int read = notices.getResources().getColor(R.color.wordblack3);
		// Only the first row is unread: its colour must differ from wordblack3, while the second
		// row's colour must equal it.
		assertFalse(read == first.getCurrentTextColor());// unread notices stand out
		assertEquals(read, ((TextView) row(list, 1).findViewById(R.id.txtMessage)).getCurrentTextColor());
		scrollToEnd(list);
		// The first scroll to the end loads the 11th row. The second scroll finds nothing more and
		// switches the footer to the end text, so both scrolls are needed.
		waitFor("the next page", () -> rows(list) == 11);
		scrollToEnd(list);
		waitFor("the end", () -> "没有更多的信息了".equals(footer(list)));

		row(list, 0).findViewById(R.id.llBg).performClick();// a bill
		Intent bill = nextStarted(notices);
		assertEquals(BillDetailActivity.class.getName() + " 60001", bill.getComponent().getClassName() + " "
				+ bill.getStringExtra("id"));
		row(list, 2).findViewById(R.id.llBg).performClick();// an order to rate, once the server says it may be
		// Unlike the bill and points rows, the rating screen starts only after a server check,
		// hence waitForStarted instead of nextStarted.
		Intent rate = waitForStarted("the rating", notices);
		assertEquals(GiveJudgeActivity.class.getName() + " 50003 3001", rate.getComponent().getClassName() + " "
				+ rate.getStringExtra("ORDER_ID") + " " + rate.getStringExtra("NURSE_NO"));
		row(list, 3).findViewById(R.id.llBg).performClick();// points
		Intent points = nextStarted(notices);
		assertEquals(MyLeftMoneyActivity.class.getName() + " 2", points.getComponent().getClassName() + " "
				+ points.getIntExtra("type", 0));
		// A null from nextStarted shows that tapping the plain notice started no screen at all.
		row(list, 5).findViewById(R.id.llBg).performClick();// a plain notice opens nothing
		assertNull(nextStarted(notices));

		notices.getrightWord().performClick();
		// Cancel comes first, to show that the dialog closes without clearing; only the second
		// confirm reaches the server.
		click(notices, R.id.txtCancel);
		assertFalse(notices.findViewById(R.id.llDialogTip).isShown());
		notices.getrightWord().performClick();
		click(notices, R.id.txtCall);
		waitFor("the clear", notices::isFinishing);
		assertEquals("消息清空成功", lastToast());
		// The server's store is read under its own lock, and the check is that no notice for user
		// 1001 remains there, not just that the screen closed.
		synchronized (server.db) {
			assertTrue(server.db.notices.stream().noneMatch(n -> n.EMP_ID.equals("1001")));
		}
	}

	@Test
	public void anOrderAlreadyRatedIsRefusedWithTheServersReason() {
		logIn();
		synchronized (server.db) {
			// Setting REMARKTYPE to "2" on order 50003 before opening the screen turns the tap on
			// row 2 into a refusal.
			server.db.order("1001", "50003").REMARKTYPE = "2";
		}
		ReceiveListActivity notices = start(ReceiveListActivity.class);
		ListView list = notices.findViewById(R.id.lvMessage);
		waitFor("the first page", () -> rows(list) == 10);
		row(list, 2).findViewById(R.id.llBg).performClick();
		waitFor("the refusal", () -> !notices.promptIsshow());
		assertEquals("该订单已评价", lastToast());
		assertNull(nextStarted(notices));
	}
}

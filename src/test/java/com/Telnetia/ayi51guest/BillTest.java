/*
 * Checks the logged-in user's balance and points records and the bills list against the test
 * server's data. Each test calls logIn(), taps an entry on the me tab and builds the screen from
 * the intent that tap started, calling settle() before reading views. The bills test pays one bill
 * through the detail and pay screens and hands the pay screen's result to the detail by hand. It
 * then reads server.db for the bill, the order's payment and the user's points. The cell, bill and
 * myBills helpers each wrap one of these steps.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Balance and points records, and the bills with their detail and paying a bill now. */
public class BillTest extends JobTestBase {

	/**
	 * Text of the view with that id inside the list row at that position.
	 */
	private static String cell(ListView lv, int position, int id) {
		return text(row(lv, position), id);
	}

	@Test
	public void balanceAndPointsRecordsWithMorePages() {
		logIn();
		Activity me = meTab();
		settle();
		click(me, R.id.llWuyoumoney);
		// Balance and points both open this same screen class, so which record it shows is carried
		// by the intent the tapped entry started.
		MyLeftMoneyActivity balance = start(MyLeftMoneyActivity.class, nextStarted(me));
		settle();
		assertEquals("580", text(balance, R.id.txtMoneynum));
		ListView lv = balance.findViewById(R.id.lvUserecord);
		// The first page holds 10 rows, and scrolling to the end loads the rest, 12 in all.
		assertEquals(10, rows(lv));
		assertEquals("订单付款：月嫂服务费（第一期）", cell(lv, 0, R.id.txtTitle));
		assertEquals("-400", cell(lv, 0, R.id.txtMoneyvlue));
		scrollToEnd(lv);
		settle();
		assertEquals(12, rows(lv));
		assertEquals("+2400", cell(lv, 11, R.id.txtMoneyvlue));

		// Tapped on the me tab again, not on the balance screen, so the points screen's intent is
		// read from me.
		click(me, R.id.llWuyoupoint);
		MyLeftMoneyActivity points = start(MyLeftMoneyActivity.class, nextStarted(me));
		settle();
		assertEquals("320", text(points, R.id.txtMoneynum));
		lv = points.findViewById(R.id.lvUserecord);
		assertEquals("付款使用积分", cell(lv, 0, R.id.txtTitle));
		scrollToEnd(lv);
		settle();
		assertEquals(12, rows(lv));
		assertEquals("注册赠送积分", cell(lv, 11, R.id.txtTitle));
		assertEquals("+100", cell(lv, 11, R.id.txtMoneyvlue));
	}

	/** The detail of the bill list's row at that position, as a tap on the row opens it, loaded. */
	private static BillDetailActivity bill(MyBillListActivity bills, int position) {
		row(bills.findViewById(R.id.lvBill), position).findViewById(R.id.rlItembg).performClick();
		BillDetailActivity detail = start(BillDetailActivity.class, nextStarted(bills));
		settle();
		return detail;
	}

	private static ActivityController<MyBillListActivity> myBills() {
		Activity me = meTab();
		settle();
		click(me, R.id.llMyzhangdan);
		// Built through a controller rather than start, so that myBillsByTabAndPayingOneNow can
		// pause and resume it to reload the list.
		ActivityController<MyBillListActivity> bills = Robolectric.buildActivity(MyBillListActivity.class, nextStarted(me)).setup();
		settle();
		return bills;
	}

	@Test
	public void myBillsByTabAndPayingOneNow() {
		logIn();
		ActivityController<MyBillListActivity> controller = myBills();
		MyBillListActivity bills = controller.get();
		ListView lv = bills.findViewById(R.id.lvBill);
		assertEquals(10, rows(lv));
		assertEquals("月嫂服务费（第二期）", cell(lv, 0, R.id.txtTitle));
		assertEquals("未付款", cell(lv, 0, R.id.txtStatus));
		assertEquals("待确认", cell(lv, 4, R.id.txtStatus));
		scrollToEnd(lv);
		settle();
		assertEquals(11, rows(lv));
		// The tab filters narrow the list: 11 rows in all, 3 under llGivejude and 2 under llNopay.
		click(bills, R.id.llGivejude);
		settle();
		assertEquals(3, rows(lv));
		click(bills, R.id.llNopay);
		settle();
		assertEquals(2, rows(lv));

		BillDetailActivity detail = bill(bills, 1);
		assertEquals("未付款", text(detail, R.id.txtStatus));
		assertEquals("催乳师服务定金", text(detail, R.id.txtTipsmessge));
		click(detail, R.id.txtPayatonce);
		// The request is kept because the same intent must be passed back to the detail with the
		// pay result below.
		Intent request = nextStarted(detail);
		PayActionActivity pay = start(PayActionActivity.class, request);
		settle();
		assertEquals("张经理", text(pay, R.id.txtName));
		assertEquals("300元", text(pay, R.id.txtMoney));
		click(pay, R.id.txtSure);
		settle();
		// The two screens were started apart, so the pay screen's result code 300 is delivered to
		// the detail by hand, and the detail then finishes.
		assertEquals(300, shadowOf(pay).getResultCode());
		shadowOf(detail).receiveResult(request, 300, null);
		assertTrue(detail.isFinishing());
		assertEquals("1", server.db.bill("1001", "60010").PAYSTATUS);
		assertEquals("1", server.db.order("1001", "50002").payments.get(0).PAYSTATUS);
		// Paying the 300元 bill takes its amount from the points: 320 - 300 leaves 20, while the
		// refused payment in the next test leaves 320.
		assertEquals("20", server.db.user("1001").EMP_INTEGRAL);

		// Pausing and resuming reloads the still-selected unpaid tab, which drops from 2 rows to 1
		// once the bill is paid.
		controller.pause().resume();
		settle();
		assertEquals(1, rows(lv));
		click(bills, R.id.llAll);
		settle();
		assertEquals("已付款", cell(lv, 1, R.id.txtStatus));
	}

	@Test
	public void aBillPaidMeanwhileIsRefusedAndNothingIsTaken() {
		logIn();
		MyBillListActivity bills = myBills().get();
		BillDetailActivity detail = bill(bills, 1);
		click(detail, R.id.txtPayatonce);
		PayActionActivity pay = start(PayActionActivity.class, nextStarted(detail));
		settle();
		// The bill turns paid on the server after the pay screen has loaded and before the user
		// confirms, so the confirm meets a bill already paid.
		server.db.bill("1001", "60010").PAYSTATUS = "1";
		click(pay, R.id.txtSure);
		settle();
		assertEquals("该账单已付款", lastToast());
		// On refusal the pay screen stays open and no points are taken.
		assertFalse(pay.isFinishing());
		assertEquals("320", server.db.user("1001").EMP_INTEGRAL);
	}

	@Test
	public void aPaidBillReachesItsBrokerAndTheHotline() {
		logIn();
		BillDetailActivity detail = bill(myBills().get(), 2);
		assertEquals("已付款", text(detail, R.id.txtStatus));
		assertEquals("爱心家政江汉店", text(detail, R.id.txtSercompany));
		assertEquals("王阿姨", text(detail, R.id.txtSerayi));
		assertEquals("合计：3800元", text(detail, R.id.txtMtotal));
		// A paid bill shows the txtNojudge view.
		assertTrue(detail.findViewById(R.id.txtNojudge).isShown());

		click(detail, R.id.ivMessage);
		assertChat(detail, "13900000201");
		click(detail, R.id.ivPhone);
		assertEquals("tel:13900000201", nextStarted(detail).getDataString());
		// txtNumcode first opens the tip dialog, and the hotline is dialled only from its txtCall.
		click(detail, R.id.txtNumcode);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llDialogTip).getVisibility());
		click(detail, R.id.txtCall);
		assertEquals("tel:4001234567", nextStarted(detail).getDataString());
	}
}

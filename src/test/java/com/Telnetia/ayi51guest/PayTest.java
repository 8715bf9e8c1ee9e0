/*
 * Covers paying through PayActionActivity from two entry screens: HomePay1Activity, opened by an
 * order row's pay button, and HomePay2Activity, opened from a scanned broker code. The entry
 * screen gathers payee, service type, amount and note; confirm presses rlPayfor and starts the
 * PayActionActivity it launched, which shows payee, amount, points and balance and pays on
 * txtSure. A successful payment ends PayActionActivity with result 300; the test hands that result
 * to the entry screen, which finishes with 1001. User 1001 is shown 320 points and 580 balance,
 * and server.db keeps the bills, payments and remaining amounts that the tests read back.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import backend.Db;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Paying an order or a scanned broker through PayActionActivity, and the rules of the pay screens. */
public class PayTest extends JobTestBase {
	/** The pay screen of the list's row at that position, as its pay button opens it, with the order loaded. */
	private static HomePay1Activity payOrder(OrderListActivity orders, int position) {
		// The intent the pay button launched is taken with nextStarted and started by hand, and
		// settle lets the screen load the order before the caller reads it.
		row(orders.findViewById(R.id.lvOrderlist), position).findViewById(R.id.txtPayOrder).performClick();
		HomePay1Activity pay1 = start(HomePay1Activity.class, nextStarted(orders));
		settle();
		return pay1;
	}

	/** Opens the service-type list and picks the item at that position. */
	private static void pickType(Activity a, int position) {
		click(a, R.id.rlSeltype);
		ListView types = a.findViewById(R.id.lvListtype);
		// performItemClick needs a row view, so freshRow builds one for the position; the position
		// is also passed as the item id.
		types.performItemClick(freshRow(types, position), position, position);
	}

	private static PayActionActivity confirm(Activity payScreen) {
		click(payScreen, R.id.rlPayfor);
		PayActionActivity pay = start(PayActionActivity.class, nextStarted(payScreen));
		// Settling lets the confirm screen receive the points and balance that later checks and
		// txtSure rely on.
		settle();
		return pay;
	}

	@Test
	public void payAnOrderFromItsRowWithPointsAndBalance() {
		logIn();
		ActivityController<MainTabActivity> tabs = tabs();
		OrderListActivity orders = ordersTab(tabs);
		HomePay1Activity pay1 = payOrder(orders, 2);
		assertEquals("张经理(13900000201)\n爱心家政江汉店", text(pay1, R.id.txtHintword));
		assertEquals("月嫂", text(pay1, R.id.txtType));
		assertEquals("王阿姨", text(pay1, R.id.etName));
		click(pay1, R.id.txtLeft);
		type(pay1, R.id.etMoney, "400");
		type(pay1, R.id.etTips, "阿姨工资和中介费");
		PayActionActivity pay = confirm(pay1);
		assertEquals("0,1", pay.getIntent().getStringExtra("paytypeme"));
		assertEquals("张经理", text(pay, R.id.txtName));
		assertEquals("400元", text(pay, R.id.txtMoney));
		assertEquals("320", text(pay, R.id.txtPoint));
		assertEquals("580", text(pay, R.id.txtBalance));

		// Paying 400 against 320 points and 580 balance spends the points first: 320 come from
		// points and 80 from balance, leaving 0 and 500, as the server checks below show.
		click(pay, R.id.txtSure);
		settle();
		assertEquals("付款成功", lastToast());
		assertEquals(300, shadowOf(pay).getResultCode());
		// The 300 result is delivered to pay1 by hand with receiveResult; pay1 then sets 1001 as
		// its own result and finishes.
		shadowOf(pay1).receiveResult(pay.getIntent(), 300, null);
		assertEquals(1001, shadowOf(pay1).getResultCode());
		assertTrue(pay1.isFinishing());
		assertEquals("0", server.db.user("1001").EMP_INTEGRAL);
		assertEquals("500", server.db.user("1001").EMP_BALANCE);

		// Handing 1001 back to the list reloads it, so the detail of row 2 now ends with the new
		// 400 payment.
		returnTo(tabs, orders, pay1.getIntent(), 1001);
		OrderDetailActivity1 d = orderDetail(orders, 2);
		assertTrue(allText(d.findViewById(R.id.llPaylist)).endsWith(" 400元 已付款 "));
	}

	@Test
	public void aPaymentPointsAndBalanceDoNotCoverIsNotRecorded() {
		logIn();
		HomePay1Activity pay1 = payOrder(ordersTab(tabs()), 2);
		// With no amount typed, confirm is refused with a toast, and nothing starts.
		click(pay1, R.id.rlPayfor);
		assertEquals("请输入具体金额", lastToast());
		assertNull(nextStarted(pay1));

		type(pay1, R.id.etMoney, "1000");
		PayActionActivity pay = confirm(pay1);
		click(pay, R.id.txtSure);
		// 1000 against 320 + 580 = 900 leaves 100 short, and the toast names that gap.
		assertEquals("无忧积分和无忧金币不足，还差100元", lastToast());
		click(pay, R.id.rlPoint);
		click(pay, R.id.rlBalance);
		click(pay, R.id.txtSure);
		// Clicking rlPoint and rlBalance deselects both sources, so the screen asks for one of
		// them to be chosen.
		assertEquals("请选择无忧积分或无忧金币付款", lastToast());
		click(pay, R.id.rlBalance);
		click(pay, R.id.txtSure);
		// With only the balance selected again, 1000 − 580 leaves 420 short.
		assertEquals("无忧金币不足，还差420元", lastToast());

		server.db.user("1001").EMP_BALANCE = "900";
		// After the balance is raised to 900 and the screen is reopened, 320 + 900 covers 1000 on
		// screen. The server's points are then zeroed, so it refuses the payment: the screen stays
		// open, the order keeps its 2 payments and the balance stays 900.
		pay = confirm(pay1);
		server.db.user("1001").EMP_INTEGRAL = "0"; // points spent elsewhere after the screen loaded
		click(pay, R.id.txtSure);
		settle();
		assertEquals("积分不足", lastToast());
		assertFalse(pay.isFinishing());
		assertEquals(2, server.db.order("1001", "50003").payments.size());
		assertEquals("900", server.db.user("1001").EMP_BALANCE);
	}

	@Test
	public void aPickedPayeeAndServiceTypeGoToThePayment() {
		logIn();
		HomePay1Activity pay1 = payOrder(ordersTab(tabs()), 2);
		click(pay1, R.id.rlSelcompany);
		Intent toPicker = nextStarted(pay1);
		PayCompanySeActivity picker = start(PayCompanySeActivity.class, toPicker);
		type(picker, R.id.etSeekby, "13900000203");
		click(picker, R.id.ivStartseek);
		settle();
		ListView payees = picker.findViewById(R.id.lvRecontacts);
		assertEquals(1, rows(payees));
		row(payees, 0).findViewById(R.id.rlItem).performClick();
		idle();
		assertEquals(2000, shadowOf(picker).getResultCode());
		// The picker ends with result 2000 and its result intent; passing them to pay1 replaces
		// the payee shown.
		shadowOf(pay1).receiveResult(toPicker, 2000, shadowOf(picker).getResultIntent());
		assertEquals("刘经理(13900000203)\n贴心阿姨江岸店", text(pay1, R.id.txtHintword));

		pickType(pay1, 3);
		assertEquals("催乳师", text(pay1, R.id.txtType));
		// Choosing an item also closes the type list llList.
		assertFalse(pay1.findViewById(R.id.llList).isShown());
		type(pay1, R.id.etMoney, "3800");// as much as the order's unpaid row, which is owed to its own broker
		server.db.user("1001").EMP_BALANCE = "5000";
		PayActionActivity pay = confirm(pay1);
		Intent extras = pay.getIntent();
		// The picked payee, not the order's own broker, is sent as reveiveId, together with the
		// chosen type position and the order id.
		assertEquals("13900000203", extras.getStringExtra("reveiveId"));
		assertEquals("3", extras.getStringExtra("type"));
		assertEquals("50003", extras.getStringExtra("ORDER_ID"));
		click(pay, R.id.txtSure);
		settle();
		assertEquals("付款成功", lastToast());
		Db.Bill paid = server.db.bills.get(server.db.bills.size() - 1);// the bill is the picked payee's
		// The newest bill belongs to the picked broker 2003, with PAYSTATUS 1 and the full 3800.
		assertEquals("2003 1 3800", paid.BROKER_NO + " " + paid.PAYSTATUS + " " + paid.PAY_AMT);
		assertEquals("2", server.db.bill("1001", "60001").PAYSTATUS);
	}

	@Test
	public void thePayeeSearchEndsItsListWhenScrolledToTheEnd() {
		logIn();
		PayCompanySeActivity picker = start(PayCompanySeActivity.class);
		click(picker, R.id.ivStartseek);
		settle();
		ListView payees = picker.findViewById(R.id.lvRecontacts);
		// An empty search lists 12 payees, and scrolling to the end shows the load-more footer
		// with its end-of-list text instead of adding rows.
		assertEquals(12, rows(payees));
		scrollToEnd(payees);
		settle();
		assertTrue(payees.findViewById(R.id.tv_load_more).isShown());
		assertEquals("没有更多的信息了", text(payees, R.id.tv_load_more));
	}

	private static Intent scanned() {
		Intent scan = new Intent(app(), My2wmActivity.class);
		// The scan result is a JSON object with id, name and cname; the scan screen shows
		// name(id), and the pay screen shows name(id), a newline and cname.
		return scan.putExtra("result", "{\"id\":\"13900000205\",\"name\":\"杨经理\",\"cname\":\"好帮手武昌店\"}");
	}

	@Test
	public void payAScannedBroker() {
		logIn();
		My2wmActivity scan = start(My2wmActivity.class, scanned());
		assertEquals("杨经理(13900000205)", text(scan, R.id.txtMessage));
		click(scan, R.id.btnpay);
		HomePay2Activity pay2 = start(HomePay2Activity.class, nextStarted(scan));
		settle();
		assertEquals("杨经理(13900000205)\n好帮手武昌店", text(pay2, R.id.txtHintword));
		pickType(pay2, 1);
		type(pay2, R.id.etMoney, "200");
		PayActionActivity pay = confirm(pay2);
		assertEquals("杨经理", text(pay, R.id.txtName));
		assertEquals("320", text(pay, R.id.txtPoint));
		click(pay, R.id.txtSure);
		settle();
		assertEquals(300, shadowOf(pay).getResultCode());
		// As with an order payment, the 300 result is passed on by hand, and the entry screen
		// answers with 1001.
		shadowOf(pay2).receiveResult(pay.getIntent(), 300, null);
		assertEquals(1001, shadowOf(pay2).getResultCode());

		Db.Bill bill = server.db.bills.get(server.db.bills.size() - 1);
		assertEquals("2005", bill.BROKER_NO);
		assertEquals("200", bill.NeedPayAmt);
		assertEquals("1", bill.PAYSTATUS);
		assertEquals("7", bill.NURSE_TYPEID);
		// The 200 is covered by points alone: 320 − 200 leaves 120, and the bill records the full
		// 200 as NeedPayAmt with PAYSTATUS 1.
		assertEquals("120", server.db.user("1001").EMP_INTEGRAL);
	}

	@Test
	public void payingBeforePointsAndBalanceArriveWaits() {
		logIn();
		My2wmActivity scan = start(My2wmActivity.class, scanned());
		click(scan, R.id.btnpay);
		Intent toPay2 = nextStarted(scan);
		synchronized (server.db) { // the server answers nothing meanwhile
			HomePay2Activity pay2 = start(HomePay2Activity.class, toPay2);
			pickType(pay2, 1);
			type(pay2, R.id.etMoney, "200");
			click(pay2, R.id.rlPayfor);
			// While the points and balance request is unanswered, confirm is refused with a
			// waiting toast and starts nothing.
			assertEquals("正在获取数据，请稍候", lastToast());
			assertNull(nextStarted(pay2));
		}
		// settle runs only once the lock is released, when the held answers can come back.
		settle();
	}
}

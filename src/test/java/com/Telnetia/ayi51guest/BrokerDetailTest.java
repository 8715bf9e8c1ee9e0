/*
 * Opens ManagerDetailActivity with the NURSE_BROKERID extra as broker() builds it, and checks the
 * broker's fields and the call, text, favourite, chat and map actions. The second test changes
 * server.db under its lock to cover three cases: a bad map coordinate, an empty answer to the
 * chat's profile request, and a broker removed between two requests. Each check first waits for
 * the phone field to show the broker's number, which marks the detail as loaded.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

/** A broker's detail. */
public class BrokerDetailTest extends JobTestBase {

	@Test
	public void brokerDetailCallTextChatFavouriteAndMap() {
		logIn();
		ManagerDetailActivity detail = start(ManagerDetailActivity.class, broker("2001"));
		// The phone field filling in is taken as the sign that the detail has loaded.
		waitFor("his detail", () -> text(detail, R.id.txtPhone).equals("13900000201"));
		assertEquals("经纪人详情", detail.gettitle().getText().toString());
		assertEquals("经纪人 张经理 爱心家政江汉店 13位雇主赞过 月嫂 育婴师 催乳师 武汉市江汉区解放大道688号 已收藏", texts(detail, R.id.txtName,
				R.id.txtAge, R.id.txtCompany, R.id.txtWokrnum, R.id.txtService, R.id.txtAddress, R.id.txtCollect));
		assertTrue(text(detail, R.id.txtCompanyshort).startsWith("爱心家政江汉店成立于2010年"));
		for (int photo : new int[] { R.id.ivShow, R.id.ivCompanyview }) {
			ImageView view = detail.findViewById(photo);
			// Each photo must have a drawable that was not created from a resource, i.e. a loaded
			// image rather than the layout's own picture.
			waitFor("the photos", () -> view.getDrawable() != null && resOf(view) == -1);
		}

		click(detail, R.id.ivPhone);
		Intent call = nextStarted(detail);
		// The call goes out as ACTION_CALL on a tel: URI, and the text below as ACTION_SENDTO on
		// smsto:.
		assertEquals(Intent.ACTION_CALL + " tel:13900000201", call.getAction() + " " + call.getData());
		click(detail, R.id.ivMessage);
		Intent sms = nextStarted(detail);
		assertEquals(Intent.ACTION_SENDTO + " smsto:13900000201", sms.getAction() + " " + sms.getData());

		unfavouriteAndFavouriteAgain(detail, "2", "2001");
		click(detail, R.id.llSeek);
		assertChat(detail, "13900000201");
		assertMap(detail, 30.5928, 114.2679, "武汉市江汉区解放大道688号");
	}

	@Test
	public void refusalsAndBadAnswersOnTheBrokerScreen() throws Exception {
		logIn();
		synchronized (server.db) {
			// The company's latitude becomes the string "null", which the address tap must refuse
			// without starting a map.
			server.db.company("102").COMPANY_LATITUDE = "null";
		}
		ManagerDetailActivity detail = start(ManagerDetailActivity.class, broker("2003"));
		waitFor("his detail", () -> text(detail, R.id.txtPhone).equals("13900000203"));
		click(detail, R.id.txtAddress);
		assertEquals("地址坐标不正确", lastToast());
		assertNull(nextStarted(detail));

		// the profile list for the chat comes back empty: a message, no chat, no crash
		try (AutoCloseable empty = answering("[]")) {
			click(detail, R.id.llSeek);
			waitFor("the answer", () -> "网络异常".equals(lastToast()));
		}
		assertNull(nextStarted(detail));

		// he has left meanwhile: the chat is refused with the server's message, and so is his detail
		synchronized (server.db) {
			// The broker is removed after his detail loaded: both the chat and a fresh detail then
			// meet the server's refusal.
			server.db.brokers.removeIf(b -> b.BROKER_NO.equals("2003"));
		}
		click(detail, R.id.llSeek);
		waitFor("the refusal", () -> "未找到该用户".equals(lastToast()));
		assertNull(nextStarted(detail));
		ManagerDetailActivity gone = start(ManagerDetailActivity.class, broker("2003"));
		// A detail for a broker the server no longer has finishes itself after showing the
		// message.
		waitFor("the refusal", gone::isFinishing);
		assertEquals("未找到该经纪人的信息", lastToast());
	}

	/** The intent the nurse detail (and the store list) sends for her broker. */
	private static Intent broker(String brokerNo) {
		return new Intent(app(), ManagerDetailActivity.class).putExtra("NURSE_BROKERID", brokerNo);
	}
}

/*
 * Covers picking nurses for a booking on the match screen, on the browse screen reached from the
 * home tile, and on an order's candidate list. Both pickers load pages of 10, resort or filter
 * through headers, and collect picks in a basket capped at 10 whose size shows on scvNum. Picks
 * come either from a row or from the result of the detail screen. The match screen submits an
 * order and closes with result 1000, while the browse screen hands its picks to
 * AfterSelectNurseActivity. Other tests force refusals, late answers to an earlier choice and
 * photo rebinding, and the helpers at the end reach each screen the way real navigation does.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.Telnetia.ayi51guest.model.GetNurseNumModel;
import com.Telnetia.ayi51guest.model.MateNurseModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Db;

/** Matching nurses for a booking, browsing and picking nurses, candidate nurses. */
public class NurseMatchTest extends JobTestBase {

	// ---- match nurses for a booking (MateNurseActivity)

	@Test
	public void matchNursesForABookingAndSubmitThem() {
		logIn();
		MateNurseActivity match = start(MateNurseActivity.class, bookingForm());
		ListView list = match.findViewById(R.id.lvNursemate);
		waitFor("the matched nurses", () -> rows(list) == 10);
		assertEquals("匹配阿姨", match.gettitle().getText().toString());
		// The default order puts the most-praised nurse first; the last field, 11, is her praise
		// count.
		assertEquals("王阿姨 32岁 1年经验 6-7k/月 11", rowText(list, 0));// most praised first
		click(match, R.id.btnSumit);
		// Submitting with nothing picked only shows a toast and places no order.
		assertEquals("您尚未选择任何阿姨", lastToast());

		click(match, R.id.rlAge);// oldest first
		waitFor("the list by age", () -> rows(list) == 10);
		assertEquals("刘阿姨 53岁 2年经验 7-8k/月 0", rowText(list, 0));
		// Rows 0 and 1 are picked directly and row 2 through her detail screen, three picks in
		// all.
		freshRow(list, 0).findViewById(R.id.txtOrder).performClick();
		freshRow(list, 1).findViewById(R.id.txtOrder).performClick();
		assertEquals("已经加入备选", lastToast());
		freshRow(list, 2).findViewById(R.id.rlItembg).performClick();// her detail, then "choose her"
		// The detail screen returns its result to the list with position 2, and the list marks
		// that row as picked.
		chooseInDetail(match, "3010", 2);
		assertEquals(3, match.scvNum.getVlaue());

		click(match, R.id.scvNum);// the basket, then remove the first pick
		ListView basket = match.findViewById(R.id.lvlistse);
		assertTrue(match.findViewById(R.id.rlHintlayout).isShown());
		assertEquals(3, rows(basket));
		// Deleting basket row 0 removes the first pick and also resets isSelect on list row 0, so
		// the basket and the list stay in step.
		freshRow(basket, 0).findViewById(R.id.ivDelete).performClick();
		assertEquals(2, match.scvNum.getVlaue());
		assertEquals("0", match.list.get(0).getIsSelect());

		click(match, R.id.btnSumit);
		waitFor("the order", match::isFinishing);
		assertEquals("预定成功", lastToast());
		// Result code 1000 and the orderId extra are how the screen that opened the match screen
		// learns of the new order.
		assertEquals(1000, shadowOf(match).getResultCode());
		String orderId = shadowOf(match).getResultIntent().getStringExtra("orderId");
		synchronized (server.db) {
			Db.Order order = server.db.order("1001", orderId);
			// NURSE_NOS joins the two remaining picks with a comma, in the order they were made.
			assertEquals("3007,3010", order.NURSE_NOS);
			// The type and the contact name come from the booking form that bookingForm filled in.
			assertEquals("7", order.NURSE_TYPEID);
			assertEquals("王女士", order.ORDER_LINK_MAN);
		}
	}

	@Test
	public void laterPagesKeepTheSortAndARowKeepsItsPhoto() throws Exception {
		logIn();
		MateNurseActivity match = start(MateNurseActivity.class, bookingForm());
		ListView list = match.findViewById(R.id.lvNursemate);
		waitFor("the first page", () -> rows(list) == 10);
		click(match, R.id.rlExperience);// most years first
		waitFor("the list by experience", () -> rows(list) == 10);
		try (AutoCloseable refusing = answering("{\"result\":\"1\",\"message\":\"系统维护中\"}")) {
			// The refused page must not count as loaded: the first scroll after the block asks for
			// page two again and receives rows 11 and 12.
			scrollToEnd(list);// a refused page is asked for again on the next scroll
			waitFor("the refusal", () -> "系统维护中".equals(lastToast()));
		}
		scrollToEnd(list);
		waitFor("the second page", () -> rows(list) == 12);
		// The second page keeps the experience sort chosen in the header, 2 years before 1 year.
		assertEquals("刘阿姨 53岁 2年经验 7-8k/月 0", rowText(list, 10));
		assertEquals("王阿姨 32岁 1年经验 6-7k/月 11", rowText(list, 11));
		scrollToEnd(list);
		waitFor("the end of the list", () -> "没有更多的信息了".equals(footer(list)));

		// a row bound again shows the nurse's own photo, not the placeholder
		waitFor("her photo", () -> match.list.get(0).getBitmap() != null);
		ImageView photo = freshRow(list, 0).findViewById(R.id.ivShow);
		assertSame(match.list.get(0).getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
	}

	@Test
	public void aRefusedListIsShownAndTheScreenStays() throws Exception {
		logIn();
		Intent booking = bookingForm();
		try (AutoCloseable refusing = answering("{\"result\":\"1\",\"message\":\"系统维护中\"}")) {
			MateNurseActivity match = start(MateNurseActivity.class, booking);
			waitFor("the refusal", () -> "系统维护中".equals(lastToast()));
			assertFalse(match.isFinishing());
			// Two taps on scvNum open and close the basket even though the list never loaded.
			click(match, R.id.scvNum);// the basket opens and closes over the empty list
			click(match, R.id.scvNum);
			assertFalse(match.findViewById(R.id.rlHintlayout).isShown());
		}
	}

	// ---- browse and pick nurses (MateNurseNewActivity, home tile)

	@Test
	public void browseFilterAndPickFromTheHomeTile() {
		logIn();
		MateNurseNewActivity pick = start(MateNurseNewActivity.class, homeTile());
		ListView list = pick.findViewById(R.id.lvNursemate);
		waitFor("the nurses", () -> rows(list) == 10);
		assertEquals("选阿姨", pick.gettitle().getText().toString());
		assertEquals("王阿姨 32岁 1年经验 6-7k/月 11", rowText(list, 0));

		// choose opens a header dropdown and taps a row of lvSelect; the trailing comment names
		// the option at that index.
		choose(pick, R.id.llType, 1);// 育婴师
		waitFor("the 育婴师", () -> rows(list) == 2);
		assertEquals("育婴师", text(pick, R.id.txtType));
		choose(pick, R.id.llMoresort, 1);// 住家
		waitFor("the live-in 育婴师", () -> rows(list) == 1);
		assertEquals("何阿姨 34岁 11年经验 5.5-6.5k/月 0", rowText(list, 0));
		choose(pick, R.id.llMoresort, 0);// 不住家
		waitFor("the 育婴师 again", () -> rows(list) == 2);
		choose(pick, R.id.llOrthersort, 1);// 经验最多
		// The wait also checks the first name, because the row count is already 2 before the
		// resorted answer arrives.
		waitFor("the 育婴师 by experience", () -> rows(list) == 2 && rowText(list, 0).startsWith("郭阿姨"));
		click(pick, R.id.btnSumit);
		assertEquals("您尚未选择任何阿姨", lastToast());
		freshRow(list, 0).findViewById(R.id.txtOrder).performClick();
		freshRow(list, 1).findViewById(R.id.txtOrder).performClick();
		click(pick, R.id.scvNum);// the basket, then remove 郭阿姨
		ListView basket = pick.findViewById(R.id.lvlistse);
		assertEquals(2, rows(basket));
		freshRow(basket, 0).findViewById(R.id.ivDelete).performClick();
		assertEquals(1, pick.scvNum.getVlaue());
		// The deleted basket entry was list row 0 after the sort, so that row's isSelect goes back
		// to "0".
		assertEquals("0", pick.list.get(0).getIsSelect());
		click(pick, R.id.scvNum);

		click(pick, R.id.btnSumit);
		Intent form = nextStarted(pick);
		assertEquals(AfterSelectNurseActivity.class.getName(), form.getComponent().getClassName());
		// With one pick left, NURSE_NO holds a single id, and the chosen type and live-in filter
		// travel as NURSE_TYPEID and NURSE_WORKFLAG.
		assertEquals("3015", form.getStringExtra("NURSE_NO"));
		assertEquals("6", form.getStringExtra("NURSE_TYPEID"));
		assertEquals("2", form.getStringExtra("NURSE_WORKFLAG"));
		AfterSelectNurseActivity after = start(AfterSelectNurseActivity.class, form);
		assertEquals("胡阿姨等1名阿姨", text(after, R.id.txtSelectName));

		// the candidate nurses, the local picks: the candidate list shows them
		click(after, R.id.rlBeiSelect);
		ShowNurseListActivity shown = start(ShowNurseListActivity.class, nextStarted(after));
		ListView picks = shown.findViewById(R.id.lvShownurse);
		assertEquals("备选阿姨", shown.gettitle().getText().toString());
		// The candidate list shows the picks held in the app rather than asking the server, so its
		// one row is there without waiting.
		assertEquals(1, rows(picks));
		assertEquals("胡阿姨", ((MateNurseModel) picks.getItemAtPosition(0)).getNURSE_TRUENAME());
		assertEquals("胡阿姨 42岁 1年经验 4.5-5.5k/月 1", rowText(picks, 0));

		// ordering there and closing on its 1000: BookingNursesTest.orderAfterChoosingNurses
	}

	@Test
	public void atMostTenNursesFromTheListAndFromTheDetailScreen() {
		logIn();
		MateNurseNewActivity pick = start(MateNurseNewActivity.class, homeTile());
		ListView list = pick.findViewById(R.id.lvNursemate);
		waitFor("the nurses", () -> rows(list) == 10);
		scrollToEnd(list);
		waitFor("the second page", () -> rows(list) == 12);
		// Two pages give 12 rows: ten picks fill the basket, an eleventh is tried from the list,
		// and a twelfth through the detail screen.
		for (int i = 0; i < 10; i++) {
			freshRow(list, i).findViewById(R.id.txtOrder).performClick();
		}
		freshRow(list, 10).findViewById(R.id.txtOrder).performClick();
		assertEquals("最多选择10位阿姨", lastToast());
		// Clearing the toasts ensures that the second 最多选择10位阿姨 comes from the detail path and not
		// from the list.
		ShadowToast.reset();
		freshRow(list, 11).findViewById(R.id.rlItembg).performClick();
		chooseInDetail(pick, "3012", 11);
		assertEquals("最多选择10位阿姨", lastToast());
		assertEquals(10, pick.scvNum.getVlaue());
		// listse is static on MateNurseNewActivity, so the basket size is read from the class; it
		// must stay at 10.
		assertEquals(10, MateNurseNewActivity.listse.size());
		// Row 11, which was refused through the detail screen, stays unselected.
		assertEquals("0", pick.list.get(11).getIsSelect());
	}

	@Test
	public void aListForAnEarlierChoiceAnsweredLastIsDropped() throws Exception {
		logIn();
		MateNurseActivity match = start(MateNurseActivity.class, bookingForm());
		ListView matched = match.findViewById(R.id.lvNursemate);
		waitFor("the matched nurses", () -> rows(matched) == 10);
		settle();
		// The experience sort is tapped first and answered last; the age list must still be
		// showing, with 10 rows and no prompt.
		try (AutoCloseable late = answeredLate(() -> click(match, R.id.rlExperience))) {
			click(match, R.id.rlAge);
			waitFor("the list by age", () -> rows(matched) == 10 && !match.promptIsshow());
		}
		settle();
		// Once everything has settled, the list still has 10 rows, so the late answer neither
		// replaced the list nor added to it.
		assertEquals(10, rows(matched));

		MateNurseNewActivity pick = start(MateNurseNewActivity.class, homeTile());
		ListView list = pick.findViewById(R.id.lvNursemate);
		waitFor("the nurses", () -> rows(list) == 10);
		settle();
		// The same race on the browse screen: a sort tapped first and answered last must not
		// override the 2 rows of the 育婴师 filter.
		try (AutoCloseable late = answeredLate(() -> choose(pick, R.id.llOrthersort, 1))) {
			choose(pick, R.id.llType, 1);// 育婴师
			waitFor("the 育婴师", () -> rows(list) == 2 && !pick.promptIsshow());
		}
		settle();
		assertEquals(2, rows(list));
	}

	@Test
	public void laterPagesFollowTheFirstPageSortAndARowKeepsItsPhoto() {
		// This praise lifts 3012 to row 3 of the first page, and later pages must continue that
		// ranking, giving 3010 and 3011 as rows 10 and 11.
		synchronized (server.db) {// another employer praises 孙阿姨 (3012)
			Db.Appraisal a = new Db.Appraisal();
			a.REMARK_ID = "90099";
			a.NURSE_NO = "3012";
			a.REMARK_STAR = "1";
			a.REMARK_ADDTIME = "2025-04-01 10:00:00";
			server.db.appraisals.add(a);
		}
		logIn();
		MateNurseNewActivity pick = start(MateNurseNewActivity.class, homeTile());
		ListView list = pick.findViewById(R.id.lvNursemate);
		waitFor("the nurses", () -> rows(list) == 10);
		assertTrue(rowText(list, 3).startsWith("孙阿姨"));
		scrollToEnd(list);
		waitFor("the second page", () -> rows(list) == 12);
		assertTrue(rowText(list, 10).startsWith("周阿姨"));// 3010
		assertTrue(rowText(list, 11).startsWith("徐阿姨"));// 3011

		waitFor("her photo", () -> pick.list.get(0).getBitmap() != null);
		ImageView photo = freshRow(list, 0).findViewById(R.id.ivShow);
		assertSame(pick.list.get(0).getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
	}

	// ---- an order's candidate nurses (ShowNurseListActivity)

	@Test
	public void anOrdersCandidatesAndOpeningOne() {
		logIn();
		ShowNurseListActivity shown = start(ShowNurseListActivity.class, candidatesOf("50001"));
		ListView list = shown.findViewById(R.id.lvShownurse);
		// Order 50001 has two candidates; the models are GetNurseNumModel, and tapping the second
		// opens NurseDetailActivity for 3002.
		waitFor("the candidates", () -> rows(list) == 2);
		assertEquals("王阿姨 32岁 1年经验 6-7k/月 11", rowText(list, 0));
		assertEquals("李阿姨", ((GetNurseNumModel) list.getItemAtPosition(1)).getNURSE_TRUENAME());
		freshRow(list, 1).findViewById(R.id.rlItembg).performClick();
		Intent detail = nextStarted(shown);
		assertEquals(NurseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", detail.getStringExtra("NURSE_NO"));
	}

	@Test
	public void candidatesOfAVanishedOrderAreRefused() {
		logIn();
		Intent intent = candidatesOf("50001");
		synchronized (server.db) {// meanwhile the order is gone
			// The order is removed after the intent was built but before the list opens, so the
			// list's own request is refused and it never gets an adapter.
			server.db.orders.removeIf(o -> o.ORDER_ID.equals("50001"));
		}
		ShowNurseListActivity shown = start(ShowNurseListActivity.class, intent);
		waitFor("the refusal", () -> "未找到该订单".equals(lastToast()));
		assertNull(((ListView) shown.findViewById(R.id.lvShownurse)).getAdapter());
	}

	// ---- steps and helpers

	/** The 月嫂 booking form (as the services screen opens it) filled in; returns the intent its "match" button sends. */
	private static Intent bookingForm() {
		Intent open = new Intent(app(), SeekServiceType4Activity.class).putExtra("a", 1).putExtra("passint", "0");
		SeekServiceType4Activity form = start(SeekServiceType4Activity.class, open);
		pickDate(form, 0);
		pickAddress(form, 0);
		click(form, R.id.llNeednurse);
		Intent match = nextStarted(form);
		assertEquals(MateNurseActivity.class.getName(), match.getComponent().getClassName());
		return match;
	}

	/** The home tile "选阿姨": returns the intent the home screen sends once it has today's booking count. */
	private static Intent homeTile() {
		MainTabActivity tabs = start(MainTabActivity.class);
		// The home screen is the activity in tab "0" of MainTabActivity's local activity manager,
		// so the click goes to that inner activity.
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		click(home, R.id.rlSeeknurse);
		Intent next = waitForStarted("the nurse screen", home);
		assertEquals(MateNurseNewActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The order detail (as the order list opens it), then its candidate row; returns the intent it sends. */
	private static Intent candidatesOf(String orderId) {
		Intent open = new Intent(app(), OrderDetailActivity1.class).putExtra("type", "7").putExtra("orderid", orderId)
				.putExtra("judege", "1");
		OrderDetailActivity1 detail = start(OrderDetailActivity1.class, open);
		// The candidate row is clicked only once the status text is filled, meaning the order has
		// loaded.
		waitFor("the order", () -> text(detail, R.id.txtStatus).length() > 0);
		click(detail, R.id.rlNurse);
		return nextStarted(detail);
	}

	/** The nurse detail the row opened: waits for her, taps "choose" and hands the result back to the list. */
	private static void chooseInDetail(Activity list, String nurseNo, int position) {
		Intent open = nextStarted(list);
		assertEquals(nurseNo, open.getStringExtra("NURSE_NO"));
		// POSITION must be the row index so the returned result marks the right row; the -1
		// default makes a missing extra fail the assertion.
		assertEquals(position, open.getIntExtra("POSITION", -1));
		NurseDetailActivity0 detail = start(NurseDetailActivity0.class, open);
		waitFor("her detail", () -> text(detail, R.id.txtNumid).equals(nurseNo));
		click(detail, R.id.btnOrder);
		assertTrue(detail.isFinishing());
		// Under Robolectric the result is handed back by hand: the detail screen's result code and
		// intent are given to the list through receiveResult, against the same intent that opened
		// the detail.
		shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/** Opens a dropdown header and taps one of its rows. */
	private static void choose(MateNurseNewActivity pick, int header, int position) {
		click(pick, header);
		ListView select = pick.findViewById(R.id.lvSelect);
		freshRow(select, position).findViewById(R.id.rlBg).performClick();
		idle();
	}

	/** A nurse row's name, age, experience, wage and praise count. */
	private static String rowText(ListView list, int position) {
		return texts(freshRow(list, position), R.id.txtName, R.id.txtAge, R.id.txtExperience, R.id.txtMoney, R.id.txtWorknum);
	}
}

/*
 * Holds the booking steps the other booking tests reuse, plus tests of the category screen and
 * each booking form. openForm goes from the home tab through SeekServiceActivity to whichever form
 * the tile starts, loading that form's class by name from the intent. pickDate, pickAddress and
 * type fill the form, and submit presses it, waits for the prompt to close, dismisses the success
 * tip and returns the newest order in server.db. bookOnceToday makes today's first booking, which
 * the tests of second bookings and booking again need before they start. recordVoice holds the
 * press button in real time and writes the note's file itself.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Db;

/** The service categories and booking on each form, with the rules they rest on. */
public class BookingFormsTest extends JobTestBase {
	/**
	 * Tip text the form shows after a successful submit, which submit asserts.
	 */
	static final String SUCCESS = "您的订单已提交成功，经纪人会尽快与您联系";

	// ---- steps shared by the booking tests

	static String day(int fromToday) {
		// Today plus fromToday days in the default time zone. Calendar.add carries over month and
		// year ends, and a negative value gives a past day.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Holds the voice panel's press button for 1.7 s; writes the file the recorder would have made. */
	static File recordVoice(Activity form) throws Exception {
		// Opens the voice panel, which must be showing before the press button can be held.
		click(form, R.id.llVoice);
		assertTrue(form.findViewById(R.id.rltVoice).isShown());
		View press = form.findViewById(R.id.txtPress);
		// The press starts at event time 0 and is released below with the same down time.
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		long end = System.currentTimeMillis() + 1700; // the screen keeps notes of at least 1 s, counted in 150 ms steps
		// Each pass runs the main looper's pending work so the screen's timed steps fire, then
		// sleeps 50 ms of real time.
		while (System.currentTimeMillis() < end) {
			idle();
			SystemClock.sleep(50);
		}
		// Written before the release so the file is already on disk when the release is handled.
		// Its content is an AMR header line plus the form's class name, so notes from different
		// forms differ.
		File f = new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/record0033.amr");
		Files.write(f.toPath(), ("#!AMR\n" + form.getClass().getSimpleName()).getBytes(StandardCharsets.US_ASCII));
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		assertFalse(form.findViewById(R.id.rltVoice).isShown());
		// The note's length is shown as digits followed by ″, e.g. "1″".
		assertTrue(text(form, R.id.txtVoiceadd).matches("\\d+″"));
		return f;
	}

	/** Submits the form and dismisses the success notice, which closes the form with 1005; answers the new order. */
	static Db.Order submit(FoundationActivity form) {
		// Counted first so a submit that makes no new order can be told apart below.
		int before = server.db.orders.size();
		click(form, R.id.btnSumit);
		waitFor("the answer", () -> !form.promptIsshow());
		// The last toast is the assertion message, so a server refusal is visible when this fails.
		assertEquals(lastToast(), SUCCESS, text(form, R.id.txtTips));
		assertTrue(form.findViewById(R.id.llDialogTip).isShown());
		click(form, R.id.txtCancel);
		// Dismissing the success tip closes the form with result code 1005. This differs from the
		// second-booking warning, whose txtCancel leaves the form open.
		assertEquals(1005, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		// Read under the lock on server.db. It gives null when the count did not grow, as when a
		// submit forwards an already matched order instead of making one.
		synchronized (server.db) {
			List<Db.Order> all = server.db.orders;
			return all.size() > before ? all.get(all.size() - 1) : null;
		}
	}

	/** Home tile 找服务, then the category tile: answers the booking form it opens. */
	static FoundationActivity openForm(int tile) {
		MainTabActivity tabs = start(MainTabActivity.class);
		// Local activity "0" is the home tab.
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		// Older started intents are drained so that nextStarted returns the one the tile's tap
		// starts.
		drainStarted(home);
		click(home, R.id.rlSeekServicenew);
		SeekServiceActivity cats = start(SeekServiceActivity.class, nextStarted(home));
		// The count of today's bookings must have loaded before a tile is tapped, since the tile
		// passes it on as passint.
		waitFor("today's count", () -> !cats.promptIsshow());
		click(cats, tile);
		Intent next = nextStarted(cats);
		return start(formClass(next), next);
	}

	@SuppressWarnings("unchecked")
	static Class<? extends FoundationActivity> formClass(Intent intent) {
		try {
			// Every form is a FoundationActivity subclass named by the intent's component. A name
			// that cannot be loaded fails the test as an AssertionError.
			return (Class<? extends FoundationActivity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The orders tab's list, once its first page has loaded, with nothing started yet. */
	static ListView ordersList() {
		OrderListActivity orders = ordersTab(tabs());
		drainStarted(orders);
		return orders.findViewById(R.id.lvOrderlist);
	}

	/** A 临时保洁 booking, so that the user has booked once today. */
	static void bookOnceToday() {
		FoundationActivity form = openForm(R.id.llfpz);
		// One day ahead passes the rule that the date must be after today, and the area is
		// required on this form.
		pickDate(form, 1);
		pickAddress(form, 0);
		type(form, R.id.etArea, "80");
		submit(form);
	}

	// ---- the service categories

	@Test
	public void eachCategoryOpensItsForm() {
		logIn();
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		drainStarted(home);
		click(home, R.id.rlSeekServicenew);
		SeekServiceActivity cats = start(SeekServiceActivity.class, nextStarted(home));
		waitFor("today's count", () -> !cats.promptIsshow());
		// Parallel arrays: tile i should open a form titled titles[i].
		int[] tiles = { R.id.llcrs, R.id.llhlgr, R.id.llcqzdg, R.id.llkhbj, R.id.llfpz, R.id.llys, R.id.llyys };
		String[] titles = { "催乳师", "护理工人", "长期钟点工", "开荒保洁", "临时保洁", "月嫂", "育婴师" };
		String[] forms = new String[7];
		String[] shown = new String[7];
		for (int i = 0; i < tiles.length; i++) {
			click(cats, tiles[i]);
			Intent next = nextStarted(cats);
			// No booking yet today, so every tile passes "0".
			assertEquals("0", next.getStringExtra("passint"));
			// Stripping ".SeekService" from the short class name leaves Type2Activity,
			// Type3Activity or Type4Activity, so seven categories share three forms.
			forms[i] = next.getComponent().getShortClassName().replace(".SeekService", "");
			FoundationActivity form = start(formClass(next), next);
			shown[i] = form.gettitle().getText().toString();
			// On the first booking of the day, no warning tip shows when the form opens.
			assertFalse(form.findViewById(R.id.llDialogTip).isShown());
		}
		assertArrayEquals(titles, shown);
		assertArrayEquals(new String[] { "Type2Activity", "Type2Activity", "Type3Activity", "Type3Activity",
				"Type3Activity", "Type4Activity", "Type4Activity" }, forms);
	}

	@Test
	public void categoriesFromTheEmptyOrderListAndARefusedCount() {
		// User 1002 is set directly instead of through logIn; this user's order list is empty, so
		// the tab shows the empty layout with its own 找服务 button.
		SharedPreVlaue.writeUserid(app(), "1002");
		MainTabActivity tabs = start(MainTabActivity.class);
		click(tabs, R.id.rdoOrder);
		// Local activity "2" is the orders tab.
		Activity orders = tabs.getLocalActivityManager().getActivity("2");
		waitFor("the empty list", () -> orders.findViewById(R.id.rlLayout1).isShown());
		drainStarted(orders);
		click(orders, R.id.btnSeekservice);
		Intent open = nextStarted(orders);

		// The account is gone from the server meanwhile: its refusal is shown, and the tiles pass no count.
		server.db.users.remove(server.db.user("1002"));
		// The account is removed between the tap and the screen's start, so the count request at
		// start is the one refused.
		SeekServiceActivity cats = start(SeekServiceActivity.class, open);
		waitFor("the refusal", () -> !cats.promptIsshow());
		assertEquals("请先登录", lastToast());
		click(cats, R.id.llys);
		assertEquals("0", nextStarted(cats).getStringExtra("passint"));
	}

	@Test
	public void loggedOutUserIsSentToLogin() {
		// No logIn yet, so the home tile goes to login instead of the categories.
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		drainStarted(home);
		click(home, R.id.rlSeekServicenew);
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

		logIn();
		FoundationActivity form = openForm(R.id.llys);
		pickDate(form, 1);
		pickAddress(form, 0);
		SharedPreVlaue.writeUserid(app(), "0"); // logged out meanwhile
		drainStarted(form);
		// Both the address row and submit send a logged-out user to login. No prompt is shown, so
		// nothing is sent.
		click(form, R.id.rlServiceaddress);
		assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());
		click(form, R.id.btnSumit);
		assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());
		assertFalse(form.promptIsshow());
	}

	// ---- booking on each form: one test per form's own path

	@Test
	public void bookCareWorkerWithOptionsAndADeletedVoiceNote() throws Exception {
		logIn();
		FoundationActivity form = openForm(R.id.llhlgr);
		assertEquals("护理工人", form.gettitle().getText().toString());
		pickDate(form, 3);
		pickAddress(form, 1);
		assertEquals("李先生", text(form, R.id.etUsername));
		assertEquals("02787654321", text(form, R.id.etPhone));
		type(form, R.id.etMessageadd, "夜间陪护");
		click(form, R.id.txtInhome);
		click(form, R.id.txtMan);
		click(form, R.id.txtNoself);

		File voice = recordVoice(form);
		// Gives the player a 1000 ms length for this file, so that after 1500 ms playback has
		// ended and the icon is back on its still drawable.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ImageView icon = (ImageView) form.findViewById(R.id.ivVoice);
		click(form, R.id.llVoice);
		assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
		passTime(1500);
		assertEquals(R.drawable.ordervoiceplay, shadowOf(icon.getBackground()).getCreatedFromResId());
		click(form, R.id.ivDelete);
		assertEquals("语音补充", text(form, R.id.txtVoiceadd));
		// Deleting the note removes its file and puts the label back to 语音补充.
		assertFalse(voice.exists());

		// Matching is offered with the form's values; the deleted note is not among them.
		drainStarted(form);
		click(form, R.id.llNeednurse);
		Intent match = nextStarted(form);
		assertEquals(MateNurseActivity.class.getName(), match.getComponent().getClassName());
		// ORDER_SAY is empty and sayLength is "0" because the note was deleted before matching.
		assertEquals("4|" + day(3) + "|1|1|3|夜间陪护||0", match.getStringExtra("NURSE_TYPEID") + "|"
				+ match.getStringExtra("ORDER_DATE") + "|" + match.getStringExtra("NURSE_WORKFLAG") + "|"
				+ match.getStringExtra("ORDER_NURSE_TYPE") + "|" + match.getStringExtra("ORDER_ONESELF_TYPE") + "|"
				+ match.getStringExtra("ORDER_OTHER_NEED") + "|" + match.getStringExtra("ORDER_SAY") + "|"
				+ match.getStringExtra("sayLength"));

		Db.Order o = submit(form);
		assertEquals("4|" + day(3) + "|李先生|02787654321|1|1|3|夜间陪护|all|", o.NURSE_TYPEID + "|" + o.ORDER_DATE + "|"
				+ o.ORDER_LINK_MAN + "|" + o.ORDER_MOBILE + "|" + o.ORDER_WORKFLAG + "|" + o.ORDER_NURSE_TYPE + "|"
				+ o.ORDER_ONESELF_TYPE + "|" + o.ORDER_OTHER_NEED + "|" + o.BROKER_IDS + "|" + o.ORDER_SAY);
		// Address 1 is the 李先生 address, and only its district is checked.
		assertTrue(o.ORDER_ADDRESS.startsWith("武汉市武昌区"));

		// The order heads the orders tab.
		View row = freshRow(ordersList(), 0);
		assertEquals("护理工人", text(row, R.id.txtType));
		assertEquals(o.ORDER_ADDRESS, text(row, R.id.txtPlace));
	}

	@Test
	public void bookHourlyCleanerLivingInWithAVoiceNote() throws Exception {
		logIn();
		FoundationActivity form = openForm(R.id.llcqzdg);
		// This form class is shared with 开荒保洁 and 临时保洁, but for this category the area row is
		// hidden, so no area is typed before submitting.
		assertFalse(form.findViewById(R.id.rlHousearea).isShown());
		pickDate(form, 0);
		pickAddress(form, 0);
		click(form, R.id.ivCheckinhome);
		File voice = recordVoice(form);
		// Read before submitting: server.db.files, keyed by the order's ORDER_SAY, must hold the
		// same bytes after upload.
		byte[] bytes = Files.readAllBytes(voice.toPath());
		// The shown length without ″ must match sayLength in both the match intent and the order.
		String seconds = text(form, R.id.txtVoiceadd).replace("″", "");

		drainStarted(form);
		click(form, R.id.ivNeednurse);
		Intent match = nextStarted(form);
		assertEquals("2|1|" + seconds, match.getStringExtra("NURSE_TYPEID") + "|"
				+ match.getStringExtra("NURSE_WORKFLAG") + "|" + match.getStringExtra("sayLength"));

		Db.Order o = submit(form);
		assertEquals("2|" + day(0) + "|王女士|1|" + seconds, o.NURSE_TYPEID + "|" + o.ORDER_DATE + "|" + o.ORDER_LINK_MAN
				+ "|" + o.ORDER_WORKFLAG + "|" + o.sayLength);
		assertArrayEquals(bytes, server.db.files.get(o.ORDER_SAY));
	}

	@Test
	public void bookMoveInCleaningNeedsTheAreaAndDropsADeletedNote() throws Exception {
		logIn();
		FoundationActivity form = openForm(R.id.llkhbj);
		assertEquals("开荒保洁", form.gettitle().getText().toString());
		// This category offers no nurse matching.
		assertFalse(form.findViewById(R.id.vg_needrec).isShown());
		pickDate(form, 1);
		pickAddress(form, 0);
		// With date and address set but no area, the form refuses the submit.
		click(form, R.id.btnSumit);
		assertEquals("数据填写不完善", lastToast());
		type(form, R.id.etArea, "120");
		recordVoice(form);
		click(form, R.id.ivDelete);
		Db.Order o = submit(form);
		// Type 5 with the typed area, workflag 2 because no in-home option was tapped, and
		// ORDER_SAY empty because the note was deleted.
		assertEquals("5|120|2|", o.NURSE_TYPEID + "|" + o.ORDER_HOUSEAREA + "|" + o.ORDER_WORKFLAG + "|" + o.ORDER_SAY);
	}

	@Test
	public void bookMaternityNurseAtHome() throws Exception {
		logIn();
		FoundationActivity form = openForm(R.id.llys);
		assertEquals("月嫂", form.gettitle().getText().toString());
		pickDate(form, 7);
		pickAddress(form, 1);
		type(form, R.id.etMessageadd, "双胞胎");
		click(form, R.id.txtInhome);
		recordVoice(form);
		click(form, R.id.ivDelete);
		Db.Order o = submit(form);
		assertEquals("7|" + day(7) + "|李先生|1|双胞胎|", o.NURSE_TYPEID + "|" + o.ORDER_DATE + "|" + o.ORDER_LINK_MAN + "|"
				+ o.ORDER_WORKFLAG + "|" + o.ORDER_OTHER_NEED + "|" + o.ORDER_SAY);
	}

	// ---- the rules the forms rest on

	@Test
	public void missingFieldsOrAPastDateAreRefused() {
		logIn();
		FoundationActivity form = openForm(R.id.llcrs);
		pickDate(form, 1);
		click(form, R.id.btnSumit);
		assertEquals("数据填写不完善", lastToast());
		// A past date is refused and clears the date field, so the submit after choosing an
		// address is still incomplete and never shows the prompt.
		pickDate(form, -1);
		assertEquals("服务时间必须大于当天时间", lastToast());
		assertEquals("", text(form, R.id.txtOrdertime));
		pickAddress(form, 0);
		click(form, R.id.btnSumit);
		assertEquals("数据填写不完善", lastToast());
		assertFalse(form.promptIsshow());
	}

	@Test
	public void secondBookingOfTheDayWarnsAndTakesTenPoints() {
		logIn();
		bookOnceToday();

		FoundationActivity second = openForm(R.id.llyys);
		// The first booking came from bookOnceToday, so this form opens with the warning tip
		// already showing.
		assertTrue(second.findViewById(R.id.llDialogTip).isShown());
		assertEquals("今天是您第2次预约服务，系统将自动扣除10积分", text(second, R.id.txtTips));
		// Here txtCancel closes only the tip and the form stays open.
		click(second, R.id.txtCancel);
		assertFalse(second.findViewById(R.id.llDialogTip).isShown());
		assertFalse(second.isFinishing());
		pickDate(second, 2);
		pickAddress(second, 0);

		// Too few points: the server's refusal is shown and no order is made.
		Db.User me = server.db.user("1001");
		// 5 points is below the 10 a second booking takes.
		me.EMP_INTEGRAL = "5";
		int orders = server.db.orders.size();
		click(second, R.id.btnSumit);
		waitFor("the refusal", () -> !second.promptIsshow());
		assertEquals("积分不足，今天无法再次预约", lastToast());
		assertFalse(second.findViewById(R.id.llDialogTip).isShown());
		assertEquals(orders, server.db.orders.size());

		// Back to 320, so the submit succeeds and takes 10: 320 - 10 = 310.
		me.EMP_INTEGRAL = "320";
		assertEquals("6", submit(second).NURSE_TYPEID);
		assertEquals("310", server.db.user("1001").EMP_INTEGRAL);
	}
}

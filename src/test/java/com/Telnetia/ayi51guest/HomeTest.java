/*
 * Exercises the main tab screen and the home tab against the stubbed server, driving real
 * activities under Robolectric and reading toasts, started intents, badges and shadows. The
 * private helpers act as the outside world. `receive` delivers a chat message on its own thread,
 * `photograph` and `scan` feed the capture screen a QR image in place of a camera, and `press`
 * sends raw touches. `runFor` and `waitFor` let the app's worker threads answer while the main
 * looper runs. Each test starts from a fresh app with only what `logIn()` and the server's seed
 * data provide. Tests that change static or process-wide state put it back in a `finally` block.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Telnetia.ayi51guest.model.ChatListModel;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.HXApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of the start and the home tab: tabs, chat sign-in and new messages, badges, update, slides, tiles, scan, exit. */
public class HomeTest extends JobTestBase {
	/** The nick UserDao saved for a chat user, or null. */
	private static String savedNick(String user) {
		// Queries the contact table the app's user store writes to; the cursor is closed by
		// try-with-resources whether or not a row was found.
		try (Cursor c = contacts().getReadableDatabase().rawQuery("SELECT nick FROM contactex WHERE username = ?",
				new String[] { user })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** A message arrives from the chat service on its own thread. */
	private static void receive(String sender) throws InterruptedException {
		// The chat library delivers messages off the main thread. Joining the thread and then
		// idling runs whatever it posted to the UI before the caller asserts.
		Thread t = new Thread(() -> EMChatManager.getInstance().onMessageReceived(new EMMessage(sender, 1700000000000L)));
		t.start();
		t.join();
		idle();
	}

	/** The badge a tab button carries. */
	private static TextView badge(Activity tabs, int button) {
		// The badge is the second child of the tab button's parent layout, next to the button
		// itself.
		return (TextView) ((ViewGroup) tabs.findViewById(button).getParent()).getChildAt(1);
	}

	/** Runs the main looper for that much real time: the app's threads answer meanwhile (where the answer shows as nothing changing). */
	private static void runFor(long millis) {
		// Polls the wall clock through `waitFor`, so the main looper keeps running until the time
		// has passed.
		long end = System.currentTimeMillis() + millis;
		waitFor("time to pass", () -> System.currentTimeMillis() > end);
	}

	@Test
	public void tabButtonsSwitchTabsAndAskForLoginWhileLoggedOut() {
		MainTabActivity tabs = start(MainTabActivity.class);
		// While logged out, the message and order buttons start the login screen, stay unchecked
		// and leave tab "0" shown.
		for (int id : new int[] { R.id.rdoMessage, R.id.rdoOrder }) {
			click(tabs, id);
			assertEquals(LoginActivity.class.getName(), started(tabs));
			assertEquals("0", tabs.getTabHost().getCurrentTabTag());
			assertFalse(((RadioButton) tabs.findViewById(id)).isChecked());
		}
		// The "me" tab opens without a login and starts nothing.
		click(tabs, R.id.rdoMy);
		assertTrue(tabs.getLocalActivityManager().getActivity("3") instanceof PersonZoneActivity);
		assertEquals("3", tabs.getTabHost().getCurrentTabTag());
		assertNull(started(tabs));

		logIn();
		click(tabs, R.id.rdoMessage);
		assertTrue(tabs.getLocalActivityManager().getActivity("1") instanceof ChatListActivity);
		click(tabs, R.id.rdoOrder);
		assertTrue(tabs.getLocalActivityManager().getActivity("2") instanceof OrderListActivity);
		assertFalse(((RadioButton) tabs.findViewById(R.id.rdoMessage)).isChecked());
		click(tabs, R.id.rdomain);
		assertEquals("0", tabs.getTabHost().getCurrentTabTag());
		assertNull(started(tabs));
	}

	@Test
	public void storedUserSignsInToChatAndSavesPartnerProfiles() throws Exception {
		logIn();
		// Two messages arrive before the tabs exist; once the chat login finishes, the message
		// badge counts both of them.
		receive("13900000202");
		receive("admin");
		MainTabActivity tabs = start(MainTabActivity.class);
		((HXApplication) app()).loginIM("1001", "1001");
		waitFor("the partner's profile", () -> HXApplication.getInstance().getContactListEx().containsKey("13900000202"));
		assertEquals("1001", HXApplication.getInstance().getUserName());
		assertEquals("李经理", savedNick("13900000202"));
		idle();
		assertEquals("2", badge(tabs, R.id.rdoMessage).getText().toString());
		assertTrue(badge(tabs, R.id.rdoMessage).isShown());
	}

	@Test
	public void newMessageSavesSenderNotifiesAndRefreshes() throws Exception {
		logIn();
		MainTabActivity tabs = start(MainTabActivity.class);
		click(tabs, R.id.rdoMessage);
		ListView list = (ListView) tabs.getLocalActivityManager().getActivity("1").findViewById(R.id.lvChatlist);
		click(tabs, R.id.rdomain);
		// Keeps the current adapter so the test can show that a new message replaces it instead of
		// leaving the old list in place.
		Object shownList = list.getAdapter();
		receive("13900000201");
		assertEquals("张经理", HXApplication.getInstance().getContactListEx().get("13900000201").getNick());
		assertEquals("张经理", savedNick("13900000201"));
		// Reads the notifier's private `notificationManager` field so its posted notifications can
		// be inspected through the shadow.
		NotificationManager nm = ReflectionHelpers.getField(HXSDKHelper.getInstance().getNotifier(), "notificationManager");
		assertEquals("13900000201发来一条新消息",
				shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
		assertEquals("1", badge(tabs, R.id.rdoMessage).getText().toString());
		assertTrue(badge(tabs, R.id.rdoMessage).isShown());
		assertNotSame(shownList, list.getAdapter());

		receive("admin001");
		// A message from `admin001` stores its profile under the `admin` key, with the service
		// name as nick.
		assertEquals("阿姨无忧客服", savedNick("admin"));
		assertEquals("2", badge(tabs, R.id.rdoMessage).getText().toString());

		receive("13900000201");// each arriving message puts its sender in the messages tab, one more unread
		// The third message in this test, the second from 13900000201, raises that chat's unread
		// count to 2 in row 3. The service chat in row 2 keeps 1.
		assertEquals("阿姨无忧客服 阿姨无忧 [新消息] 1", texts(row(list, 2), R.id.txtName, R.id.txtCompany, R.id.txtMessgae, R.id.txtNum));
		assertEquals("张经理 爱心家政江汉店 [新消息] 2", texts(row(list, 3), R.id.txtName, R.id.txtCompany, R.id.txtMessgae, R.id.txtNum));
		assertEquals("13900000201", ((ChatListModel) list.getAdapter().getItem(3)).getChatid());
	}

	/** The order button of a logged-out user opens the login screen; logs in there. */
	private static void logInThroughOrders(MainTabActivity tabs, String phone, String password) {
		click(tabs, R.id.rdoOrder);
		LoginActivity login = start(LoginActivity.class, nextStarted(tabs));
		type(login, R.id.etPhone, phone);
		type(login, R.id.etPassword, password);
		click(login, R.id.txtLogin);
		waitFor("the login", login::isFinishing);
		idle();
	}

	@Test
	public void loginWithUnpaidBillsMarksTheOrderAndMeButtons() {
		// `tabs()` gives the controller so the test can pause and resume the screen later.
		ActivityController<MainTabActivity> controller = tabs();
		MainTabActivity tabs = controller.get();
		logInThroughOrders(tabs, "13800000001", "123456");
		// The login answer flags unpaid bills on the order button at once; the "me" badge waits
		// for the fetch that the next resume starts.
		assertTrue(badge(tabs, R.id.rdoOrder).isShown());
		assertFalse(badge(tabs, R.id.rdoMy).isShown());
		controller.pause().resume();
		waitFor("the notices and unpaid bills", () -> badge(tabs, R.id.rdoMy).isShown());
		click(tabs, R.id.rdoOrder);
		// Opening the orders tab clears its badge.
		assertFalse(badge(tabs, R.id.rdoOrder).isShown());
	}

	@Test
	public void userWithNothingDueGetsNoBadges() {
		ActivityController<MainTabActivity> controller = tabs();
		MainTabActivity tabs = controller.get();
		logInThroughOrders(tabs, "13800000002", "654321");
		controller.pause().resume();
		// Nothing should change here, so the test runs for a fixed second instead of waiting for a
		// condition.
		runFor(1000);
		assertFalse(badge(tabs, R.id.rdoOrder).isShown());
		assertFalse(badge(tabs, R.id.rdoMy).isShown());
	}

	@Test
	public void newerVersionAtStartIsDownloadedFromTheServer() {
		MainTabActivity tabs = start(MainTabActivity.class);
		waitFor("the update popup", () -> shadowOf((android.app.Application) app()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
		View pop = popup.getContentView();
		assertEquals("版本即将更新至2.0.1,是否确定更新？", text(pop, R.id.txtPrompt));
		pop.findViewById(R.id.txt_sumit).performClick();
		assertFalse(popup.isShowing());
		assertTrue(tabs.findViewById(R.id.rltVersion).isShown());
		// The download id is kept in default preferences under the APK's name, with -1 when
		// missing, and is used to find the request in the shadow download manager.
		long id = PreferenceManager.getDefaultSharedPreferences(tabs).getLong("Ayi51Guest2.0.1", -1);
		DownloadManager dm = (DownloadManager) tabs.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals(server.url() + "/ayi_app_interface/upload/apk/Ayi51Guest2.0.1.apk", request.getUri().toString());
		// A running status lets the progress task write the speed line; a failed status then makes
		// it toast the failure.
		request.setStatus(DownloadManager.STATUS_RUNNING);
		TextView speed = tabs.findViewById(R.id.txtSpeedVar);
		// Robolectric's download cursor answers sizes only through getLong, which the progress task does not use.
		waitFor("the download progress", () -> speed.getText().toString().startsWith("当前下载速度："));
		request.setStatus(DownloadManager.STATUS_FAILED);
		waitFor("the failure", () -> "下载失败".equals(lastToast()));
	}

	@Test
	public void updateRefusalAtStartIsShown() {
		// With no versions on the server the update check is refused with a toast and no popup
		// opens.
		server.db.versions.clear();
		start(MainTabActivity.class);
		waitFor("the refusal", () -> "暂无版本信息".equals(lastToast()));
		assertNull(shadowOf((android.app.Application) app()).getLatestPopupWindow());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void slideshowShowsServerSlidesAdvancesAndOpensLinks() {
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		ViewGroup dots = home.findViewById(R.id.lltDian);
		waitFor("the slides", () -> dots.getChildCount() == 2);
		ViewPager pager = home.findViewById(R.id.vprImageShow);
		// Each slide's image view is tagged with its link, which is how the test finds the first
		// slide.
		ImageView first = pager.findViewWithTag("http://www.example.com/promo/yuesao");
		waitFor("the slide pictures", () -> {
			Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
			// Native graphics mode decodes the real server picture, so its 320×140 size proves the
			// download was shown.
			return shown.getWidth() == 320 && shown.getHeight() == 140;
		});
		// The pager advances on its own to slide 1, and the caption follows it.
		waitFor("the auto-advance", () -> pager.getCurrentItem() == 1);
		assertEquals("金牌育婴师上线", text(home, R.id.txtInfo));
		first.performClick();
		Intent open = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.example.com/promo/yuesao", open.getDataString());
		pager.findViewWithTag("").performClick();
		assertNull(nextStarted(home));
	}

	@Test
	public void homeTilesOpenTheirSearchesOrLogin() {
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		// Each tile and the scan icon starts the login screen while logged out.
		for (int id : new int[] { R.id.rlSeeknurse, R.id.rlSeekStore, R.id.rlSeekServicenew, R.id.imgSeek }) {
			click(home, id);
			assertEquals(LoginActivity.class.getName(), started(home));
		}
		View service = home.findViewById(R.id.ivseekservice);
		press(service, MotionEvent.ACTION_DOWN);
		// A cancel after the down event starts nothing; only a down followed by an up counts as a
		// tap.
		press(service, MotionEvent.ACTION_CANCEL);// the page took the touch to scroll
		assertNull(nextStarted(home));
		press(service, MotionEvent.ACTION_DOWN);
		press(service, MotionEvent.ACTION_UP);
		assertEquals(LoginActivity.class.getName(), started(home));
		logIn();
		synchronized (server.db) {
			// Stamps the first order with the current time so the nurse tile finds an order placed
			// today and opens matching with `passint` 1.
			server.db.orders.get(0).ORDER_ORDERTIME = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		}
		click(home, R.id.rlSeeknurse);
		Intent nurses = waitForStarted("the orders of today", home);
		assertEquals(MateNurseNewActivity.class.getName(), nurses.getComponent().getClassName());
		assertEquals("1", nurses.getStringExtra("passint"));
		click(home, R.id.rlSeekStore);
		assertEquals(SeekStoreActivity.class.getName(), started(home));
		click(home, R.id.rlSeekServicenew);
		assertEquals(SeekServiceActivity.class.getName(), started(home));
	}

	/** A photo of a QR code holding the text, where the camera app would have saved it. */
	private static void photograph(Intent camera, String text) throws Exception {
		// Encodes with a UTF-8 hint so Chinese text in the payload survives the round trip through
		// the decoder.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				// Copies the bit matrix into black and white pixels, since a `BitMatrix` cannot be
				// saved as an image directly.
				photo.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		// The capture screen names the file it expects in `EXTRA_OUTPUT`; writing the PNG there
		// takes the camera app's place.
		Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		try (OutputStream file = app().getContentResolver().openOutputStream(out)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}

	private static Intent scan(Activity home, String text) throws Exception {
		// Registers the media store provider so the capture screen can open the photo's URI under
		// Robolectric.
		Robolectric.setupContentProvider(MediaStoreScan.class, android.provider.MediaStore.AUTHORITY);
		click(home, R.id.imgSeek);
		MipcaActivityCapture capture = start(MipcaActivityCapture.class, nextStarted(home));
		Intent camera = nextStarted(capture);
		photograph(camera, text);
		// Returns the camera result to the capture screen, which decodes the photo and starts the
		// next screen with the scanned text.
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
		return nextStarted(capture);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannedBrokerCodeOffersChatAndPay() throws Exception {
		logIn();
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		Intent result = scan(home, "{\"name\":\"张经理\",\"id\":\"13900000201\",\"cname\":\"爱心家政江汉店\"}");
		My2wmActivity code = start(My2wmActivity.class, result);
		assertEquals("张经理(13900000201)", text(code, R.id.txtMessage));
		assertEquals("爱心家政江汉店", text(code, R.id.txtMessage1));
		click(code, R.id.btntalk);
		assertChat(code, "13900000201");
		click(code, R.id.btnpay);
		Intent pay = nextStarted(code);
		assertEquals(HomePay2Activity.class.getName(), pay.getComponent().getClassName());
		assertEquals("13900000201", pay.getStringExtra("passBROKER_PHONE"));
		assertEquals("爱心家政江汉店", pay.getStringExtra("passCOMPANY_TRUENAME"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void codeThatIsNoBrokerCardIsRefused() throws Exception {
		logIn();
		Activity home = start(MainTabActivity.class).getLocalActivityManager().getActivity("0");
		// The payload is shaped like a user card, with type, id and name, and the code screen
		// refuses it with a toast and finishes.
		My2wmActivity code = start(My2wmActivity.class, scan(home, "{\"type\": \"1\",\"id\": \"1001\",\"name\": \"王女士\"}"));
		assertEquals("二维码解析不正确", lastToast());
		assertTrue(code.isFinishing());
	}

	@Test
	public void twoBackPressesLeaveTheApp() {
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", lastToast());
		// Waiting 2.1 seconds lets the first press expire, so the next press only shows the prompt
		// again and does not exit.
		passTime(2100);
		home.dispatchKeyEvent(back);
		assertFalse(home.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// Turns `System.exit` into a `SecurityException` that carries the status, so the exit can
		// be checked without ending the test JVM; all other permission checks pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.dispatchKeyEvent(back);
			throw new AssertionError("the second press did not end the process");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
			// Restores the security manager and resets the static `isExit` flag, so later tests in
			// the same JVM start as if back was never pressed.
			ReflectionHelpers.setStaticField(MainActivity.class, "isExit", false);
		}
		assertTrue(home.isFinishing());
	}

	private static void press(View button, int action) {
		long now = SystemClock.uptimeMillis();
		// Sends a single touch at (5, 5) inside the view and idles, so the view's handler and
		// anything it posts run before the next step.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
		idle();
	}

	/** Logs in and opens the 开荒保洁 booking form from the home tab's service search. */
	private static Activity bookingFormFromHome() {
		logIn();
		Activity home = start(MainTabActivity.class).getLocalActivityManager().getActivity("0");
		click(home, R.id.rlSeekServicenew);
		Activity services = start(SeekServiceActivity.class, nextStarted(home));
		click(services, R.id.llkhbj);
		return start(SeekServiceType3Activity.class, nextStarted(services));
	}

	@Test
	public void voiceNoteIsRecordedForTheBookingForm() throws Exception {
		Activity form = bookingFormFromHome();
		View panel = form.findViewById(R.id.rltVoice);
		View hold = form.findViewById(R.id.txtPress);
		click(form, R.id.llVoice);
		assertTrue(panel.isShown());
		press(hold, MotionEvent.ACTION_DOWN);
		press(hold, MotionEvent.ACTION_UP);
		// A press released at once is too short to record; the toast shows and no delete icon
		// appears.
		assertEquals("时间太短  录音失败", lastToast());
		assertFalse(form.findViewById(R.id.ivDelete).isShown());

		click(form, R.id.llVoice);
		press(hold, MotionEvent.ACTION_DOWN);
		// Holds the button down for 1.5 seconds of real time so the recording counts as long
		// enough.
		runFor(1500);
		// Writes a minimal AMR header at the path the recorder uses, and registers a 1000 ms
		// duration with the media player shadow. This lets the form read the length, which shows
		// as `1″`.
		File recording = new File(android.os.Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/record0033.amr");
		try (FileOutputStream out = new FileOutputStream(recording)) {
			out.write("#!AMR\n".getBytes());
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		press(hold, MotionEvent.ACTION_UP);
		assertFalse(panel.isShown());
		assertTrue(form.findViewById(R.id.ivDelete).isShown());
		assertEquals("1″", text(form, R.id.txtVoiceadd));
		click(form, R.id.llVoice);
		// Once a note is recorded, the voice button plays it instead of reopening the panel.
		assertFalse("the form holds the recording, so a tap plays it", panel.isShown());
		click(form, R.id.llVoice);// a second tap stops it
		// After the second tap the icon is back to the play drawable, which shows playback
		// stopped.
		assertEquals(R.drawable.ordervoiceplay, shadowOf(form.findViewById(R.id.ivVoice).getBackground()).getCreatedFromResId());
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void voiceNoteTheMicrophoneCannotRecordIsNotKept() {
		Activity form = bookingFormFromHome();
		click(form, R.id.llVoice);
		View hold = form.findViewById(R.id.txtPress);
		press(hold, MotionEvent.ACTION_DOWN);
		press(hold, MotionEvent.ACTION_UP);
		assertFalse(form.findViewById(R.id.ivDelete).isShown());
	}
}

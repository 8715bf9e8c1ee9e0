package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.Telnetia.ayi51guest.view.AddressItemView;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.HXApplication;
import com.easemob.chatuidemo.activity.BaiduMapActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * Shared by the job tests: the backend replacement on loopback, a fresh process for each test, a stored login,
 * waiting for the app's threads, and the steps and readings that several test classes take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { JobTestBase.RealActivityGroup.class, JobTestBase.RealTabActivity.class, JobTestBase.RealTabHost.class,
		JobTestBase.RealTabSpec.class, JobTestBase.NoSdkSandbox.class, JobTestBase.LegacyStorageRequest.class })
public abstract class JobTestBase {
	/** Robolectric's own TabHost and TabActivity shadows only record tabs; these let the platform's code run the tabs. */
	@Implements(android.app.ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(android.app.TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(android.widget.TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The tabs' activities are launched through ActivityThread, which asks this; no SDK sandbox runs here. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * The platform lets an app of targetSdkVersion 22 (legacy external storage) download into any public
	 * folder such as /update/; Robolectric's shadow allows only the standard folders on SDK 29 and later.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		@Override
		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File dir = android.os.Environment.getExternalStoragePublicDirectory(dirType);
			dir.mkdirs();
			setDestinationFromBase(dir, subPath);
			return request;
		}

		@RealObject
		private DownloadManager.Request request;
	}

	/** Another app holds the microphone, so a recording cannot start. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Override
		@Implementation
		protected void start() {
			throw new IllegalStateException("the microphone is busy");
		}
	}

	/**
	 * The device's media store, as far as a camera intent needs it: the app's file Uri is scanned into a
	 * content Uri, through which the camera writes the picture into that file. A test that takes a photo
	 * registers it: {@code Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY)}.
	 */
	public static class MediaStoreScan extends ContentProvider {
		private String file;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			file = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	protected static BackendServer server;

	/**
	 * Each test meets the backend and the app as a freshly started process would. Each Robolectric sandbox (NATIVE
	 * graphics makes a second one) has its own server, so the setting must name this one; the chat stand-in and
	 * helper live as long as the sandbox, so their listeners, sign-in and saved contacts are dropped.
	 */
	@Before
	public void freshProcess() {
		Object thread = ReflectionHelpers.callStaticMethod(ActivityThread.class, "currentActivityThread");
		ReflectionHelpers.setField(thread, "mSystemContext", ((Application) app()).getBaseContext());
		if (server == null) {
			server = BackendServer.start();
		}
		server.reset();
		System.setProperty("ayi.server", server.url());
		((List<?>) ReflectionHelpers.getField(EMChatManager.getInstance(), "listeners")).clear();
		HXApplication.getInstance().logout(null);
		contacts().getWritableDatabase().delete("contactex", null, null);
	}

	/** A test may move the device (system property ayi.location); the next one starts at the default place. */
	@After
	public void forgetPosition() {
		System.clearProperty("ayi.location");
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores user 1001 of the seed the way a successful login does. */
	protected static void logIn() {
		SharedPreVlaue.writeUserid(app(), "1001");
		SharedPreVlaue.writeUserphone(app(), "13800000001");
		SharedPreVlaue.writeEnjoycode(app(), "K7M2Q9");
		SharedPreVlaue.writeUsername(app(), "王女士");
	}

	/** The database where UserDao keeps the chat partners' profiles. */
	protected static SQLiteOpenHelper contacts() {
		new UserDao(app());
		return ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(JobTestBase.class.getClassLoader(),
				"com.easemob.chatuidemo.db.UserDao$DbOpenHelper"), "instance");
	}

	// ---- the main looper and the app's threads

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: the app's worker threads answer through it. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	private static long appThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.Telnetia")).count();
	}

	/** Runs the main looper until the app's worker threads have all answered. */
	protected static void settle() {
		do {
			waitFor("the app's threads", () -> appThreads() == 0);
			idle();
		} while (appThreads() > 0);
	}

	/** Lets the given time pass on the main looper's clock (delayed posts and animations). */
	protected static void passTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// ---- screens and the intents they send

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	/** The program's start (MainTabActivity), kept to pause and resume it. */
	protected static ActivityController<MainTabActivity> tabs() {
		return Robolectric.buildActivity(MainTabActivity.class).setup();
	}

	/** The me tab of a started MainTabActivity. */
	protected static PersonZoneActivity meTab() {
		MainTabActivity tabs = start(MainTabActivity.class);
		click(tabs, R.id.rdoMy);
		return (PersonZoneActivity) tabs.getLocalActivityManager().getActivity("3");
	}

	/** The intent of the me tab's entry the user taps. */
	protected static Intent fromMe(int entry) {
		PersonZoneActivity me = meTab();
		click(me, entry);
		return nextStarted(me);
	}

	/** The orders tab of a started MainTabActivity, with its first page loaded. */
	protected static OrderListActivity ordersTab(ActivityController<MainTabActivity> tabs) {
		click(tabs.get(), R.id.rdoOrder);
		settle();
		return (OrderListActivity) tabs.get().getLocalActivityManager().getActivity("2");
	}

	/** Opens the order of the orders list's row at that position, as a tap on the row does, loaded. */
	protected static OrderDetailActivity1 orderDetail(OrderListActivity orders, int position) {
		row(orders.findViewById(R.id.lvOrderlist), position).findViewById(R.id.rlOrderBg).performClick();
		OrderDetailActivity1 detail = start(OrderDetailActivity1.class, nextStarted(orders));
		settle();
		return detail;
	}

	/** The platform's way back to a tab: the tabs pause, the child gets the result, the tabs resume. */
	protected static void returnTo(ActivityController<MainTabActivity> tabs, Activity child, Intent request, int result) {
		tabs.pause();
		shadowOf(child).receiveResult(request, result, null);
		tabs.resume();
		settle();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class name of the next activity started, or null. */
	protected static String started(Activity activity) {
		Intent next = nextStarted(activity);
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Waits for the screen to start an activity (once the app's threads have answered) and answers its intent. */
	protected static Intent waitForStarted(String what, Activity activity) {
		waitFor(what, () -> shadowOf(activity).peekNextStartedActivity() != null);
		return nextStarted(activity);
	}

	/** Empties the record of started activities, so the next check sees only what the next step starts. */
	protected static void drainStarted(Activity activity) {
		while (nextStarted(activity) != null) {
		}
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			fail("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- what a screen shows

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The texts of the views, joined by spaces. */
	protected static String texts(Activity activity, int... ids) {
		return texts(activity.getWindow().getDecorView(), ids);
	}

	/** The texts of the views inside a view (a list row), joined by spaces. */
	protected static String texts(View view, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(b.length() == 0 ? "" : " ").append(text(view, id));
		}
		return b.toString();
	}

	/** All texts inside a view, each followed by a space. */
	protected static String allText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(allText(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The drawable resource an image shows (-1 for a picture made in code, such as a downloaded photo). */
	protected static int resOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	// ---- lists

	/** The rows of a list, its footer left out. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Waits until the list holds n rows and shows them. */
	protected static void waitForRows(ListView list, int n) {
		waitFor(n + " rows", () -> rows(list) == n && list.getChildCount() > 0);
	}

	/** The row the list shows at a position, scrolled into view and laid out now. */
	protected static View row(ListView list, int position) {
		idle();
		for (int pass = 0; pass < 2; pass++) {// the first pass settles a changed list, the second scrolls
			list.setSelection(position);
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The row view the list's adapter makes anew for a position, as when the row is bound again. */
	protected static View freshRow(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of view id in the row at a position, which must be on screen. */
	protected static String text(ListView list, int position, int id) {
		return text(list.getChildAt(position - list.getFirstVisiblePosition()), id);
	}

	/** Taps view id (the row itself or a part of it) of the row at a position, which must be on screen. */
	protected static void tapRow(ListView list, int position, int id) {
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
		idle();
	}

	/** The list's load-more line. */
	protected static String footer(ListView list) {
		return text(freshRow(list, list.getAdapter().getCount() - 1), R.id.tv_load_more);
	}

	/** The user scrolls the list to its end and drags on with a finger, so its footer shows and the next page is asked for. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
		drag(list, 0, -100);
	}

	/** A finger drag by (dx, dy) pixels from the middle of the view, slow enough not to fling. */
	protected static void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	// ---- forms

	/** Opens the form's date picker and sets a day counted from today. */
	protected static void pickDate(Activity form, int fromToday) {
		click(form, R.id.rlOrdertime);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens the address book from the form, taps the row-th address and hands its answer back. */
	protected static void pickAddress(Activity form, int row) {
		drainStarted(form);
		click(form, R.id.rlServiceaddress);
		Intent req = nextStarted(form);
		assertEquals(AddressListActivity.class.getName(), req.getComponent().getClassName());
		assertEquals("1", req.getStringExtra("type"));
		AddressListActivity book = start(AddressListActivity.class, req);
		LinearLayout rows = (LinearLayout) book.findViewById(R.id.llAddress);
		waitFor("addresses", () -> rows.getChildCount() > 0 && rows.getChildAt(0) instanceof AddressItemView);
		((AddressItemView) rows.getChildAt(row)).getllAction().performClick();
		assertTrue(book.isFinishing());
		shadowOf(form).receiveResult(req, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
	}

	/** A 300x200 red picture, as the gallery or the camera would leave it. */
	protected static void writeImage(Uri uri, Bitmap.CompressFormat format) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
			bitmap.compress(format, 100, out);
		}
	}

	/** Whether a pixel shows the colour, give or take what JPEG changes. */
	protected static boolean near(int color, int pixel) {
		return Math.abs(Color.red(color) - Color.red(pixel)) + Math.abs(Color.green(color) - Color.green(pixel))
				+ Math.abs(Color.blue(color) - Color.blue(pixel)) < 24;
	}

	// ---- brokers, nurses and the server

	/** Whether user 1001 keeps that nurse (type "1") or broker ("2") as a favourite. */
	protected static boolean favourite(String type, String id) {
		synchronized (server.db) {
			return server.db.isFavourite("1001", type, id);
		}
	}

	/** Taps a detail screen's favourite line twice: the favourite is removed, then made again. */
	protected static void unfavouriteAndFavouriteAgain(Activity detail, String type, String id) {
		click(detail, R.id.llCollect);
		waitFor("the favourite removed", () -> "取消收藏成功".equals(lastToast()));
		assertEquals("收藏", text(detail, R.id.txtCollect));
		assertFalse(favourite(type, id));
		click(detail, R.id.llCollect);
		waitFor("the favourite added", () -> "收藏成功".equals(lastToast()));
		assertEquals("已收藏", text(detail, R.id.txtCollect));
		assertTrue(favourite(type, id));
	}

	/** Taps a detail screen's address: the map it opens is given the place and the address. */
	protected static void assertMap(Activity detail, double latitude, double longitude, String address) {
		click(detail, R.id.txtAddress);
		Intent map = nextStarted(detail);
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(latitude, map.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(longitude, map.getDoubleExtra("longitude", 0), 1e-9);
		assertEquals(address, map.getStringExtra("address"));
	}

	/** The chat with the broker: the intent the screen sends once his chat profile has come back. */
	protected static void assertChat(Activity screen, String brokerPhone) {
		Intent chat = waitForStarted("the chat", screen);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(brokerPhone, chat.getStringExtra("userId"));
		assertEquals(brokerPhone, chat.getStringExtra("userPhone"));
		assertEquals("1", chat.getStringExtra("userFlag"));
		synchronized (server.db) {
			backend.Db.Broker b = server.db.broker(brokerPhone);
			assertEquals(b.BROKER_TRUENAME, chat.getStringExtra("userNick"));
			assertEquals(server.db.company(b.COMPANY_ID).COMPANY_TRUENAME, chat.getStringExtra("userFrom"));
		}
	}

	/** Opens the chat with a broker from his detail screen, as the user does. */
	protected static ChatActivity chatWithBroker(String brokerNo) {
		ManagerDetailActivity detail = start(ManagerDetailActivity.class,
				new Intent(app(), ManagerDetailActivity.class).putExtra("NURSE_BROKERID", brokerNo));
		waitFor("his detail", () -> !detail.promptIsshow());
		click(detail, R.id.llSeek);
		return start(ChatActivity.class, waitForStarted("the chat", detail));
	}

	/**
	 * For one step, the server answers every call with this body (a refusal or an empty list, which the backend
	 * replacement never sends); closing puts the backend replacement back.
	 */
	protected static AutoCloseable answering(String body) throws Exception {
		HttpServer http = serving(call -> body.getBytes(StandardCharsets.UTF_8));
		return () -> {
			System.setProperty("ayi.server", server.url());
			http.stop(0);
		};
	}

	/**
	 * The calls the step makes get the backend replacement's answer only on closing, so that it comes after the
	 * answers to the calls made in between.
	 */
	protected static AutoCloseable answeredLate(Runnable step) throws Exception {
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		HttpServer http = serving(call -> {
			asked.countDown();
			try {
				release.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			try (InputStream in = new URL(server.url() + call).openStream()) {
				return in.readAllBytes();
			}
		});
		step.run();
		assertTrue("the step's call", asked.await(10, TimeUnit.SECONDS));
		System.setProperty("ayi.server", server.url());
		return () -> {
			release.countDown();
			http.stop(1);
		};
	}

	/** What a stand-in server answers to a call, given its path and query. */
	private interface Answer {
		byte[] to(URI call) throws IOException;
	}

	/** Starts a server on loopback that answers every call so, and points the app at it. */
	private static HttpServer serving(Answer answer) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			byte[] bytes = answer.to(exchange.getRequestURI());
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		http.start();
		System.setProperty("ayi.server", "http://127.0.0.1:" + http.getAddress().getPort());
		return http;
	}
}

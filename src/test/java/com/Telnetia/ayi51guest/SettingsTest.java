/*
 * Covers the me tab, PersonZoneActivity, and the screens it opens: what it shows logged in and
 * out, each entry's target, sharing the invite code, logout, feedback, the FAQ, and more settings
 * with rating, agreement, about and the update check. The me tab is the activity "3" in
 * MainTabActivity's local activity manager. Tests that need a server answer wait with waitFor.
 * Holding server.db's lock keeps the server from answering, so a test can check what a screen
 * shows before any answer; server data for the update check is changed under the same lock.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.easemob.chatuidemo.HXApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Jobs of the me tab and the settings: account overview, entries, share, logout, feedback, FAQ, agreement, more settings, about. */
public class SettingsTest extends JobTestBase {
	@Test
	public void meTabAfterLoginShowsTheAccountAndOpensItsEntries() {
		ActivityController<MainTabActivity> controller = tabs();
		click(controller.get(), R.id.rdoMy);
		// rdoMy selects the me tab, whose activity is then fetched by id "3" from the local
		// activity manager.
		PersonZoneActivity me = (PersonZoneActivity) controller.get().getLocalActivityManager().getActivity("3");
		// While logged out, the balance is hidden.
		assertFalse(me.findViewById(R.id.txtMoneynum).isShown());
		click(me, R.id.txtLogin);
		LoginActivity login = start(LoginActivity.class, nextStarted(me));
		type(login, R.id.etPhone, "13800000001");
		type(login, R.id.etPassword, "123456");
		click(login, R.id.txtLogin);
		waitFor("the login", login::isFinishing);
		// Pausing and resuming the tab host brings the me tab back to the front, as it would be
		// after the login screen closes; the logged-in account is then awaited.
		controller.pause().resume();
		ImageView avatar = me.findViewById(R.id.ivShow);
		waitFor("the avatar", () -> avatar.getDrawable() != null && resOf(avatar) != R.drawable.cicle_photodefult);
		assertEquals("580", text(me, R.id.txtMoneynum));
		assertTrue(me.findViewById(R.id.txtMoneynum).isShown());
		assertEquals("320", text(me, R.id.txtPointnum));
		assertEquals("13800000001", text(me, R.id.txtPhone));
		assertEquals("邀请码：K7M2Q9", text(me, R.id.txtEnjoycode));
		// Logged in, the back image uses personzone_nonewn, and the unpaid dot ivNewzd shows.
		assertEquals(R.drawable.personzone_nonewn, resOf(me.getback()));
		assertTrue(me.findViewById(R.id.ivNewzd).isShown());

		// entries and screens are parallel arrays: entry i must start screens[i].
		int[] entries = { R.id.llMyzhangdan, R.id.llWuyoumoney, R.id.llWuyoupoint, R.id.llMyconlletion, R.id.rlUesdaddress,
				R.id.rlMattersumit, R.id.rlUsedmatter, R.id.rlMoreset, R.id.rlLayout, R.id.imgBack };
		Class<?>[] screens = { MyBillListActivity.class, MyLeftMoneyActivity.class, MyLeftMoneyActivity.class,
				MyConlletionActivity.class, AddressListActivity.class, NoticeBackActivity.class, UsedMatterActivity.class,
				MorsSetActivity.class, MyMessageActivity.class, ReceiveListActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(me, entries[i]);
			Intent next = nextStarted(me);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Balance and points open the same MyLeftMoneyActivity and are told apart by the int
			// extra type, which equals the index here: 1 for balance and 2 for points.
			if (i == 1 || i == 2) {
				assertEquals(i, next.getIntExtra("type", 0));
			}
			if (i == 4) {
				// The address list gets type as the string "0", not as an int.
				assertEquals("0", next.getStringExtra("type"));
			}
		}
	}

	@Test
	public void avatarSavedByTheProfileScreenShowsAtOnce() throws Exception {
		logIn();
		// A picture is saved under the name the profile screen uses for the logged-in phone before
		// the tabs open.
		File saved = new File(Environment.getExternalStorageDirectory(), "Ayi51/13800000001.jpg");
		saved.getParentFile().mkdirs();
		try (InputStream picture = getClass().getResourceAsStream("/files/person.png")) {
			Files.copy(picture, saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		MainTabActivity tabs = start(MainTabActivity.class);
		synchronized (server.db) { // the server holds its answers back meanwhile
			click(tabs, R.id.rdoMy);
			ImageView avatar = tabs.getLocalActivityManager().getActivity("3").findViewById(R.id.ivShow);
			// With the server held back, the avatar can only come from that local file, so it must
			// differ from the default.
			assertNotEquals(R.drawable.cicle_photodefult, resOf(avatar));
		}
	}

	@Test
	public void meEntriesAskForLoginWhileLoggedOut() {
		PersonZoneActivity me = meTab();
		// While logged out, the profile row and the logout button are hidden.
		assertFalse(me.findViewById(R.id.rlLayout).isShown());
		assertFalse(me.findViewById(R.id.txtExitlogin).isShown());
		for (int id : new int[] { R.id.llMyzhangdan, R.id.llWuyoumoney, R.id.llWuyoupoint, R.id.llMyconlletion,
				R.id.rlUesdaddress, R.id.rlEnjoyfriends, R.id.rlMattersumit, R.id.imgBack }) {
			click(me, id);
			// Each entry that needs an account opens LoginActivity instead of its own screen,
			// while register and the FAQ open their own screens.
			assertEquals(LoginActivity.class.getName(), started(me));
		}
		click(me, R.id.txtRegister);
		assertEquals(RegistereActivity.class.getName(), started(me));
		click(me, R.id.rlUsedmatter);
		assertEquals(UsedMatterActivity.class.getName(), started(me));
	}

	@Test
	public void inviteCodeIsSharedThroughTheChooser() {
		logIn();
		PersonZoneActivity me = meTab();
		click(me, R.id.rlEnjoyfriends);
		Intent chooser = nextStarted(me);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser titled 分享到 that wraps a plain-text send containing the
		// invite code.
		assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("K7M2Q9"));
	}

	@Test
	public void logoutAfterConfirmForgetsTheUserAndLeavesChat() {
		logIn();
		((HXApplication) app()).loginIM("13800000001", "13800000001");
		waitFor("the chat sign-in", () -> ((HXApplication) app()).isIMLogin);
		PersonZoneActivity me = meTab();
		ImageView avatar = me.findViewById(R.id.ivShow);
		// The avatar must leave the default before logout, so the final check on cicle_photodefult
		// shows that logout reset it.
		waitFor("his avatar", () -> resOf(avatar) == -1);
		assertTrue(me.findViewById(R.id.txtMoneynum).isShown() && me.findViewById(R.id.ivNewzd).isShown());
		click(me, R.id.txtExitlogin);
		assertTrue(me.findViewById(R.id.llDialogTip).isShown());
		// Cancelling closes the dialog and keeps the stored user id 1001.
		click(me, R.id.txtCancel);
		assertFalse(me.findViewById(R.id.llDialogTip).isShown());
		assertEquals("1001", SharedPreVlaue.readUserid(me));
		click(me, R.id.txtExitlogin);
		// In the logout dialog txtCall confirms: the stored id, phone and invite code become "0",
		// the chat login ends, and the chat user name becomes null.
		click(me, R.id.txtCall);
		assertEquals("0", SharedPreVlaue.readUserid(me));
		assertEquals("0", SharedPreVlaue.readUserphone(me));
		assertEquals("0", SharedPreVlaue.readEnjoycode(me));
		assertFalse(((HXApplication) app()).isIMLogin);
		assertNull(HXApplication.getInstance().getUserName());
		assertFalse(me.findViewById(R.id.rlLayout).isShown());
		assertFalse(me.findViewById(R.id.txtExitlogin).isShown());
		assertFalse(me.findViewById(R.id.txtEnjoycode).isShown());
		assertTrue(me.findViewById(R.id.txtLogin).isShown());
		for (int id : new int[] { R.id.txtMoneynum, R.id.txtPointnum, R.id.ivNewzd }) {// his balance, points and unpaid dot go at once
			assertFalse(me.findViewById(id).isShown());
		}
		assertEquals(R.drawable.cicle_photodefult, resOf(avatar));
	}

	@Test
	public void feedbackOfFifteenCharactersReachesTheServer() {
		logIn();
		NoticeBackActivity feedback = start(NoticeBackActivity.class, fromMe(R.id.rlMattersumit));
		TextView input = feedback.findViewById(R.id.etInputback);
		input.setText("  阿姨很好，希望多些夜班  ");
		click(feedback, R.id.btnSumit);
		// The first text reaches 15 characters only with its 4 surrounding spaces; 11 remain once
		// they are trimmed, so it is refused.
		assertEquals("输入的字数不得少于15个哦", lastToast());
		input.setText("阿姨很好 希望多些夜班和周末的服务");
		click(feedback, R.id.btnSumit);
		// The second text has 17 characters, and the screen finishes once the server has answered.
		waitFor("the answer", feedback::isFinishing);
		assertEquals("提交成功，感谢您的建议。", lastToast());
		synchronized (server.db) {
			// The text reaches the server with its inner space replaced by an ASCII comma.
			assertEquals("阿姨很好,希望多些夜班和周末的服务", server.db.feedbacks.get(server.db.feedbacks.size() - 1).ADVICE_CONTENT);
		}
	}

	@Test
	public void faqAnswersOpenAndCloseOnTap() {
		UsedMatterActivity faq = start(UsedMatterActivity.class, fromMe(R.id.rlUsedmatter));
		assertEquals("常见问题", text(faq, R.id.txtTitle));
		ViewGroup questions = faq.findViewById(R.id.llMattervalue);
		// The FAQ is built as 12 child rows of llMattervalue; each answer starts hidden, and each
		// tap on its title toggles it.
		assertEquals(12, questions.getChildCount());
		View first = questions.getChildAt(0);
		assertEquals("我的个人信息会不会被泄露？", text(first, R.id.txtName));
		assertFalse(first.findViewById(R.id.txtValue).isShown());
		first.findViewById(R.id.rltitle).performClick();
		assertTrue(first.findViewById(R.id.txtValue).isShown());
		first.findViewById(R.id.rltitle).performClick();
		assertFalse(first.findViewById(R.id.txtValue).isShown());
	}

	private static MorsSetActivity moreSettings() {
		// Opens more settings with the intent the me tab's rlMoreset entry starts.
		return start(MorsSetActivity.class, fromMe(R.id.rlMoreset));
	}

	@Test
	public void moreSettingsRateAgreementAndAbout() {
		MorsSetActivity more = moreSettings();
		assertEquals("更多设置", text(more, R.id.txtTitle));
		click(more, R.id.rlGivegood);
		Intent rate = nextStarted(more);
		assertEquals("market://details?id=com.Telnetia.ayi51guest", rate.getDataString());
		// The rating intent opens the app's market page and carries FLAG_ACTIVITY_NEW_TASK.
		assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		click(more, R.id.rlAyi51xieyi);
		WordsActivity words = start(WordsActivity.class, nextStarted(more));
		assertEquals("用户协议", text(words, R.id.txtTitle));
		// The agreement text is laid out as 78 child views of llBg.
		assertEquals(78, ((ViewGroup) words.findViewById(R.id.llBg)).getChildCount());
		click(more, R.id.rlAboutus);
		AboutUsActivity about = start(AboutUsActivity.class, nextStarted(more));
		assertEquals("V2.0", text(about, R.id.txtVersion));
		click(about, R.id.rlWeburl);
		assertEquals("http://www.homeservice.example", nextStarted(about).getDataString());
		click(about, R.id.rlPhone);
		assertTrue(about.findViewById(R.id.llDialogTip).isShown());
		// Tapping the phone row only opens the confirm dialog; the call starts only after txtCall.
		assertNull(nextStarted(about));
		click(about, R.id.txtCall);
		Intent call = nextStarted(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void updateCheckInSettingsOffersAndDownloadsTheNewVersion() {
		MorsSetActivity more = moreSettings();
		Application application = (Application) app();
		// The popup present before the check is remembered, so the wait below accepts only a popup
		// the check itself opened.
		PopupWindow atStart = shadowOf(application).getLatestPopupWindow();
		click(more, R.id.rlCheckupdate);
		assertEquals("正在检查更新", text(more, R.id.txtPrompt));
		waitFor("the update popup", () -> shadowOf(application).getLatestPopupWindow() != atStart
				&& shadowOf(application).getLatestPopupWindow() != null);
		View pop = shadowOf(application).getLatestPopupWindow().getContentView();
		assertEquals("版本即将更新至2.0.1,是否确定更新？", text(pop, R.id.txtPrompt));
		// Confirming shows rltVersion and queues a download whose id is kept in the default
		// preferences under Ayi51Guest plus the version.
		pop.findViewById(R.id.txt_sumit).performClick();
		assertTrue(more.findViewById(R.id.rltVersion).isShown());
		long id = PreferenceManager.getDefaultSharedPreferences(more).getLong("Ayi51Guest2.0.1", -1);
		DownloadManager dm = (DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download request points at the apk path on the test server, named after the version.
		assertEquals(server.url() + "/ayi_app_interface/upload/apk/Ayi51Guest2.0.1.apk",
				shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
	}

	@Test
	public void updateCheckInSettingsSaysLatestOrShowsTheRefusal() {
		synchronized (server.db) {
			// With the server's VERSION_NUM set to "3", the check ends in the dialog llDialogTip,
			// and the update prompt rltPrompt stays hidden.
			server.db.versions.get(0).VERSION_NUM = "3";
		}
		MorsSetActivity more = moreSettings();
		click(more, R.id.rlCheckupdate);
		waitFor("the latest-version tip", () -> more.findViewById(R.id.llDialogTip).isShown());
		assertFalse(more.findViewById(R.id.rltPrompt).isShown());
		click(more, R.id.txtCancel);
		assertFalse(more.findViewById(R.id.llDialogTip).isShown());

		synchronized (server.db) {
			// With no versions at all, the server refuses, and the app shows its message with
			// neither the prompt nor the dialog.
			server.db.versions.clear();
		}
		click(more, R.id.rlCheckupdate);
		waitFor("the refusal", () -> "暂无版本信息".equals(lastToast()));
		assertFalse(more.findViewById(R.id.rltPrompt).isShown());
		assertFalse(more.findViewById(R.id.llDialogTip).isShown());
	}
}

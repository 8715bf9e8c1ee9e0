/*
 * Drives the login, SMS login, password reset and registration screens under Robolectric against
 * the test server of JobTestBase, and checks what the screens show, what the saved preferences
 * hold and what the server's database holds. Each screen opened through open is recorded, so
 * leaveScreens can pause and stop it after the test. The helpers type and click, then waitFor
 * polls until the background request has answered. server.db is only read inside a block
 * synchronized on it.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;
import com.easemob.chatuidemo.HXApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the account: password login, SMS login, password reset and registration. */
public class AccountTest extends JobTestBase {
	/**
	 * Every controller this test opened, in order; screens.get(0) is the first one.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume, so the returned screen is
		// already showing.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Leaves the screens, which stops their SMS countdowns (one shared counter) as leaving them does in the app. */
	@After
	public void leaveScreens() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop();
		}
	}

	/** The login screen as the me tab opens it for a logged-out user. */
	private LoginActivity openLogin() {
		return open(LoginActivity.class, fromMe(R.id.txtLogin));
	}

	/** Asks for the SMS code with the button, and reads the code the server texted to the phone. */
	private static String askCode(Activity screen, int button, String phone) {
		click(screen, button);
		// Polls until the saved passcode value starts with this phone, which shows the request was
		// answered, then reads the code the server recorded for the phone.
		waitFor("the SMS code", () -> SharedPreVlaue.readPasscode(app()).startsWith(phone));
		synchronized (server.db) {
			return server.db.smsCodes.get(phone);
		}
	}

	private static void logInWith(LoginActivity login, String phone, String password) {
		type(login, R.id.etPhone, phone);
		type(login, R.id.etPassword, password);
		click(login, R.id.txtLogin);
		// The prompt overlay hides once the server has answered, whether the login was accepted or
		// refused.
		waitFor("the login answer", () -> !login.findViewById(R.id.rltPrompt).isShown());
	}

	@Test
	public void passwordLoginStoresTheUserAndSignsInToChat() {
		LoginActivity login = openLogin();
		assertEquals("登录", text(login, R.id.txtTitle));
		logInWith(login, "13800000001", "123456");
		assertTrue(login.isFinishing());
		// A successful login is expected to close with result code 301, as SMS login and
		// registration do too.
		assertEquals(301, shadowOf(login).getResultCode());
		assertEquals("1001", SharedPreVlaue.readUserid(app()));
		assertEquals("13800000001", SharedPreVlaue.readUserphone(app()));
		assertEquals("K7M2Q9", SharedPreVlaue.readEnjoycode(app()));
		assertEquals("王女士", SharedPreVlaue.readUsername(app()));
		// The chat sign-in can finish after the screen has closed, so it is waited for on its own.
		waitFor("the chat sign-in", () -> "13800000001".equals(HXApplication.getInstance().getUserName()));
	}

	@Test
	public void loginRefusesShortPhoneShortPasswordAndWrongPassword() {
		LoginActivity login = openLogin();
		type(login, R.id.etPhone, "1380000000");
		type(login, R.id.etPassword, "123456");
		click(login, R.id.txtLogin);
		// Both length checks answer at once with a toast and send nothing; only the wrong password
		// needs the wait in logInWith.
		assertEquals("手机号位数不对", lastToast());
		type(login, R.id.etPhone, "13800000001");
		type(login, R.id.etPassword, "12345");
		click(login, R.id.txtLogin);
		assertEquals("密码的长度不得少于6位", lastToast());
		logInWith(login, "13800000001", "654321");
		assertEquals("手机号或密码错误", lastToast());
		assertFalse(login.isFinishing());
		// The refused login stored no user, so the saved id still reads 0.
		assertEquals("0", SharedPreVlaue.readUserid(app()));
	}

	@Test
	public void smsLoginWithTheTextedCodeMakesTheAccount() {
		LoginActivity login = openLogin();
		click(login, R.id.txtQuicklogin);
		assertEquals("无账号快捷登录", text(login, R.id.txtTitle));
		type(login, R.id.etQuickPhone, "13800000009");
		String code = askCode(login, R.id.txtGetpass, "13800000009");
		// 58秒 shows that the countdown is running, and the button stays unclickable while it
		// lasts.
		waitFor("the countdown", () -> text(login, R.id.txtGetpass).equals("58秒"));
		assertFalse(login.findViewById(R.id.txtGetpass).isClickable());
		// Stopping and restarting the screen must leave the countdown going from where it was, so
		// it reaches 56秒 and not a fresh start.
		screens.get(0).pause().stop();// the user reads the SMS in another app and comes back
		screens.get(0).restart().resume();
		waitFor("the countdown going on", () -> text(login, R.id.txtGetpass).equals("56秒"));
		assertFalse(login.findViewById(R.id.txtGetpass).isClickable());

		// Picks a code that surely differs from the texted one, whatever that is.
		type(login, R.id.etQuickPass, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.txtPasslogin);
		assertEquals("短信验证码不正确", lastToast());
		type(login, R.id.etQuickPass, code);
		// The right code with a phone other than the one it was asked for is refused.
		type(login, R.id.etQuickPhone, "13800000008");
		click(login, R.id.txtPasslogin);
		assertEquals("前后输入的手机号不同", lastToast());

		type(login, R.id.etQuickPhone, "13800000009");
		click(login, R.id.txtPasslogin);
		waitFor("the login", login::isFinishing);
		assertEquals(301, shadowOf(login).getResultCode());
		String id;
		synchronized (server.db) {
			// The SMS login created a server account for this phone, and its id is what the app
			// must have stored.
			id = server.db.userByMobile("13800000009").userId;
		}
		assertEquals(id, SharedPreVlaue.readUserid(app()));
	}

	@Test
	public void refusedSmsCodeRequestIsShown() {
		LoginActivity login = openLogin();
		click(login, R.id.txtQuicklogin);
		type(login, R.id.etQuickPhone, "23800000001");
		click(login, R.id.txtGetpass);
		waitFor("the refusal", () -> "手机号格式不正确".equals(lastToast()));

		click(login, R.id.txtFreeregister);
		RegistereActivity register = open(RegistereActivity.class, nextStarted(login));
		type(register, R.id.etPhone, "23800000001");
		// Clears the earlier toast so that the wait below cannot pass on the login screen's
		// refusal.
		ShadowToast.reset();
		click(register, R.id.llPassget);
		waitFor("the refusal", () -> "手机号格式不正确".equals(lastToast()));
	}

	@Test
	public void resetPasswordAfterTheCodeThenLogInWithIt() {
		LoginActivity login = openLogin();
		click(login, R.id.txtRight);
		assertEquals("找回密码", text(login, R.id.txtTitle));
		type(login, R.id.etFindpassPhone, "13800000001");
		type(login, R.id.etFindpassinput, askCode(login, R.id.txtFindpassget, "13800000001"));
		// Five characters is refused by the length check before the two entries are compared; then
		// entries of the right length that differ are refused.
		type(login, R.id.etFindpassreset, "abc12");
		type(login, R.id.etFindpassresetagain, "abc12");
		click(login, R.id.txtFindpasslogin);
		assertEquals("密码长度不得小于6", lastToast());
		type(login, R.id.etFindpassreset, "abc123");
		type(login, R.id.etFindpassresetagain, "abc124");
		click(login, R.id.txtFindpasslogin);
		assertEquals("两次密码输入不一致", lastToast());
		type(login, R.id.etFindpassresetagain, "abc123");
		click(login, R.id.txtFindpasslogin);
		// After a reset the screen goes back to the normal login form instead of closing.
		waitFor("the reset", () -> login.findViewById(R.id.llNormal).isShown());
		assertEquals("密码重置成功，请使用新密码登录", lastToast());
		assertEquals("登录", text(login, R.id.txtTitle));

		logInWith(login, "13800000001", "abc123");
		assertTrue(login.isFinishing());
		assertEquals("1001", SharedPreVlaue.readUserid(app()));
	}

	@Test
	public void registerWithAgreementThenLogIn() {
		LoginActivity login = openLogin();
		click(login, R.id.txtFreeregister);
		Intent toRegister = nextStarted(login);
		RegistereActivity register = open(RegistereActivity.class, toRegister);
		assertEquals("免费注册", text(register, R.id.txtTitle));
		// The register button stays off until the agreement is ticked, and opening the terms does
		// not tick it.
		assertFalse(register.findViewById(R.id.txtReandlogin).isClickable());
		click(register, R.id.txtAyi51tips);
		assertEquals(WordsActivity.class.getName(), nextStarted(register).getComponent().getClassName());
		click(register, R.id.ivAgree);
		assertTrue(register.findViewById(R.id.txtReandlogin).isClickable());

		type(register, R.id.etPhone, "13800000010");
		type(register, R.id.etPassinput, askCode(register, R.id.llPassget, "13800000010"));
		type(register, R.id.etPassword, "secret1");
		type(register, R.id.etPasswordms, "secret2");
		type(register, R.id.etEnjoyfriends, "K7M2Q9");
		click(register, R.id.txtReandlogin);
		// The code and the referral code are right, so only the differing passwords are refused.
		assertEquals("2次输入的密码不同", lastToast());
		type(register, R.id.etPasswordms, "secret1");
		click(register, R.id.txtReandlogin);
		waitFor("the registration", register::isFinishing);
		backend.Db.User made;
		synchronized (server.db) {
			made = server.db.userByMobile("13800000010");
		}
		assertNotNull(made);
		// The referral code typed is stored on the new account as its referrer.
		assertEquals("K7M2Q9", made.referrer);
		assertEquals(made.userId, SharedPreVlaue.readUserid(app()));
		// The register screen's result is handed to the login screen by hand; with it, the login
		// screen also closes with 301.
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(301, shadowOf(login).getResultCode());

		// A fresh login screen proves the registered password works.
		LoginActivity again = start(LoginActivity.class);
		logInWith(again, "13800000010", "secret1");
		assertTrue(again.isFinishing());
	}
}

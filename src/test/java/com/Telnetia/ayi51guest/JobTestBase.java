package com.Telnetia.ayi51guest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.Telnetia.ayi51guest.database.SharedPreVlaue;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Shared by the job tests: the backend replacement on loopback, a stored login, and waiting for the app's threads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { JobTestBase.RealActivityGroup.class, JobTestBase.RealTabActivity.class, JobTestBase.RealTabHost.class,
		JobTestBase.RealTabSpec.class, JobTestBase.NoSdkSandbox.class })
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

	protected static BackendServer server;

	@Before
	public void startServer() {
		Object thread = ReflectionHelpers.callStaticMethod(ActivityThread.class, "currentActivityThread");
		ReflectionHelpers.setField(thread, "mSystemContext", ((Application) app()).getBaseContext());
		if (server == null) {
			server = BackendServer.start();
		}
		server.reset();
		// Each Robolectric sandbox has its own server; the setting must name this one.
		System.setProperty("ayi.server", server.url());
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

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	/** Runs the main looper until the condition holds: the app's worker threads answer through it. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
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

	/** Lets the given time pass on the main looper's clock (delayed posts and animations). */
	protected static void passTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			fail("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

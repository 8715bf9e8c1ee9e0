/*
 * Checks the first screen after launch: the application object is a BaseActivity, tab "0" holds
 * MainActivity, the 首页 button is checked, and the other three tab buttons are visible.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends JobTestBase {
	@Test
	public void appStartsOnTheHomeTab() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseActivity);
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		assertTrue(home instanceof MainActivity);
		assertEquals("首页", ((RadioButton) tabs.findViewById(R.id.rdomain)).getText().toString());
		assertTrue(((RadioButton) tabs.findViewById(R.id.rdomain)).isChecked());
		// isShown also requires every ancestor to be visible, so this covers the tab bar as a
		// whole.
		for (int id : new int[] { R.id.rdoMessage, R.id.rdoOrder, R.id.rdoMy }) {
			assertTrue(tabs.findViewById(id).isShown());
		}
	}
}

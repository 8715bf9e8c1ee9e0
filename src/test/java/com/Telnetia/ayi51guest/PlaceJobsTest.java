/*
 * Covers two place pickers driven by typed text and list scrolling. SelectZoneActivity searches
 * places by keyword for the address editor and returns the tapped place with result 101 for
 * request 100. SelectLocalSendActivity lists places near the current location in four tabs,
 * searches keywords in a separate panel, and returns the tapped place to the chat with RESULT_OK
 * for request 9. Both fill their lists asynchronously, so the tests wait with waitFor and
 * waitForRows instead of reading the lists at once; searches start when text is set on the
 * EditText directly.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** An address picked by place search, a place picked to send in chat. */
public class PlaceJobsTest extends JobTestBase {

	@Test
	public void placeSearchReturnsTheTappedPlaceToTheAddressEditor() {
		logIn();
		// as 地址管理's "add" row opens the editor
		Intent add = new Intent(app(), EditAddressActivity.class).putExtra("passid", "").putExtra("emp_address", "")
				.putExtra("address_obj", "").putExtra("address_phone", "");
		EditAddressActivity editor = start(EditAddressActivity.class, add);
		click(editor, R.id.rlZone);
		IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(100, asked.requestCode);
		SelectZoneActivity zone = start(SelectZoneActivity.class, asked.intent);
		type(zone, R.id.etZone, "小区");
		ListView lv = zone.findViewById(R.id.lvAddress);
		// The first page has 15 places, with names holding the keyword listed first; scrolling to
		// the end adds one more, for 16.
		waitForRows(lv, 15);
		assertEquals("万松园小区", text(lv, 0, R.id.txtName)); // names holding the keyword first
		scrollToEnd(lv);
		waitForRows(lv, 16);

		// Row 15 was loaded by paging, so the coordinates returned come from the second page.
		tapRow(lv, 15, R.id.rlItem);
		assertEquals(101, shadowOf(zone).getResultCode());
		Intent place = shadowOf(zone).getResultIntent();
		assertEquals(30.498, place.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(114.401, place.getDoubleExtra("longitude", 0), 1e-9);
		assertTrue(zone.isFinishing());
		// The place is handed back to the editor under request 100, and the editor fills txtZone
		// with the place's address.
		shadowOf(editor).receiveResult(asked.intent, 101, place);
		assertEquals("洪山区民族大道158号光谷坐标城", text(editor, R.id.txtZone));
	}

	@Test
	public void placeSearchSaysWhenNothingIsFoundAndDropsTheOldList() {
		SelectZoneActivity zone = start(SelectZoneActivity.class);
		EditText input = zone.findViewById(R.id.etZone);
		ListView lv = zone.findViewById(R.id.lvAddress);
		input.setText("广");// typed on before the answer: only the places of the text as it stands are listed
		input.setText("广场");
		waitFor("places", () -> rows(lv) > 0);
		// Although 广 was typed first, only the results for 广场 remain, 8 rows.
		assertEquals(8, rows(lv));
		input.setText("火星基地");
		waitFor("the answer", () -> "抱歉，未找到结果".equals(lastToast()));
		// A search with no results both toasts and clears the previous 8 rows.
		assertEquals(0, rows(lv));
	}

	@Test
	public void aNearbyPlaceTappedIsReturnedToTheChat() {
		logIn();
		ChatActivity chat = chatWithBroker("2001");
		click(chat, R.id.txtAddress);
		IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(9, asked.requestCode);

		System.setProperty("ayi.location", "30.5590,114.3440"); // I am at 楚河汉街, 武昌
		// The ayi.location system property supplies the location as "lat,lng", and the picker
		// centres its map exactly on it.
		SelectLocalSendActivity picker = start(SelectLocalSendActivity.class, asked.intent);
		ListView all = picker.findViewById(R.id.lvlist1);
		waitForRows(all, 8); // within 5 km: 2 office buildings, 2 residential, 4 malls
		assertEquals(30.5590, picker.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		assertEquals(114.3440, picker.mBaiduMap.getMapStatus().target.longitude, 1e-9);
		assertEquals("武汉万达中心", text(all, 0, R.id.txtName)); // the nearest office building
		tapRow(all, 0, R.id.rlItem);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent place = shadowOf(picker).getResultIntent();
		assertEquals("武汉万达中心", place.getStringExtra("name"));
		assertEquals("武昌区中北路108号", place.getStringExtra("address"));
		// The coordinates returned are the place's own (30.56, 114.347), not the map centre.
		assertEquals(30.56, place.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(114.347, place.getDoubleExtra("longitude", 0), 1e-9);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void nearbyTabsListTheirKindAndEveryListPagesOnScrolling() {
		SelectLocalSendActivity picker = start(SelectLocalSendActivity.class);
		ListView all = picker.findViewById(R.id.lvlist1);
		waitForRows(all, 27);
		scrollToEnd(all);
		// The all tab's first page is 27 rows, and paging adds 10 more across every kind.
		waitForRows(all, 37); // the next page of every kind nearby

		click(picker, R.id.llOfficebuilding);
		ListView offices = picker.findViewById(R.id.lvlist2);
		waitForRows(offices, 10);
		assertTabShown(picker, R.id.viewTabofficebuildingse, R.id.viewTabofficebuildingno);
		scrollToEnd(offices);
		// The office tab pages from 10 rows to 12.
		waitForRows(offices, 12);

		click(picker, R.id.llShopping);
		ListView malls = picker.findViewById(R.id.lvlist4);
		waitForRows(malls, 9);
		assertTabShown(picker, R.id.viewTabshoppingse, R.id.viewTabshoppingno);
		scrollToEnd(malls);
		waitFor("the end", () -> "没有更多的结果了".equals(lastToast()));
		// The mall tab has no further page: scrolling only toasts, and the count stays at 9.
		assertEquals(9, rows(malls));

		click(picker, R.id.llVillage);
		waitForRows(picker.findViewById(R.id.lvlist3), 8);
		assertTabShown(picker, R.id.viewTabvillagese, R.id.viewTabvillageno);
		// The village tab's list lvlist3 lives inside rl3, which the tab makes visible.
		assertTrue(picker.findViewById(R.id.rl3).isShown());
	}

	@Test
	public void keywordPanelSearchesWuhanAndMovesTheMapToThePlaceTapped() {
		SelectLocalSendActivity picker = start(SelectLocalSendActivity.class);
		ListView all = picker.findViewById(R.id.lvlist1);
		waitForRows(all, 27);
		click(picker, R.id.llLiebg);
		assertTrue(picker.findViewById(R.id.RlRealbg).isShown());
		EditText input = picker.findViewById(R.id.etAddress);
		ListView found = picker.findViewById(R.id.lvSeekaddress);
		input.setText("火星基地");
		// An unknown keyword in the panel ends with the no-more-results toast.
		waitFor("the answer", () -> "没有更多的结果了".equals(lastToast()));
		input.setText("江汉区");
		waitForRows(found, 10);
		scrollToEnd(found);
		waitForRows(found, 18);
		input.setText("武"); // a new keyword starts a new list, typed on before the answer
		input.setText("武昌区");
		// As in the zone search, only the last keyword's list remains: 10 fresh rows, not the 18
		// from 江汉区 plus more.
		waitForRows(found, 10);
		assertEquals("楚河汉街", text(found, 0, R.id.txtName));
		tapRow(found, 0, R.id.rlItem);
		assertEquals(View.GONE, picker.findViewById(R.id.rlSeekaddress).getVisibility());
		// Tapping a result hides the search panel and moves the map to the place, checked here to
		// within 0.01.
		assertEquals(30.559, picker.mBaiduMap.getMapStatus().target.latitude, 0.01);
		// Moving the map reloads the nearby list around the new centre, so its first row becomes
		// the building nearest that spot.
		waitFor("the places near 楚河汉街", () -> rows(all) > 0 && "武汉万达中心".equals(text(all, 0, R.id.txtName)));
	}

	/** The tab's selected line shows and its grey line hides; the other tabs show only their grey line. */
	private static void assertTabShown(Activity a, int selected, int grey) {
		// Each pair is a tab's selected line followed by its grey line, in the order all, offices,
		// villages, malls.
		int[][] tabs = { { R.id.viewTaballse, R.id.viewTaballno }, { R.id.viewTabofficebuildingse, R.id.viewTabofficebuildingno },
				{ R.id.viewTabvillagese, R.id.viewTabvillageno }, { R.id.viewTabshoppingse, R.id.viewTabshoppingno } };
		for (int[] tab : tabs) {
			// A tab counts as on when its selected-line id matches the one asked for; an on tab
			// shows its selected line and hides its grey one, and every other tab does the
			// reverse.
			boolean on = tab[0] == selected;
			assertEquals(on ? View.VISIBLE : View.GONE, a.findViewById(tab[0]).getVisibility());
			assertEquals(on ? View.GONE : View.VISIBLE, a.findViewById(tab[1]).getVisibility());
		}
	}
}

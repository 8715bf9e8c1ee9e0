package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Stores near me, filter and sort, a store's broker, search by name. */
public class StoreJobsTest extends JobTestBase {

	/** From the program's start: logged in, the home tile 看门店 opens the store list. */
	private static SeekStoreActivity openStores() {
		logIn();
		MainTabActivity tabs = start(MainTabActivity.class);
		Activity home = tabs.getLocalActivityManager().getActivity("0");
		click(home, R.id.rlSeekStore);
		// The intent that the home click started is passed to start, so the store list opens with
		// what the tile sent.
		return start(SeekStoreActivity.class, nextStarted(home));
	}

	@Test
	public void storesNearMeShowDistanceRatingAndPhotoAndPageOnScrolling() {
		// Set before openStores, because the first fix is posted as soon as the client starts.
		System.setProperty("ayi.location", "30.5437,114.3312"); // at 好帮手武昌店 (broker 2005)
		SeekStoreActivity stores = openStores();
		assertEquals("看门店", text(stores, R.id.txtTitle));
		ListView lv = stores.findViewById(R.id.lvNursemate);
		waitForRows(lv, 10);
		assertEquals("好帮手武昌店", text(lv, 0, R.id.txtName));
		assertEquals("月嫂 护理工人 催乳师", text(lv, 0, R.id.txtMoney));
		assertEquals("1", text(lv, 0, R.id.txtWorknum)); // its rating: appraisals of its nurses
		assertEquals("0.0km", text(lv, 0, R.id.txtDistancenum));
		assertEquals("0.6km", text(lv, 1, R.id.txtDistancenum));
		ImageView photo = (ImageView) lv.getChildAt(0).findViewById(R.id.ivShow);
		// The photo loads after its row appears, so the test waits for a decoded bitmap 160 pixels
		// wide.
		waitFor("the store photo", () -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 160);

		// A page holds ten stores and the second page adds the last two. One scroll gives 12 rows;
		// a second scroll only brings the end text.
		scrollToEnd(lv);
		waitForRows(lv, 12);
		scrollToEnd(lv);
		waitFor("the end of the list", () -> "没有更多的信息了".equals(text(stores, R.id.tv_load_more)));
		assertEquals(12, rows(lv));
	}

	@Test
	public void failedPositionStillLoadsTheListAndSaysSo() {
		System.setProperty("ayi.location", "none"); // the device finds no position
		SeekStoreActivity stores = openStores();
		ListView lv = stores.findViewById(R.id.lvNursemate);
		waitForRows(lv, 10);
		assertEquals("获取定位信息失败", lastToast());
		assertEquals("km", text(lv, 0, R.id.txtDistancenum)); // no distance without a position
		// A later null fix must not start a load: the prompt stays hidden and the ten rows remain.
		passTime(1000); // the next fix fails too: it must not load another page
		assertFalse(stores.promptIsshow());
		assertEquals(10, rows(lv));
	}

	@Test
	public void sortDistrictAndTypeEachReloadFromPageOne() {
		SeekStoreActivity stores = openStores();
		ListView lv = stores.findViewById(R.id.lvNursemate);
		waitForRows(lv, 10);
		assertEquals("4 14 1", ratings(lv)); // nearest first: brokers 2002, 2001, 2003
		scrollToEnd(lv);
		waitForRows(lv, 12);

		// Each choice reloads from page one, which is why ten rows show again after the list had
		// reached 12.
		choose(stores, R.id.llOrthersort, "接单最多");
		waitForRows(lv, 10);
		assertEquals("14 1 4", ratings(lv)); // 2001 and 2003 have three orders, 2002 two
		choose(stores, R.id.llOrthersort, "好评优先");
		waitForRows(lv, 10);
		assertEquals("14 4 1", ratings(lv));

		choose(stores, R.id.llZoneselect, "江岸");
		waitForRows(lv, 2);
		assertEquals("江岸", text(stores, R.id.txtZoneselect));
		assertEquals("贴心阿姨江岸店", text(lv, 0, R.id.txtName));

		// With no match the list view is hidden. Choosing 不限 afterwards keeps 育婴师 as the type and
		// gives the five stores that offer it.
		choose(stores, R.id.llType, "育婴师"); // no store in 江岸 offers it
		waitFor("the answer", () -> !stores.promptIsshow());
		assertFalse(lv.isShown());
		choose(stores, R.id.llZoneselect, "不限");
		waitForRows(lv, 5);
		assertTrue(lv.isShown());
	}

	@Test
	public void theListOfAnEarlierChoiceAnsweredLastIsDropped() throws Exception {
		SeekStoreActivity stores = openStores();
		ListView lv = stores.findViewById(R.id.lvNursemate);
		waitForRows(lv, 10);
		settle();
		// The 江岸 choice is made first but, as answeredLate arranges, is answered after the 不限 one.
		// The final count of ten shows that its two-row list was dropped.
		try (AutoCloseable late = answeredLate(() -> choose(stores, R.id.llZoneselect, "江岸"))) {
			choose(stores, R.id.llZoneselect, "不限");
			waitForRows(lv, 10);
		}
		settle();
		assertEquals(10, rows(lv));
	}

	/** The ratings (appraisal counts) of the first three stores shown. */
	private static String ratings(ListView lv) {
		return text(lv, 0, R.id.txtWorknum) + " " + text(lv, 1, R.id.txtWorknum) + " " + text(lv, 2, R.id.txtWorknum);
	}

	@Test
	public void aStoreOpensItsBrokersDetail() {
		SeekStoreActivity stores = openStores();
		ListView lv = stores.findViewById(R.id.lvNursemate);
		waitForRows(lv, 10);
		tapRow(lv, 0, R.id.rlItembg);
		Intent next = nextStarted(stores);
		// Row 0 is broker 2002's store, the nearest at the default position, as the sort test's
		// first ratings show.
		assertEquals("2002", next.getStringExtra("NURSE_BROKERID"));
		ManagerDetailActivity detail = start(ManagerDetailActivity.class, next);
		TextView name = detail.findViewById(R.id.txtAge);
		waitFor("the broker", () -> "李经理".equals(name.getText().toString()));
	}

	@Test
	public void searchStoresByNameWithMorePagesOnScrolling() {
		SeekStoreActivity stores = openStores();
		waitForRows(stores.findViewById(R.id.lvNursemate), 10);
		click(stores, R.id.imgSeek);
		SeekStoreByInputActivity search = start(SeekStoreByInputActivity.class, nextStarted(stores));
		ListView lv = search.findViewById(R.id.lvNursemate);
		waitForRows(lv, 10); // every store before a keyword is given
		EditText input = search.findViewById(R.id.etInput);
		input.setText("月嫂"); // every store offers it
		click(search, R.id.btnSeek);
		waitForRows(lv, 10);
		scrollToEnd(lv);
		waitForRows(lv, 12);

		input.setText("江岸");
		click(search, R.id.btnSeek);
		waitForRows(lv, 2);
		assertEquals("贴心阿姨江岸店", text(lv, 0, R.id.txtName));
		assertEquals("2.7km", text(lv, 0, R.id.txtDistancenum)); // from my position on the store list

		// A blank keyword is refused with a toast, and the two 江岸 rows stay.
		input.setText(" ");
		click(search, R.id.btnSeek);
		assertEquals("您尚未输入任何关键字", lastToast());
		assertEquals(2, rows(lv));
	}

	@Test
	public void lostConnectionEndsPagingAndAFailedFirstPageClosesTheList() {
		SeekStoreActivity stores = openStores();
		ListView lv = stores.findViewById(R.id.lvNursemate);
		waitForRows(lv, 10);
		System.setProperty("ayi.server", "http://127.0.0.1:9"); // nothing answers there
		scrollToEnd(lv);
		// The failed second page ends paging but keeps the ten rows already shown.
		waitFor("the failed page", () -> "未查询到更多信息".equals(lastToast()));
		assertEquals("没有更多的信息了", text(stores, R.id.tv_load_more));
		assertEquals(10, rows(lv));

		// A filter change reloads page one from the same dead address. A failed first page
		// finishes the screen.
		choose(stores, R.id.llType, "催乳师");
		waitFor("the screen to close", stores::isFinishing);
		assertEquals("未查询到数据信息", lastToast());
	}

	/** Opens a filter tab's dropdown and taps one of its choices. */
	private static void choose(Activity activity, int tab, String label) {
		// idle lets the dropdown's lvSelect lay out its rows before they are searched.
		click(activity, tab);
		idle();
		tapLabel(activity.findViewById(R.id.lvSelect), label);
	}

	/** Taps the row of a list that shows label in its txtName. */
	private static void tapLabel(ListView lv, String label) {
		// Only rows currently laid out as children are searched, so a choice scrolled out of view
		// counts as missing.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView name = lv.getChildAt(i).findViewById(R.id.txtName);
			if (name != null && label.equals(name.getText().toString())) {
				// performClick runs the click listener set on the row view itself. idle then lets
				// the reload it starts proceed.
				lv.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}
}

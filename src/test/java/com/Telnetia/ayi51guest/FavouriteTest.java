/*
 * Drives the favourites screen through the stubbed server in `server.db`, with its two tabs for
 * nurses and brokers. Each test logs in, starts `MyConlletionActivity` and waits for a tab's list
 * to fill. It then taps rows, the manage button (`getrightWord`), the delete or clear button and
 * the confirm dialog, and checks toasts, rows and what `favourite(type, id)` reports afterwards.
 * Two tests use `answering` or `answeredLate` to replace or delay one server reply. They check how
 * a refusal, an empty reload or a reply that arrives after a tab switch is handled.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Db;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** My favourite nurses and brokers. */
public class FavouriteTest extends JobTestBase {

	@Test
	public void favouriteNursesAndBrokersOpenAndAreDeletedOrCleared() {
		logIn();
		MyConlletionActivity fav = start(MyConlletionActivity.class, fromMe(R.id.llMyconlletion));
		ListView nurses = fav.findViewById(R.id.lvCollectionNurse);
		// The three seeded nurse favourites come back on the first page; `waitFor` polls because
		// the list loads off the main thread.
		waitFor("my nurses", () -> rows(nurses) == 3);
		assertEquals("[胡阿姨, 张阿姨, 王阿姨]", names(nurses));
		assertEquals("胡阿姨 42岁 1年经验", texts(row(nurses, 0), R.id.txtName, R.id.txtAge, R.id.txtExperience));
		ImageView photo = row(nurses, 0).findViewById(R.id.ivShow);
		// Checks that a photo is shown and that it came from the server rather than from a
		// drawable resource; `resOf` gives -1 when there is no resource id.
		waitFor("her photo", () -> photo.getDrawable() != null && resOf(photo) == -1);
		row(nurses, 1).findViewById(R.id.rlItembg).performClick();
		Intent nurse = nextStarted(fav);
		assertEquals(NurseDetailActivity.class.getName() + " 3003", nurse.getComponent().getClassName() + " "
				+ nurse.getStringExtra("NURSE_NO"));

		click(fav, R.id.llCollectmanager);
		ListView brokers = fav.findViewById(R.id.lvCollectionManger);
		waitFor("my brokers", () -> rows(brokers) == 2);
		assertEquals("杨经理 好帮手武昌店", texts(row(brokers, 0), R.id.txtName, R.id.txtAge));
		row(brokers, 1).findViewById(R.id.rlItembg).performClick();
		Intent broker = nextStarted(fav);
		assertEquals(ManagerDetailActivity.class.getName() + " 2001", broker.getComponent().getClassName() + " "
				+ broker.getStringExtra("NURSE_BROKERID"));

		// The manage button shows the bottom bar; each tap on a row then toggles it into the
		// selection, and the delete button counts the selected rows.
		fav.getrightWord().performClick();// manage: select one and delete it after confirming
		assertTrue(fav.findViewById(R.id.llBottom).isShown());
		row(brokers, 0).findViewById(R.id.rlItembg).performClick();
		assertEquals("删除(1)", text(fav, R.id.btnDelete));
		click(fav, R.id.btnDelete);
		assertEquals("是否删除选中项？", text(fav, R.id.txtTips));
		click(fav, R.id.txtCall);
		waitFor("the delete", () -> "删除成功".equals(lastToast()) && rows(brokers) == 1);
		assertEquals("[张经理]", names(brokers));
		// Only the selected broker (row 0) is gone on the server, and a finished delete leaves
		// manage mode.
		assertFalse(favourite("2", "2005"));
		assertFalse(fav.findViewById(R.id.llBottom).isShown());

		fav.getrightWord().performClick();// or clear the tab
		click(fav, R.id.btnClean);
		assertEquals("是否要清空所有的收藏？", text(fav, R.id.txtTips));
		click(fav, R.id.txtCall);
		waitFor("the clear", () -> "清空成功".equals(lastToast()));
		// Clearing empties only the broker tab that is shown: broker 2001 is gone while nurse 3001
		// is still a favourite.
		assertFalse(favourite("2", "2001"));
		assertTrue(favourite("1", "3001"));
	}

	@Test
	public void moreFavouritesLoadOnScrollingAndADeleteSendsOnlyWhatIsSelected() {
		logIn();
		// Locks the server's database while adding rows, since its handler threads read the same
		// lists.
		synchronized (server.db) {// eleven more nurses kept as favourites, earlier
			for (int no = 3004; no <= 3014; no++) {
				Db.Favourite f = new Db.Favourite();
				f.EMP_ID = "1001";
				f.EMP_TYPE = "1";
				f.COLLECT_TYPE = "1";
				f.COLLECT_OBJID = String.valueOf(no);
				f.ADD_TIME = String.format("2025-01-%02d 09:00:00", no - 3000);
				server.db.favourites.add(f);
			}
		}
		MyConlletionActivity fav = start(MyConlletionActivity.class);
		ListView nurses = fav.findViewById(R.id.lvCollectionNurse);
		// With 3 seeded and 11 added nurses, the first page holds 10, scrolling loads the
		// remaining 4 (14 rows), and one more scroll shows the end-of-list footer.
		waitFor("the first page", () -> rows(nurses) == 10);
		scrollToEnd(nurses);
		waitFor("the next page", () -> rows(nurses) == 14);
		scrollToEnd(nurses);
		waitFor("the end", () -> "没有更多的信息了".equals(footer(nurses)));

		fav.getrightWord().performClick();
		row(nurses, 0).findViewById(R.id.rlItembg).performClick();
		click(fav, R.id.btnDelete);
		click(fav, R.id.txtCancel);// not that one after all
		// Row 0 stays selected through the cancel, so this tap clears it. Only row 1 (nurse 3003,
		// as in the first test) is then sent, and 3001 stays a favourite.
		row(nurses, 0).findViewById(R.id.rlItembg).performClick();
		row(nurses, 1).findViewById(R.id.rlItembg).performClick();
		click(fav, R.id.btnDelete);
		click(fav, R.id.txtCall);
		// After the delete 13 favourites are left and the list reloads from its first page, which
		// gives 10 rows again.
		waitFor("the delete", () -> "删除成功".equals(lastToast()) && rows(nurses) == 10);
		assertTrue(favourite("1", "3001"));
		assertTrue(favourite("1", "3015"));
		assertFalse(favourite("1", "3003"));

		click(fav, R.id.llCollectmanager);// the other tab keeps its own load-more line
		ListView brokers = fav.findViewById(R.id.lvCollectionManger);
		waitFor("my brokers", () -> rows(brokers) == 2);
		scrollToEnd(brokers);
		waitFor("the end", () -> "没有更多的信息了".equals(footer(brokers)));
	}

	@Test
	public void aTabWithoutItsListHasNothingToManageAndAClearEmptiesTheTabShown() throws Exception {
		logIn();
		MyConlletionActivity fav = start(MyConlletionActivity.class);
		ListView nurses = fav.findViewById(R.id.lvCollectionNurse);
		waitFor("my nurses", () -> rows(nurses) == 3);
		// While this is open the server answers with result 1; the message it carries is shown as
		// a toast, and the broker list stays empty.
		try (AutoCloseable refusing = answering("{\"result\":\"1\",\"message\":\"系统维护中\"}")) {
			click(fav, R.id.llCollectmanager);
			waitFor("the refusal", () -> "系统维护中".equals(lastToast()));
		}
		fav.getrightWord().performClick();// no brokers to manage
		// With no broker list loaded, the manage button does not open the bottom bar.
		assertFalse(fav.findViewById(R.id.llBottom).isShown());

		click(fav, R.id.llCollectnurse);
		settle();
		fav.getrightWord().performClick();
		click(fav, R.id.btnClean);
		// The clear succeeds with result 0, but the same bare answer to the reload carries no
		// list. The reload therefore shows the no-data toast and the nurse tab ends with 0 rows.
		try (AutoCloseable cleared = answering("{\"result\":\"0\"}")) {// cleared, then the list fails
			click(fav, R.id.txtCall);
			waitFor("the list after the clear", () -> "未查询到数据信息".equals(lastToast()));
		}
		assertEquals(0, rows(nurses));
	}

	@Test
	public void theBrokersAnsweredAfterTheUserWentBackToNursesAreDropped() throws Exception {
		logIn();
		MyConlletionActivity fav = start(MyConlletionActivity.class);
		ListView nurses = fav.findViewById(R.id.lvCollectionNurse);
		ListView brokers = fav.findViewById(R.id.lvCollectionManger);
		waitFor("my nurses", () -> rows(nurses) == 3);
		click(fav, R.id.llCollectmanager);
		waitFor("my brokers", () -> rows(brokers) == 2);
		settle();
		// The broker reply to this second tap is held back until the block closes, which is after
		// the user has switched to nurses.
		try (AutoCloseable late = answeredLate(() -> click(fav, R.id.llCollectmanager))) {
			click(fav, R.id.llCollectnurse);
			waitFor("my nurses again", () -> !fav.promptIsshow());
		}
		settle();
		// The late broker page was not added to the list, so it still holds the 2 rows of the
		// first load.
		assertEquals(2, rows(brokers));
	}

	/**
	 * Reads each row's name into a list and returns it as a string such as `[胡阿姨, 张阿姨]`, which
	 * makes comparisons easy.
	 */
	private static String names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			names.add(text(row(list, i), R.id.txtName));
		}
		return names.toString();
	}
}

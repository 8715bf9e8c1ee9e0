/*
 * Exercises both nurse detail screens and the appraisal list against the test server. It covers
 * the full detail with its links to appraisals, broker, favourite, chat, map and phone, and the
 * choose screen's favourite and chat buttons. It also covers refusals: a favourite already made
 * elsewhere, an empty chat profile, an unknown nurse and bad company coordinates. The appraisal
 * test pages 10 and then 12 rows, checks that a reused row hides its photo slots, and opens a
 * photo in the overlay and closes it.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.Telnetia.ayi51guest.model.AppraiseModel;

import org.junit.Test;

/** A nurse's detail (both screens) and her appraisals. */
public class NurseDetailTest extends JobTestBase {

	// ---- nurse detail

	@Test
	public void nurseDetailWithHerBrokerAppraisalsFavouriteMapAndCall() {
		logIn();
		NurseDetailActivity detail = start(NurseDetailActivity.class, nurse(NurseDetailActivity.class, "3001"));
		waitFor("her detail", () -> text(detail, R.id.txtNumid).equals("3001"));
		assertEquals("王阿姨 32岁 1年经验 11位雇主赞过 月嫂 6-7k/月 湖北省 初中 鼠", texts(detail, R.id.txtName, R.id.txtAge,
				R.id.txtExperience, R.id.txtWokrnum, R.id.txtServicework, R.id.txtMoney, R.id.txtOldhome, R.id.txtHighschool,
				R.id.txtZodiac));
		assertEquals("135****0022 沟通不太顺畅，有待改进 查看全部12条评价 已收藏", texts(detail, R.id.txtGuest, R.id.txtGuestmessgae,
				R.id.txtCheckleft, R.id.txtCollect));
		// The newest appraisal is a bad one, so the summary shows the badzan thumb.
		assertEquals(R.drawable.badzan, resOf(detail.findViewById(R.id.ivGivezan)));
		ImageView photo = detail.findViewById(R.id.ivShow);
		// The photo arrives after the text, so the test polls until the list_defaultshow
		// placeholder is replaced.
		waitFor("her photo", () -> resOf(photo) != R.drawable.list_defaultshow);

		click(detail, R.id.rlCheckleft);
		Intent appraisals = nextStarted(detail);
		assertEquals(AppraiseListActivity.class.getName(), appraisals.getComponent().getClassName());
		// REMARK_COUNT travels as the string "12", the same count the detail shows in its
		// "查看全部12条评价" line.
		assertEquals("3001 12", appraisals.getStringExtra("NURSE_NO") + " " + appraisals.getStringExtra("REMARK_COUNT"));
		click(detail, R.id.rlCheckdetail);
		Intent broker = nextStarted(detail);
		assertEquals(ManagerDetailActivity.class.getName(), broker.getComponent().getClassName());
		assertEquals("2001", broker.getStringExtra("NURSE_BROKERID"));

		unfavouriteAndFavouriteAgain(detail, "1", "3001");
		click(detail, R.id.llSeek);
		assertChat(detail, "13900000201");
		// The map is expected at the company's stored coordinates, labelled with the address text
		// the detail shows.
		assertMap(detail, 30.5928, 114.2679, text(detail, R.id.txtAddress));
		click(detail, R.id.ivPhone);
		Intent call = nextStarted(detail);
		// The call uses ACTION_CALL with a tel: URI for the same number the chat was opened with.
		assertEquals(Intent.ACTION_CALL + " tel:13900000201", call.getAction() + " " + call.getData());
	}

	@Test
	public void chooseScreenShowsHerChatsAndKeepsFavourites() {
		logIn();
		NurseDetailActivity0 detail = start(NurseDetailActivity0.class, nurse(NurseDetailActivity0.class, "3002"));
		waitFor("her detail", () -> text(detail, R.id.txtNumid).equals("3002"));
		assertEquals("李阿姨 39岁 6年经验 2位雇主赞过 月嫂 8-9k/月 收藏", texts(detail, R.id.txtName, R.id.txtAge,
				R.id.txtExperience, R.id.txtWokrnum, R.id.txtServicework, R.id.txtMoney, R.id.btnCollect));
		click(detail, R.id.btnCollect);
		// The label change to 已收藏 is checked only after the success toast, because the favourite
		// first goes through the server.
		waitFor("the favourite added", () -> "收藏成功".equals(lastToast()));
		assertEquals("已收藏", text(detail, R.id.btnCollect));
		assertTrue(favourite("1", "3002"));
		click(detail, R.id.btnSeek0);
		assertChat(detail, "13900000202");
	}

	@Test
	public void refusalsAndBadAnswersOnTheNurseScreens() throws Exception {
		logIn();
		NurseDetailActivity0 detail = start(NurseDetailActivity0.class, nurse(NurseDetailActivity0.class, "3002"));
		waitFor("her detail", () -> text(detail, R.id.txtNumid).equals("3002"));
		// The favourite is written straight into the server's store while the screen still shows
		// 收藏, so it is the server's duplicate check that refuses the tap.
		synchronized (server.db) {// meanwhile made a favourite from another phone
			backend.Db.Favourite f = new backend.Db.Favourite();
			f.EMP_ID = "1001";
			f.EMP_TYPE = "1";
			f.COLLECT_TYPE = "1";
			f.COLLECT_OBJID = "3002";
			f.ADD_TIME = "2025-04-01 10:00:00";
			server.db.favourites.add(f);
		}
		click(detail, R.id.btnCollect);
		waitFor("the refusal", () -> "您已收藏过了".equals(lastToast()));
		assertEquals("收藏", text(detail, R.id.btnCollect));

		// the profile list for the chat comes back empty: a message, no chat, no crash
		try (AutoCloseable empty = answering("[]")) {
			click(detail, R.id.btnSeek0);
			waitFor("the answer", () -> "网络异常".equals(lastToast()));
		}
		assertNull(nextStarted(detail));

		// a nurse the server does not know closes the screen with its message
		NurseDetailActivity gone = start(NurseDetailActivity.class, nurse(NurseDetailActivity.class, "3999"));
		waitFor("the refusal", gone::isFinishing);
		assertEquals("未找到该阿姨的信息", lastToast());
		// The appraisal list for the same unknown nurse is expected to finish by itself as well.
		Intent open = new Intent(app(), AppraiseListActivity.class).putExtra("NURSE_NO", "3999").putExtra("REMARK_COUNT", "0");
		AppraiseListActivity appraise = start(AppraiseListActivity.class, open);// and so do her appraisals
		waitFor("the refusal", appraise::isFinishing);

		// bad company coordinates are refused
		synchronized (server.db) {
			// Changing only the latitude is enough for the address tap to be refused with 地址坐标有误,
			// before any map screen is started.
			server.db.company("101").COMPANY_LATITUDE = "30.5928";
		}
		NurseDetailActivity other = start(NurseDetailActivity.class, nurse(NurseDetailActivity.class, "3001"));
		waitFor("her detail", () -> text(other, R.id.txtNumid).equals("3001"));
		click(other, R.id.txtAddress);
		assertEquals("地址坐标有误", lastToast());
		assertNull(nextStarted(other));
	}

	// ---- a nurse's appraisals

	@Test
	public void appraisalsPageByPageWithStarsAndPhotos() {
		logIn();
		Intent open = new Intent(app(), AppraiseListActivity.class).putExtra("NURSE_NO", "3001").putExtra("REMARK_COUNT", "12");
		AppraiseListActivity appraise = start(AppraiseListActivity.class, open);
		ListView list = appraise.findViewById(R.id.lvAppraise);
		waitFor("the appraisals", () -> rows(list) == 10);
		assertEquals("全部评价 12", appraise.gettitle().getText() + " " + text(appraise, R.id.txtNum));
		View first = freshRow(list, 0);// the newest, a bad one with three photos
		assertEquals("135****0022 沟通不太顺畅，有待改进", texts(first, R.id.txtGuest, R.id.txtGuestmessgae));
		assertEquals(R.drawable.badzan, resOf(first.findViewById(R.id.ivGivezan)));
		assertEquals(R.drawable.goodzan, resOf(freshRow(list, 1).findViewById(R.id.ivGivezan)));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv3).getVisibility());
		// The first appraisal's third photo loads in the background; the viewer check below needs
		// it on the model before the tap.
		waitFor("the photo", () -> ((AppraiseModel) list.getItemAtPosition(0)).getBitmap3() != null);
		// Binding position 3 into row 0's view, which showed three photos, checks that the adapter
		// hides all three slots for an appraisal without photos instead of leaving the old images.
		View recycled = list.getAdapter().getView(3, freshRow(list, 0), list);// one without photos, in a row that had three
		for (int id : new int[] { R.id.iv1, R.id.iv2, R.id.iv3 }) {
			assertEquals(View.GONE, recycled.findViewById(id).getVisibility());
		}

		freshRow(list, 0).findViewById(R.id.iv3).performClick();// opened in the viewer, then closed
		// llbg and image are fields of the activity: tapping a photo shows the overlay with a
		// drawable, and tapping the overlay hides it.
		assertTrue(appraise.llbg.isShown());
		assertNotNull(appraise.image.getDrawable());
		click(appraise, R.id.llbg);
		assertFalse(appraise.llbg.isShown());

		scrollToEnd(list);
		waitFor("the second page", () -> rows(list) == 12);
		scrollToEnd(list);
		waitFor("the end", () -> "没有更多的信息了".equals(footer(list)));
		// A count still at 12 once the end footer shows means the last scroll fetched nothing
		// extra.
		assertEquals(12, rows(list));
	}

	private static Intent nurse(Class<?> screen, String nurseNo) {
		// Every nurse intent carries POSITION 0, as the list screens pass a row index; here the
		// detail screens are started without a list.
		return new Intent(app(), screen).putExtra("NURSE_NO", nurseNo).putExtra("POSITION", 0);
	}
}

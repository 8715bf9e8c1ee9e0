/*
 * Checks the address screens end to end against the test server: listing the logged-in user's
 * addresses, adding one with a place picked on the zone screen, editing and deleting, picking one
 * for a booking, and two refusals. shown reads what the list displays once its loading prompt
 * hides, and mine reads user 1001's rows from server.db under its lock, so each test compares the
 * screen with the server. Results from other screens are handed back by hand through
 * receiveResult.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import backend.Db;

import com.Telnetia.ayi51guest.view.AddressItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My service addresses. */
public class AddressTest extends JobTestBase {

	@Test
	public void addressesAreAddedEditedAndDeletedFromTheMeTab() {
		logIn();
		ActivityController<AddressListActivity> book = Robolectric.buildActivity(AddressListActivity.class,
				fromMe(R.id.rlUesdaddress)).setup();
		AddressListActivity list = book.get();
		// Each entry is a row's address line and its second line, in the order the server holds
		// them.
		assertEquals("[武汉市江汉区新华路186号 福星城3栋1204 王女士 13800000001, 武汉市武昌区中北路108号 汉街公馆2单元801 李先生 02787654321]",
				shown(list).toString());

		((LinearLayout) list.findViewById(R.id.llAddress)).getChildAt(2).performClick();// 添加服务地址
		ActivityController<EditAddressActivity> add = Robolectric.buildActivity(EditAddressActivity.class,
				nextStarted(list)).setup();
		EditAddressActivity form = add.get();
		assertEquals("添加服务地址", form.gettitle().getText().toString());
		// The add button is off until pickPlace has filled in the zone.
		assertFalse(form.findViewById(R.id.txtAdd).isClickable());// off until a place is picked
		String place = pickPlace(add, "汉街");
		assertTrue(form.findViewById(R.id.txtAdd).isClickable());
		type(form, R.id.etName, "王先生");
		type(form, R.id.etPhone, "027-88886666");
		click(form, R.id.txtAdd);
		waitFor("the add", form::isFinishing);
		assertEquals("新增地址成功", lastToast());
		// Pausing and resuming the list is what makes it fetch again here.
		book.pause().resume();
		waitFor("the list", () -> shown(list).toString().contains("王先生"));
		Db.Address added = mine().get(2);
		assertEquals(place + " 王先生 027-88886666", added.EMP_ADDRESS + " " + added.ADDRESS_OBJ + " " + added.ADDRESS_PHONE);
		// The saved fix must be two decimals separated by a comma, with whole parts 30 and 114.
		assertTrue(added.fix.matches("30\\.\\d+,114\\.\\d+"));

		// A short tap on a row opens the edit form filled in from that address.
		address(list, 2).getllAction().performClick();// a tap edits it
		EditAddressActivity edit = start(EditAddressActivity.class, nextStarted(list));
		assertEquals("确认修改 " + place + " 王先生", text(edit, R.id.txtAdd) + " " + text(edit, R.id.txtZone) + " "
				+ text(edit, R.id.etName));
		type(edit, R.id.etName, "王老师");
		click(edit, R.id.txtAdd);
		waitFor("the change", edit::isFinishing);
		assertEquals("地址处理成功", lastToast());
		book.pause().resume();
		waitFor("the list", () -> shown(list).toString().contains("王老师"));
		// Changing the contact leaves the stored fix as it was.
		assertEquals("王老师 " + added.fix, mine().get(2).ADDRESS_OBJ + " " + mine().get(2).fix);

		// A long press shows the delete button instead of opening the form.
		address(list, 0).getllAction().performLongClick();// a long press deletes it
		assertTrue(list.findViewById(R.id.txtDelete).isShown());
		click(list, R.id.txtDelete);
		waitFor("the delete", () -> shown(list).size() == 2);
		assertEquals("地址处理成功", lastToast());
		// Deleting the first row leaves 80002 and the added address, in server order.
		assertEquals("[80002, " + added.EMPADDRESS_ID + "]", mine().stream().map(a -> a.EMPADDRESS_ID)
				.collect(Collectors.toList()).toString());
	}

	@Test
	public void anAddressPickedForABookingGoesBackToTheForm() {
		logIn();
		AddressListActivity book = start(AddressListActivity.class,
				new Intent(app(), AddressListActivity.class).putExtra("type", "1"));// as the booking forms open it
		waitFor("the addresses", () -> shown(book).size() == 2);
		address(book, 1).getllAction().performClick();
		assertTrue(book.isFinishing());
		Intent picked = shadowOf(book).getResultIntent();
		// The picked address comes back with result code 1001 and three extras.
		assertEquals(1001, shadowOf(book).getResultCode());
		assertEquals("武汉市武昌区中北路108号 汉街公馆2单元801 李先生 02787654321", picked.getStringExtra("emp_address") + " "
				+ picked.getStringExtra("address_obj") + " " + picked.getStringExtra("address_phone"));
	}

	@Test
	public void anAddressWithoutAContactIsRefusedAndOneNoLongerMineIsNotChanged() {
		logIn();
		ActivityController<EditAddressActivity> add = Robolectric.buildActivity(EditAddressActivity.class,
				new Intent(app(), EditAddressActivity.class).putExtra("passid", "")).setup();
		pickPlace(add, "汉街");
		// No contact name has been typed, so the add is refused and the server still holds two
		// addresses.
		click(add.get(), R.id.txtAdd);
		waitFor("the answer", () -> !add.get().promptIsshow());
		assertEquals("请填写联系人", lastToast());
		assertFalse(add.get().isFinishing());
		assertEquals(2, mine().size());

		AddressListActivity book = start(AddressListActivity.class, new Intent(app(), AddressListActivity.class)
				.putExtra("type", "0"));
		waitFor("my addresses", () -> shown(book).size() == 2);
		// Handing the first address to another account after the list loaded it makes the edit
		// target an address that is no longer this user's.
		synchronized (server.db) {// meanwhile that address went to another account
			server.db.addresses.get(0).EMP_ID = "1002";
		}
		address(book, 0).getllAction().performClick();
		EditAddressActivity edit = start(EditAddressActivity.class, nextStarted(book));
		click(edit, R.id.txtAdd);
		waitFor("the refusal", () -> !edit.promptIsshow());
		assertEquals("地址不存在", lastToast());
		assertFalse(edit.isFinishing());
		synchronized (server.db) {
			// The server row keeps its address, so the refused edit changed nothing.
			assertEquals("武汉市江汉区新华路186号 福星城3栋1204", server.db.addresses.get(0).EMP_ADDRESS);
		}
	}

	/** Picks the first place found for a keyword, and comes back to the form as the platform does. */
	private static String pickPlace(ActivityController<EditAddressActivity> form, String keyword) {
		click(form.get(), R.id.rlZone);
		Intent request = nextStarted(form.get());
		SelectZoneActivity zone = start(SelectZoneActivity.class, request);
		type(zone, R.id.etZone, keyword);
		ListView found = zone.findViewById(R.id.lvAddress);
		// Waits for more than one result, then taps the first row.
		waitFor("places", () -> found.getAdapter() != null && found.getAdapter().getCount() > 1);
		row(found, 0).findViewById(R.id.rlItem).performClick();
		// The form is paused before its result arrives and resumed afterwards, as when it comes
		// back into view.
		form.pause();
		shadowOf(form.get()).receiveResult(request, shadowOf(zone).getResultCode(), shadowOf(zone).getResultIntent());
		form.resume();
		Intent place = shadowOf(zone).getResultIntent();
		// The zone field shows the picked place's address followed by its name.
		assertEquals(place.getStringExtra("address") + place.getStringExtra("name"), text(form.get(), R.id.txtZone));
		return text(form.get(), R.id.txtZone);
	}

	private static AddressItemView address(AddressListActivity list, int i) {
		return (AddressItemView) ((LinearLayout) list.findViewById(R.id.llAddress)).getChildAt(i);
	}

	/** The addresses the list shows, each as its two lines. */
	private static List<String> shown(AddressListActivity list) {
		// The rows are read only once the loading prompt hides, so they come from the finished
		// request.
		waitFor("the list", () -> !list.promptIsshow());
		LinearLayout rows = list.findViewById(R.id.llAddress);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Children that are not address rows, such as the add row, are skipped.
			if (rows.getChildAt(i) instanceof AddressItemView) {
				out.add(texts(rows.getChildAt(i), R.id.txtAddress, R.id.txtLine2));
			}
		}
		return out;
	}

	private static List<Db.Address> mine() {
		synchronized (server.db) {
			// The list is copied inside the lock, so the caller can use it after the lock is
			// released.
			return server.db.addresses.stream().filter(a -> a.EMP_ID.equals("1001")).collect(Collectors.toList());
		}
	}
}

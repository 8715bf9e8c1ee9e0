/*
 * Drives the map screen in two ways. The first opens it from a broker's address and checks that
 * the single marker and the map centre sit on the stored coordinates. The second uses the place
 * picker: dragging the map moves its centre, returns to the 全部 tab, empties the village list and
 * replaces the nearby list, and the locate button brings both centre and list back. Each test
 * waits for text or rows before asserting.
 */
package com.Telnetia.ayi51guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chatuidemo.activity.BaiduMapActivity;

import java.util.List;

import org.junit.Test;

/** A place on the map, and the map part of picking a place to send in chat (moving the map reloads the nearby lists). */
public class MapJobsTest extends JobTestBase {

	@Test
	public void theStoreAddressOpensTheMapWithAMarkerThere() {
		ManagerDetailActivity detail = start(ManagerDetailActivity.class, // as a store of 贴心阿姨江岸店 opens it
				new Intent(app(), ManagerDetailActivity.class).putExtra("NURSE_BROKERID", "2003"));
		// Waiting for a non-empty address keeps the click from landing before the broker's reply
		// has filled the screen.
		waitFor("the broker", () -> text(detail, R.id.txtAddress).length() > 0);
		click(detail, R.id.txtAddress);
		BaiduMapActivity map = start(BaiduMapActivity.class, nextStarted(detail));
		assertEquals("武汉市江岸区中山大道1505号", text(map, R.id.txtAddress));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		List<Marker> markers = baiduMap.getMarkers();
		assertEquals(1, markers.size());
		// The marker and the map centre are checked against the same coordinates with a 1e-9
		// tolerance, so the map must be centred exactly on the marker, not merely near it.
		assertEquals(30.6047, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(114.3060, markers.get(0).getPosition().longitude, 1e-9);
		LatLng centre = baiduMap.getMapStatus().target;
		assertEquals(30.6047, centre.latitude, 1e-9);
		assertEquals(114.3060, centre.longitude, 1e-9);
	}

	@Test
	public void draggingTheMapReloadsTheNearbyListsAndTheLocateButtonReturnsToMe() {
		SelectLocalSendActivity picker = start(SelectLocalSendActivity.class);
		ListView all = picker.findViewById(R.id.lvlist1);
		// The 27 rows on 全部 and the 8 on the village tab are a baseline: after the drag, the
		// emptied village list and a changed first row show a reload rather than old data.
		waitForRows(all, 27);
		assertEquals("佳丽广场", text(all, 0, R.id.txtName));
		click(picker, R.id.llVillage);
		waitForRows(picker.findViewById(R.id.lvlist3), 8);

		MapView map = picker.findViewById(R.id.bmapView);
		drag(map, 300, 0); // the map content moves east: the centre goes west
		LatLng centre = picker.mBaiduMap.getMapStatus().target;
		// Only the direction of the move is checked: the longitude must fall below 114.28, not
		// reach a set value.
		assertTrue(centre.longitude < 114.28);
		assertTrue(picker.findViewById(R.id.rl1).isShown()); // back on 全部
		assertEquals(0, rows(picker.findViewById(R.id.lvlist3)));
		waitFor("places around the new centre", () -> rows(all) > 0 && !"佳丽广场".equals(text(all, 0, R.id.txtName)));

		click(picker, R.id.btnloc);
		// The locate tap must restore latitude 30.5900 exactly, the position the picker opened at,
		// so the list again starts with the first place seen at the start.
		assertEquals(30.5900, picker.mBaiduMap.getMapStatus().target.latitude, 1e-9);
		waitFor("places around me", () -> rows(all) > 0 && "佳丽广场".equals(text(all, 0, R.id.txtName)));
	}
}

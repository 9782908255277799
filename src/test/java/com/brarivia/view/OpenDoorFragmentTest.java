/*
 * Signs a user in through UserBiz, using the code the server stored for the mobile, then opens
 * MainActivity and its open-door tab. It checks that the scan service is started with GET_DATA
 * set. Pressing open while GPS fixes are simulated must add one row to door_openings holding the
 * user id and the coordinates. The latest toast must be one of the server's jokes.
 */
package com.brarivia.view;

import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.guomao.cwtc.R;
import com.melbenex.gmkm.BleScanDeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The open-door tab: its button opens the community's gates through the server. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorFragmentTest {

	@Test
	public void theTabOpensTheDoorThroughTheServer() throws Exception {
		StandInServer server = StandInServer.start();
		// Counted before anything runs, so the test can demand exactly one new opening and read it
		// at index before.
		int before = server.store.table("door_openings").size();
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		// getValidCode makes the server store a code for the mobile; valideUser then signs in with
		// that code as read back from the codes table.
		userBiz.getValidCode("13800138000");
		userBiz.valideUser("13800138000", server.store.find("codes", "Mobile", "13800138000").get("Code").getAsString(), "android");
		Application app = RuntimeEnvironment.getApplication();
		// Clearing first makes the next started service the one MainActivity starts.
		shadowOf(app).clearStartedServices();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// with a usable card the main screen starts the door scan service, which fetches the gate list
		Intent scan = shadowOf(app).getNextStartedService();
		assertEquals(BleScanDeviceService.class.getName(), scan.getComponent().getClassName());
		assertTrue(scan.getBooleanExtra("GET_DATA", false));

		main.findViewById(R.id.radio_opendoor).performClick();
		waitFor(() -> main.findViewById(R.id.ui_door_open) != null);
		main.findViewById(R.id.ui_door_open).performClick();
		// the phone's position comes in while the tab waits for it, and goes with the request
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		// The fix is sent again on every poll until the opening is stored, so one arrives whenever
		// the tab begins listening.
		waitFor(() -> {
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
			return server.store.table("door_openings").size() == before + 1;
		});
		JsonObject opening = server.store.table("door_openings").get(before);
		assertEquals("900", opening.get("User_id").getAsString());
		// A delta of 0 demands exactly the simulated coordinates.
		assertEquals(39.9, opening.get("Lat").getAsDouble(), 0);
		assertEquals(116.4, opening.get("Lng").getAsDouble(), 0);
		// the server's line for the wait is shown
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& server.store.value("jokes").getAsJsonArray().contains(new JsonPrimitive(ShadowToast.getTextOfLatestToast())));
	}
}

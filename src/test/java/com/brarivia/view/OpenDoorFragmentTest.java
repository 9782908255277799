package com.brarivia.view;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import com.brarivia.owner.MainActivity;
import com.google.gson.JsonPrimitive;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The open-door tab: its button opens the community's gates through the server. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorFragmentTest {

	@Test
	public void theTabOpensTheDoorThroughTheServer() {
		StandInServer server = StandInServer.start();
		int before = server.store.table("door_openings").size();
		signIn("900", "1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.radio_opendoor).performClick();
		waitFor(() -> main.findViewById(R.id.ui_door_open) != null);
		main.findViewById(R.id.ui_door_open).performClick();
		waitFor(() -> server.store.table("door_openings").size() == before + 1);
		assertEquals("900", server.store.table("door_openings").get(before).get("User_id").getAsString());
		// the server's line for the wait is shown
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& server.store.value("jokes").getAsJsonArray().contains(new JsonPrimitive(ShadowToast.getTextOfLatestToast())));
	}
}

package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static com.brarivia.view.center.MyAddressActivityTest.list;
import static com.brarivia.view.center.MyAddressActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.brarivia.model.personal.PersonnalSpace;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Changing the community: the user's spaces listed default first; a tap tells the app and closes the picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressAdminiActivityTest {

	private static JsonObject space(String spaceId, String communityId, String name, int isDefault) {
		JsonObject row = new JsonObject();
		row.addProperty("Space_id", spaceId);
		row.addProperty("Space_name", name + "1号楼");
		row.addProperty("Community_id", communityId);
		row.addProperty("Community_name", name);
		row.addProperty("Is_default_space", isDefault);
		return row;
	}

	@Test
	public void aChosenSpaceIsBroadcastAndThePickerCloses() {
		StandInServer.start().action("Reg_Space_List", request -> {
			JsonArray rows = new JsonArray();
			rows.add(space("s2", "c2", "国贸公寓", 2));
			rows.add(space("s1", "c1", "国贸花园", 1));
			JsonObject data = new JsonObject();
			data.add("Spaces", rows);
			return data;
		});
		signIn("u1", "c1");
		AddressAdminiActivity activity = Robolectric
				.buildActivity(AddressAdminiActivity.class, new Intent().putExtra("type", 1)).setup().get();
		waitFor(() -> rows(activity) == 2);
		ListView listView = list(activity);
		int first = listView.getHeaderViewsCount();
		assertEquals("c1", ((PersonnalSpace) listView.getAdapter().getItem(first)).getCommunity_id());

		final List<Intent> received = new ArrayList<>();
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter("com.brarivia.action.ACTION_CHANGE_ADDRESS"));
		listView.getAdapter().getView(first + 1, null, listView).performClick();
		waitFor(() -> !received.isEmpty());
		assertEquals("c2", received.get(0).getStringExtra("com.brarivia.key4community_id"));
		assertEquals("国贸公寓", received.get(0).getStringExtra("com.brarivia.key4community_name"));
		assertTrue(activity.isFinishing());
	}
}

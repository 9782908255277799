package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonArray;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A screen that shows the progress and leaves its dismissal to the base: gone once the result is in. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalAskListActivityTest {

	@Test
	public void theProgressGoesOnceTheListArrives() {
		AtomicInteger asked = new AtomicInteger();
		StandInServer.start().action("UserPermissionList", request -> {
			asked.incrementAndGet();
			return new JsonArray();
		});
		signIn("u1", "c1");
		Robolectric.buildActivity(ApprovalAskListActivity.class).create();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> asked.get() == 1);
		waitFor(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
	}
}

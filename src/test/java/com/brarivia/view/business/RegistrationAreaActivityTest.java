/*
 * Logs in and opens the spaces list, whose first space's owner-check button gives the intent for
 * RegistrationAreaActivity with space id 121. Committing with no photo must show a prompt toast
 * and start nothing. After a picker reply of type 101 with one photo path, commit must finish the
 * screen, start MainActivity and set the user's address status to "3". A reloaded list must then
 * show the space with status 3.
 */
package com.brarivia.view.business;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.MainActivity;
import com.brarivia.view.center.AddressAdminiActivity;
import com.guomao.cwtc.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Owner check of a space: the proof photo is required; once sent the space is under review. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationAreaActivityTest {

	/**
	 * Waits until the adapter holds at least one data row beyond its headers and footers, so
	 * callers can read the first space.
	 */
	private static ListView spaces(Activity activity) {
		ListView list = activity.findViewById(R.id.ui_list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount());
		return list;
	}

	@Test
	public void aProofPhotoPutsTheSpaceUnderReview() throws Exception {
		logIn("13800138951");
		AddressAdminiActivity admini = Robolectric.buildActivity(AddressAdminiActivity.class).setup().get();
		ListView list = spaces(admini);
		// Index headers-count is the first data row; its reg button starts the owner check.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.reg).performClick();
		Intent start = shadowOf(admini).getNextStartedActivity();
		assertEquals("121", start.getStringExtra("com.brarivia.key4space_id"));

		RegistrationAreaActivity area = Robolectric.buildActivity(RegistrationAreaActivity.class, start).setup().get();
		area.findViewById(R.id.commitTextView).performClick();
		// The toast uses a custom view, so the prompt is read from its dialog_text_content text
		// view.
		TextView prompt = ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_text_content);
		assertEquals(area.getString(R.string.registeration_other_info_prompt), prompt.getText().toString());
		ShadowActivity shadow = shadowOf(area);
		assertNull(shadow.getNextStartedActivity());

		// The photo tile starts a request for a result; the reply imitates the picker's answer
		// with type 101 and one path, here a temp file of three bytes.
		area.findViewById(R.id.otherInfoImageView).performClick();
		File proof = File.createTempFile("deed", ".jpg");
		Files.write(proof.toPath(), new byte[] { 1, 2, 3 });
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
				.putExtra("type", 101).putStringArrayListExtra("dataList", new ArrayList<>(Arrays.asList(proof.getPath()))));
		area.findViewById(R.id.commitTextView).performClick();
		// Commit completes asynchronously, so the started screen is checked only once the activity
		// is finishing.
		waitFor(area::isFinishing);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		// The user keeps the status as the string "3", while the space item below holds it as the
		// int 3.
		assertEquals("3", userBiz.getCurrentUser().getAddress_valid_status());

		AddressAdminiActivity again = Robolectric.buildActivity(AddressAdminiActivity.class).setup().get();
		ListView after = spaces(again);
		assertEquals(3, ((PersonnalSpace) after.getAdapter().getItem(after.getHeaderViewsCount())).getAddress_valid_status());
	}
}

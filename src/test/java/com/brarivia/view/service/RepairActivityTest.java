/*
 * Drives the repair-request flow end to end in Robolectric: RepairActivity is opened for a service
 * type, its address, time, description and photo are filled in through dialogs and a picker
 * result, and the submitted request is then looked for in MyBaoShiActivity's list and its image
 * viewer. A second test submits without choosing an address and expects a refusal toast instead.
 * The forType helper builds the launch intent and confirmDialogOnShow accepts whatever alert
 * dialog appeared last.
 */
package com.brarivia.view.service;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.model.event.Event;
import com.brarivia.model.service.ServiceType;
import com.brarivia.owner.imageselect.SelectPicActivity;
import com.brarivia.view.center.MyBaoShiActivity;
import com.brarivia.widget.viewimage.ViewImagesActivity;
import com.guomao.cwtc.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A report/repair request with its address, time, text and photo, then found under my reports. */
@RunWith(RobolectricTestRunner.class)
public class RepairActivityTest {

	/**
	 * Builds the intent RepairActivity is launched with: the ServiceType travels as the
	 * "SERVICETYPE" extra and its name is repeated as "TITLE", so both tests get the same category
	 * ("11", 水电维修).
	 */
	private static Intent forType(String id, String name) {
		ServiceType type = new ServiceType();
		type.setService_id(id);
		type.setService_name(name);
		return new Intent().putExtra("SERVICETYPE", type).putExtra("TITLE", name);
	}

	/**
	 * Clicks the positive button of the most recent alert dialog, then idles the main looper so
	 * the click's posted work has run before the caller asserts on the screen; it fails if no
	 * dialog has been shown yet.
	 */
	private static void confirmDialogOnShow() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRequestWithAPhotoIsSentAndListedUnderMyReports() throws Exception {
		logIn("13800138000");
		RepairActivity repair = Robolectric.buildActivity(RepairActivity.class, forType("11", "水电维修")).setup().get();

		repair.findViewById(R.id.event_address).performClick();
		// A ProgressDialog is also an AlertDialog, so the wait must skip it; otherwise the loading
		// spinner shown while addresses are fetched would be confirmed instead of the address
		// choice.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		confirmDialogOnShow();
		// Accepting the dialog's default choice must fill the address field with the logged-in
		// user's single address.
		assertEquals("国贸花园1号楼1单元101室", ((TextView) repair.findViewById(R.id.address)).getText().toString());
		// The time picker opens synchronously, so its dialog can be confirmed straight away
		// without waiting.
		repair.findViewById(R.id.Strat_time).performClick();
		confirmDialogOnShow();
		assertFalse(((TextView) repair.findViewById(R.id.eTime)).getText().toString().isEmpty());
		((EditText) repair.findViewById(R.id.event_desc)).setText("厨房水龙头漏水");

		GridView pics = repair.findViewById(R.id.gvEventPic);
		// Position 0 of the photo grid opens the picker; the test reads the started intent to
		// answer it with a result.
		pics.performItemClick(null, 0, 0);
		ShadowActivity shadow = shadowOf(repair);
		Intent picker = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SelectPicActivity.class.getName(), picker.getComponent().getClassName());
		byte[] photo = "a photo of the tap".getBytes(StandardCharsets.UTF_8);
		File file = File.createTempFile("tap", ".jpg");
		Files.write(file.toPath(), photo);
		// The picker's answer uses type 101 and a "dataList" of file paths; here it is one temp
		// file holding known bytes, so the upload can later be compared byte for byte.
		shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", 101)
				.putStringArrayListExtra("dataList", new ArrayList<>(Arrays.asList(file.getPath()))));

		repair.findViewById(R.id.repair_sure).performClick();
		// Submitting runs off the main thread, so the test waits until the activity finishes
		// itself before reading its result.
		waitFor(repair::isFinishing);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// EVENT_LIST_SELECT of 1 is what the caller receives alongside RESULT_OK after a
		// successful submission.
		assertEquals(1, shadow.getResultIntent().getIntExtra("EVENT_LIST_SELECT", 0));

		MyBaoShiActivity mine = Robolectric.buildActivity(MyBaoShiActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.ui_list_view);
		// The list may carry header and footer views, so it counts as loaded only once it holds
		// more entries than those; e.g. one header and one footer need a count of at least 3.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first data row sits just after the headers, so its adapter index is the header
		// count.
		Event event = (Event) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("水电维修", event.getType_name());
		assertEquals("厨房水龙头漏水", event.getEvent_title());
		assertEquals("国贸花园1号楼1单元101室", event.getUser_addr());
		// The stored picture URL must serve exactly the bytes written to the temp file, proving
		// the photo was uploaded unchanged.
		try (InputStream in = new URL(event.getEvent_pic()).openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
		assertTrue("the user's own photo stays", file.exists());

		// The row view is built straight from the adapter so its own picture grid can be clicked
		// without laying out the list.
		GridView rowPics = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.gvEventPic);
		rowPics.performItemClick(null, 0, 0);
		Intent viewer = shadowOf(mine).getNextStartedActivity();
		assertEquals(ViewImagesActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer is handed the event's single picture URL as a one-element "images" array.
		assertArrayEquals(new String[] { event.getEvent_pic() }, viewer.getStringArrayExtra("images"));
		ViewImagesActivity images = Robolectric.buildActivity(ViewImagesActivity.class, viewer).setup().get();
		// The pager is reached as the first child of the content frame because the test looks it
		// up by position rather than by id.
		ViewPager pager = (ViewPager) ((ViewGroup) images.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, pager.getAdapter().getCount());
	}

	@Test
	public void aRequestWithoutAnAddressIsRefused() {
		// This account is signed in with a password and, as the test expects, has no address to
		// fill the form with.
		signIn("13900000041", "1");
		RepairActivity repair = Robolectric.buildActivity(RepairActivity.class, forType("11", "水电维修")).setup().get();
		((EditText) repair.findViewById(R.id.event_desc)).setText("厨房水龙头漏水");
		repair.findViewById(R.id.repair_sure).performClick();
		// The refusal is a custom toast layout, so its text is read from the dialog_text_content
		// view rather than from the toast's plain text.
		TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_text_content);
		assertEquals(repair.getString(R.string.dialog_verify_address), message.getText().toString());
		// A refused request neither starts another screen nor closes the form.
		assertTrue(shadowOf(repair).getNextStartedActivity() == null && !repair.isFinishing());
	}
}

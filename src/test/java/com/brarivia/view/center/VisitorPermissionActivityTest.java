/*
 * Follows one access request on VisitorPermissionActivity for the user logged in as 13600136002.
 * The status first reads 待审批. The test fills the form, meets the ID check with a lowercase x and
 * fixes it, accepts the time dialog, and supplies a photo by answering an ACTION_PICK Intent with
 * a temporary JPEG before submitting. After the submit the status changes and the fields lock. A
 * fresh instance then reads the saved request back.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.guomao.cwtc.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A visitor applies for access with a time and an album photo; the request then shows as pending. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPermissionActivityTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void anApplicationWithTimeAndPhotoIsPendingForTheHost() throws Exception {
		logIn("13600136002");
		VisitorPermissionActivity activity = Robolectric.buildActivity(VisitorPermissionActivity.class).setup().get();
		waitFor(() -> "待审批".equals(text(activity, R.id.status_permission)));
		assertEquals("申请来访权限", text(activity, R.id.btSubmit_permission));

		type(activity, R.id.name_permission, "孙磊");
		type(activity, R.id.workUnit_permission, "国贸物流");
		type(activity, R.id.idCard_permission, "11010519900307123x");
		type(activity, R.id.phoneNamber_permission, "13600136002");
		type(activity, R.id.meetPersonPhone_permission, "13800138000");
		// The ID ending in lowercase x is refused, while the same number with uppercase X passes.
		activity.findViewById(R.id.btSubmit_permission).performClick();
		assertEquals("请输入正确的证件号", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.idCard_permission, "11010519900307123X");

		// Accepting the time dialog unchanged must fill selectTime_permission in yyyy-MM-dd HH:mm
		// form, which the regex checks.
		activity.findViewById(R.id.meetTime_permission).performClick();
		AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(activity, R.id.selectTime_permission).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// The photo dialog's choose-image button starts an ACTION_PICK Intent, which the test
		// answers through receiveResult with a file Uri.
		activity.findViewById(R.id.pic_permission).performClick();
		shadowOf(ShadowAlertDialog.getLatestDialog()).clickOn(R.id.btn_choose_img);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 4 by 4 bitmap compressed as JPEG at quality 80 gives the screen a real image file.
		// try-with-resources closes the stream before the Uri is handed over.
		File photo = File.createTempFile("idcard", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		activity.findViewById(R.id.btSubmit_permission).performClick();
		// After the submit the status label changes and name_permission is no longer focusable, so
		// the form cannot be edited.
		waitFor(() -> "审批中".equals(text(activity, R.id.status_permission)));
		assertFalse(activity.findViewById(R.id.name_permission).isFocusable());

		// A new instance loads the stored request, showing the submitted name and host phone; its
		// status reads 待审批 again.
		VisitorPermissionActivity again = Robolectric.buildActivity(VisitorPermissionActivity.class).setup().get();
		waitFor(() -> "孙磊".equals(text(again, R.id.name_permission)));
		assertEquals("待审批", text(again, R.id.status_permission));
		assertEquals("13800138000", text(again, R.id.meetPersonPhone_permission));
	}
}

/*
 * Drives the image picker under Robolectric with one path already chosen and a capacity of two. It
 * takes one camera shot, then checks three things: a second camera tap starts nothing, and the
 * done button answers RESULT_OK with type 101 and both paths in their order. The camera reply
 * carries a 4×3 bitmap in its "data" extra, and that shot ends up as a non-empty file at the
 * static mPhotoPath.
 */
package com.brarivia.owner.imageselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.guomao.cwtc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The picker's answer: always type 101 and the whole list, a camera shot included, within its capacity. */
@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

	@Test
	public void aPhotoJoinsTheListAndTheCapacityHolds() {
		Intent start = new Intent().putStringArrayListExtra("dataList", new ArrayList<>(Arrays.asList("/a.jpg")))
				.putExtra("SEL_CAPACITY", 2);
		Activity activity = Robolectric.buildActivity(SelectPicActivity.class, start).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		// The camera tile must start an ACTION_IMAGE_CAPTURE request for a result; receiveResult
		// then hands the bitmap back as the camera's reply.
		activity.findViewById(R.id.ui_pic_camera).performClick();
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadow.receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));

		// The preset path plus one shot fill the capacity of 2, so a further camera tap must start
		// no activity at all.
		activity.findViewById(R.id.ui_pic_camera).performClick();
		assertNull(shadow.getNextStartedActivityForResult());

		activity.findViewById(R.id.ui_pic_done).performClick();
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(101, shadow.getResultIntent().getIntExtra("type", 0));
		// The path listed second must be a real file with content, not just a name.
		assertTrue(new File(SelectPicActivity.mPhotoPath).length() > 0);
		assertEquals(Arrays.asList("/a.jpg", SelectPicActivity.mPhotoPath),
				shadow.getResultIntent().getStringArrayListExtra("dataList"));
	}
}

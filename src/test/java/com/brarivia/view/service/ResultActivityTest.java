/*
 * Exercises ResultActivity, which shows a result text plus left, middle and right controls chosen
 * by the "status" extra and its image extras. In the failed case the right button carries an
 * action and a payload; clicking it sends that action and, once the looper has run,
 * RegistrationAreaActivity is started with the payload's community and space ids and the result
 * page closes. In the verify case the middle text is the only control and clicking it closes the
 * page.
 */
package com.brarivia.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.view.business.RegistrationAreaActivity;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result page: a side button with an action broadcasts it (re-verification opens the owner check), one without closes. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	@Test
	public void theVerifyButtonOpensTheOwnerCheckForTheSpace() {
		// The space passed as "rightData" supplies the two ids the next screen is expected to
		// receive.
		PersonnalSpace space = new PersonnalSpace();
		space.setCommunity_id("1");
		space.setSpace_id("101");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("status", ResultActivity.STATUS_FAILED)
				.putExtra("result", "您还没有验证成为这个小区的业主，还不能使用该功能")
				.putExtra("left", R.drawable.btn_back).putExtra("right", R.drawable.btn_quyanzheng)
				.putExtra("rightAction", "com.brarivia.action.ACTION_OWNER_RE_VERIFICATION").putExtra("rightData", space);
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		assertEquals("您还没有验证成为这个小区的业主，还不能使用该功能",
				((TextView) result.findViewById(R.id.resultTextView)).getText().toString());
		// With left and right images given, the middle text is hidden.
		assertEquals(View.GONE, result.findViewById(R.id.midleTextView).getVisibility());

		result.findViewById(R.id.rightImageView).performClick();
		// The action goes out as a broadcast, so the looper must run before the started activity
		// can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(result).getNextStartedActivity();
		assertEquals(RegistrationAreaActivity.class.getName(), started.getComponent().getClassName());
		// The ids arrive under the "com.brarivia.key4…" extra keys, copied from the space's
		// community_id ("1") and space_id ("101").
		assertEquals("1", started.getStringExtra("com.brarivia.key4community_id"));
		assertEquals("101", started.getStringExtra("com.brarivia.key4space_id"));
		assertTrue(result.isFinishing());
	}

	@Test
	public void aVerifyResultClosesFromItsMiddleText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("status", ResultActivity.STATUS_VERIFY).putExtra("result", "您在1号楼添加的地址审核通过，请知晓！");
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		// Without a "left" extra the left image is made invisible, keeping its space in the
		// layout, not removed.
		assertEquals(View.INVISIBLE, result.findViewById(R.id.leftImageView).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.midleTextView).getVisibility());
		// The page stays open until the middle text is clicked.
		assertFalse(result.isFinishing());
		result.findViewById(R.id.midleTextView).performClick();
		assertTrue(result.isFinishing());
	}
}

/*
 * Checks in Robolectric that LogiticsBuilldAdapter takes each row's checked state from the first
 * entry of ListUtil.listbuild when it binds a row. Checking a radio rewrites that entry, so a row
 * bound again loses its check.
 */
package com.brarivia.adapter.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.brarivia.model.logitics.BuildInfo;
import com.brarivia.util.ListUtil;
import com.guomao.cwtc.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pickers never store the chosen row themselves: checking a row's radio writes its index to ListUtil. */
@RunWith(RobolectricTestRunner.class)
public class LogiticsAdaptersTest {

	@Test
	public void aCheckedRowIsTheChosenOne() {
		// listbuild is static, so it is cleared and seeded with 0 to make row 0 the chosen one
		// whatever earlier tests left.
		ListUtil.listbuild.clear();
		ListUtil.listbuild.add(0);
		LogiticsBuilldAdapter adapter = new LogiticsBuilldAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(new BuildInfo(), new BuildInfo()));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		RadioButton first = (RadioButton) adapter.getView(0, null, parent).findViewById(R.id.logitics_rb);
		RadioButton second = (RadioButton) adapter.getView(1, null, parent).findViewById(R.id.logitics_rb);
		assertTrue(first.isChecked());
		assertFalse(second.isChecked());

		second.setChecked(true);
		assertEquals(1, (int) ListUtil.listbuild.get(0));
		// Binding row 0 again reads the index once more; the stored 1 no longer matches 0, so the
		// radio comes back unchecked.
		adapter.getView(0, first, parent);
		assertFalse(first.isChecked());
	}
}

/*
 * Builds the guide screen and walks its pager page by page, checking that the action bar is hidden
 * and that the image shown on each page was created from the expected drawable.
 */
package com.brarivia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welcome pager (started by nothing in the app): one full page a SPLASHSCREEN image, no title bar. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void pagesShowTheConfiguredImagesInOrder() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)).setup().get();
		assertFalse(guide.getSupportActionBar().isShowing());
		ViewPager pager = guide.findViewById(R.id.activity_welcome_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		int[] pages = { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3 };
		for (int i = 0; i < pages.length; i++) {
			// Switching without smooth scrolling and then idling the main looper lets the pager
			// lay out and scroll to page i before its children are read.
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			ImageView shown = null;
			// The pager also keeps neighbouring pages as children, so the shown page is the child
			// whose left edge equals the pager's scroll offset.
			for (int c = 0; c < pager.getChildCount(); c++) {
				if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
					shown = (ImageView) pager.getChildAt(c);
				}
			}
			// A null shown here means no child lined up with the scroll offset.
			assertEquals(pages[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
		}
	}
}

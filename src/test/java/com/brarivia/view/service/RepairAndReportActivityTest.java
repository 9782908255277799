/*
 * Checks how RepairAndReportActivity's category grid routes taps: a category with children reopens
 * the same activity for that category, a leaf opens RepairActivity, and closed services or an
 * address under review only show a toast. The grid helper waits for the paged grid to be built and
 * returns its first page, and typeOf reads the ServiceType a started intent carries.
 */
package com.brarivia.view.service;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.brarivia.model.service.ServiceType;
import com.brarivia.model.user.User;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The report/repair categories: a parent opens its children, a leaf the request form; the grid's refusals. */
@RunWith(RobolectricTestRunner.class)
public class RepairAndReportActivityTest {

	/**
	 * The categories are paged, so the grid exists only after the pager has an adapter and has
	 * added at least one page; the first page's home_service grid is returned.
	 */
	private static GridView grid(Activity activity) {
		ViewPager pager = activity.findViewById(R.id.service_viewpager);
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		return pager.getChildAt(0).findViewById(R.id.home_service);
	}

	/**
	 * Reads back the ServiceType put on an intent as the "SERVICETYPE" extra.
	 */
	private static ServiceType typeOf(Intent intent) {
		return (ServiceType) intent.getSerializableExtra("SERVICETYPE");
	}

	@Test
	public void aParentCategoryOpensItsChildrenAndALeafTheRequestForm() {
		logIn("13800138000");
		RepairAndReportActivity home = Robolectric.buildActivity(RepairAndReportActivity.class).setup().get();
		// Position 0 on the home grid is the parent category 物业报修.
		grid(home).performItemClick(null, 0, 0);
		Intent parent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(RepairAndReportActivity.class.getName(), parent.getComponent().getClassName());
		assertEquals("物业报修", typeOf(parent).getService_name());

		// Launching with the intent the parent tap produced shows that category's children instead
		// of the top level.
		RepairAndReportActivity children = Robolectric.buildActivity(RepairAndReportActivity.class, parent).setup().get();
		// Position 1 among the children is the leaf with id "12".
		grid(children).performItemClick(null, 1, 1);
		Intent leaf = shadowOf(children).getNextStartedActivityForResult().intent;
		assertEquals(RepairActivity.class.getName(), leaf.getComponent().getClassName());
		assertEquals("12", typeOf(leaf).getService_id());
		assertEquals("门窗维修", leaf.getStringExtra("TITLE"));
	}

	@Test
	public void aClosedServiceOrAnAddressUnderReviewOpensNothing() {
		User user = logIn("13800138000");
		RepairAndReportActivity home = Robolectric.buildActivity(RepairAndReportActivity.class).setup().get();
		GridView grid = grid(home);
		// Position 3 is a service not yet open, so tapping it only toasts.
		grid.performItemClick(null, 3, 3);
		assertEquals("家政保洁服务暂未开通", ShadowToast.getTextOfLatestToast());

		// The user returned by logIn is changed after the activity is built, and the next tap
		// already sees status "3", so the status is read at tap time.
		user.setAddress_valid_status("3");
		grid.performItemClick(null, 2, 2);
		assertEquals("您提交的资料正在审核中，暂不能使用该功能，请您耐心等待。", ShadowToast.getTextOfLatestToast());
		// Neither refused tap leaves a started activity behind.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}

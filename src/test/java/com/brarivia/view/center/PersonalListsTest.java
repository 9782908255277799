/*
 * Checks the personal tab's express-order, express-fee and coupon lists, and its food-order web
 * entry, with setUp signing in as "900". open builds any Activity class and waits for at least one
 * data row. text draws the data row at an index past the headers and reads one TextView. The
 * express list is paged: five rows first, more after onLoadMore, then back to the same first five
 * after onRefresh.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static com.brarivia.view.center.MyAddressActivityTest.list;
import static com.brarivia.view.center.MyAddressActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarivia.model.personalcenter.coupon.CouponList;
import com.brarivia.owner.MainActivity;
import com.brarivia.view.WebViewActivity;
import com.guomao.cwtc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The personal tab's other lists (express orders newest first, a page at a time; express fees; coupons) and its food-order web page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

	@Before
	public void setUp() {
		StandInServer.start();
		signIn("900", "1");
	}

	private static String text(Activity activity, int row, int id) {
		ListView list = list(activity);
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		waitFor(() -> rows(activity) > 0);
		return activity;
	}

	@Test
	public void expressOrdersFeesAndCouponsAreListed() {
		ExpressOrderActivity express = open(ExpressOrderActivity.class);
		assertEquals("订单号：E20261201001", text(express, 0, R.id.tv_order_num));
		assertEquals("地址：国贸花园101室1号楼1层", text(express, 0, R.id.tv_address));
		// Five rows is the first page. Loading more must add rows, and refreshing must reset to
		// one page rather than append to it.
		assertEquals(5, rows(express));
		express.onLoadMore();
		waitFor(() -> rows(express) > 5);
		express.onRefresh();
		waitFor(() -> rows(express) == 5);
		assertEquals("订单号：E20261201001", text(express, 0, R.id.tv_order_num));

		MyExpressageActivity fees = open(MyExpressageActivity.class);
		assertEquals("12.00", text(fees, 0, R.id.tv_real_money));
		assertEquals("已支付", text(fees, 0, R.id.tv_order_status));

		MyCouponListActivity coupons = open(MyCouponListActivity.class);
		assertEquals(2, rows(coupons));
		assertEquals("满100减10", text(coupons, 0, R.id.full_money));
		ListView list = list(coupons);
		// The first two coupons carry different status values, in this order, read from the
		// adapter items rather than the views.
		assertEquals("未使用", ((CouponList) list.getAdapter().getItem(list.getHeaderViewsCount())).getStatus());
		assertEquals("已过期", ((CouponList) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).getStatus());
	}

	@Test
	public void myFoodOrdersOpenAsAWebPageForTheUser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_personal)).setChecked(true);
		waitFor(() -> main.findViewById(R.id.my_good_food) != null);
		main.findViewById(R.id.my_good_food).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		// Other screens may be started first, so queued Intents are drained until one targets
		// WebViewActivity. If none does, web ends null and the next line fails.
		while (web != null && !WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
			web = shadowOf(main).getNextStartedActivity();
		}
		assertEquals("我的美食", web.getStringExtra("TITLE"));
		// The page URL carries key_admin and then the signed-in user id, 900, as the userid
		// parameter.
		assertTrue(web.getStringExtra("URL").endsWith("orderList.html?key_admin=YOUR_KEY_ADMIN&userid=900"));
	}
}

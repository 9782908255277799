/*
 * Opens shop 201 in GoodFoodActivity, follows its coupon banner to CouponListActivity, and claims
 * coupons on the first page and on a page loaded later. A click turns a coupon's status from "2"
 * to "1". claimed checks StandInServer's claimed_coupons table directly for the user and rule id
 * pair. A second list opened without the shop's Intent must show the claim kept, and the shop's
 * product list must still respond.
 */
package com.brarivia.view.coupon;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarivia.model.coupon.Coupon;
import com.brarivia.model.user.User;
import com.brarivia.view.food.GoodFoodActivity;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Claiming coupons from a shop's coupon banner, on the first page and on a page loaded later. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

	/**
	 * Counts data rows, 0 while the adapter is null, as in MyAddressActivityTest.rows but for any
	 * ListView.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String status(ListView list, int row) {
		return ((Coupon) list.getAdapter().getItem(list.getHeaderViewsCount() + row)).getStatus();
	}

	static boolean claimed(String userId, String ruleId) {
		StandInServer server = StandInServer.start();
		synchronized (server.store) {
			// Reads the table while holding the store's monitor. anyMatch is false when no row
			// pairs this user with this rule.
			return server.store.table("claimed_coupons").stream().anyMatch(row ->
					row.get("User_id").getAsString().equals(userId) && row.get("Rule_id").getAsString().equals(ruleId));
		}
	}

	@Test
	public void aClaimedCouponTurnsClaimedOnEveryPage() throws Exception {
		User user = logIn("13900000632");
		GoodFoodActivity shop = Robolectric.buildActivity(GoodFoodActivity.class,
				new Intent().putExtra("title", "国贸小厨").putExtra("shop_id", "201")).setup().get();
		ListView products = shop.findViewById(R.id.goodfood_order_lv);
		// More than two product items means the shop page has loaded before the banner is tapped.
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 2);
		shop.findViewById(R.id.coupon).performClick();
		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());

		CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class, next).setup().get();
		ListView list = activity.findViewById(R.id.coupon_list_lv);
		// The first page holds five coupons. Clicking row 0, at the header offset, claims rule 61
		// and flips its status to "1".
		waitFor(() -> rows(list) == 5);
		assertEquals("2", status(list, 0));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		waitFor(() -> "1".equals(status(list, 0)));
		assertEquals(true, claimed(user.getUser_id(), "61"));

		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		waitFor(() -> rows(list) == 7);
		list.performItemClick(null, list.getHeaderViewsCount() + 6, 0);
		waitFor(() -> "1".equals(status(list, 6)));
		assertEquals(true, claimed(user.getUser_id(), "67"));

		// Built without the shop's Intent, this list still shows five rows: row 0 claimed, row 1
		// not.
		CouponListActivity again = Robolectric.buildActivity(CouponListActivity.class).setup().get();
		ListView reloaded = again.findViewById(R.id.coupon_list_lv);
		waitFor(() -> rows(reloaded) == 5);
		assertEquals("1", status(reloaded, 0));
		assertEquals("2", status(reloaded, 1));
		// Back in the shop, a product click must still start a screen.
		products.performItemClick(null, products.getHeaderViewsCount(), 0);
		assertNotNull("back in the shop, a product still opens", shadowOf(shop).getNextStartedActivity());
	}
}

/*
 * Drives the shop product screen through intents and clicks, then reads back what its list shows.
 * open builds the screen from a shop id and a title. names reads the product titles, so every
 * ordering assertion goes through it. The first test waits for two category tabs and five rows. It
 * then clicks each sort button, the load-more footer, a product row and a category tab, each time
 * waiting for the list that step should produce. The second test removes all shop sessions and
 * expects the screen to start LoginActivity while its list stays empty.
 */
package com.brarivia.view.food;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.owner.LoginActivity;
import com.brarivia.view.WebViewActivity;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A shop's products: the shop-session check first, then categories, the four sorts and paging. */
@RunWith(RobolectricTestRunner.class)
public class GoodFoodActivityTest {

	/**
	 * The shop id and title go in as the "shop_id" and "title" extras, the same keys
	 * FoodGoHomeTest checks on the intents the grids start. setup runs the screen through its
	 * lifecycle before it is returned.
	 */
	static GoodFoodActivity open(String shopId, String title) {
		Intent intent = new Intent().putExtra("title", title).putExtra("shop_id", shopId);
		return Robolectric.buildActivity(GoodFoodActivity.class, intent).setup().get();
	}

	/** The product names the list shows, in order. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// The list's adapter wraps the real one in a HeaderViewListAdapter because of the
		// load-more footer. Unwrapping it counts only product rows, and a list with no adapter yet
		// gives an empty result.
		ListAdapter rows = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.order_listview_title)).getText().toString());
		}
		return names;
	}

	@Test
	public void sortsPagesAndCategoriesChangeTheProductList() throws Exception {
		logIn("13800138000");
		GoodFoodActivity activity = open("201", "国贸小厨");
		ListView list = activity.findViewById(R.id.goodfood_order_lv);
		// The category bar's first child holds one tab view per category, so two children here
		// means two categories.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.category)).getChildAt(0);
		waitFor(() -> tabs.getChildCount() == 2 && names(list).size() == 5);
		assertEquals("主食", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("本店有3张优惠券可领取", ((TextView) activity.findViewById(R.id.coupon_text)).getText().toString());

		// Clicking the price button twice gives two different orders, so the button switches
		// between two price sorts rather than applying one.
		activity.findViewById(R.id.price_rb).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("酸菜鱼", "水煮牛肉", "回锅肉", "宫保鸡丁", "鱼香肉丝")));
		activity.findViewById(R.id.price_rb).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("麻婆豆腐", "干煸四季豆", "鱼香肉丝", "宫保鸡丁", "回锅肉")));
		activity.findViewById(R.id.newproduct_rb).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("酸菜鱼", "水煮牛肉", "干煸四季豆", "鱼香肉丝", "宫保鸡丁")));
		activity.findViewById(R.id.synthetic_rb).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("宫保鸡丁", "鱼香肉丝", "水煮牛肉", "麻婆豆腐", "回锅肉")));
		activity.findViewById(R.id.sale_rb).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("麻婆豆腐", "宫保鸡丁", "鱼香肉丝", "回锅肉", "酸菜鱼")));

		// The footer sits at the wrapped adapter's last position, and its first child is the
		// clickable view. After the click the list grows from 5 to 7 rows, so the next page added
		// two products.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		waitFor(() -> names(list).size() == 7);
		assertEquals(Arrays.asList("干煸四季豆", "水煮牛肉"), names(list).subList(5, 7));
		// Positions given to performItemClick include header views, so header count + 6 is the
		// seventh product: the second one from the page just loaded, whose detail page carries
		// product_id 1103.
		list.performItemClick(null, list.getHeaderViewsCount() + 6, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://web.shop.example/yiishop/Products/Detail?product_id=1103", detail.getStringExtra("URL"));

		tabs.getChildAt(1).performClick();
		waitFor(() -> names(list).equals(Arrays.asList("扬州炒饭", "牛肉面")));
	}

	@Test
	public void anExpiredShopLoginThatCannotBeRenewedGoesBackToLogin() {
		// Without a shop session, a user from signIn cannot get the shop check to pass, and the
		// screen must send them to LoginActivity without loading products.
		StandInServer.start().store.table("shop_sessions").clear(); // no session left by earlier tests
		signIn("900", "1");
		GoodFoodActivity activity = open("201", "国贸小厨");
		waitFor(() -> {
			// peekNextStartedActivity leaves the intent in place, so repeated polls inside waitFor
			// do not consume it before the match.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
		assertTrue(names(activity.findViewById(R.id.goodfood_order_lv)).isEmpty());
	}
}

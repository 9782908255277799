/*
 * Checks where each entry of the food home grid and of the mall's shop list leads. open is the
 * shared helper that the other home-screen tests import. It waits until the adapter holds items,
 * clicks the first PreFood whose shop name matches and returns the intent that click started. If
 * the click starts nothing, open returns null. setUp signs in before every test.
 */
package com.brarivia.view.home;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.brarivia.model.foodpre.PreFood;
import com.brarivia.view.WebViewActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.brarivia.view.food.StoreGoodFoodActivity;
import com.guomao.cwtc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The food home's grid of shops, and the mall's food shop list. */
@RunWith(RobolectricTestRunner.class)
public class FoodGoHomeTest {

	@Before
	public void setUp() {
		StandInServer.start();
		signIn("900", "1");
	}

	/** Clicks the shop of that name in a grid or list of shops and returns the screen it starts. */
	static Intent open(Activity activity, int listId, String shopName) {
		AdapterView<?> grid = activity.findViewById(listId);
		// The grid fills after setup returns, so without this wait the loop below would see no
		// items and throw.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		ListAdapter adapter = (ListAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Items that are not PreFood are skipped. The first matching name wins, so a duplicate
			// name only ever opens its first row.
			if (item instanceof PreFood && shopName.equals(((PreFood) item).getShop_name())) {
				grid.performItemClick(null, i, 0);
				// getNextStartedActivity removes the intent it returns, so each later open on the
				// same activity sees only the intent its own click started, or null.
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no shop " + shopName);
	}

	@Test
	public void theFoodGridOpensTheMallAShopOrItsWebPage() {
		FoodGoHome home = Robolectric.buildActivity(FoodGoHome.class).setup().get();
		// The mall entry's intent is reused in the second test to build StoreGoodFoodActivity with
		// whatever extras the grid put on it.
		Intent mall = open(home, R.id.foodgohome_gv, "商城美食");
		assertEquals(StoreGoodFoodActivity.class.getName(), mall.getComponent().getClassName());
		Intent shop = open(home, R.id.foodgohome_gv, "国贸小厨");
		assertEquals(GoodFoodActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("201", shop.getStringExtra("shop_id"));
		assertEquals("国贸小厨", shop.getStringExtra("title"));
		Intent web = open(home, R.id.foodgohome_gv, "外卖平台");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://web.shop.example/yiishop/takeout", web.getStringExtra("URL"));
		assertEquals("外卖平台", web.getStringExtra("TITLE"));
	}

	@Test
	public void theMallListsItsFoodShops() {
		FoodGoHome home = Robolectric.buildActivity(FoodGoHome.class).setup().get();
		Intent mall = open(home, R.id.foodgohome_gv, "商城美食");
		StoreGoodFoodActivity list = Robolectric.buildActivity(StoreGoodFoodActivity.class, mall).setup().get();
		// The mall screen's list goes through the same helper, so its rows must also be PreFood
		// items matched by shop name.
		Intent shop = open(list, R.id.goodfood_order_lv, "川味小馆");
		assertEquals(GoodFoodActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("202", shop.getStringExtra("shop_id"));
		Intent web = open(list, R.id.goodfood_order_lv, "甜品站");
		assertEquals("http://web.shop.example/yiishop/dessert", web.getStringExtra("URL"));
	}
}

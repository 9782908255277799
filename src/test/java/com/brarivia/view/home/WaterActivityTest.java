/*
 * Signs in, then clicks three water delivery entries through FoodGoHomeTest.open. A shop entry
 * starts the product screen with shop id 501. A web entry starts a page titled with its name. The
 * last entry starts nothing and shows the developmenting toast.
 */
package com.brarivia.view.home;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.view.home.FoodGoHomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.brarivia.view.WebViewActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Water delivery: a shop opens its products, a web entry its page, a web entry with no page says so. */
@RunWith(RobolectricTestRunner.class)
public class WaterActivityTest {

	@Test
	public void theWaterGridOpensAShopAPageOrSaysItIsComing() {
		StandInServer.start();
		signIn("900", "1");
		WaterActivity activity = Robolectric.buildActivity(WaterActivity.class).setup().get();
		Intent shop = open(activity, R.id.water_gv, "桶装水");
		assertEquals(GoodFoodActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("501", shop.getStringExtra("shop_id"));
		Intent web = open(activity, R.id.water_gv, "净水器租赁");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("净水器租赁", web.getStringExtra("TITLE"));
		// Null means no screen started for this entry, which leaves the shared developmenting
		// string as the latest toast.
		assertNull(open(activity, R.id.water_gv, "水站热线"));
		assertEquals(activity.getString(R.string.developmenting), ShadowToast.getTextOfLatestToast());
	}
}

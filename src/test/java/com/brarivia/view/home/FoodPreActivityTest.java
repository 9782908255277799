/*
 * Signs in, builds the pre-order screen and clicks a shop through FoodGoHomeTest.open. It expects
 * the product screen to start, with the shop's id and title as extras.
 */
package com.brarivia.view.home;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.view.home.FoodGoHomeTest.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brarivia.view.food.GoodFoodActivity;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Food pre-order: every shop of the grid opens its products. */
@RunWith(RobolectricTestRunner.class)
public class FoodPreActivityTest {

	@Test
	public void aShopOfThePreOrderGridOpensItsProducts() {
		// The server is started before signIn, the same order the other home tests use in setUp.
		StandInServer.start();
		signIn("900", "1");
		FoodPreActivity activity = Robolectric.buildActivity(FoodPreActivity.class).setup().get();
		Intent shop = open(activity, R.id.food_gv, "国贸小厨");
		assertEquals(GoodFoodActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("201", shop.getStringExtra("shop_id"));
		assertEquals("国贸小厨", shop.getStringExtra("title"));
	}
}

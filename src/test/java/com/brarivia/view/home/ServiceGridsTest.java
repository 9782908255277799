/*
 * Walks the accommodation and travel screens and the screens they lead to. This class has its own
 * open, which builds a screen from an intent (null for a top screen) and waits until its grid
 * holds an exact number of items. That is why entries are clicked through FoodGoHomeTest.open,
 * written out in full. assertPage checks that an intent opens a web page with a given URL and
 * title. Entries that start nothing return null from the click helper.
 */
package com.brarivia.view.home;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brarivia.view.WebViewActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.guomao.cwtc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The accommodation and travel screens' banners and grids, each item opening its screen or its web page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceGridsTest {

	@Before
	public void setUp() {
		StandInServer.start();
		signIn("900", "1");
	}

	/** The screen once its grid holds the given number of items. */
	private static <T extends Activity> T open(Class<T> screen, Intent intent, int grid, int items) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(grid);
		// An exact count rather than any count, so a half-filled grid does not let the clicks
		// below run too early.
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == items);
		return activity;
	}

	private static void assertPage(Intent page, String url, String title) {
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// URL and title are joined so one assertion reports both when either differs.
		assertEquals(url + " " + title, page.getStringExtra("URL") + " " + page.getStringExtra("TITLE"));
	}

	@Test
	public void accommodationOpensWebShopsAndTheSharedSpaceScreen() {
		SleepHomeActivity sleep = open(SleepHomeActivity.class, null, R.id.sleephome_gv, 3);
		ViewGroup banner = (ViewGroup) sleep.findViewById(R.id.synthesizehead_viewpager);
		// The banner's first child holds the page views, which are added after data arrives. The
		// wait needs at least one page before the first one is clicked.
		waitFor(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
		((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
		assertPage(shadowOf(sleep).getNextStartedActivity(), "http://web.shop.example/yiishop/hotel/weekend", "国贸大酒店周末特惠");

		assertPage(FoodGoHomeTest.open(sleep, R.id.sleephome_gv, "国贸大酒店"), "http://web.shop.example/yiishop/hotel/index", "国贸大酒店");
		// Null means this entry started no screen. The toast checked next shows the shared
		// developmenting string instead.
		assertNull(FoodGoHomeTest.open(sleep, R.id.sleephome_gv, "长租公寓"));
		assertEquals(sleep.getString(R.string.developmenting), ShadowToast.getTextOfLatestToast());
		Intent share = FoodGoHomeTest.open(sleep, R.id.sleephome_gv, "共享际@国贸");
		assertEquals(ShareGuoMaoActivity.class.getName(), share.getComponent().getClassName());

		// The shared space screen reuses the parkservice_gv grid id and must show two entries.
		ShareGuoMaoActivity shared = open(ShareGuoMaoActivity.class, share, R.id.parkservice_gv, 2);
		assertPage(FoodGoHomeTest.open(shared, R.id.parkservice_gv, "共享办公"), "http://web.shop.example/yiishop/share/office", "共享办公");
		// This entry also starts nothing, and no toast is checked for it here.
		assertNull(FoodGoHomeTest.open(shared, R.id.parkservice_gv, "共享会议室"));
	}

	@Test
	public void travelLeadsToTheAirportItsCipChannelAndAirTaxi() {
		TravelActivity travel = open(TravelActivity.class, null, R.id.express_gv, 3);
		assertPage(FoodGoHomeTest.open(travel, R.id.express_gv, "火车票"), "http://web.shop.example/yiishop/travel/train", "火车票");

		Intent airport = FoodGoHomeTest.open(travel, R.id.express_gv, "机场服务");
		assertEquals(AirportActivity.class.getName(), airport.getComponent().getClassName());
		// The airport, CIP and identification screens all use the express_gv id, holding 2, 1 and
		// 2 items.
		AirportActivity airportScreen = open(AirportActivity.class, airport, R.id.express_gv, 2);
		Intent cip = FoodGoHomeTest.open(airportScreen, R.id.express_gv, "CIP通道");
		assertEquals(CIPActivity.class.getName(), cip.getComponent().getClassName());
		CIPActivity cipScreen = open(CIPActivity.class, cip, R.id.express_gv, 1);
		assertPage(FoodGoHomeTest.open(cipScreen, R.id.express_gv, "CIP贵宾厅"), "http://web.shop.example/yiishop/travel/cip", "CIP贵宾厅");

		// The travel screen is clicked again after other screens were built. Its shadow returns
		// only intents that travel itself started, so the earlier screens do not interfere.
		Intent taxi = FoodGoHomeTest.open(travel, R.id.express_gv, "Air Taxi");
		assertEquals(IdentificationActivity.class.getName(), taxi.getComponent().getClassName());
		IdentificationActivity taxiScreen = open(IdentificationActivity.class, taxi, R.id.express_gv, 2);
		assertPage(FoodGoHomeTest.open(taxiScreen, R.id.express_gv, "专车接送"), "http://web.shop.example/yiishop/travel/car", "专车接送");
		Intent shop = FoodGoHomeTest.open(taxiScreen, R.id.express_gv, "直升机观光");
		assertEquals(GoodFoodActivity.class.getName(), shop.getComponent().getClassName());
		// Shop id 661 and the title are joined into one assertion, as in assertPage.
		assertEquals("661 直升机观光", shop.getStringExtra("shop_id") + " " + shop.getStringExtra("title"));
	}
}

/*
 * Checks the parking services grid through FoodGoHomeTest.open. The first test checks each entry's
 * target: the map screen, the product screen for the car wash with shop id 302, and a web page.
 * The second test follows the parking info entry into ParkInfoActivity, waits for two lots and
 * clicks the second one. That lot's web page must carry its Car_id in the URL and its name as the
 * title.
 */
package com.brarivia.view.home;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static com.brarivia.view.home.FoodGoHomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.view.WebViewActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.guomao.cwtc.R;
import com.solrotro.libguomao.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Parking services: the grid's entries, and the parking lots of "停车信息" with their detail pages. */
@RunWith(RobolectricTestRunner.class)
public class ParkServiceActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		signIn("900", "1");
	}

	@Test
	public void theParkingGridOpensTheMapTheCarWashAndWebPages() {
		ParkServiceActivity activity = Robolectric.buildActivity(ParkServiceActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), open(activity, R.id.parkservice_gv, "导航寻车").getComponent().getClassName());
		Intent wash = open(activity, R.id.parkservice_gv, "洗车服务");
		assertEquals(GoodFoodActivity.class.getName(), wash.getComponent().getClassName());
		assertEquals("302", wash.getStringExtra("shop_id"));
		Intent card = open(activity, R.id.parkservice_gv, "月卡办理");
		assertEquals(WebViewActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("http://web.parking.example/yiishop/card", card.getStringExtra("URL"));
	}

	@Test
	public void parkingInfoListsTheLotsAndOpensTheirDetail() {
		ParkServiceActivity services = Robolectric.buildActivity(ParkServiceActivity.class).setup().get();
		Intent info = open(services, R.id.parkservice_gv, "停车信息");
		// The same intent, with its cat_id 301, is used to build ParkInfoActivity, so the lots
		// listed are the ones for that category.
		assertEquals("301", info.getStringExtra("cat_id"));
		ParkInfoActivity activity = Robolectric.buildActivity(ParkInfoActivity.class, info).setup().get();
		ListView lots = activity.findViewById(R.id.parkinfo_lv);
		// The lots load after setup, so the list is read only once it holds exactly two rows.
		waitFor(() -> lots.getAdapter() != null && lots.getAdapter().getCount() == 2);
		assertEquals("B2 地下车库", ((TextView) lots.getAdapter().getView(1, null, lots)
				.findViewById(R.id.parkservice_listitem_name)).getText().toString());
		// Position 1 is used both to read the row's name and to click it. The list has no header
		// offset here, so the detail's title must match the name just read.
		lots.performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://web.parking.example/yiishop/B2cParkInfo/Detail.html?Car_id=7002", detail.getStringExtra("URL"));
		assertEquals("B2 地下车库", detail.getStringExtra("TITLE"));
	}
}

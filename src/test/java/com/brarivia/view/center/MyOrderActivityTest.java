package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static com.brarivia.view.center.MyAddressActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The order list pages: load-more appends the next page, refresh starts again at page 1. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	@Test
	public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
		final List<String> asked = new ArrayList<>();
		StandInServer server = StandInServer.start();
		server.action("Get_Order_List", request -> {
			String page = request.get("Page");
			asked.add(page);
			JsonArray rows = new JsonArray();
			int count = "1".equals(page) ? 2 : "2".equals(page) ? 1 : 0;
			for (int i = 0; i < count; i++) {
				JsonObject row = new JsonObject();
				row.addProperty("Order_id", page + "-" + i);
				row.addProperty("Status", "finish");
				row.addProperty("Actmoney", "9.90");
				row.addProperty("Pay_status", "0");
				row.add("Goods", new JsonArray());
				rows.add(row);
			}
			return rows;
		});
		signIn("u1", "c1");
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		waitFor(() -> rows(activity) == 2 && asked.size() >= 2);
		ListAdapter first = MyAddressActivityTest.list(activity).getAdapter();

		activity.onLoadMore();
		waitFor(() -> rows(activity) == 3);
		assertEquals("2", asked.get(asked.size() - 1));
		assertSame(first, MyAddressActivityTest.list(activity).getAdapter());

		activity.onRefresh();
		waitFor(() -> rows(activity) == 2);
		assertEquals("1", asked.get(asked.size() - 1));
	}
}

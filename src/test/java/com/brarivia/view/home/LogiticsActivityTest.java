/*
 * Drives the express hub and the logistics order form. openForm builds the form and waits for its
 * default floor and area. pick taps a field, waits for its popup and clicks a row. fill types
 * name, phone and address. The first test enters from the hub's first grid entry, changes every
 * picker, places the order and checks the toast, the success screen and the newest express_orders
 * row. It then checks that the success screen's button finishes both screens. The second test
 * shows that two invalid inputs are refused and that neither starts a screen or stores an order.
 */
package com.brarivia.view.home;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.guomao.cwtc.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The express hub opens the logistics form, whose pickers and checks decide the order it places. */
@RunWith(RobolectricTestRunner.class)
public class LogiticsActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		signIn("900", "1");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static LogiticsActivity openForm(Intent intent) {
		LogiticsActivity form = Robolectric.buildActivity(LogiticsActivity.class, intent).setup().get();
		// The default floor and area appear after setup, so the form is returned only once both
		// texts are set and the pickers can rely on them.
		waitFor(() -> "1层".equals(text(form, R.id.logitics_buildfloorcontent))
				&& "国贸花园".equals(text(form, R.id.logitics_areacontent)));
		return form;
	}

	/** Taps a picker's field, then the row at position in the popup that opens. */
	private static void pick(LogiticsActivity form, int field, int position) {
		form.findViewById(field).performClick();
		// The latest popup may still be a closed one from an earlier pick, so the condition also
		// requires isShowing.
		waitFor(() -> latestPopup() != null && latestPopup().isShowing());
		PopupWindow popup = latestPopup();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.logitics_buildpop_lv);
		// The row's view, its position and an id equal to the position are passed, so the form's
		// item listener gets a real row view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Each pick must close its popup. Otherwise the next pick's wait could match this popup
		// instead of the new one.
		assertFalse(popup.isShowing());
	}

	private static PopupWindow latestPopup() {
		// The application's shadow records the most recent popup window, whichever field opened
		// it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void fill(LogiticsActivity form, String name, String phone, String address) {
		((EditText) form.findViewById(R.id.logitics_name_et)).setText(name);
		((EditText) form.findViewById(R.id.logitics_phone_et)).setText(phone);
		((EditText) form.findViewById(R.id.logitics_address_et)).setText(address);
	}

	@Test
	public void placesAnOrderWithThePickedOptionsAndReachesTheSuccessScreen() {
		ExpressActivity hub = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.express_gv);
		// The hub shows exactly two entries, and position 0 is the one expected to open the form.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(hub).getNextStartedActivity();
		assertEquals(LogiticsActivity.class.getName(), started.getComponent().getClassName());

		LogiticsActivity form = openForm(started);
		assertEquals("1号楼", text(form, R.id.logitics_buildcontent));
		assertEquals("快递员将在30分钟内上门取件", text(form, R.id.logitics_pressnote));
		// Positions are zero-based: 1 in the building list gives the second building, and 2 in the
		// floor list gives the third floor.
		pick(form, R.id.logitics_buildcontent, 1);
		assertEquals("2号楼", text(form, R.id.logitics_buildcontent));
		pick(form, R.id.logitics_buildfloorcontent, 2);
		assertEquals("3层", text(form, R.id.logitics_buildfloorcontent));
		pick(form, R.id.logitics_categorycontent, 1);
		pick(form, R.id.logitics_waycontent, 1);
		pick(form, R.id.logitics_arrivecontent, 1);
		assertEquals("省外", text(form, R.id.logitics_arrivecontent));
		fill(form, "李娜", "13912345678", "前台代收");
		((EditText) form.findViewById(R.id.logitics_extra_et)).setText("易碎品，请轻放");

		form.findViewById(R.id.logitics_order).performClick();
		waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent success = shadowOf(form).getNextStartedActivity();
		assertEquals(OrderSuccessActicity.class.getName(), success.getComponent().getClassName());
		List<JsonObject> orders = StandInServer.start().store.table("express_orders");
		// The order just placed is taken to be the last row of the table.
		JsonObject order = orders.get(orders.size() - 1);
		assertEquals("900", order.get("User_id").getAsString());
		// Seven fields are joined with spaces so one assertion checks the picked building, floor,
		// type, transport and destination, plus the typed address and phone, and a mismatch shows
		// them all.
		assertEquals("2号楼 3层 物品 航空 省外 前台代收 13912345678", order.get("Express_build").getAsString() + " "
				+ order.get("Express_floor").getAsString() + " " + order.get("Express_type").getAsString() + " "
				+ order.get("Express_transport").getAsString() + " " + order.get("Express_destination").getAsString()
				+ " " + order.get("Express_address").getAsString() + " " + order.get("Express_mobile").getAsString());
		assertEquals("易碎品，请轻放", order.get("Express_note").getAsString());

		OrderSuccessActicity done = Robolectric.buildActivity(OrderSuccessActicity.class, success).setup().get();
		done.findViewById(R.id.ordersuccess_bt).performClick();
		assertTrue(done.isFinishing());
		// The success screen finishes with result code 2. Passing that code back to the form
		// through receiveResult makes the form finish too.
		assertEquals(2, shadowOf(done).getResultCode());
		shadowOf(form).receiveResult(success, 2, null);
		assertTrue(form.isFinishing());
	}

	@Test
	public void theFormRefusesAnEmptyAddressAndABadPhoneNumber() {
		LogiticsActivity form = openForm(new Intent(RuntimeEnvironment.getApplication(), LogiticsActivity.class));
		// The row count is taken before both attempts, so the last check can show that neither
		// attempt stored an order.
		int before = StandInServer.start().store.table("express_orders").size();

		// An address of one space is refused like an empty one, with the address message.
		fill(form, "李娜", "13912345678", " ");
		form.findViewById(R.id.logitics_order).performClick();
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());

		// This number has 11 digits like the accepted one but starts with 12 instead of 139, so
		// the phone check looks at more than the length.
		fill(form, "李娜", "12912345678", "前台代收");
		form.findViewById(R.id.logitics_order).performClick();
		assertEquals("请输入正确的电话", ShadowToast.getTextOfLatestToast());

		// Idling the main looper runs any posted work first, so an order started later would still
		// show up in the checks below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(form).getNextStartedActivity());
		assertEquals(before, StandInServer.start().store.table("express_orders").size());
	}
}

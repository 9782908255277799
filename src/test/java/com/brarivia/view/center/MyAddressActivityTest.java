package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The address list: a list screen loaded off the UI thread, its title bar, errors and the delete dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

	private final List<String> addresses = new ArrayList<>();
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		addresses.add("A1");
		addresses.add("A2");
		server.action("Get_Address_List", request -> {
			if (!"u1".equals(request.get("User_id"))) {
				throw new StandInServer.Failure(40002, "请先登录");
			}
			JsonArray rows = new JsonArray();
			for (String id : addresses) {
				JsonObject row = new JsonObject();
				row.addProperty("Id", id);
				row.addProperty("User_name", "张三");
				row.addProperty("Address", "一号楼" + id);
				rows.add(row);
			}
			return rows;
		});
		server.action("Address_Default", request -> {
			if ("delete".equals(request.get("Operation"))) {
				addresses.remove(request.get("Address_id"));
			}
			return "";
		});
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.ui_list_view);
	}

	static int rows(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list(activity).getHeaderViewsCount()
				- list(activity).getFooterViewsCount();
	}

	@Test
	public void showsTheUsersAddressesUnderItsTitle() {
		signIn("u1", "c1");
		MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		waitFor(() -> rows(activity) == 2);
		View bar = activity.getSupportActionBar().getCustomView();
		assertEquals("我的地址", ((TextView) bar.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(View.GONE, bar.findViewById(R.id.rightView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ui_no_data).getVisibility());

		bar.findViewById(R.id.leftView).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aServerErrorShowsItsMessageAndTheEmptyText() {
		signIn("u2", "c1");
		MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ui_no_data).getVisibility());
	}

	@Test
	public void deleteAsksFirstThenReloadsTheList() {
		signIn("u1", "c1");
		MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		waitFor(() -> rows(activity) == 2);
		View row = new View(activity);
		row.setTag(list(activity).getAdapter().getItem(list(activity).getHeaderViewsCount()));

		activity.del.onClick(row);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals(2, addresses.size());

		activity.del.onClick(row);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(activity) == 1);
		assertFalse(confirm.isShowing());
		assertEquals("[A2]", addresses.toString());
	}
}

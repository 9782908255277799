/*
 * Drives MyAddressActivity and AddAddressActivity under Robolectric against StandInServer, with
 * setUp signing in as user "900" before each test. The static helpers list and rows are also used
 * by other tests in this package. They read the list's adapter and leave out header and footer
 * views, so a row index 0 means the first data row. open, form and pick each block in waitFor
 * until asynchronous work is done: the list has data, the form's floorList field is set, or a
 * popup shows the expected row count. commitAndConfirm and dialog wait for the result AlertDialog,
 * not a ProgressDialog.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarivia.model.personalcenter.address.Address;
import com.guomao.cwtc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Delivery addresses: add one with the building and floor pickers, edit one, set default and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		signIn("900", "1");
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.ui_list_view);
	}

	/**
	 * Counts data rows only, as adapter count minus header and footer views; for example 4 items
	 * with 1 header and 1 footer give 2. A list whose adapter is still null counts 0, so waitFor
	 * can poll it before the first load.
	 */
	static int rows(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list(activity).getHeaderViewsCount()
				- list(activity).getFooterViewsCount();
	}

	/** The row of the address list drawn for this position. */
	private static View row(MyAddressActivity activity, int position) {
		ListView list = list(activity);
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Linear search by user name over data rows, fetching each item at i plus the header count.
	 * Returns an index usable with row, or -1 when no row matches, which the delete test relies
	 * on. With duplicate names the first match wins.
	 */
	private static int find(MyAddressActivity activity, String name) {
		for (int i = 0; i < rows(activity); i++) {
			Address address = (Address) list(activity).getAdapter().getItem(i + list(activity).getHeaderViewsCount());
			if (address.getUser_name().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Opens the list with extra type "app" and waits until there is at least one row whose first
	 * data item is non-null, so callers act on loaded data.
	 */
	private static MyAddressActivity open() {
		MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class,
				new Intent().putExtra("type", "app")).setup().get();
		waitFor(() -> rows(activity) > 0 && list(activity).getAdapter().getItem(list(activity).getHeaderViewsCount()) != null);
		return activity;
	}

	/**
	 * Clicks an add or edit button on the list, then builds AddAddressActivity from the Intent
	 * that click started, so whatever the list put in it reaches the form. Waiting until the
	 * private floorList field, read by reflection, is non-null lets the floor picker be used right
	 * away.
	 */
	private static AddAddressActivity form(MyAddressActivity list, View button) {
		button.performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
		waitFor(() -> ReflectionHelpers.getField(form, "floorList") != null);
		return form;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Picks a row of the popup that the click opened. */
	private static void pick(Activity activity, int picker, int rows, int position) {
		// Waits until the application's latest popup is showing and its list holds exactly the
		// expected rows, so a stale popup from an earlier pick or a half-loaded list is not
		// clicked. Then it clicks the row at position, passing position as both position and id.
		activity.findViewById(picker).performClick();
		waitFor(() -> {
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return pop != null && pop.isShowing()
					&& ((ListView) pop.getContentView().findViewById(R.id.logitics_buildpop_lv)).getCount() == rows;
		});
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.logitics_buildpop_lv);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/**
	 * Commits, waits for the success dialog and presses its positive button. The main looper is
	 * idled before checking isFinishing, because the button's handler and the finish it causes run
	 * there.
	 */
	private static void commitAndConfirm(AddAddressActivity form) {
		form.findViewById(R.id.commit).performClick();
		AlertDialog done = dialog();
		assertEquals("地址添加成功", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	/** The dialog a screen shows once its progress is gone. */
	static AlertDialog dialog() {
		// ShadowAlertDialog reports the latest dialog of any kind. ProgressDialog is a subclass of
		// AlertDialog, so it is excluded by name; otherwise the wait could end on the loading
		// spinner instead of the result message.
		waitFor(() -> {
			Dialog latest = ShadowAlertDialog.getLatestDialog();
			return latest instanceof AlertDialog && !(latest instanceof ProgressDialog) && latest.isShowing();
		});
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void anAddressAddedWithItsBuildingAndFloorShowsInTheList() {
		MyAddressActivity activity = open();
		int before = rows(activity);
		// The add-new-address button is drawn in the last data row, so its view comes from index
		// before - 1.
		AddAddressActivity form = form(activity, row(activity, before - 1).findViewById(R.id.tv_add_new_address));
		assertEquals("添加地址", text(form, R.id.tv_subtitle));

		// Validation reports one problem at a time: an empty name first, then a ten-digit phone,
		// before a valid eleven-digit phone is typed.
		form.findViewById(R.id.commit).performClick();
		assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_user_name, "王芳");
		type(form, R.id.et_user_phone, "1380013800");
		form.findViewById(R.id.commit).performClick();
		assertEquals("请填写正确的收货人联系电话", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_user_phone, "13912345678");
		type(form, R.id.et_detail_address, "302室");

		// Picks index 1 of 2 buildings and index 2 of 3 floors. The resulting labels become part
		// of the address text checked after the list reloads.
		pick(form, R.id.choose_build, 2, 1);
		assertEquals("2号楼", text(form, R.id.choose_build));
		pick(form, R.id.choose_floor, 3, 2);
		assertEquals("3层", text(form, R.id.choose_floor));
		commitAndConfirm(form);

		// The list reloads once the form finishes, and exactly one extra row confirms the new
		// address arrived. The phone 13912345678 is shown masked, keeping the first 3 and last 4
		// digits, after the name and a full-width space.
		waitFor(() -> rows(activity) == before + 1);
		int added = find(activity, "王芳");
		assertEquals("王芳　139****5678", ((TextView) row(activity, added).findViewById(R.id.tv_name_and_phone)).getText().toString());
		assertTrue(((TextView) row(activity, added).findViewById(R.id.tv_address)).getText().toString().endsWith("2号楼3层302室"));
	}

	@Test
	public void aServerErrorShowsItsMessageAndTheEmptyTextUnderTheTitle() {
		// An unknown user makes the server answer with an error. The screen toasts that message,
		// leaves the list at 0 rows and shows the no-data view.
		signIn("nobody", "1");
		MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ui_no_data).getVisibility());
		// The title comes from the custom action-bar view; its left view closes the screen.
		View bar = activity.getSupportActionBar().getCustomView();
		assertEquals("我的地址", ((TextView) bar.findViewById(R.id.titleTextView)).getText().toString());
		bar.findViewById(R.id.leftView).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEditKeepsTheAddressBuildingAndFloor() {
		MyAddressActivity activity = open();
		// The seeded address of 张伟 ends in building 2, floor 2, room 201. The edit changes only
		// the name, and the check after saving shows that building and floor were sent back
		// unchanged.
		int seeded = find(activity, "张伟");
		AddAddressActivity form = form(activity, row(activity, seeded).findViewById(R.id.tv_edit));
		assertEquals("编辑地址", text(form, R.id.tv_subtitle));
		assertEquals("张伟", text(form, R.id.et_user_name));
		assertEquals("2号楼", text(form, R.id.choose_build));

		type(form, R.id.et_user_name, "张伟伟");
		commitAndConfirm(form);
		waitFor(() -> find(activity, "张伟伟") >= 0);
		assertTrue(((TextView) row(activity, find(activity, "张伟伟")).findViewById(R.id.tv_address)).getText().toString()
				.endsWith("2号楼2层201室"));
	}

	@Test
	public void setDefaultMovesTheMarkAndDeleteAsksFirst() {
		MyAddressActivity activity = open();
		assertEquals("设为默认", ((TextView) row(activity, find(activity, "赵磊")).findViewById(R.id.tv_set_default)).getText().toString());

		// After the click, every row is checked: status "1" must hold for 赵磊's row only, so the
		// previous default loses its mark.
		row(activity, find(activity, "赵磊")).findViewById(R.id.tv_set_default).performClick();
		waitFor(() -> "默认地址".equals(((TextView) row(activity, find(activity, "赵磊")).findViewById(R.id.tv_set_default)).getText().toString()));
		for (int i = 0; i < rows(activity); i++) {
			Address address = (Address) list(activity).getAdapter().getItem(i + list(activity).getHeaderViewsCount());
			assertEquals(i == find(activity, "赵磊"), "1".equals(address.getStatus()));
		}

		// Delete first asks in a dialog. The negative button must leave the count unchanged, after
		// idling so any handler has run. The positive button must remove exactly one row, and that
		// row must be 赵磊's.
		int count = rows(activity);
		row(activity, find(activity, "赵磊")).findViewById(R.id.tv_del).performClick();
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, rows(activity));
		row(activity, find(activity, "赵磊")).findViewById(R.id.tv_del).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(activity) == count - 1);
		assertEquals(-1, find(activity, "赵磊"));
	}
}

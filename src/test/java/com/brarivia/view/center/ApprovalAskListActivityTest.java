/*
 * Signs in as the host and opens the approval list, whose loading dialog must be hidden once the
 * named request shows with its pending status. Tapping that row opens ApprovalActivity. There,
 * agreeing without a duration shows a prompt, while choosing the wheel's second entry sets four
 * hours and agreeing then finishes the screen. Pausing and resuming the list reloads it. The row's
 * take-back button then changes the status, and the row stays listed.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarivia.model.approval.ApprovalAskListItemObj;
import com.brarivia.widget.wheel.WheelView;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The host's list (its progress gone once loaded): the host agrees to a request with a duration, then takes the permission back from the list. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalAskListActivityTest {

	/**
	 * Searches data rows only, between headers and footers, for the item with the given name;
	 * returns -1 if none is found, which the waits treat as not loaded yet.
	 */
	private static int position(ListView list, String name) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (name.equals(((ApprovalAskListItemObj) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Renders the named row and reads its status text; the name is expected to be present.
	 */
	private static String status(ListView list, String name) {
		View row = list.getAdapter().getView(position(list, name), null, list);
		return ((TextView) row.findViewById(R.id.status_approvallist)).getText().toString();
	}

	@Test
	public void agreeingWithADurationApprovesAndTheListTakesItBack() {
		StandInServer.start();
		signIn("900", "1");
		// The controller is kept so the list can be paused and resumed later.
		ActivityController<ApprovalAskListActivity> controller = Robolectric.buildActivity(ApprovalAskListActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_approvallist);
		waitFor(() -> list.getAdapter() != null && position(list, "李娜") >= 0);
		// The loading dialog must be hidden once the list has loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("待审批", status(list, "李娜"));

		int row = position(list, "李娜");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, started).setup().get();
		// Waits for the requester's ID card number to show, so the detail has loaded before its
		// buttons are used.
		waitFor(() -> "11010519900307123X".equals(((TextView) approval.findViewById(R.id.idCard_approval)).getText().toString()));

		approval.findViewById(R.id.agree_approval).performClick();
		assertEquals("请选择授权时长", ShadowToast.getTextOfLatestToast());
		approval.findViewById(R.id.timeLong_approval).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView wheel = (WheelView) pop.getContentView().findViewById(R.id.wheel_only);
		((ViewGroup) wheel.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("4小时", ((TextView) approval.findViewById(R.id.selectTime_permission)).getText().toString());
		approval.findViewById(R.id.agree_approval).performClick();
		waitFor(approval::isFinishing);

		// Pausing and resuming makes the list load again, picking up the approval.
		controller.pause().resume();
		waitFor(() -> "一键审核通过".equals(status(list, "李娜")));
		View back = list.getAdapter().getView(position(list, "李娜"), null, list).findViewById(R.id.agree_approvallist);
		assertEquals("收回权限", ((TextView) back).getText().toString());
		back.performClick();
		waitFor(() -> "过期未审核".equals(status(list, "李娜")));
		// Once the permission is taken back, the row stays in the list with the expired status.
		assertTrue(position(list, "李娜") >= 0);
	}
}

/*
 * Tests the spaces screen, using the list and rows helpers from MyAddressActivityTest. One test
 * checks the toasts for an approved and an under-review space. It deletes the under-review space
 * twice, where the second attempt fails and two rows remain, then sets the second space as
 * default. It checks the new current community and space, and that the reloaded list puts that
 * space first. The other test opens the screen from the home title with type 1 and checks that
 * tapping a space switches the community, retitles the main screen and finishes the spaces screen.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static com.brarivia.view.center.MyAddressActivityTest.list;
import static com.brarivia.view.center.MyAddressActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.MainActivity;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My spaces: owner status, delete (a space already gone fails), set default (type 0); a tap switches the community (type 1). */
@RunWith(RobolectricTestRunner.class)
public class AddressAdminiActivityTest {

	/**
	 * Items are offset by the list's header views, so row 0 is the first space.
	 */
	private static PersonnalSpace space(Activity activity, int row) {
		return (PersonnalSpace) list(activity).getAdapter().getItem(list(activity).getHeaderViewsCount() + row);
	}

	/**
	 * Renders a fresh view for the given row so its buttons can be tapped.
	 */
	private static View row(Activity activity, int row) {
		return list(activity).getAdapter().getView(list(activity).getHeaderViewsCount() + row, null, list(activity));
	}

	/**
	 * Taps the row's delete button, confirms the alert's positive button and idles the main looper
	 * so the posted work runs.
	 */
	private static void delete(View row) {
		row.findViewById(R.id.btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns only once the list shows exactly expectedRows data rows.
	 */
	private static AddressAdminiActivity open(Intent intent, int expectedRows) {
		AddressAdminiActivity activity = Robolectric.buildActivity(AddressAdminiActivity.class, intent).setup().get();
		waitFor(() -> rows(activity) == expectedRows);
		return activity;
	}

	@Test
	public void spacesShowTheirOwnerStatusAndAreDeletedOrMadeTheDefault() {
		logIn("13800138950");
		AddressAdminiActivity activity = open(new Intent(), 3);
		assertEquals("102", space(activity, 0).getSpace_id());

		row(activity, 0).findViewById(R.id.reg).performClick();
		assertEquals("您已认证成为业主。", ShadowToast.getTextOfLatestToast());
		row(activity, 2).findViewById(R.id.reg).performClick();
		assertEquals("正在审核您提交的资料，请耐心等待。", ShadowToast.getTextOfLatestToast());

		// The same row view is kept for the second delete, which asks again for a space the server
		// has already removed and must fail while leaving two rows.
		View underReview = row(activity, 2);
		delete(underReview);
		waitFor(() -> ShadowToast.showedToast("删除成功"));
		assertEquals(2, rows(activity));
		delete(underReview);
		waitFor(() -> ShadowToast.showedToast("删除失败"));
		assertEquals(2, rows(activity));

		// Tapping row 1's address sets it as the default, which also moves the current community
		// to 2 and the current space to c950.
		row(activity, 1).findViewById(R.id.address).performClick();
		waitFor(() -> "默认地址设置成功".equals(ShadowToast.getTextOfLatestToast()));
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		assertEquals("2", userBiz.getCurrentCommunityId());
		assertEquals("c950", userBiz.getCurrentUser().getSpace_id());

		// On reload the default space c950 is listed first, with is_default_space 1, and 102
		// follows it.
		AddressAdminiActivity again = open(new Intent(), 2);
		assertEquals("c950", space(again, 0).getSpace_id());
		assertEquals(1, space(again, 0).getIs_default_space());
		assertEquals("102", space(again, 1).getSpace_id());
	}

	@Test
	public void aSpaceChosenFromTheHomeTitleSwitchesTheCommunity() {
		logIn("13800138952");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "国贸花园".equals(String.valueOf(main.getTitle())));

		main.findViewById(R.id.titleTextView).performClick();
		Intent change = shadowOf(main).getNextStartedActivity();
		assertEquals(1, change.getIntExtra("type", 0));
		AddressAdminiActivity activity = open(change, 2);
		assertEquals("211", space(activity, 0).getSpace_id());
		// In type 1 mode, tapping the whole row rather than a button switches the community and
		// closes the screen.
		row(activity, 1).performClick();

		waitFor(() -> "国贸公寓".equals(String.valueOf(main.getTitle())));
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		assertEquals("2", userBiz.getCurrentCommunityId());
		assertEquals("c952", userBiz.getCurrentUser().getSpace_id());
		assertEquals(true, activity.isFinishing());
	}
}

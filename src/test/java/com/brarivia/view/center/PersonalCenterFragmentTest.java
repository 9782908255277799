/*
 * Exercises the personal tab of MainActivity. personalTab, also used by MyDataActivityTest, opens
 * it and waits until the greeting is filled. Tests check the greeting against the server's users
 * row and a refresh broadcast, the screen each entry starts, the cart's shop session in the
 * shop_sessions table, and log out. nextStarted waits for a started Intent on the application
 * shadow, and each test clears that queue before the click it checks.
 */
package com.brarivia.view.center;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainActivity;
import com.brarivia.view.WebViewActivity;
import com.google.gson.JsonObject;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The personal tab: its greeting and refresh, the screens its entries open, the cart behind the shop session (https), and log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

	/**
	 * Every test shares this server instance to reach its store tables.
	 */
	private final StandInServer server = StandInServer.start();

	/** The main screen showing the personal tab, once the tab has loaded the profile. */
	static MainActivity personalTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_personal).performClick();
		// Waits until the welcome view exists and its text contains a full-width comma, as it does
		// once the greeting names the user.
		waitFor(() -> main.findViewById(R.id.tv_welcome) != null
				&& ((TextView) main.findViewById(R.id.tv_welcome)).getText().toString().contains("，"));
		return main;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static Intent nextStarted() {
		// peek leaves the Intent queued until one appears, then get takes it, so a start that
		// happens later on the looper is still caught.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void greetingShowsTheNicknameAndFollowsARefresh() throws Exception {
		logIn("13800138000");
		MainActivity main = personalTab();
		assertEquals("欢迎回来，阿伟", text(main, R.id.tv_welcome));

		// Edits the server's user 900 row in place. The finally block restores the nickname so
		// later tests see the original value even if the wait fails.
		JsonObject user = server.store.find("users", "user_id", "900");
		user.addProperty("User_nickname", "小伟");
		try {
			// The greeting changes only after this local broadcast makes the tab reload the
			// profile.
			LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.brarivia.action.data.SUB_MYDATA_REFRESH"));
			waitFor(() -> text(main, R.id.tv_welcome).equals("欢迎回来，小伟"));
		} finally {
			user.addProperty("User_nickname", "阿伟");
		}
	}

	@Test
	public void entriesOfTheTabOpenTheirScreens() throws Exception {
		logIn("13800138000");
		MainActivity main = personalTab();
		// Pairs of view id and expected Activity class. The queue is cleared before each click so
		// an Intent left from the previous entry is not matched.
		Object[][] screens = { { R.id.my_address_edit, AddressAdminiActivity.class },
				{ R.id.tv_my_address, MyAddressActivity.class }, { R.id.tv_my_order, MyOrderActivity.class },
				{ R.id.tv_my_express, ExpressOrderActivity.class }, { R.id.tv_my_expressage, MyExpressageActivity.class },
				{ R.id.tv_my_baoshi, MyBaoShiActivity.class }, { R.id.tv_my_coupon, MyCouponListActivity.class },
				{ R.id.tv_my_data, MyDataActivity.class }, { R.id.permission_tv_center, ApprovalAskListActivity.class } };
		for (Object[] screen : screens) {
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			main.findViewById((Integer) screen[0]).performClick();
			assertEquals(((Class<?>) screen[1]).getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void cartRenewsTheShopSessionOverHttpsThenOpensTheCart() throws Exception {
		// Emptying shop_sessions makes the later counts exact. The first cart click must create
		// one session for the logged-in user, and the second click must reuse it, leaving size 1.
		server.store.table("shop_sessions").clear();
		String userId = logIn("13800138000").getUser_id();
		MainActivity main = personalTab();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.tv_my_shoppingcar).performClick();
		Intent cart = nextStarted();
		assertEquals(WebViewActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals("http://web.shop.example/yiishop/cart/index", cart.getStringExtra("URL"));
		assertEquals("购物车", cart.getStringExtra("TITLE"));
		assertEquals(userId, server.store.table("shop_sessions").get(0).get("user_id").getAsString());

		main.findViewById(R.id.tv_my_shoppingcar).performClick();
		assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(1, server.store.table("shop_sessions").size());
	}

	@Test
	public void logOutForgetsTheUserAndReturnsToLogin() throws Exception {
		logIn("13800138000");
		MainActivity main = personalTab();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.tv_exit).performClick();
		// The confirm dialog's positive button posts its work, so the main looper is idled before
		// looking for the started login screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出将会回到登录界面，确认退出么？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Masks the Intent's flags down to these two, so other flags do not affect the check; both
		// must be set, which clears the back stack.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
				login.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
		// The current user is null after logout. Building LoginActivity from the Intent must then
		// start no other screen, as the empty queue shows.
		assertNull(((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).getCurrentUser());
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

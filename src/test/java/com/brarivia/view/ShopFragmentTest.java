/*
 * Exercises the shop tab of MainActivity against the StandInServer. One test empties the stored
 * shop sessions and logs in, so the tab must get a new session over https before the cart loads;
 * it then checks the cookie, the page title in the bar, the back key and the left button. Another
 * posts twice to an unknown shop path under a time limit. A third signs in without a renewable
 * session and expects the login screen.
 */
package com.brarivia.view;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.communcation.WebClient;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainActivity;
import com.guomao.cwtc.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The shop tab: the web shop behind its session check, the page's title in the title bar, the back key, its left button. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

	/**
	 * The cart page the tab must load once its session is in place.
	 */
	private static final String CART = "http://web.shop.example/yiishop/cart/index";
	/**
	 * A field initialiser, so every test has a running server before its body starts.
	 */
	private final StandInServer server = StandInServer.start();

	/**
	 * Builds the main screen and taps the shop radio button; callers must wait for the web view,
	 * since it loads asynchronously.
	 */
	private MainActivity shopTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_business).performClick();
		return main;
	}

	@Test
	public void expiredShopSessionIsRenewedThenTheCartLoadsWithItsTitleAndBackKey() throws Exception {
		// Emptying shop_sessions forces the tab to obtain a new one, so row 0 afterwards is the
		// session it created.
		server.store.table("shop_sessions").clear();
		String userId = logIn("13800138000").getUser_id();
		MainActivity main = shopTab();
		waitFor(() -> main.findViewById(R.id.webView) != null
				&& CART.equals(shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl()));
		WebView web = main.findViewById(R.id.webView);
		assertEquals(userId, server.store.table("shop_sessions").get(0).get("user_id").getAsString());
		// server.schemes records the scheme each path was requested with.
		assertEquals("https", server.schemes.get("/yiishop/Site/UserLogin"));
		// the web page goes with the session that UserLogin set
		assertEquals("shop_session=" + server.store.table("shop_sessions").get(0).get("Session").getAsString(),
				CookieManager.getInstance().getCookie("http://web.shop.example"));

		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的购物车");
		assertEquals("我的购物车", ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());

		// the shopper follows a link of the cart; the back key goes back in the shop's pages, not to quit
		shadowOf(web).pushEntryToHistory(CART);
		shadowOf(web).pushEntryToHistory("http://web.shop.example/yiishop/Products/Detail?product_id=1");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertNotEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		// Clears earlier starts so the next started activity is the one from the left button.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.leftView).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test(timeout = 20000)
	public void refusedShopRequestsGiveTheirConnectionsBack() {
		// Each refused post must return the empty string; the 20-second limit fails the test if a
		// later request is left waiting for a connection.
		for (int i = 0; i < 2; i++) {
			assertEquals("", WebClient.getInstance().doMyPost("http://web.shop.example/yiishop/none", new ArrayList<>()));
		}
		// the shop's two connections are free again for its session check
		assertNotEquals("", WebClient.getInstance().doMyPost("http://web.shop.example/yiishop/Site/UserGetSession", new ArrayList<>()));
	}

	@Test
	public void aLoginThatCannotBeRefreshedReturnsToLogin() {
		server.store.table("shop_sessions").clear();
		// The shop session stays empty and this login cannot renew it, so the tab must log out,
		// start LoginActivity and load nothing into its web view.
		signIn("900", "1");
		MainActivity main = shopTab();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).getCurrentUser());
		assertNull(shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}

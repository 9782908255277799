/*
 * Drives LoginActivity in Robolectric against StandInServer. askForCode fills the phone field,
 * taps the code button, and polls the server's SMS record until a code different from the earlier
 * one appears. logIn fills the code field and taps login. The success test then opens
 * MainActivity. It compares the grid, the banner and the notice with rows in the server's store
 * for community 1.
 */
package com.brarivia.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.homepage.GridInfo;
import com.brarivia.owner.base.Screens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Login by phone and SMS code, through the stand-in server, on to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private StandInServer server;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		// The server is started and any current user logged out before the screen is built, so
		// each test opens login with no one signed in.
		server = StandInServer.start();
		((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).logout();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private String askForCode(String phone) {
		// The code already on record for this phone is kept, so a code left by an earlier test is
		// not taken for the new one.
		String earlier = Screens.sms(phone);
		((TextView) login.findViewById(R.id.etPhone)).setText(phone);
		login.findViewById(R.id.btnGetCode).performClick();
		// The code is sent off the main thread, so the main looper is run until the record
		// changes.
		Screens.waitFor(() -> Screens.sms(phone) != null && !Screens.sms(phone).equals(earlier));
		return Screens.sms(phone);
	}

	private void logIn(String code) {
		((TextView) login.findViewById(R.id.etValideCode)).setText(code);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void codeAskedForAndUsedLogsInToTheHomeTab() {
		logIn(askForCode("13800138000"));
		// Login is taken as done once any activity start is recorded; the login screen must be
		// finishing by then.
		Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(login.isFinishing());

		MainActivity main = Screens.open(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.hf_gv);
		ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.head_viewpager)).getChildAt(0);
		TextView notice = (TextView) main.findViewById(R.id.scrollTextViewShowView);
		// The three loads finish independently, so the wait needs all of them. The grid must have
		// items, the banner pager an adapter, and the notice a text that no longer equals the
		// fixed string compared here.
		Screens.waitFor(() -> grid.getCount() > 0 && banner.getAdapter() != null && !"暂无通知".contentEquals(notice.getText()));

		List<String> names = new ArrayList<>();
		// Expected names are community 1's grid rows in store order, so the grid's order is
		// checked too.
		for (JsonElement row : server.store.select("grid", row -> row.get("Community_id").getAsString().equals("1"))) {
			names.add(row.getAsJsonObject().get("Name").getAsString());
		}
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			shown.add(((GridInfo) grid.getItemAtPosition(i)).getName());
		}
		assertEquals(names, shown);
		assertEquals(server.store.select("figures", row -> row.get("Community_id").getAsString().equals("1")
				&& row.get("Position").getAsString().equals("index")).size(), banner.getAdapter().getCount());
		JsonObject latest = null;
		// The notice shown must be the title of community 1's row with the largest Time; only a
		// strictly greater Time replaces latest, so on a tie the first row found wins.
		for (JsonObject row : server.store.table("notices")) {
			if (row.get("Community_id").getAsString().equals("1")
					&& (latest == null || row.get("Time").getAsLong() > latest.get("Time").getAsLong())) {
				latest = row;
			}
		}
		assertEquals(latest.get("Title").getAsString(), notice.getText().toString());
		assertEquals("国贸花园", ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void wrongCodeIsRefusedWithTheServersMessage() {
		String code = askForCode("13900139000");
		// Whichever code arrived, a different six-digit string is entered, so login must fail.
		logIn(code.equals("000000") ? "111111" : "000000");
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void formRefusesABadPhoneNumberAndAnEmptyCode() {
		((TextView) login.findViewById(R.id.etPhone)).setText("1380013800");
		// The number typed just above has ten digits, one fewer than the valid one, and must be
		// refused with the button left enabled.
		login.findViewById(R.id.btnGetCode).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.btnGetCode).isEnabled());

		((TextView) login.findViewById(R.id.etPhone)).setText("13800138000");
		logIn("");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}

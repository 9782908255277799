/*
 * Logs in through Screens.logIn before each test and then feeds UMessage JSON to the PushAgent's
 * click, message and notification entry points. Each test checks what follows: the activity
 * started and its extras, the stored user's changes, or the broadcast and service. nextStarted
 * pops the next recorded activity start, so each call consumes one.
 */
package com.brarivia.owner;

import static com.brarivia.owner.base.Screens.logIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;
import com.brarivia.view.center.MyBaoShiActivity;
import com.brarivia.view.center.VisitorPermissionActivity;
import com.brarivia.view.service.ResultActivity;
import com.guomao.cwtc.R;
import com.melbenex.gmkm.BleScanDeviceService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Pushed messages reach MainApplication's handlers: a tapped notification opens its screen, silent ones update the user. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private PushAgent agent;
	private UserBiz userBiz;

	@Before
	public void setUp() throws Exception {
		// A real login through the server gives a current user with tokens for the token tests to
		// compare.
		logIn("13800138000");
		agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aTappedNotificationOpensTheScreenOfItsType() {
		// Each click is followed by one nextStarted; a handler that started nothing would leave a
		// null intent there.
		agent.clickNotification(new UMessage("{\"type\":\"gongdan\"}"));
		assertEquals(MyBaoShiActivity.class.getName(), nextStarted().getComponent().getClassName());
		agent.clickNotification(new UMessage("{\"type\":\"visitor_ok\"}"));
		assertEquals(VisitorPermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
		agent.clickNotification(new UMessage("{\"type\":\"notice\"}"));
		Intent notice = nextStarted();
		assertEquals(MainActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("通知", notice.getStringExtra("notice"));
		// An unknown type still opens MainActivity, with a notice extra different from the one for
		// notice.
		agent.clickNotification(new UMessage("{\"type\":\"other\"}"));
		assertEquals("消息", nextStarted().getStringExtra("notice"));
	}

	@Test
	public void addressResultForTheCurrentSpaceMarksItAndShowsTheResultScreen() {
		User user = userBiz.getCurrentUser();
		// Status 3 is saved first, so the later check shows address_no leaves it unchanged.
		user.setAddress_valid_status("3");
		userBiz.updateUser(user);

		// The message key is spelled sapce_id; the result text embeds space_name.
		agent.clickNotification(new UMessage("{\"type\":\"address_no\",\"sapce_id\":\"102\",\"space_name\":\"2号楼\"}"));
		assertEquals("3", userBiz.getCurrentUser().getAddress_valid_status());
		assertEquals("您在2号楼添加的地址未审核通过，请知晓！", nextStarted().getStringExtra("result"));

		agent.clickNotification(new UMessage("{\"type\":\"address_ok\",\"sapce_id\":\"101\",\"space_name\":\"1号楼1单元101室\"}"));
		// Reading by id checks the stored user, whose status the approval sets to 1.
		assertEquals("1", userBiz.getUserById(user.getUser_id()).getAddress_valid_status());
		Intent result = nextStarted();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		// This intent then builds ResultActivity, which must show the approval sentence.
		assertEquals(259, result.getIntExtra("status", 0));
		ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		assertEquals("您在1号楼1单元101室添加的地址审核通过，请知晓！",
				((TextView) screen.findViewById(R.id.resultTextView)).getText().toString());
	}

	@Test
	public void pushedTokensReplaceTheStoredUsers() {
		agent.handleMessage(new UMessage("{\"type\":\"login_token\",\"login_token\":\"T2\",\"login_refresh_token\":\"R2\"}"));
		// getUserById reads the stored copy, so the tokens must have been saved, not just set on
		// the current user.
		User stored = userBiz.getUserById(userBiz.getCurrentUserId());
		assertEquals("T2", stored.getLogin_token());
		assertEquals("R2", stored.getLogin_refresh_token());
	}

	@Test
	public void aGongdanArrivalSendsTheLocalRefreshOfMyReports() {
		AtomicInteger refreshes = new AtomicInteger();
		// The receiver counts local broadcasts on MyBaoShiActivity.action; waitFor runs the looper
		// until one arrives.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshes.incrementAndGet();
			}
		}, new IntentFilter(MyBaoShiActivity.action));
		agent.handleNotification(new UMessage("{\"type\":\"gongdan\"}"));
		waitFor(() -> refreshes.get() == 1);
	}

	@Test
	public void aVisitorOkArrivalRefreshesTheTokenAndStartsTheDoorScan() {
		// The token is read beforehand so the test can show the handler replaced it.
		String before = userBiz.getCurrentUser().getLogin_token();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		agent.handleNotification(new UMessage("{\"type\":\"visitor_ok\"}"));
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(BleScanDeviceService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertNotEquals(before, userBiz.getCurrentUser().getLogin_token());
		// The new token must equal the one the server now holds for user 900.
		assertEquals(StandInServer.start().store.find("users", "user_id", "900").get("login_token").getAsString(),
				userBiz.getCurrentUser().getLogin_token());
	}
}

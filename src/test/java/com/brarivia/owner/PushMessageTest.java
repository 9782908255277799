package com.brarivia.owner;

import static com.brarivia.owner.base.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.view.center.VisitorPermissionActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushed messages reach the app's own handlers: new tokens are kept, a tapped notice opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void pushedTokensReplaceTheUsersAndATapOpensItsScreen() {
		signIn("u1", "c1");
		PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		agent.handleMessage(new UMessage("{\"type\":\"login_token\",\"login_token\":\"T2\",\"login_refresh_token\":\"R2\"}"));
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		assertEquals("T2", userBiz.getCurrentUser().getLogin_token());
		assertEquals("R2", userBiz.getCurrentUser().getLogin_refresh_token());

		agent.clickNotification(new UMessage("{\"type\":\"visitor_ok\"}"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VisitorPermissionActivity.class.getName(), started.getComponent().getClassName());
	}
}

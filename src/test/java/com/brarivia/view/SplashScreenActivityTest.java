/*
 * Logs out, then resolves the launch intent of the app's package and checks that it names
 * SplashScreenActivity. After building that activity, the test moves the clock on in 500 ms steps
 * until some activity is started. The login screen must then open with its phone field and login
 * button shown, while the splash is finishing.
 */
package com.brarivia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.base.Screens;
import com.guomao.cwtc.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Test
	public void launcherGoesOnToTheLoginScreen() throws Exception {
		StandInServer.start();
		((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).logout();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

		Screens.waitFor(() -> {
			// idleFor advances Robolectric's clock and runs the splash's delayed work; the step
			// repeats until an activity start is queued.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		LoginActivity login = Screens.open(LoginActivity.class);
		assertTrue(splash.isFinishing());
		assertTrue(login.findViewById(R.id.etPhone).isShown());
		assertTrue(login.findViewById(R.id.btnLogin).isShown());
	}
}

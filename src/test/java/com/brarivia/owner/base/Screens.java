package com.brarivia.owner.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;

import java.util.function.BooleanSupplier;

/** What the screen tests share: a signed-in user, and waiting for the worker's result. */
public final class Screens {

	private Screens() {
	}

	public static User signIn(String userId, String communityId) {
		User u = new User();
		u.setUser_id(userId);
		u.setCommunity_id(communityId);
		((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).setCurrentUser(u);
		return u;
	}

	/** Runs the main looper until the condition holds: background loads are real threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

package com.brarivia.owner.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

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

	/** Signs in the way LoginActivity does: a code by SMS, then the code checked; a new phone makes a new user. */
	public static User logIn(String phone) throws CsqException {
		StandInServer server = StandInServer.start();
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		userBiz.getValidCode(phone);
		return userBiz.valideUser(phone, server.store.find("codes", "Mobile", phone).get("Code").getAsString(), "gmq");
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

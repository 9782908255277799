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

/** What the screen tests share: a signed-in or logged-in user, and waiting for the worker's result. */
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

	/** Logs in as the app does (SMS code from the stand-in server, then User_Valid_Code): the user has live tokens. */
	public static User logIn(String mobile) throws CsqException {
		StandInServer server = StandInServer.start();
		UserBiz biz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		biz.getValidCode(mobile);
		String code = server.store.find("codes", "Mobile", mobile).get("Code").getAsString();
		return biz.valideUser(mobile, code, "gmq");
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

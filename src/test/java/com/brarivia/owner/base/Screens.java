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

	/** Logs a user in as the login screen does: a code asked for, read off the stand-in's SMS, and used. */
	public static User logIn(String phone) {
		StandInServer server = StandInServer.start();
		UserBiz biz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		try {
			biz.getValidCode(phone);
			String code = server.store.find("codes", "Mobile", phone).get("Code").getAsString();
			return biz.valideUser(phone, code, "gmq");
		} catch (CsqException e) {
			throw new AssertionError(e);
		}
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

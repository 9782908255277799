package com.brarivia.owner.base;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * What the screen tests share: a signed-in user, waiting for the worker's result, opening the
 * screen the app started and reading the SMS code the stand-in server sent.
 */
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

	/** Opens the next screen that the app started, as the system would. */
	public static <T extends Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The last code the stand-in server sent to the phone by SMS, or null when none. */
	public static String sms(String phone) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://api.owner.example/stand-in/sms?phone=" + phone).openConnection();
			if (c.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), UTF_8);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

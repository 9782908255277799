package com.brarivia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: runs the app in Robolectric, with the stand-in server, from the manifest's launcher
 * activity (README, "Start": mvn -B test-compile exec:exec@start). This class is the host and does
 * only the host's part: it starts the server, opens each screen the app starts and drives its
 * lifecycle, lets time pass, and prints the text that the screen shows whenever it changes. What a
 * person at the phone does, typing and tapping, is StartUser's.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static final long TICK = 100;
	private static final long QUIET = 3000;

	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private String shown = "";
	private int toasts;
	private long changed = System.currentTimeMillis();

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs until the user has done their part and the screen has not changed for QUIET ms. */
	@Test
	public void run() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		StartUser user = new StartUser();
		long end = System.currentTimeMillis() + 120000;
		while (!user.done() || System.currentTimeMillis() - changed < QUIET) {
			assertTrue("the app did not settle", System.currentTimeMillis() < end);
			Thread.sleep(TICK);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK));
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				open(next);
			}
			for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
				if (screen.get().isFinishing()) {
					if (screen == top()) {
						screen.pause().stop();
					}
					screen.destroy();
					screens.remove(screen);
				}
			}
			print();
			if (top() != null) {
				user.act(top().get());
			}
		}
	}

	private ActivityController<? extends Activity> top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> below = top();
		if (below != null) {
			below.pause();
		}
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		screens.add(Robolectric.buildActivity(screen, intent).setup());
		if (below != null) {
			below.stop();
		}
		print();
	}

	/** Prints the top screen, with its dialog, when its text changed, and each new toast. */
	private void print() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
		}
		if (top() == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		texts(top().get().getWindow().getDecorView(), text);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append("  (dialog)\n");
			texts(dialog.getWindow().getDecorView(), text);
		}
		String screen = "== " + top().get().getClass().getSimpleName() + " ==\n" + text;
		if (!screen.equals(shown)) {
			shown = screen;
			changed = System.currentTimeMillis();
			System.out.print(screen);
		}
	}

	/** The text of each visible view (a field's hint while it is empty), buttons in brackets. */
	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (text != null && text.length() > 0) {
				out.append(view instanceof Button ? "  [" + text + "]\n" : "  " + text + "\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

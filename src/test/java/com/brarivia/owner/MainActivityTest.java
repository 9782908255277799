/*
 * Builds MainActivity in Robolectric with a user set directly through Screens.signIn. It checks
 * the first-run hint, the back-key warning, the title-bar scan round trip, the update dialog and
 * download service, and push registration. The server field starts StandInServer for each test
 * instance. The update test restores the release entry it edits, and the push test clears the
 * devices table first. launch returns only once the container holds a fragment, so later lookups
 * see a built screen.
 */
package com.brarivia.owner;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.guomao.cwtc.R;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import scanner.ScannerActivity;
import standin.StandInServer;

/** The main screen's own jobs: first-run hint, back to quit, scan, update prompt and download, push registration. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final StandInServer server = StandInServer.start();

	private MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The container fragment appears only after the main looper has run, hence the wait.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
		return main;
	}

	@Test
	public void firstRunHintShowsOnceAndATapHidesIt() {
		signIn("900", "1");
		MainActivity main = launch();
		View hint = main.findViewById(R.id.view_main);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.blueopenpaopao).getVisibility());
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.blueopenpaopao).getVisibility());

		// A second launch must start with the hint hidden, so the dismissal outlives the first
		// activity.
		MainActivity again = launch();
		assertEquals(View.GONE, again.findViewById(R.id.view_main).getVisibility());
	}

	@Test
	public void firstBackOnlyWarnsThatTheNextOneQuits() {
		signIn("900", "1");
		MainActivity main = launch();
		// True means the key was consumed; the activity stays open after the first press.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void titleBarScanShowsTheScannedText() {
		signIn("900", "1");
		MainActivity main = launch();
		main.findViewById(R.id.rightView).performClick();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

		// The scanner is built from a copy of the scan intent. Its result code and intent are then
		// fed back to the main screen, as the system would deliver them.
		Activity scanner = Robolectric.buildActivity(ScannerActivity.class, new Intent(scan)).setup().get();
		shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// The main screen must toast exactly the text the scanner returned.
		assertEquals(ScannerActivity.seen, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forcedUpdateHasNoLaterButtonAndUpdateNowDownloadsThePackage() throws Exception {
		// External storage is marked mounted so the service can write the package there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JsonObject release = server.store.value("version").getAsJsonObject();
		// The original entry is copied before editing, so the finally block can restore it for
		// later tests on the same server.
		JsonObject published = release.deepCopy();
		// These two values must yield an update dialog whose negative button is hidden.
		release.addProperty("Version_code", 2);
		release.addProperty("Force", 3);
		try {
			signIn("900", "1");
			MainActivity main = launch();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("有新的版本需要更新", shadowOf(dialog).getTitle().toString());
			assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			Intent update = shadowOf(main).getNextStartedService();
			assertEquals(VersionUpdateService.class.getName(), update.getComponent().getClassName());
			assertEquals(release.get("Url").getAsString(), update.getStringExtra("URL"));
			ServiceController<VersionUpdateService> service = Robolectric.buildService(VersionUpdateService.class, update);
			// Robolectric only records the started service, so it is driven by hand; startCommand
			// runs the download from the URL extra.
			service.create().startCommand(0, 1);
			File apk = new File(Environment.getExternalStorageDirectory(), "download/update.apk");
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			assertTrue(apk.length() > 0);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
		} finally {
			// The object is emptied and refilled in place, because the store keeps this same
			// JsonObject that the edits above changed.
			release.entrySet().clear();
			published.entrySet().forEach(e -> release.add(e.getKey(), e.getValue()));
		}
	}

	@Test
	public void anUpdateCutOffMidwayIsNotInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 takes any free port. The reply sends one two-byte chunk and then closes, so the
		// body never completes.
		try (ServerSocket cut = new ServerSocket(0)) {
			Thread serve = new Thread(() -> {
				try (Socket s = cut.accept()) {
					// one chunk of the package, then the connection ends before the rest
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2\r\nPK\r\n"
							.getBytes(StandardCharsets.US_ASCII));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			serve.start();
			Intent update = new Intent(RuntimeEnvironment.getApplication(), VersionUpdateService.class)
					.putExtra("URL", "http://localhost:" + cut.getLocalPort() + "/update.apk");
			ServiceController<VersionUpdateService> service = Robolectric.buildService(VersionUpdateService.class, update);
			service.create().startCommand(0, 1);
			// The service stopping itself marks the end of its attempt; join then waits for the
			// serving thread too.
			waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
			serve.join();
		}
		// A cut-off download must leave no package file and start no install activity.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "download/update.apk").exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pushRegistrationSendsTheDeviceAndSetsTagAndAlias() {
		// The table is cleared first, so the find below can only match a row written by this
		// launch.
		server.store.table("devices").clear();
		signIn("900", "1");
		launch();
		waitFor(() -> server.store.find("devices", "User_id", "900") != null);
		assertEquals(MainApplication.device, server.store.find("devices", "User_id", "900").get("device_token").getAsString());
		PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		// The alias comes from user id 900 and the tag from community 1, both given to signIn.
		waitFor(() -> agent.getAliases().contains("user_id:900"));
		assertTrue(agent.getTagManager().getTags().contains("1"));
	}
}

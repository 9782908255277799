/*
 * Tests BleScanDeviceService, the background service that loads the gate list and opens a gate
 * when the phone comes near it with a usable card. A login starts the service; once started with
 * "GET_DATA" it fills UUIDUtils.MACS, and DoorStandIn records each opening as "MAC card". Further
 * tests check card refusals shown as toasts, GateMainActivity's manual MAC and card entry, and the
 * alarm, screen and job triggers that start the service again. The user helper builds the current
 * user with a given card, access type, access time and pass count.
 */
package com.melbenex.gmkm;

import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;
import com.guomao.cwtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import door.DoorStandIn;
import standin.StandInServer;

/** The background door opening: the scan service opens the gate of the list that the phone comes near. */
@RunWith(RobolectricTestRunner.class)
public class BleScanDeviceServiceTest {

	@Test
	public void aUsableCardNearAGateOfTheListOpensThatGate() throws Exception {
		// Starts StandInServer so that login, the gate list and the verification code are served
		// locally.
		StandInServer server = StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		userBiz.getValidCode("13800138000");
		// The verification code requested just before is read back from the server's "codes" store
		// by mobile number, so the login goes through the real validation call.
		userBiz.valideUser("13800138000", server.store.find("codes", "Mobile", "13800138000").get("Code").getAsString(), "android");
		// A successful login must start the scan service.
		assertEquals(BleScanDeviceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Bluetooth is switched on for the scan, with multiple advertisement reported as
		// unsupported.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(false);
		DoorStandIn door = new DoorStandIn("1");
		// "GET_DATA" true asks the service to load the gate list; startCommand delivers the intent
		// as a real start would.
		Robolectric.buildService(BleScanDeviceService.class, new Intent().putExtra("GET_DATA", true)).create().startCommand(0, 1);
		// The MAC showing up in UUIDUtils.MACS means the list has been loaded and scanning can
		// match that gate.
		waitFor(() -> UUIDUtils.MACS.contains("C8:FD:19:3A:5B:01"));
		door.comeNear();
		waitFor(() -> !door.openings().isEmpty());
		// Exactly one opening, for that gate with the user's card 10001.
		assertEquals(Collections.singletonList("C8:FD:19:3A:5B:01 10001"), door.openings());
		// and lets the gate go a second later
		waitFor(() -> {
			// Each pass moves the main looper's clock one second, so the delayed release runs
			// without the test sleeping for real.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return door.released();
		});
	}

	@Test
	public void aBadCardShowsItsMessage() {
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		long now = System.currentTimeMillis() / 1000;
		// Access type 2 with an access time one minute in the past is refused as expired.
		userBiz.setCurrentUser(user("10001", 2, now - 60, 3));
		Robolectric.buildService(BleScanDeviceService.class, new Intent().putExtra("GET_DATA", true)).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的卡已经过期", ShadowToast.getTextOfLatestToast());

		// The same type with time an hour ahead but a pass count of 0 is refused for exceeding the
		// pass limit.
		userBiz.setCurrentUser(user("10001", 2, now + 3600, 0));
		Robolectric.buildService(BleScanDeviceService.class, new Intent().putExtra("GET_DATA", true)).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的通行次数超过限制", ShadowToast.getTextOfLatestToast());

		// the card is taken back while the service scans: near a gate it says so and opens nothing
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(false);
		// Type 1 with time and count 0 passes the checks, so scanning starts.
		userBiz.setCurrentUser(user("10001", 1, 0, 0));
		DoorStandIn door = new DoorStandIn("1");
		Robolectric.buildService(BleScanDeviceService.class, new Intent().putExtra("GET_DATA", true)).create().startCommand(0, 1);
		waitFor(() -> UUIDUtils.MACS.contains("C8:FD:19:3A:5B:01"));
		// Clearing the card while the scan is running; the check near the gate uses the updated
		// user, not the one the service started with.
		userBiz.updateUser(user("", 1, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		door.comeNear();
		// Near the gate the service now toasts that no card is bound, and the door records no
		// opening.
		waitFor(() -> "您还没有绑定门禁卡".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Collections.emptyList(), door.openings());
	}

	@Test
	public void theConsoleSetsAMacAndACardAndRefusesAMalformedMac() {
		Application app = RuntimeEnvironment.getApplication();
		((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).setCurrentUser(user("10001", 1, 0, 0));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(false);
		DoorStandIn door = new DoorStandIn("1");
		// Only create is called here; the service is started later from the intent the console
		// itself sends.
		ServiceController<BleScanDeviceService> service = Robolectric.buildService(BleScanDeviceService.class).create();
		// Registering the service's binder lets the console's bindService reach this same service
		// instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleScanDeviceService.class),
				service.get().onBind(null));
		GateMainActivity console = Robolectric.setupActivity(GateMainActivity.class);
		// The console starts the service on creation; that started intent is handed to the created
		// service.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) console.findViewById(R.id.etMac)).setText("C8:FD:19");
		((EditText) console.findViewById(R.id.etData)).setText("4242");
		console.findViewById(R.id.tvSet).performClick();
		// "C8:FD:19" has only three bytes, so it is refused as an invalid MAC.
		assertEquals("无效的mac地址", ShadowToast.getTextOfLatestToast());

		// the list's disabled gate, reached only through the MAC set here
		((EditText) console.findViewById(R.id.etMac)).setText("c8fd193a5b02");
		// The twelve hex digits without colons, in lower case, are accepted and later shown as
		// "C8:FD:19:3A:5B:02".
		console.findViewById(R.id.tvSet).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// inReach, unlike comeNear, leaves the connection to the console's connect button.
		door.inReach();
		console.findViewById(R.id.tvConect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The opening carries the card typed in the console (4242), not the user's card 10001.
		assertEquals(Collections.singletonList("C8:FD:19:3A:5B:02 4242"), door.openings());
		assertEquals("已连接", ((TextView) console.findViewById(R.id.tvConect)).getText().toString());
	}

	@Test
	public void itsKeepersStartTheServiceAgain() {
		Application app = RuntimeEnvironment.getApplication();
		((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).setCurrentUser(user("10001", 1, 0, 0));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Robolectric.buildService(BleScanDeviceService.class, new Intent()).create().startCommand(0, 1);
		// Clearing the services started so far ensures each later check sees only the start caused
		// by its own trigger.
		shadowOf(app).clearStartedServices();

		// the minute alarm wakes WakeReceiver
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Firing the next scheduled alarm delivers it to its receiver, which must start the
		// service again.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BleScanDeviceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// screen off: the one-pixel activity, and the service; screen on closes the activity
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// Screen off starts KeepLiveActivity and the service, in that order of checks.
		Intent pixel = shadowOf(app).getNextStartedActivity();
		assertEquals(KeepLiveActivity.class.getName(), pixel.getComponent().getClassName());
		assertEquals(BleScanDeviceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The activity is built from the intent it was started with so that it can hear the
		// screen-on broadcast.
		KeepLiveActivity keep = Robolectric.buildActivity(KeepLiveActivity.class, pixel).setup().get();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(keep.isFinishing());

		// the periodic job
		MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
		// Creating MyJobService leaves exactly one pending job.
		assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
		shadowOf(app).clearStartedServices();
		// onStartJob is called with null parameters, so it must not need them to start the
		// service.
		job.onStartJob(null);
		assertEquals(BleScanDeviceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Fixed user id 900 in community 1; card, access type, access time in epoch seconds and pass
	 * count vary per case.
	 */
	private static User user(String card, int type, long time, int number) {
		User u = new User();
		u.setUser_id("900");
		u.setCommunity_id("1");
		u.setMobile("13800138000");
		u.setAccess_card(card);
		u.setAccess_type(type);
		u.setAccess_time(time);
		u.setAccess_number(number);
		return u;
	}
}

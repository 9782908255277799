package com.melbenex.gmkm;

import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import door.DoorStandIn;
import standin.StandInServer;

/** The background door opening: the scan service opens the gate of the list that the phone comes near. */
@RunWith(RobolectricTestRunner.class)
public class BleScanDeviceServiceTest {

	@Test
	public void aUsableCardNearAGateOfTheListOpensThatGate() throws Exception {
		StandInServer server = StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		userBiz.getValidCode("13800138000");
		userBiz.valideUser("13800138000", server.store.find("codes", "Mobile", "13800138000").get("Code").getAsString(), "android");
		assertEquals(BleScanDeviceService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(false);
		DoorStandIn door = new DoorStandIn("1");
		Robolectric.buildService(BleScanDeviceService.class, new Intent().putExtra("GET_DATA", true)).create().startCommand(0, 1);
		waitFor(() -> UUIDUtils.MACS.contains("C8:FD:19:3A:5B:01"));
		door.comeNear();
		waitFor(() -> !door.openings().isEmpty());
		assertEquals(Collections.singletonList("C8:FD:19:3A:5B:01 10001"), door.openings());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}

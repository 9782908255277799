/*
 * Holds the UUIDs of the Bluetooth GATT service and characteristics used with gate devices, plus
 * static tables built from the cached gate list of the current community. initWithGateDevies fills
 * MACS with gate addresses and BEACONMACS with beacon addresses. It also fills
 * beacon2deviceRelations, which maps each beacon to its gate, and NEAR_LEVELS, which holds each
 * gate's model-corrected near threshold. The tables are first filled when the class loads and are
 * refilled by later calls to refreshGateData.
 */
package com.melbenex.gmkm;

import android.annotation.SuppressLint;
import android.os.Build;

import com.brarivia.biz.GateBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.gate.GateDevice;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class UUIDUtils {
	public static final String SERVICE_UUID = "0000fee9-0000-1000-8000-00805f9b34fb";
	public static final String WRITE_CHAR = "d44bc439-abfd-45a2-b575-925416129600";
	public static final String NOTIFY_CHAR = "d44bc439-abfd-45a2-b575-925416129601";
	public static final UUID DEVICE = UUID.fromString(SERVICE_UUID);
	public static final UUID WRITE = UUID.fromString(WRITE_CHAR);
	public static final UUID NOTIFY = UUID.fromString(NOTIFY_CHAR);
	public static final String ADVERTISE_SERVICE_UUID = "23d112e6-9d69-40af-8b75-88cf6292979b";
	public static final UUID ADVERTISE_DEVICE = UUID.fromString(ADVERTISE_SERVICE_UUID);
	/**
	 * Every address stored in these tables is upper-cased, so lookups must use upper-case keys.
	 */
	public static final Vector<String> MACS = new Vector<String>();
	public static final Vector<String> BEACONMACS = new Vector<String>();
	/**
	 * key存放beacon的mac
	 */
	public static final ConcurrentHashMap<String, String> beacon2deviceRelations = new ConcurrentHashMap<String, String>();
	public static final ConcurrentHashMap<String, Integer> NEAR_LEVELS = new ConcurrentHashMap<String, Integer>();

	/**
	 * This must stay above the static block. Static initializers run in textual order, so
	 * otherwise refreshGateData would read 0 here on first load.
	 */
	public static final int levelCorrect = initLevelCorrect();

	static {
		refreshGateData();
	}

	/**
	 * Does nothing when no current community id is set, leaving the tables as they were.
	 */
	public static void refreshGateData() {
		String communtityId = ((UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ)).getCurrentCommunityId();
		if (!StringUtil.isNull(communtityId)) {
			List<GateDevice> gateDevice = ((GateBiz) CsqManger.getInstance().get(CsqManger.Type.GATEBIZ))
					.getGateDeviceFromCache(communtityId);
			initWithGateDevies(gateDevice);
		}
	}

	/**
	 * Returns the offset added to each gate's near RSSI for the named phone models; any other
	 * model gets 0.
	 */
	private static int initLevelCorrect() {
		if (Build.MODEL.equals("Redmi 3S")) {
			return -3;
		} else if (Build.MODEL.equals("VTR-AL00") && Build.BRAND.equals("HUAWEI")) {
			return 10;
		}
		return 0;
	}

	@SuppressLint("DefaultLocale")
	public static void initWithGateDevies(List<GateDevice> gateDevie) {
		// A null or empty list returns before the clears, so the previous tables stay in use.
		if (gateDevie == null || gateDevie.isEmpty()) return;
		UUIDUtils.BEACONMACS.clear();
		UUIDUtils.beacon2deviceRelations.clear();
		UUIDUtils.NEAR_LEVELS.clear();
		UUIDUtils.MACS.clear();
		for (GateDevice device : gateDevie) {
			final String gateDevceMac = device.getMac();
			final int gateStatus = device.getStatus();
			// Gates with no MAC or with status 2 are left out, and so are their beacons.
			if (!StringUtil.isNull(gateDevceMac) && gateStatus != 2) {
				final String gateDeviceMacUpper = gateDevceMac.toUpperCase();
				UUIDUtils.MACS.add(gateDeviceMacUpper);
				final int receiveLevel = device.getNearRssi();
				// Only negative values are stored. Example: a near RSSI of -70 becomes -73 on a
				// Redmi 3S and -60 on a HUAWEI VTR-AL00. A value of 0 or above gives the gate no
				// entry.
				if (receiveLevel < 0) {
					UUIDUtils.NEAR_LEVELS.put(gateDeviceMacUpper, UUIDUtils.levelCorrect + receiveLevel);
				}
				ArrayList<GateDevice.GateBeacon> gateBeacons = device.getBeacons();
				if (gateBeacons != null && !gateBeacons.isEmpty()) {
					for (GateDevice.GateBeacon gateBeacon : gateBeacons) {
						final String beaconMac = gateBeacon.getBeaconMac();
						final int beaconStatus = gateBeacon.getStatus();
						if (!StringUtil.isNull(beaconMac) && beaconStatus != 2) {
							final String beaconMacUpper = beaconMac.toUpperCase();
							UUIDUtils.BEACONMACS.add(beaconMacUpper);
							// If a beacon MAC appears under more than one gate, the gate processed
							// last wins.
							UUIDUtils.beacon2deviceRelations.put(beaconMacUpper, gateDeviceMacUpper);
						}
					}
				}
			}
		}
		LogUtil.logE(NEAR_LEVELS.toString());
	}

}

package com.brarivia.model.gate;

import java.util.ArrayList;

/** A door gate of a community (Get_Gate_List): its BLE MAC, state, near threshold and the beacons beside it. */
public class GateDevice {
	private String Mac;
	private int Status;// 2 停用
	private int NearRssi;// 靠近的信号强度 (dBm, 负数有效)
	private ArrayList<GateBeacon> Beacons;

	public String getMac() {
		return Mac;
	}

	public int getStatus() {
		return Status;
	}

	public int getNearRssi() {
		return NearRssi;
	}

	public ArrayList<GateBeacon> getBeacons() {
		return Beacons;
	}

	public static class GateBeacon {
		private String BeaconMac;
		private int Status;// 2 停用

		public String getBeaconMac() {
			return BeaconMac;
		}

		public int getStatus() {
			return Status;
		}
	}
}

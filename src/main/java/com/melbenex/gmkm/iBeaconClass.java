package com.melbenex.gmkm;

import android.bluetooth.BluetoothDevice;

import com.brarivia.util.IBeaconClass;

/** Reads an iBeacon (Apple's 4C 00 02 15 manufacturer data) out of a raw scan record. */
public class iBeaconClass {

	public static class iBeacon extends IBeaconClass.IBeacon {
		private static final long serialVersionUID = 1L;
	}

	/** The beacon in the record, or null when the record holds none. */
	public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
		if (scanData == null) {
			return null;
		}
		for (int i = 0; i + 25 <= scanData.length; i++) {
			if (scanData[i] == 0x4C && scanData[i + 1] == 0x00 && scanData[i + 2] == 0x02 && scanData[i + 3] == 0x15) {
				iBeacon beacon = new iBeacon();
				String hex = GMDevice.bytes2HexString(java.util.Arrays.copyOfRange(scanData, i + 4, i + 20));
				beacon.proximityUuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
						+ "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32);
				beacon.major = (scanData[i + 20] & 0xff) << 8 | (scanData[i + 21] & 0xff);
				beacon.minor = (scanData[i + 22] & 0xff) << 8 | (scanData[i + 23] & 0xff);
				if (device != null) {
					beacon.bluetoothAddress = device.getAddress();
				}
				return beacon;
			}
		}
		return null;
	}
}

package com.melbenex.gmkm;

import android.bluetooth.BluetoothDevice;

/** Receives every advertisement that DeviceScanManager's scan sees, with its raw scan record. */
public interface DeviceScanCallBack {
	void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}

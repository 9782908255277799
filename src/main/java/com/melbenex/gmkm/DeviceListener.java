/*
 * Callbacks for one device connection. The first eight carry an int tag and the BluetoothDevice
 * concerned, with values as an int, a String or raw bytes, or signal strength as rssi.
 * onReliableWriteCompleted and onError pass the BluetoothGatt and its status instead, and onError
 * also passes the new connection state.
 */
package com.melbenex.gmkm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/** What a GMDevice reports of its GATT connection to the one who drives it. */
public interface DeviceListener {
	void onSendSuccess(int tag, int value, BluetoothDevice device);

	void onKeyValueSendSuccess(int tag, byte[] value, BluetoothDevice device);

	void onGetValue(int tag, String value, BluetoothDevice device);

	void onGetRssi(int tag, int rssi, BluetoothDevice device);

	void onGetKeyValue(int tag, byte[] value, BluetoothDevice device);

	void onDisconnected(int tag, BluetoothDevice device);

	void onConnected(int tag, BluetoothDevice device);

	void onConn(int tag, BluetoothDevice device);

	void onReliableWriteCompleted(BluetoothGatt gatt, int status);

	void onError(BluetoothGatt gatt, int status, int newState);
}

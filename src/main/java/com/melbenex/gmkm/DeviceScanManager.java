/*
 * Holds the adapter found at construction and checks it for null before every use, so a device
 * without Bluetooth gets no-op scans, false checks and no advertiser. Scan results go through one
 * fixed LeScanCallback to whatever DeviceScanCallBack is set at that moment, and a null callback
 * drops them. The advertiser is fetched lazily and cached until cleanAdvertiser.
 */
package com.melbenex.gmkm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;

/**
 * The phone's BLE side of the door module: the adapter, an unfiltered LE scan handed to one
 * DeviceScanCallBack, and the advertiser used to send the open-door data.
 */
@SuppressLint("NewApi")
@TargetApi(18)
public class DeviceScanManager {

	private BluetoothAdapter bluetoothAdapter;
	private DeviceScanCallBack scanCallBack;
	private BluetoothLeAdvertiser advertiser;
	private boolean isScaning = false;

	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (scanCallBack != null) {
				scanCallBack.onLeScan(device, rssi, scanRecord);
			}
		}
	};

	public DeviceScanManager(Context context) {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	public void setScanCallBack(DeviceScanCallBack scanCallBack) {
		this.scanCallBack = scanCallBack;
	}

	public void startScan() {
		if (bluetoothAdapter != null) {
			// Records what startLeScan returned, so the flag stays false when the platform refuses
			// the scan.
			isScaning = bluetoothAdapter.startLeScan(leScanCallback);
		}
	}

	public void stopScan() {
		if (bluetoothAdapter != null) {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
		// Cleared even without an adapter, so isScaning is false after every stopScan.
		isScaning = false;
	}

	public boolean isScaning() {
		return isScaning;
	}

	@TargetApi(21)
	public boolean isSupportAdvertiser() {
		// The SDK test comes first, so the API 21 calls after it are never reached on older
		// systems; getAdvertiser runs last and fills the cache.
		return Build.VERSION.SDK_INT >= 21 && bluetoothAdapter != null && bluetoothAdapter.isEnabled()
				&& bluetoothAdapter.isMultipleAdvertisementSupported() && getAdvertiser() != null;
	}

	@TargetApi(21)
	public BluetoothLeAdvertiser getAdvertiser() {
		if (advertiser == null && bluetoothAdapter != null) {
			advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
		}
		return advertiser;
	}

	public void cleanAdvertiser() {
		// Drops the cached advertiser; the next getAdvertiser asks the adapter again.
		advertiser = null;
	}
}

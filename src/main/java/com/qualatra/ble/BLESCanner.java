/*
 * Singleton scanner. Start obtains the LE scanner and begins an unfiltered scan, and Stop ends it
 * and clears the scanner so Start can begin again. Pause and Resume only flip a flag that the
 * callback reads. Each result whose Apple manufacturer data is an iBeacon frame is decoded and
 * passed to the listener.
 */
package com.qualatra.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.util.Locale;

/**
 * iBeacon 扫描: 解析苹果厂商数据(0x004C, 0x02 0x15, UUID, major, minor, 发射功率)并报告;
 * 暂停时只回调 onScannedIgnorePause
 */
public class BLESCanner {
	private static final int APPLE_ID = 0x004C;
	private static BLESCanner instance = null;

	private BluetoothLeScanner scanner = null;
	private IBLEScanListener listener = null;
	private boolean paused = false;

	public static synchronized BLESCanner getInstance() {
		if (instance == null) {
			instance = new BLESCanner();
		}
		return instance;
	}

	public void setListener(IBLEScanListener listener) {
		this.listener = listener;
	}

	public void Start(Context context) {
		// A second Start while scanning is ignored.
		if (scanner != null) {
			return;
		}
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		// With Bluetooth absent or off, nothing starts and scanner stays null.
		if (adapter == null || !adapter.isEnabled()) {
			return;
		}
		scanner = adapter.getBluetoothLeScanner();
		if (scanner != null) {
			paused = false;
			scanner.startScan(callback);
		}
	}

	public void Stop(Context context) {
		if (scanner != null) {
			scanner.stopScan(callback);
			scanner = null;
		}
	}

	public void Pause() {
		paused = true;
	}

	public void Resume() {
		paused = false;
	}

	private final ScanCallback callback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			ScanRecord record = result.getScanRecord();
			byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_ID);
			// The company ID is not part of data, so data[0] and data[1] are the iBeacon type and
			// length bytes; 23 bytes cover that 2-byte header, a 16-byte UUID, 2 bytes each of
			// major and minor, and 1 power byte.
			if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
				return;
			}
			StringBuilder hex = new StringBuilder();
			for (int i = 2; i < 18; i++) {
				hex.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
			}
			// Dashes are inserted from the back, so each insert leaves the earlier positions
			// untouched; this gives the 8-4-4-4-12 form.
			String uuid = hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-').toString();
			int major = ((data[18] & 0xFF) << 8) | (data[19] & 0xFF);
			int minor = ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
			// A signed byte, so 0xC5 gives -59.
			int txPower = data[22];
			// Read once, so both calls go to the same listener even if setListener runs in
			// between.
			IBLEScanListener l = listener;
			if (l != null) {
				l.onScannedIgnorePause(uuid, major, minor, result.getRssi(), txPower);
				if (!paused) {
					l.onScanned(uuid, major, minor, result.getRssi(), txPower);
				}
			}
		}
	};
}

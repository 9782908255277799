/*
 * Receives decoded iBeacon results; onScanned is held back while the scanner is paused.
 */
package com.qualatra.ble;

/**
 * iBeacon 扫描结果
 */
public interface IBLEScanListener {
	void onScanned(String uuid, int major, int minor, int rssi, int txPower);

	// 暂停时也会回调
	void onScannedIgnorePause(String uuid, int major, int minor, int rssi, int txPower);
}

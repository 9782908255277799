/*
 * Holds the access point list of one scan; the getter returns the live list, so callers add to it
 * directly.
 */
package jxl.LocalLocateCore.protocol;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次WiFi扫描的结果
 */
public class RadioInfo {
	private List<ScanResult> accessPoints = new ArrayList<ScanResult>();

	public List<ScanResult> getAccessPoints() {
		return accessPoints;
	}
}

/*
 * Labels the active network: "" when nothing is connected or no ConnectivityManager is available,
 * "wifi" for Wi-Fi, and for other types a generation label taken from the subtype.
 */
package com.brarivia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型：未联网为 ""，否则 wifi / 2g / 3g / 4g / mobile
 */
public class TelePhoneInfoUtil {

	public static String getNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "3g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		// Subtypes not listed, such as 1xRTT, HSUPA or HSPA+, fall through to "mobile".
		default:
			return "mobile";
		}
	}
}

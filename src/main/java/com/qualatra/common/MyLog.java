/*
 * Debug and error logging through android.util.Log, both gated by the public isDebug switch.
 */
package com.qualatra.common;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {

	public static boolean isDebug = true;

	public static void d(String tag, String msg) {
		if (isDebug) {
			// String.valueOf turns a null message into the text null.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, Object msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}

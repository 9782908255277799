/*
 * Logging wrappers that write to Logcat only while DEBUG is true. A null message is logged as
 * "null" through String.valueOf.
 */
package com.brarivia.util;

import android.util.Log;

/**
 * 日志开关封装
 */
public class L {

	/**
	 * The flag is public and mutable, so setting it to false at runtime silences every method
	 * here.
	 */
	public static boolean DEBUG = true;
	private static final String TAG = "csq";

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void printStackTrace(Throwable e) {
		if (DEBUG) {
			Log.e(TAG, String.valueOf(e), e);
		}
	}
}

/*
 * Logging wrappers that write warning and info lines only while the static isDebug flag is on.
 */
package jxl.LocalLocateCore.protocol;

import android.util.Log;

/**
 * 定位核心的日志开关
 */
public class LogDebug {
	public static boolean isDebug = false;

	public static void w(String tag, String msg) {
		if (isDebug) {
			// A null message is logged as the text "null".
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}

/*
 * Converts dp and sp sizes to rounded pixel counts and logs errors under one fixed tag.
 */
package com.jalbemex.core.utils;

import android.content.Context;

public class Utils {

	public static int dp2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * scaledDensity includes the user's font scale, unlike density.
	 */
	public static int sp2px(Context context, float sp) {
		return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public static class Log {
		private static final String TAG = "map3d";

		public static void e(String msg) {
			android.util.Log.e(TAG, msg);
		}
	}
}

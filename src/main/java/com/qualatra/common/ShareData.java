/*
 * Thin wrappers over one private SharedPreferences file. Reads fall back to false, the empty
 * string or the given default when a key is absent, and writes use commit, which blocks until the
 * value is written.
 */
package com.qualatra.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 室内导航模块的偏好设置
 */
public class ShareData {

	private static final String NAME = "indoor_share";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getShareBooleanData(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	public static void setShareBooleanData(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static String getShareStringData(Context context, String key) {
		return get(context).getString(key, "");
	}

	public static void setShareStringData(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	/**
	 * Unlike the other getters, here the caller chooses the default.
	 */
	public static int getShareIntData(Context context, String key, int def) {
		return get(context).getInt(key, def);
	}

	public static void setShareIntData(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}
}

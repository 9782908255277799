/*
 * Wraps the application's private SharedPreferences files: strings are read and written by file
 * name and key, and a missing key reads as "". The current user id is kept under USER_ID in the
 * CURRENT_USER file. Log writes a warning to Logcat whatever the value of L.DEBUG.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.brarivia.owner.MainApplication;

/**
 * SharedPreferences 封装：当前用户 id、按文件名存取的文本、诊断日志
 */
public class SharedPrefUtil {

	private static final String USER_FILE = "CURRENT_USER";
	private static final String USER_ID = "USER_ID";

	public static SharedPreferences getSharedPrefe(String name) {
		return MainApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getMsg(String name, String key) {
		return getSharedPrefe(name).getString(key, "");
	}

	public static void setMsg(String name, String key, String value) {
		// commit blocks until the value is written.
		getSharedPrefe(name).edit().putString(key, value).commit();
	}

	/** 当前登录用户的 id，"" 表示未登录 */
	public static String getUserID() {
		return getMsg(USER_FILE, USER_ID);
	}

	public static void putUserID(String id) {
		// A null id is stored as "", which getUserID then reads back as logged out.
		setMsg(USER_FILE, USER_ID, id == null ? "" : id);
	}

	/** 诊断信息 */
	public static void Log(String msg) {
		Log.w("SharedPrefUtil", String.valueOf(msg));
	}
}

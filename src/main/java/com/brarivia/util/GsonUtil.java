/*
 * Holds one Gson instance with default settings, shared by the whole app.
 */
package com.brarivia.util;

import com.google.gson.Gson;

/**
 * 共用 Gson
 */
public class GsonUtil {

	private static final Gson GSON = new Gson();

	public static Gson gson() {
		return GSON;
	}
}

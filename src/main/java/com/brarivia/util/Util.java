/*
 * Reads colors and strings by resource id through the application instance, so callers need no
 * Context.
 */
package com.brarivia.util;

import com.brarivia.owner.MainApplication;

/**
 * 读取资源
 */
public class Util {

	public static int getColor(int colorRes) {
		return MainApplication.getInstance().getResources().getColor(colorRes);
	}

	public static String getString(int stringRes) {
		return MainApplication.getInstance().getResources().getString(stringRes);
	}
}

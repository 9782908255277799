package com.brarivia.util;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourceUtil {

	/**
	 * Looks up a drawable id by resource name in the app's own package. getIdentifier returns 0
	 * when no such drawable exists.
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}

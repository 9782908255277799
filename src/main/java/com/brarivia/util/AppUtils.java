/*
 * Reads application-level meta-data from the manifest and converts any stored type to its string
 * form. getAppId reads the "App_id" entry through the application instance.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brarivia.owner.MainApplication;

/**
 * 读取 manifest 中 application 的 meta-data
 */
public class AppUtils {

	public static String getAppId() {
		return getMetaValue(MainApplication.getInstance(), "App_id");
	}

	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data block, a missing key or a failed package lookup all yield null.
			if (info.metaData != null && info.metaData.containsKey(key)) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			L.printStackTrace(e);
		}
		return null;
	}
}

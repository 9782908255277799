/*
 * Returns the app's external files folder as a path ending in the separator, so callers can append
 * a file name. It falls back to internal files when external storage is absent, cannot be created
 * or is not writable.
 */
package com.brarivia.util;

import android.content.Context;

import com.brarivia.owner.MainApplication;

import java.io.File;

/**
 * 应用数据目录，以 "/" 结尾
 */
public class DataFolder {

	public static String getAppDataRoot() {
		Context context = MainApplication.getInstance();
		File dir = context.getExternalFilesDir(null);
		if (dir == null || !(dir.exists() || dir.mkdirs()) || !dir.canWrite()) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}

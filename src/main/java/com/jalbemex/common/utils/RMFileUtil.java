package com.jalbemex.common.utils;

import com.jalbemex.core.XunluMap;

import java.io.File;

public class RMFileUtil {

	/** The folder of the downloaded map files, ending in "/"; made when missing. */
	public static String getMapDataDir() {
		File dir = new File(XunluMap.getInstance().getContext().getFilesDir(), "mapdata");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}

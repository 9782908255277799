/*
 * Context wrapper that moves database files: getDatabasePath points into mht_bl under the files
 * directory and creates that directory when it is missing.
 */
package com.qualatra.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.qualatra.common.CommonUtil;

import java.io.File;

/**
 * 把本地数据库放在模块自己的目录 mht_bl/ 下
 */
public class DBContext extends ContextWrapper {

	public DBContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		// Each call also refreshes CommonUtil's stored app path.
		File dir = new File(CommonUtil.getAppPath(getBaseContext()), "mht_bl");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// Both overloads open through getDatabasePath, so a database opened through this context
		// lands in the same directory either way.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}
}

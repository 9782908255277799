/*
 * Gives DAOs the shared database from the DBHelper singleton and builds equality WHERE clauses for
 * SQLite placeholder binding.
 */
package com.brarivia.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * DAO 基类：共用 DBHelper 的数据库，不按次关闭。
 */
public abstract class AbstractDao {

	protected SQLiteDatabase getReadDb() {
		return DBHelper.getInstance().getReadableDatabase();
	}

	protected SQLiteDatabase getWriteDb() {
		return DBHelper.getInstance().getWritableDatabase();
	}

	/** GetWhereSql("a","b") 得到 "a=? AND b=?" */
	protected String GetWhereSql(String... columns) {
		// With no columns the result is an empty string, and values must be bound in the same
		// order as the columns.
		StringBuilder builder = new StringBuilder();
		for (String column : columns) {
			if (builder.length() > 0) {
				builder.append(" AND ");
			}
			builder.append(column).append("=?");
		}
		return builder.toString();
	}
}

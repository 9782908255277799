/*
 * Opens the app's SQLite database and owns the schema of its two tables. onCreate builds the user
 * table and the space table. onUpgrade moves an older file forward through the per-version steps
 * below. Table and column names come from the constants in UserDaoImpl and SpaceDaoImpl, so the
 * DAOs and this helper must agree on them. Each upgrade step adds its columns inside a
 * transaction. If any ALTER fails, the step drops and recreates the user table with the full
 * current schema, and that path loses the stored rows.
 */
package com.brarivia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarivia.owner.MainApplication;

public class DBHelper extends SQLiteOpenHelper {

	// 数据库版本
	private static final int DATABASE_VERSION = 8;
	// 数据库名称
	private static final String DATABASE_NAME = "csq_owner.db";
	private static DBHelper instance;
	private Context context;

	/** 创建表的语句 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one helper.
	 * MainApplication.getInstance() supplies the Context.
	 */
	public synchronized static DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper(MainApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both create methods include every column that the upgrade steps add, so a fresh install
		// gets the same schema as a file upgraded to version 8.
		createUserTable(db);
		createSpaceTable(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Files older than version 3 are rebuilt from scratch and lose their rows. Every later
		// branch requires oldVersion of 3 or more, so none of them runs on these new tables.
		if (oldVersion < 3) {
			db.execSQL("DROP TABLE IF EXISTS " + UserDaoImpl.USER_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SpaceDaoImpl.SPACE_TABLE);

			createUserTable(db);
			createSpaceTable(db);
		}

		// At version 3 only the space table is rebuilt. The user table keeps its rows and gets its
		// new columns from the next branch.
		if (oldVersion == 3) {
			db.execSQL("DROP TABLE IF EXISTS " + SpaceDaoImpl.SPACE_TABLE);
			createSpaceTable(db);
		}

		// From 3 to 5 the version 6 columns are always added; which later steps also run depends only
		// on newVersion.
		if (oldVersion >= 3 && oldVersion <= 5 && newVersion >= 6) {
			update2V6From5(db);
			if (newVersion >= 7) {
				update2V7From6(db);
			}

			if (newVersion == 8) {
				update2V8From7(db);
			}
		}

		// Example: going from 6 to 8 runs update2V7From6 and then update2V8From7. Going from 6 to
		// 7 stops after the first step.
		if (oldVersion == 6 && newVersion >= 7) {
			update2V7From6(db);
			if (newVersion == 8) {
				update2V8From7(db);
			}
		}

		if (oldVersion == 7 && newVersion == 8) {
			update2V8From7(db);
		}

	}

	/**
	 * Adds the version 8 column. If the ALTER throws, endTransaction runs without
	 * setTransactionSuccessful and rolls back, and the fallback below replaces the table.
	 */
	private void update2V8From7(SQLiteDatabase db) {
		boolean haserror = false;

		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE " + UserDaoImpl.USER_TABLE + " ADD COLUMN " + UserDaoImpl.ACCESS_NUMBER
					+ " INTEGER ");

			db.setTransactionSuccessful();
		} catch (Throwable e) {
			haserror = true;
		} finally {
			db.endTransaction();
		}

		// 升级失败,尝试直接删除表并重新建立
		if (haserror) {
			db.execSQL("DROP TABLE IF EXISTS " + UserDaoImpl.USER_TABLE);
			// The recreated table already has the columns of every later version. If a later step
			// then runs, its ALTER fails on a duplicate column name, and that step also drops and
			// recreates the empty table.
			createUserTable(db);
		}

	}

	/**
	 * Adds the three version 6 columns in one transaction, so either all three are added or the
	 * fallback rebuilds the table.
	 */
	private void update2V6From5(SQLiteDatabase db) {
		boolean haserror = false;

		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE " + UserDaoImpl.USER_TABLE + " ADD COLUMN " + UserDaoImpl.ACCESS_CARD
					+ " VARCHAR ");
			db.execSQL("ALTER TABLE " + UserDaoImpl.USER_TABLE + " ADD COLUMN " + UserDaoImpl.ACCESS_TIME
					+ " VARCHAR ");
			db.execSQL("ALTER TABLE " + UserDaoImpl.USER_TABLE + " ADD COLUMN " + UserDaoImpl.ACCESS_TYPE
					+ " VARCHAR ");

			db.setTransactionSuccessful();
		} catch (Throwable e) {
			haserror = true;
		} finally {
			db.endTransaction();
		}

		// 升级失败,尝试直接删除表并重新建立
		if (haserror) {
			db.execSQL("DROP TABLE IF EXISTS " + UserDaoImpl.USER_TABLE);
			createUserTable(db);
		}

	}

	private void update2V7From6(SQLiteDatabase db) {

		boolean haserror = false;

		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE " + UserDaoImpl.USER_TABLE + " ADD COLUMN " + UserDaoImpl.SPACE_ID + " VARCHAR ");
			db.execSQL("ALTER TABLE " + UserDaoImpl.USER_TABLE + " ADD COLUMN " + UserDaoImpl.SPACE_NAME
					+ " VARCHAR ");

			db.setTransactionSuccessful();
		} catch (Throwable e) {
			haserror = true;
		} finally {
			db.endTransaction();
		}

		// 升级失败,尝试直接删除表并重新建立
		if (haserror) {
			db.execSQL("DROP TABLE IF EXISTS " + UserDaoImpl.USER_TABLE);
			createUserTable(db);
		}

	}

	private void createUserTable(SQLiteDatabase db) {
		// CREATE TABLE IF NOT EXISTS makes this a no-op when the table is already there.
		// Is_servant is 2 for any row inserted without a value for it.
		db.execSQL(CREATE_TABLE + UserDaoImpl.USER_TABLE + "(" + UserDaoImpl.USER_ID_COLUMN + " VARCHAR PRIMARY KEY ,"
				+ UserDaoImpl.COMMUNITY_ID_COLUMN + " VARCHAR," + UserDaoImpl.MOBILE_COLUMN + " VARCHAR,"
				+ UserDaoImpl.PIC_COLUMN + " VARCHAR," + UserDaoImpl.PROPERTY_ID_COLUMN + " VARCHAR,"
				+ UserDaoImpl.PWD_COLUMN + " VARCHAR," + UserDaoImpl.TAG_COLUMN + " VARCHAR," + UserDaoImpl.AVATAR_COLUMN
				+ " VARCHAR," + UserDaoImpl.MEDALS_COLUMN + " VARCHAR," + UserDaoImpl.NICK_NAME_COLUMN + " VARCHAR,"
				+ UserDaoImpl.SERVER_COUNT_COLUMN + " INTEGER," + UserDaoImpl.RANK_STAR_COLUMN + " INTEGER,"
				+ UserDaoImpl.IS_SERVANT_COLUNM + " INTEGER DEFAULT 2," + UserDaoImpl.R_KEY_COLUMN + " VARCHAR,"
				+ UserDaoImpl.ADDRESS_VALID_STATUS_COLUMN + " INTEGER," + UserDaoImpl.COMMUNITY_VALID_STATUS_COLUMN
				+ " VARCHAR ," + UserDaoImpl.RESIST_STATUS_COLUMN + " VARCHAR ," + UserDaoImpl.LOGIN_REFRESH_TOKEN_COLUMN
				+ " VARCHAR ," + UserDaoImpl.LOGIN_TOKEN_COLUMN + " VARCHAR ," + UserDaoImpl.TOKEN_EXPIRE_COLUMN
				+ " VARCHAR ," + UserDaoImpl.COMMUNITY_NAME_COLUMN + " VARCHAR ," + UserDaoImpl.ACCESS_CARD + " VARCHAR ,"
				+ UserDaoImpl.ACCESS_TIME + " VARCHAR ," + UserDaoImpl.ACCESS_TYPE + " VARCHAR ,"
				+ UserDaoImpl.ACCESS_NUMBER + " INTEGER ," + UserDaoImpl.SPACE_ID + " VARCHAR ," + UserDaoImpl.SPACE_NAME
				+ " VARCHAR ," + UserDaoImpl.USER_NAME_COLUMN + " VARCHAR)");
	}

	private void createSpaceTable(SQLiteDatabase db) {
		// The AUTOINCREMENT _id is the key that SpaceDaoImpl.isExists returns and that its updates
		// match on. The two flag columns are 2 when an insert leaves them out.
		db.execSQL(CREATE_TABLE + SpaceDaoImpl.SPACE_TABLE + "(" + SpaceDaoImpl.ID_COLUMN
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + SpaceDaoImpl.SPACE_ID_COLUMN + " VARCHAR,"
				+ SpaceDaoImpl.SPACE_NAME_COLUMN + " VARCHAR," + SpaceDaoImpl.USER_ID_COLUMN + " VARCHAR,"
				+ SpaceDaoImpl.COMMUNITY_NAME_COLUNM + " VARCHAR," + SpaceDaoImpl.ADDRESS_COLUNM + " VARCHAR,"
				+ SpaceDaoImpl.LAT_COLUNM + " DOUBLE," + SpaceDaoImpl.LNG_COLUNM + " DOUBLE,"
				+ SpaceDaoImpl.IS_DEFAULT_SPACE_COLUNM + " INTEGER DEFAULT 2 ,"
				+ SpaceDaoImpl.IS_STANDARD_COMMUNITY_COLUNM + " INTEGER DEFAULT 2 ," + SpaceDaoImpl.COMMUNITY_STATUS_COLUNM
				+ " INTEGER ," + SpaceDaoImpl.ADDRESS_VALID_STATUS_COLUNM + " INTEGER  ,"
				+ SpaceDaoImpl.SPACE_TYPE_COLUNM + " VARCHAR ," + SpaceDaoImpl.COMMUNITY_VALID_STATUS_COLUNM + " VARCHAR ,"
				+ SpaceDaoImpl.COMMUNTITY_ID_COLUNM + " VARCHAR)");
	}
}

/*
 * Creates and versions the local SQLite file through Android's SQLiteOpenHelper. The seven CREATE
 * TABLE strings run when the file is first created, and an upgrade drops all seven tables and
 * rebuilds them empty. The table-name constants are public so DBManager addresses the same tables.
 * No table declares a uniqueness constraint on its lookup key, so one row per key is kept only by
 * DBManager's lookup-then-update-or-insert logic.
 */
package com.qualatra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	public static final String TABLE_BUILDING_INFO = "building_info";
	public static final String TABLE_BUILDING_SPACE = "building_space";
	public static final String TABLE_PARK_ROAD = "park_road";
	public static final String TABLE_PARK_POI = "park_poi";
	public static final String TABLE_PUSHMESSAGE = "pushmessage";	
	public static final String TABLE_PARKING_INFO = "parking_info";	
	public static final String TABLE_IBEACON = "ibeacon";	
	
	private static final String DATABASE_NAME = "local.db";
	/**
	 * Raising this above 3 makes onUpgrade run on existing installs, which discards every cached
	 * row in all seven tables.
	 */
	private static final int DATABASE_VERSION = 3;
	
	// Database creation sql statement
	private static final String CREATE_TABLE_BUILDING_INFO = "CREATE TABLE ["
		+ TABLE_BUILDING_INFO+"]([id] INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ " [buildingid] INT NOT NULL, [thirdid] INT,"
		+" [min_scale] DOUBLE, [max_scale] DOUBLE, [buildingname] VARCHAR, [buildingtype] VARCHAR,"
		+ " [floorcount] INT, [stylemd5] VARCHAR, [mapver] VARCHAR,"
		+" [wifiver] VARCHAR, [mapurl] VARCHAR, [wifiurl] VARCHAR, [wifisize] INTEGER,"
		+ " [mapsize] INTEGER,"
		+" [leftbottomx] DOUBLE, [leftbottomy] DOUBLE, [righttopx] DOUBLE, [righttopy] DOUBLE)";

	/**
	 * No constraint ties parkid, buildingid and spaceid together; minx, miny, maxx and maxy hold
	 * the bounding box that DBManager's overlap query tests.
	 */
	private static final String CREATE_TABLE_BUILDING_SPACE = "CREATE TABLE ["
			+ TABLE_BUILDING_SPACE+"]([id] INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " [parkid] INT, [buildingid] INT, [spaceid] INT,"
			+" [spacetype] INT, [coorlist] VARCHAR, [createdate] INT NOT NULL,"
			+"[minx] DOUBLE,[miny] DOUBLE,[maxx] DOUBLE,[maxy] DOUBLE)";
	
	private static final String CREATE_TABLE_PARK_ROAD = "CREATE TABLE ["
		+ TABLE_PARK_ROAD+"]([id] INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ " [parkid] INT NOT NULL, [coorlist] VARCHAR,"
		+" [createdate] INT NOT NULL)";


	private static final String CREATE_TABLE_PARK_POI = "CREATE TABLE ["
		+ TABLE_PARK_POI+"]([id] INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ " [poiid] INT NOT NULL, [buildingid] INT NOT NULL,"
		+" [parkpoiid] INT NOT NULL, [parkid] int NOT NULL, [createdate] INT NOT NULL)";

	private static final String CREATE_TABLE_PARKING_INFO = "CREATE TABLE ["
		+ TABLE_PARKING_INFO+"](" 
		+ " [id] INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ " [buildingid] INT NOT NULL, [floor] FLOAT, [x] DOUBLE,"
		+" [y] DOUBLE, [parkid] INT, [type] INT, [info] TEXT, [createdatatime] INTEGER"
		+")";

	/**
	 * Here id is neither a primary key nor autoincrement, so it must be supplied by the caller;
	 * spaceid, ibeaconId, floor, x and y are VARCHAR, so DBManager compares them as quoted text.
	 */
	private static final String CREATE_TABLE_PUSHMESSAGE = "CREATE TABLE ["
		+ TABLE_PUSHMESSAGE+"]( [id] INT NOT NULL, [type] INT,"
		+ " [lasttime] INT, [indoorid] VARCHAR, [spacename] VARCHAR,"
		+" [timespan] VARCHAR, [url] VARCHAR, [title] VARCHAR, [spaceid] VARCHAR,"
		+" [ibeaconId] VARCHAR, [content] VARCHAR, [outdoor] INT,"
		+" [radius] INT, [floor] VARCHAR, [starttime] VARCHAR, "
		+"[address] VARCHAR, [y] VARCHAR, [x] VARCHAR,"
		+" [logo] VARCHAR, [endtime] VARCHAR, [tipdtae] VARCHAR, [detailcontent] VARCHAR)";
	
	/**
	 * Column names are unbracketed and there is no primary key; lasttime is NUMERIC and is read
	 * back only as max(lasttime) per indoorid.
	 */
	private static final String CREATE_TABLE_IBEACON = "CREATE TABLE ["
		+ TABLE_IBEACON+"]( lasttime NUMERIC,"
		+" id INTEGER,"
		+" uuid VARCHAR(128), "
		+"major VARCHAR(128), "
		+"minor VARCHAR(128),"
		+" indoorid INTEGER,"
		+" x NUMERIC, "
		+"y NUMERIC,"
		+" spaceid VARCHAR(128),"
		+"floor VARCHAR(128), deleted INTEGER)";
	
	/**
	 * Records only the file name and version; Android opens the file on the first
	 * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
	 * runs.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Runs once, when local.db is first created; the CREATE TABLE statements lack IF NOT EXISTS,
	 * so they would throw on tables that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_BUILDING_INFO);
		db.execSQL(CREATE_TABLE_BUILDING_SPACE);
		db.execSQL(CREATE_TABLE_PARK_ROAD);
		db.execSQL(CREATE_TABLE_PARK_POI);
		db.execSQL(CREATE_TABLE_PARKING_INFO);
		db.execSQL(CREATE_TABLE_PUSHMESSAGE);
		db.execSQL(CREATE_TABLE_IBEACON);
	}

	/**
	 * Drops come before onCreate because onCreate would fail on tables still present; IF EXISTS
	 * lets a drop pass for a table the older schema never had. oldVersion and newVersion are not
	 * consulted, so every upgrade wipes all cached data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_BUILDING_INFO);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_BUILDING_SPACE);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_PARK_ROAD);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_PARK_POI);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_PARKING_INFO);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_PUSHMESSAGE);
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_IBEACON);
		onCreate(db);
	}
}

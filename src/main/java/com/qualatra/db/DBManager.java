/*
 * Keeps a local SQLite cache of building, space, park, parking, iBeacon and push-message rows,
 * mapping each DBHelper table to its row class through the inherited query, insert, uptate and
 * delete helpers and the shared db handle. Save methods run an upsert inside a transaction: look
 * the row up by its key, then update it or insert it; the list savers update only when the
 * incoming createdate is newer. Find methods return the matches, or the first one for single
 * lookups, and on the caught exceptions print the stack trace and return null. The two LastTime
 * methods read the highest lasttime stored for an indoorid.
 */
package com.qualatra.db;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every method works on the inherited db handle and helpers; none of them opens or closes the
 * database.
 */
public class DBManager extends DBManagerBase{
	private static final String TAG = "DBManager";

	public DBManager(Context context) {
		super(context);
	}

	/**
	 * 存储数据到 db里，可以选择 update 还是 插入
	 * */
	public void saveAndUpdataBuildingSpace(List<BuildingSpace> buildingSpace) {
		try {
			// All lookups and writes for the list share one transaction: if any item throws,
			// setTransactionSuccessful is skipped and endTransaction in the finally rolls back the
			// whole list, including rows already written.
			db.beginTransaction();
			for (BuildingSpace buildspace : buildingSpace) {
				// Both placeholder values travel as one comma-joined string, e.g. buildingid 12
				// and spaceid 5 give "12,5".
				ArrayList<BuildingSpace> old = this.query(DBHelper.TABLE_BUILDING_SPACE, BuildingSpace.class, "buildingid =? And spaceid=?"
						, buildspace.buildingid+","+buildspace.spaceid);
				if (old != null && old.size() > 0) {
					// Only a strictly newer createdate replaces the stored row: stored 100 with
					// incoming 120 updates, incoming 100 or 90 leaves it untouched; only the first
					// match is compared.
					if (old.get(0).createdate < buildspace.createdate) {
						this.uptate(DBHelper.TABLE_BUILDING_SPACE,  "buildingid =? And spaceid=?"
								, buildspace.buildingid+","+buildspace.spaceid, buildspace,null);
					}
				} else {
					this.insert(DBHelper.TABLE_BUILDING_SPACE, buildspace,null);
				}
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	public ArrayList<BuildingSpace> findBuildingSpace(String buildingID) {
		try {
			// Returns the full list for the building, or null when one of the caught exceptions is
			// thrown.
			ArrayList<BuildingSpace> infos = this.query(DBHelper.TABLE_BUILDING_SPACE,
					BuildingSpace.class, "buildingid =?", buildingID);
			return  infos;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ArrayList<BuildingSpace> findBulidingSpace(double lng_min,double lat_min,double lng_max,double lat_max)
	{
		
		ArrayList<BuildingSpace> infos = null;
		try {
			// Overlap test: a space is kept unless it lies wholly right of, above, left of or
			// below the box. For a box spanning x 10 to 20, a space with minx 25 is dropped, while
			// one with minx 5 and maxx 15 is kept; strict comparisons mean edge contact counts as
			// overlap. The doubles are written into the SQL text, so no arguments are passed.
			infos = this.query(DBHelper.TABLE_BUILDING_SPACE,
					BuildingSpace.class, 
					"not((minx > "+lng_max
										        +") or (miny > "+lat_max
										        +") or (maxx < "+lng_min
										        +") or (maxy < "+lat_min+"))", null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 查找所有建筑空间
	 * */
	public ArrayList<BuildingSpace> findAllBulidingSpace() {
		ArrayList<BuildingSpace> infos = null;
		try {
			// Null filter and arguments, so every stored space is requested.
			infos = this.query(DBHelper.TABLE_BUILDING_SPACE,
					BuildingSpace.class, null, null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * 存储数据到 db里，可以选择 update 还是 插入
	 * */
	public void saveAndUpdataParkPoi(List<ParkPoi> parkpois) {
		try {
			db.beginTransaction();
			for (ParkPoi parkpoi : parkpois) {
				ArrayList<ParkPoi> old = this.query(DBHelper.TABLE_PARK_POI, ParkPoi.class, 
						"parkid =? And poiid=?", parkpoi.parkid+","+parkpoi.poiid);
				if (old != null && old.size() > 0) {
					if (old.get(0).createdate < parkpoi.createdate) {
						// Unlike the lookup, the update writes both keys into the clause as quoted
						// literals and passes null arguments: parkid 3 and poiid 8 give parkid
						// ='3' And poiid='8'.
						this.uptate(DBHelper.TABLE_PARK_POI, "parkid ='"+parkpoi.parkid+"'" +
								" And poiid='"+parkpoi.poiid+"'", 
								null, parkpoi,null);
					}
				} else {
					this.insert(DBHelper.TABLE_PARK_POI, parkpoi,null);
				}
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<ParkPoi> findParkPOI(String parkID) {
		try {
			ArrayList<ParkPoi> infos = this.query(DBHelper.TABLE_PARK_POI, ParkPoi.class, "parkid =?", parkID);
			return infos;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * 存储数据到 db里，可以选择 update 还是 插入
	 * */
	public void saveAndUpdataParkRoad(List<ParkRoad> parkroades) {
		try {
			db.beginTransaction();
			for (ParkRoad road : parkroades) {
				// Roads are keyed by parkid alone, so each park keeps a single road row that a
				// newer createdate overwrites.
				ArrayList<ParkRoad> parkrodes = this.query(DBHelper.TABLE_PARK_ROAD, ParkRoad.class, "parkid =?", road.parkid+"");
				if (parkrodes != null && parkrodes.size() > 0) {
					if (parkrodes.get(0).createdate < road.createdate) {
						this.uptate(DBHelper.TABLE_PARK_ROAD, "parkid =?", road.parkid+"", road,null);
					}
				} else {
					this.insert(DBHelper.TABLE_PARK_ROAD, road,null);
				}
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<ParkRoad> findParkRoad(String parkid) {
		try {
			ArrayList<ParkRoad> infos = this.query(DBHelper.TABLE_PARK_ROAD, ParkRoad.class, "parkid =?", parkid);
			return infos;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	
	/**
	 * 根据BuildingID 查找建筑信息
	 * */
	public BuildingInfo findBuildingInfo(String buildingID) {
		try {
			ArrayList<BuildingInfo> infos = this.query(DBHelper.TABLE_BUILDING_INFO,
					BuildingInfo.class, "buildingid =?", buildingID);
			if (infos != null && infos.size() > 0) {
				// Only the first matching row is returned even if several share the buildingid.
				return infos.get(0);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 存储BuildingInfo到 db里，可以选择 update 还是 插入
	 * */
	public void saveAndUpdataBuildingInfo(BuildingInfo info,String[] exceptFieldName) {
		try {
			// Only IllegalArgumentException is caught here; the checked reflection exceptions are
			// handled inside findBuildingInfo.
			db.beginTransaction();
			BuildingInfo old = findBuildingInfo(String.valueOf(info.buildingid));
			if (old != null) {
				// No createdate check: an existing row for this buildingid is always overwritten
				// with info, and exceptFieldName is forwarded unchanged to both uptate and insert.
				this.uptate(DBHelper.TABLE_BUILDING_INFO, "buildingid =?", String.valueOf(info.buildingid), info,exceptFieldName);
			} else {
				this.insert(DBHelper.TABLE_BUILDING_INFO, info,exceptFieldName);
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}  finally {
			db.endTransaction();
		}
	}
	
	public ParkingInfo findParkingInfo(String buildingID) {
		try {
			ArrayList<ParkingInfo> infos = this.query(DBHelper.TABLE_PARKING_INFO,
					ParkingInfo.class, "buildingid =?", buildingID);
			if (infos != null && infos.size() > 0) {
				return infos.get(0);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 存储ParkingInfo到 db里，可以选择 update 还是 插入
	 * */
	public void saveAndUpdataParkingInfo(ParkingInfo info,String[] exceptFieldName) {
		try {
			db.beginTransaction();
			ParkingInfo old = findParkingInfo(String.valueOf(info.buildingid));
			if (old != null) {
				// Same unconditional overwrite as BuildingInfo, keyed by buildingid.
				this.uptate(DBHelper.TABLE_PARKING_INFO, "buildingid =?", String.valueOf(info.buildingid), info,exceptFieldName);
			} else {
				this.insert(DBHelper.TABLE_PARKING_INFO, info,exceptFieldName);
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}  finally {
			db.endTransaction();
		}
	}

	public void deleteParkingInfo(String buildingID)
	{
		// Runs outside any transaction and removes every parking_info row for the building.
		this.delete(DBHelper.TABLE_PARKING_INFO, "buildingid =?", buildingID);
	}
	
	public IBeacon findIBeacon(String indoorid,String uuid,String major,String minor) {
		try {
			// Values are embedded as quoted literals after escape doubles any single quote, e.g.
			// O'Hare becomes 'O''Hare'; a null argument becomes the literal 'null', so it matches
			// only rows holding that text.
			ArrayList<IBeacon> infos = this.query(DBHelper.TABLE_IBEACON,
					IBeacon.class, "indoorid ='"+escape(indoorid)+"' " +
							"And uuid='"+escape(uuid)+"' " +
							" And major='"+escape(major)+"' " +
							" And minor='"+escape(minor)+"' ", null);
			if (infos != null && infos.size() > 0) {
				return infos.get(0);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 存储IBeacon到 db里，可以选择 update 还是 插入
	 * */
	public void saveAndUpdataIBeacon(IBeacon info) {
		try {
			db.beginTransaction();
			// Keyed by id with no freshness check, so an existing beacon row is always replaced by
			// info.
			ArrayList<IBeacon> old = this.query(DBHelper.TABLE_IBEACON, IBeacon.class,"id =?", String.valueOf(info.id));
			if (old != null && old.size() > 0) {
				this.uptate(DBHelper.TABLE_IBEACON, "id =?", String.valueOf(info.id), info,null);
			} else {
				this.insert(DBHelper.TABLE_IBEACON, info,null);
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	public long getBeaconLastTime(String indoorid) {
		long lasttime  = 0;
		 String sql = "select max(lasttime)"
				 + " as lasttime from ibeacon where indoorid=?";
		  // An aggregate query yields exactly one row, so the loop body runs once; with no
		  // matching rows max(lasttime) is NULL. String.valueOf turns a null indoorid into the
		  // text "null".
		  Cursor cursor  = db.rawQuery(sql, new String[] { String.valueOf(indoorid) });
	        while (cursor.moveToNext()){
	        	lasttime = cursor.getLong(cursor.getColumnIndex("lasttime"));
	        }
	        cursor.close();
		return lasttime;
	}

	/**
	 * 根据IBeacon 查找消息
	 * */
	public List<PushMessage> findPushMessageByIBeacon(String indoorid,Integer ibeaconId) {
		List<PushMessage> msgs = null;
		try {
			// ibeaconId is concatenated into the quoted literal, so 42 gives ibeaconId='42' and a
			// null Integer gives ibeaconId='null'.
			msgs = this.query(DBHelper.TABLE_PUSHMESSAGE,
					PushMessage.class, "indoorid ='"+escape(indoorid)+"' And ibeaconId='"+ibeaconId+"'", null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return msgs;
	}

	/**
	 * 根据BuildingID 查找消息
	 * */
	public List<PushMessage> findPushMessageByBuildingID(String indoorid) {
		try {
			List<PushMessage> msgs = this.query(DBHelper.TABLE_PUSHMESSAGE,
					PushMessage.class, "indoorid =?", indoorid);
			return  msgs;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据FloorName 查找消息
	 * */
	public List<PushMessage> findPushMessageByFloorName(String indoorid,String FloorName) {
		ArrayList<PushMessage> msgs = null;
		try {
			// Both values pass through escape before being quoted into the clause, matching the
			// VARCHAR floor column as text.
			msgs = this.query(DBHelper.TABLE_PUSHMESSAGE,
					PushMessage.class, "indoorid ='"+escape(indoorid)+"' And floor='"+escape(FloorName)+"'", null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return msgs;
	}

	/**
	 * 根据SpaceID 查找消息
	 * */
	public List<PushMessage> findPushMessageBySpaceID(String indoorid,int spaceid) {
		ArrayList<PushMessage> msgs = null;
		try {
			// The int spaceid is quoted, e.g. 7 becomes spaceid='7', to compare against the
			// VARCHAR spaceid column as text.
			msgs = this.query(DBHelper.TABLE_PUSHMESSAGE,
					PushMessage.class, "indoorid ='"+escape(indoorid)+"' And spaceid='"+spaceid+"'", null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return msgs;
	}

	/**
	 * 根据ID 查找消息
	 * */
	public PushMessage findPushMessageByID(String id) {
		try {
			ArrayList<PushMessage> infos = this.query(DBHelper.TABLE_PUSHMESSAGE,
					PushMessage.class, "id =?", id);
			if (infos != null && infos.size() > 0) {
				return infos.get(0);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 存储PushMessage到 db里，可以选择 update 还是 插入
	 * */
	public void saveAndUpdataPushMessage(PushMessage info) {
		try {
			db.beginTransaction();
			// pushmessage has no primary key, so this id lookup decides between overwriting an
			// existing message and adding a new one.
			ArrayList<PushMessage> old = this.query(DBHelper.TABLE_PUSHMESSAGE, PushMessage.class,"id =?", String.valueOf(info.id));
			if (old != null && old.size() > 0) {
				this.uptate(DBHelper.TABLE_PUSHMESSAGE, "id =?", String.valueOf(info.id), info,null);
			} else {
				this.insert(DBHelper.TABLE_PUSHMESSAGE, info,null);
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public long getPushMessageLastTime(String indoorid) {
		long lasttime  = 0;
		 String sql = "select max(lasttime)"
				 + " as lasttime from pushmessage where indoorid=?";
		  // Same single-row aggregate as getBeaconLastTime, over pushmessage instead of ibeacon.
		  Cursor cursor  = db.rawQuery(sql, new String[] { String.valueOf(indoorid) });
	        while (cursor.moveToNext()){
	        	lasttime = cursor.getLong(cursor.getColumnIndex("lasttime"));
	        }
	        cursor.close();
		return lasttime;
	}

	/**
	 * 转义 SQL 字符串字面量中的单引号
	 * */
	private static String escape(String value) {
		// Only single quotes are doubled; null turns into the bare word null, which the callers
		// then wrap in quotes.
		return value == null ? "null" : value.replace("'", "''");
	}
	
}

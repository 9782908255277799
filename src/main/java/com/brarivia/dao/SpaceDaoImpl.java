/*
 * Stores and reads each user's cached spaces in the user_space table that DBHelper creates. Writes
 * go through saveSpace, saveSpaces and updateSpace. Each of these looks up an existing row by
 * space id and user id with isExists, then either updates that row by its _id or inserts a new
 * one, using the column map from getContentValues. Reads go through getSpaceById and the two
 * getCacheSpaces overloads, which query ALL_COLUMN and turn each row into a PersonnalSpace with
 * getSpace. Database handles and where-clause building come from AbstractDao.
 */
package com.brarivia.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.space.Space;
import com.brarivia.model.space.SpaceDao;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SpaceDaoImpl extends AbstractDao implements SpaceDao {

	public static final String SPACE_TABLE = "user_space";

	/**
	 * Autoincrement row key. It is never copied into a PersonnalSpace; only isExists and the
	 * private updateSpace use it.
	 */
	public static final String ID_COLUMN = "_id";
	public static final String SPACE_ID_COLUMN = "Space_id";
	public static final String SPACE_NAME_COLUMN = "Space_name";
	public static final String USER_ID_COLUMN = "User_id";
	public static final String COMMUNTITY_ID_COLUNM = "Communtity_id";
	public static final String COMMUNITY_NAME_COLUNM = "Community_name";
	public static final String IS_DEFAULT_SPACE_COLUNM = "Is_default_space";
	public static final String ADDRESS_COLUNM = "Address";
	public static final String LAT_COLUNM = "Lat";
	public static final String LNG_COLUNM = "Lng";
	public static final String SPACE_TYPE_COLUNM = "Space_type";
	public static final String IS_STANDARD_COMMUNITY_COLUNM = "Is_standard_community";
	public static final String COMMUNITY_VALID_STATUS_COLUNM = "Community_valid_status";
	public static final String COMMUNITY_STATUS_COLUNM = "Community_status";
	public static final String ADDRESS_VALID_STATUS_COLUNM = "Address_valid_status";

	/**
	 * Returned by delCacheSpaces when spaceId is null or empty, or when the delete throws. A
	 * delete that matches nothing returns 0 instead.
	 */
	public static final int DEL_FALSE = -1;

	/** 查询的字段 */
	private final static String[] ALL_COLUMN = { SPACE_NAME_COLUMN, SPACE_ID_COLUMN, USER_ID_COLUMN,
			COMMUNTITY_ID_COLUNM, COMMUNITY_NAME_COLUNM, IS_DEFAULT_SPACE_COLUNM, ADDRESS_COLUNM, LAT_COLUNM,
			LNG_COLUNM, SPACE_TYPE_COLUNM, IS_STANDARD_COMMUNITY_COLUNM, COMMUNITY_VALID_STATUS_COLUNM,
			COMMUNITY_STATUS_COLUNM, ADDRESS_VALID_STATUS_COLUNM };

	@Override
	public boolean saveSpace(Space space, String userId, String Community_id) {

		boolean isSuccess = false;

		if (space != null) {
			// The lookup uses the userId argument, but the row that gets written takes its User_id
			// from space.getUser_id().
			long id = isExists(space.getSpace_id(), userId);
			if (id != -1) {
				isSuccess = updateSpace(space, id);
			} else {
				// insert returns the new row id, or -1 on failure, hence the > 0 test.
				if (getWriteDb().insert(SPACE_TABLE, null, getContentValues(space)) > 0) {
					isSuccess = true;
				}
			}
		}

		return isSuccess;

	}

	@Override
	public PersonnalSpace getSpaceById(String spaceId, String userId) {

		PersonnalSpace space = null;
		Cursor cursor = null;
		// selectionArgs fill the placeholders for the columns passed to GetWhereSql, in the same
		// order. Only the first matching row is read, and the result is null when nothing matches.
		String selection = GetWhereSql(SPACE_ID_COLUMN, USER_ID_COLUMN);
		String[] selectionArgs = new String[] { spaceId, userId };
		try {
			cursor = getReadDb().query(SPACE_TABLE, ALL_COLUMN, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				space = getSpace(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return space;
	}

	@Override
	public List<PersonnalSpace> getCacheSpaces(String userId, String Community_id) {

		List<PersonnalSpace> spaces = null;
		Cursor cursor = null;
		String selection = GetWhereSql(USER_ID_COLUMN, COMMUNTITY_ID_COLUNM);
		String[] selectionArgs = new String[] { userId, Community_id };
		try {
			cursor = getReadDb().query(SPACE_TABLE, ALL_COLUMN, selection, selectionArgs, null, null, null);
			// Returns null rather than an empty list when no row matches or the query throws, so
			// callers must check for null.
			if (cursor != null && cursor.getCount() > 0) {
				spaces = new ArrayList<PersonnalSpace>();
				while (cursor.moveToNext()) {
					spaces.add(getSpace(cursor));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return spaces;
	}

	@Override
	public List<PersonnalSpace> getCacheSpaces(String userId) {
		List<PersonnalSpace> spaces = null;
		Cursor cursor = null;
		// Same as the overload above, but it matches only on user id, so rows from every community
		// are returned.
		String selection = GetWhereSql(USER_ID_COLUMN);
		String[] selectionArgs = new String[] { userId };
		try {
			cursor = getReadDb().query(SPACE_TABLE, ALL_COLUMN, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				spaces = new ArrayList<PersonnalSpace>();
				while (cursor.moveToNext()) {
					spaces.add(getSpace(cursor));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return spaces;
	}

	@Override
	public boolean updateSpace(Space space) {

		// Updates the row with the same space id and user id; inserts a new row when none exists.
		return updateSpace(space, space == null ? -1 : isExists(space.getSpace_id(), space.getUser_id()));

	}

	/**
	 * id is an _id from isExists. The value -1 means no row exists, so the space is inserted
	 * instead of updated.
	 */
	private boolean updateSpace(Space space, long id) {

		boolean isSuccess = true;

		if (space != null) {
			if (id != -1) {
				String selection = GetWhereSql(ID_COLUMN);
				String[] selectionArgs = { id + "" };
				getWriteDb().update(SPACE_TABLE, getContentValues(space), selection, selectionArgs);

			} else {
				getWriteDb().insert(SPACE_TABLE, null, getContentValues(space));
			}

		}

		return isSuccess;
	}

	@Override
	public void saveSpaces(String userId, String Community_id, List<? extends Space> spaces) {
		if (spaces != null && !spaces.isEmpty()) {
			// One transaction wraps the loop. If any saveSpace throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back every row written so far.
			getWriteDb().beginTransaction();
			try {
				for (int i = 0; i < spaces.size(); i++) {
					saveSpace(spaces.get(i), userId, Community_id);
				}
				getWriteDb().setTransactionSuccessful();
			} finally {
				getWriteDb().endTransaction();
			}
		}
	}

	@Override
	public int delCacheSpaces(String spaceId) {
		int result = DEL_FALSE;
		// Deletes by space id alone, so the matching rows of every user are removed. The result is
		// the number of rows deleted.
		if (spaceId != null && !spaceId.isEmpty()) {
			getWriteDb().beginTransaction();
			try {
				String whereClause = SPACE_ID_COLUMN + "=?";
				String[] numbers = { spaceId };
				result = getWriteDb().delete(SPACE_TABLE, whereClause, numbers);
				getWriteDb().setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				getWriteDb().endTransaction();
			}
		}

		return result;
	}

	@Override
	public long isExists(String spaceId, String userId) {
		long id = -1;

		// Returns -1 without querying when StringUtil.isNull reports either argument, which makes
		// the callers insert.
		if (StringUtil.isNull(spaceId) || StringUtil.isNull(userId)) {
			return id;
		}
		Cursor cursor = null;
		String selection = GetWhereSql(SPACE_ID_COLUMN, USER_ID_COLUMN);
		String[] selectionArgs = new String[] { spaceId, userId };

		try {

			cursor = getReadDb().query(SPACE_TABLE, new String[] { ID_COLUMN }, selection, selectionArgs, null, null,
					null);
			// When several rows match, only the first one's _id is returned.
			if (cursor != null && cursor.moveToFirst()) {
				id = (long) cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
				return id;
			}

			return id;

		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
	}

	private ContentValues getContentValues(Space space) {

		if (space == null) {
			return null;
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put(COMMUNTITY_ID_COLUNM, space.getCommunity_id());
		contentValues.put(SPACE_NAME_COLUMN, space.getSpace_name());
		contentValues.put(SPACE_ID_COLUMN, space.getSpace_id());
		contentValues.put(USER_ID_COLUMN, space.getUser_id());
		contentValues.put(IS_DEFAULT_SPACE_COLUNM, space.getIs_default_space());
		contentValues.put(LAT_COLUNM, space.getLat());
		contentValues.put(LNG_COLUNM, space.getLng());
		contentValues.put(COMMUNITY_VALID_STATUS_COLUNM, space.getCommunity_valid_status());
		contentValues.put(IS_STANDARD_COMMUNITY_COLUNM, space.getIs_standard_community());
		contentValues.put(SPACE_TYPE_COLUNM, space.getSpace_type());
		contentValues.put(COMMUNITY_STATUS_COLUNM, space.getCommunity_status());
		contentValues.put(ADDRESS_VALID_STATUS_COLUNM, space.getAddress_valid_status());

		// Community_name and Address are put only for a PersonnalSpace. For a plain Space they are
		// left out, so an update keeps the row's old values and an insert leaves them null.
		if (space instanceof PersonnalSpace) {
			contentValues.put(COMMUNITY_NAME_COLUNM, ((PersonnalSpace) space).getCommunity_name());
			contentValues.put(ADDRESS_COLUNM, ((PersonnalSpace) space).getAddress());
		}

		return contentValues;
	}

	/**
	 * Reads the row the cursor is already on and never moves it, so callers must position it
	 * first. Lat and Lng are stored as DOUBLE but read back as strings.
	 */
	private PersonnalSpace getSpace(Cursor cursor) {
		PersonnalSpace space = null;

		if (cursor == null) {
			return space;
		}
		space = new PersonnalSpace();
		space.setCommunity_id(cursor.getString(cursor.getColumnIndex(COMMUNTITY_ID_COLUNM)));
		space.setUser_id(cursor.getString(cursor.getColumnIndex(USER_ID_COLUMN)));
		space.setSpace_id(cursor.getString(cursor.getColumnIndex(SPACE_ID_COLUMN)));
		space.setSpace_name(cursor.getString(cursor.getColumnIndex(SPACE_NAME_COLUMN)));
		space.setCommunity_name(cursor.getString(cursor.getColumnIndex(COMMUNITY_NAME_COLUNM)));
		space.setIs_default_space(cursor.getInt(cursor.getColumnIndex(IS_DEFAULT_SPACE_COLUNM)));
		space.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS_COLUNM)));
		space.setLat(cursor.getString(cursor.getColumnIndex(LAT_COLUNM)));
		space.setLng(cursor.getString(cursor.getColumnIndex(LNG_COLUNM)));
		space.setSpace_type(cursor.getString(cursor.getColumnIndex(SPACE_TYPE_COLUNM)));
		space.setCommunity_valid_status(cursor.getString(cursor.getColumnIndex(COMMUNITY_VALID_STATUS_COLUNM)));
		space.setIs_standard_community(cursor.getInt(cursor.getColumnIndex(IS_STANDARD_COMMUNITY_COLUNM)));
		space.setCommunity_status(cursor.getInt(cursor.getColumnIndex(COMMUNITY_STATUS_COLUNM)));
		space.setAddress_valid_status(cursor.getInt(cursor.getColumnIndex(ADDRESS_VALID_STATUS_COLUNM)));

		return space;
	}

}

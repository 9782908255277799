/*
 * Keeps each user's profile, login tokens and access details in a table keyed by User_id. DBHelper
 * builds that table's schema from the column constants here. saveUser calls isExists and then
 * either updates through updateUser or inserts; both paths write the map built by
 * getContentValues. getUserById queries ALL_COLUMN, and getUser turns the first row into a User,
 * converting medals and access time between their stored text and the model's types. Each public
 * method returns false or null when the user id is missing.
 */
package com.brarivia.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.brarivia.model.user.User;
import com.brarivia.model.user.UserDao;
import com.brarivia.util.StringUtil;

public class UserDaoImpl extends AbstractDao implements UserDao {

	/** 用户表名称 */
	public static final String USER_TABLE = "ower_user";
	/** 用户表的字段 */
	public static final String USER_ID_COLUMN = "User_id";
	public static final String COMMUNITY_ID_COLUMN = "Community_id";
	public static final String MOBILE_COLUMN = "Mobile";
	public static final String PIC_COLUMN = "Pic";
	public static final String PROPERTY_ID_COLUMN = "Property_id";
	public static final String PWD_COLUMN = "Pwd";
	public static final String USER_NAME_COLUMN = "User_name";
	public static final String TAG_COLUMN = "Tag";
	public static final String AVATAR_COLUMN = "Avatar";
	public static final String MEDALS_COLUMN = "Medals";
	public static final String NICK_NAME_COLUMN = "Nick_name";
	public static final String SERVER_COUNT_COLUMN = "Server_count";
	public static final String RANK_STAR_COLUMN = "Rank_star";
	public static final String IS_SERVANT_COLUNM = "Is_servant";
	public static final String R_KEY_COLUMN = "R_key";
	public static final String COMMUNITY_VALID_STATUS_COLUMN = "Community_valid_status";
	public static final String ADDRESS_VALID_STATUS_COLUMN = "Address_valid_status";
	/**
	 * Holds the User's user_space_state value, both when writing and when reading.
	 */
	public static final String RESIST_STATUS_COLUMN = "is_regist";
	public static final String LOGIN_REFRESH_TOKEN_COLUMN = "login_refresh_token";
	public static final String LOGIN_TOKEN_COLUMN = "login_token";
	public static final String TOKEN_EXPIRE_COLUMN = "token_expire";
	public static final String COMMUNITY_NAME_COLUMN = "Community_name";
	/**
	 * Added by the version 6 upgrade. access_time is stored as text and parsed back into a long by
	 * getUser.
	 */
	public static final String ACCESS_CARD = "access_card";
	public static final String ACCESS_TIME = "access_time";
	public static final String ACCESS_TYPE = "access_type";
	/**
	 * space_id and space_name come with version 7, and access_number comes with version 8.
	 */
	public static final String SPACE_ID = "space_id";
	public static final String SPACE_NAME = "space_name";
	public static final String ACCESS_NUMBER = "access_number";


	/** 查询的字段 */
	public final static String[] ALL_COLUMN = { USER_ID_COLUMN, COMMUNITY_ID_COLUMN, PROPERTY_ID_COLUMN, MOBILE_COLUMN,
			PWD_COLUMN, USER_NAME_COLUMN, TAG_COLUMN, PIC_COLUMN, ADDRESS_VALID_STATUS_COLUMN, AVATAR_COLUMN, RANK_STAR_COLUMN,
			NICK_NAME_COLUMN, MEDALS_COLUMN, SERVER_COUNT_COLUMN, IS_SERVANT_COLUNM, R_KEY_COLUMN, COMMUNITY_VALID_STATUS_COLUMN,
			RESIST_STATUS_COLUMN, LOGIN_REFRESH_TOKEN_COLUMN, LOGIN_TOKEN_COLUMN, TOKEN_EXPIRE_COLUMN, COMMUNITY_NAME_COLUMN,
			ACCESS_CARD, ACCESS_TIME, ACCESS_TYPE, SPACE_ID, SPACE_NAME, ACCESS_NUMBER };

	@Override
	public boolean saveUser(User u) {

		boolean isSuccess = false;

		if (u != null && !StringUtil.isNull(u.getUser_id())) {
			// Upsert keyed by user id: updateUser for an existing row, otherwise an insert, where
			// a row id above 0 means success.
			if (isExists(u.getUser_id())) {
				isSuccess = updateUser(u);
			} else {
				if (getReadDb().insert(USER_TABLE, null, getContentValues(u)) > 0) {
					isSuccess = true;
				}
			}

		}

		return isSuccess;

	}

	@Override
	public User getUserById(String userId) {

		User user = null;

		if (StringUtil.isNull(userId)) {
			return user;
		}

		Cursor cursor = null;

		try {
			// getUser moves to the first row itself, so no positioning is needed here. The result
			// is null when no row matches.
			cursor = getReadDb().query(USER_TABLE, ALL_COLUMN, GetWhereSql(USER_ID_COLUMN), new String[] { userId },
					null, null, null);

			user = getUser(cursor);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return user;
	}

	@Override
	public boolean updateUser(User u) {
		boolean isSuccess = false;

		if (u != null && !StringUtil.isNull(u.getUser_id())) {
			String selection = GetWhereSql(UserDaoImpl.USER_ID_COLUMN);
			String[] selectionArgs = { u.getUser_id() };
			// Succeeds only when a row was changed. A user that isn't stored yet is not inserted
			// here, and the method returns false.
			if (getWriteDb().update(USER_TABLE, getContentValues(u), selection, selectionArgs) > 0) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	@Override
	public boolean isExists(String userId) {

		boolean isExists = false;

		if (StringUtil.isNull(userId)) {
			return isExists;
		}

		Cursor cursor = null;
		try {
			// Counts the matches instead of fetching the row. User_id is the primary key, so the
			// count is 0 or 1.
			cursor = getReadDb().query(USER_TABLE, new String[] { "count(*)" }, GetWhereSql(UserDaoImpl.USER_ID_COLUMN),
					new String[] { userId }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {

				isExists = cursor.getInt(0) > 0;
				return isExists;
			}

			return isExists;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	private ContentValues getContentValues(User u) {

		// Returns null when there is no user id. Both public writers check the id first, so they
		// never receive null from here.
		if (u == null || StringUtil.isNull(u.getUser_id())) {
			return null;
		}
		ContentValues cv = new ContentValues();
		cv.put(USER_ID_COLUMN, u.getUser_id());
		cv.put(USER_NAME_COLUMN, u.getUser_name());
		cv.put(PWD_COLUMN, u.getPwd());
		cv.put(PROPERTY_ID_COLUMN, u.getProperty_id());
		cv.put(COMMUNITY_ID_COLUMN, u.getCommunity_id());
		cv.put(MOBILE_COLUMN, u.getMobile());
		cv.put(PIC_COLUMN, u.getPic());
		cv.put(TAG_COLUMN, u.getTag());
		cv.put(AVATAR_COLUMN, u.getAvatar());
		cv.put(RANK_STAR_COLUMN, u.getRank_star());
		cv.put(SERVER_COUNT_COLUMN, u.getServer_count());
		cv.put(NICK_NAME_COLUMN, u.getNick_name());
		// Medals are flattened into one string. getUser splits that string on ",", so the two
		// StringUtil conversions must agree.
		cv.put(MEDALS_COLUMN, StringUtil.convertList2String(u.getMedals()));
		cv.put(IS_SERVANT_COLUNM, u.getIs_servant());
		cv.put(R_KEY_COLUMN, u.getR_key());
		cv.put(COMMUNITY_VALID_STATUS_COLUMN, u.getCommunity_valid_status());
		cv.put(ADDRESS_VALID_STATUS_COLUMN, u.getAddress_valid_status());
		cv.put(RESIST_STATUS_COLUMN, u.getUser_space_state());
		cv.put(LOGIN_REFRESH_TOKEN_COLUMN, u.getLogin_refresh_token());
		cv.put(LOGIN_TOKEN_COLUMN, u.getLogin_token());
		cv.put(TOKEN_EXPIRE_COLUMN, u.getToken_expire());
		cv.put(COMMUNITY_NAME_COLUMN, u.getCommunity_name());
		cv.put(ACCESS_CARD, u.getAccess_card());
		cv.put(ACCESS_TIME, u.getAccess_time());
		cv.put(ACCESS_TYPE, u.getAccess_type());
		cv.put(SPACE_ID, u.getSpace_id());
		cv.put(SPACE_NAME, u.getSpace_name());
		cv.put(ACCESS_NUMBER, u.getAccess_number());

		return cv;
	}

	private User getUser(Cursor cursor) {
		User user = null;

		// Only the first row is read, and an empty or null cursor gives null.
		if (cursor != null && cursor.moveToFirst()) {
			user = new User();
			user.setCommunity_id(cursor.getString(cursor.getColumnIndex(COMMUNITY_ID_COLUMN)));
			user.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE_COLUMN)));
			user.setPic(cursor.getString(cursor.getColumnIndex(PIC_COLUMN)));
			user.setProperty_id(cursor.getString(cursor.getColumnIndex(PROPERTY_ID_COLUMN)));
			user.setPwd(cursor.getString(cursor.getColumnIndex(PWD_COLUMN)));
			user.setTag(cursor.getString(cursor.getColumnIndex(TAG_COLUMN)));
			user.setUser_id(cursor.getString(cursor.getColumnIndex(USER_ID_COLUMN)));
			user.setUser_name(cursor.getString(cursor.getColumnIndex(USER_NAME_COLUMN)));
			user.setAvatar(cursor.getString(cursor.getColumnIndex(AVATAR_COLUMN)));
			user.setMedals(StringUtil.convertString2List(cursor.getString(cursor.getColumnIndex(MEDALS_COLUMN)), ","));
			user.setNick_name(cursor.getString(cursor.getColumnIndex(NICK_NAME_COLUMN)));
			user.setRank_star(cursor.getInt(cursor.getColumnIndex(RANK_STAR_COLUMN)));
			user.setServer_count(cursor.getInt(cursor.getColumnIndex(SERVER_COUNT_COLUMN)));
			user.setIs_servant(cursor.getInt(cursor.getColumnIndex(IS_SERVANT_COLUNM)));
			user.setR_key(cursor.getString(cursor.getColumnIndex(R_KEY_COLUMN)));
			user.setCommunity_valid_status(cursor.getString(cursor.getColumnIndex(COMMUNITY_VALID_STATUS_COLUMN)));
			user.setAddress_valid_status(cursor.getString(cursor.getColumnIndex(ADDRESS_VALID_STATUS_COLUMN)));
			user.setUser_space_state(cursor.getString(cursor.getColumnIndex(RESIST_STATUS_COLUMN)));
			user.setLogin_refresh_token(cursor.getString(cursor.getColumnIndex(LOGIN_REFRESH_TOKEN_COLUMN)));
			user.setLogin_token(cursor.getString(cursor.getColumnIndex(LOGIN_TOKEN_COLUMN)));
			user.setToken_expire(cursor.getString(cursor.getColumnIndex(TOKEN_EXPIRE_COLUMN)));
			user.setCommunity_name(cursor.getString(cursor.getColumnIndex(COMMUNITY_NAME_COLUMN)));
			user.setAccess_card(cursor.getString(cursor.getColumnIndex(ACCESS_CARD)));
			// The stored text is parsed only when it is all digits. For example, "12345" becomes
			// 12345L, while "12a" leaves setAccess_time uncalled.
			String accesstime = cursor.getString(cursor.getColumnIndex(ACCESS_TIME));
			if (accesstime != null && TextUtils.isDigitsOnly(accesstime)){
				user.setAccess_time(Long.parseLong(accesstime));
			}
			user.setAccess_type(cursor.getInt(cursor.getColumnIndex(ACCESS_TYPE)));
			user.setSpace_id(cursor.getString(cursor.getColumnIndex(SPACE_ID)));
			user.setSpace_name(cursor.getString(cursor.getColumnIndex(SPACE_NAME)));
			user.setAccess_number(cursor.getInt(cursor.getColumnIndex(ACCESS_NUMBER)));
		}
		return user;
	}

}

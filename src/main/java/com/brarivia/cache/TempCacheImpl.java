/*
 * Stores each entry in ACache as a JSON object holding the write time in milliseconds under TIME
 * and the text under VALUE, under a key built from user id, category and extra. The overloads
 * without an extra pass "", so they share entries with calls that pass "" explicitly.
 */
package com.brarivia.cache;

import android.content.Context;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TempCacheImpl implements TempCache{

	private static final String TIME = "TIME";
	private static final String VALUE = "VALUE";
	private ACache mCache;
	public TempCacheImpl(Context context) {
		mCache = ACache.get(context);
	}
	
	@Override
	public String getCache(String uid, CacheType cacheType) {
		return getCache(uid, cacheType, "");
	}

	@Override
	public String getCache(String uid, CacheType cacheType, String extra) {
		JSONObject data =  mCache.getAsJSONObject(createKey(uid, cacheType,extra));
		// Returns "" both when no entry exists and when the entry lacks VALUE, so callers cannot
		// tell a missing entry from an empty one.
		return data != null ? data.optString(VALUE):"";
	}

	@Override
	public Date getRefreshtime(String uid, CacheType cacheType) {
		return getRefreshtime(uid, cacheType, "");
	}

	@Override
	public Date getRefreshtime(String uid, CacheType cacheType, String extra) {
		JSONObject data =  mCache.getAsJSONObject(createKey(uid, cacheType,extra));
		// No entry gives null, while an entry without TIME gives the epoch because optLong falls
		// back to 0.
		return data != null ? new Date(data.optLong(TIME)):null;
	}
	

	@Override
	public void updateCache(String uid, CacheType cacheType, String cache) {
		updateCache(uid, cacheType, "",cache);
	}

	@Override
	public void updateCache(String uid, CacheType cacheType, String extra,String cache) {
		JSONObject value = new JSONObject();
		try {
			value.put(TIME, new Date().getTime());
			value.put(VALUE, cache);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mCache.put(createKey(uid, cacheType,extra), value);
	}
	
	/**
	 * Example: uid "42", GATE_DEVICE and extra "" give "42_GATE_DEVICE_". A null uid makes the
	 * StringBuilder constructor throw NullPointerException.
	 */
	private String createKey(String uid,CacheType cacheType,String extra) {
		StringBuilder builder = new StringBuilder(uid);
		builder.append("_").append(cacheType.name()).append("_").append(extra);
		return builder.toString(); 
	}
	
}

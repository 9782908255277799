/*
 * Shared base for server access classes. It holds the web client and Gson, turns the server
 * envelope into its Data text or a CsqException, parses Data arrays into lists through a
 * converter, and reads and writes per-user text cache entries. The cache helpers build a new
 * TempCacheImpl on each call, so no cache state lives in this object.
 */
package com.brarivia.communcation;

import com.brarivia.cache.TempCache;
import com.brarivia.cache.TempCacheImpl;
import com.brarivia.exception.CsqException;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有 Com 的基类：WebClient、Gson、应答解析与本地缓存。
 * 应答为 {"Status":..,"Data":..,"ErrorCode":..,"Message":..}。
 */
public abstract class AbstractCom {

	protected WebClient webClient = WebClient.getInstance();

	protected Gson gson = new Gson();

	/**
	 * Status 为 success（不区分大小写）时返回 Data 的文本（没有 Data 时为 ""），
	 * 否则抛出带服务器 ErrorCode 和 Message 的 CsqException；无法解析时为 CsqException(35)。
	 */
	protected String GetResultFromJsonRespons(String jsonRespons) throws CsqException {
		JSONObject jsonData;
		try {
			jsonData = new JSONObject(jsonRespons);
		} catch (JSONException e) {
			// A null response string also ends up here and is reported as a parse failure with
			// code 35, the same as malformed text.
			throw new CsqException(35);
		} catch (NullPointerException e) {
			throw new CsqException(35);
		}
		if ("SUCCESS".equalsIgnoreCase(jsonData.optString("Status"))) {
			return jsonData.optString("Data");
		}
		throw new CsqException(jsonData.optInt("ErrorCode"), jsonData.optString("Message"));
	}

	protected <T> List<T> getListFromData(String data, JSON2Object<T> conv) throws CsqException {
		return getListFromData(data, conv, null);
	}

	/**
	 * key 为 null 时 data 本身是数组，否则取 data 对象中 key 下的数组；每个元素经 conv 转换，跳过 null。
	 */
	protected <T> List<T> getListFromData(String data, JSON2Object<T> conv, String key) throws CsqException {
		List<T> list = new ArrayList<T>();
		if (StringUtil.isNull(data)) {
			return list;
		}
		try {
			// Each element is turned back into JSON text and handed to the converter, which
			// decides the element type. In key mode, a missing or non-array key yields an empty
			// list.
			JSONArray array = key == null ? new JSONArray(data) : new JSONObject(data).optJSONArray(key);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					T t = conv.json2Object(array.get(i).toString());
					if (t != null) {
						list.add(t);
					}
				}
			}
		} catch (JSONException e) {
			throw new CsqException(35);
		}
		return list;
	}

	protected void saveData2Cach(String uid, TempCache.CacheType type, String data) {
		getCache().updateCache(uid, type, data);
	}

	protected void saveData2Cach(String uid, String cid, TempCache.CacheType type, String data) {
		getCache().updateCache(uid, type, cid, data);
	}

	protected void saveData2Cach(String uid, String cid, TempCache.CacheType type, String data, int listType, int status) {
		// The list variants fold list type and status into the cache id so each filter keeps its
		// own entry. For example, cid "12", listType 1 and status 0 give "12_1_0", and the
		// matching getter builds the same id.
		getCache().updateCache(uid, type, cid + "_" + listType + "_" + status, data);
	}

	protected String getDataFromCach(String uid, TempCache.CacheType type) {
		return getCache().getCache(uid, type);
	}

	protected String getDataFromCach(String uid, String cid, TempCache.CacheType type) {
		return getCache().getCache(uid, type, cid);
	}

	protected String getDataFromCach(String uid, String cid, TempCache.CacheType type, int listType, int status) {
		return getCache().getCache(uid, type, cid + "_" + listType + "_" + status);
	}

	private TempCache getCache() {
		return new TempCacheImpl(MainApplication.getInstance());
	}
}

/*
 * Fetches the newest notice for a user's community under the action "Roll_Notice" and maps the
 * result onto RecentlyNotice. The request carries only Community_id and User_id, serialized as one
 * JSON string in the "P" form field beside the action name in "A". The inherited webClient posts
 * them, GetResultFromJsonRespons extracts the result and json2Object converts it with the
 * inherited gson.
 */
package com.brarivia.communcation.notice;

import com.brarivia.cache.TempCache;
import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.announcement.RecentlyNotice;
import com.brarivia.model.announcement.RecentlyNoticeCom;
import com.brarivia.util.L;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知页最新一条通讯接口
 */
public class RecentlyNoticeComImpl extends AbstractCom implements RecentlyNoticeCom, JSON2Object<RecentlyNotice> {

	@Override
	public RecentlyNotice getRecentlyNotices(String userId, String communityId) throws CsqException {
		ArrayList<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		Pairs.add(new BasicNameValuePair("A", "Roll_Notice"));
		JSONObject obj = new JSONObject();
		try {
			obj.put("Community_id", communityId);
			obj.put("User_id", userId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		Pairs.add(new BasicNameValuePair("P", obj.toString()));
		
		String resp =  webClient.doPost("http://api.example/app/index/",Pairs);
		return json2Object(GetResultFromJsonRespons(resp));
	}

	@Override
	public RecentlyNotice getRecentlyNoticesFromCache(String userId, String communityId) {
		String data = getDataFromCach(userId, communityId, TempCache.CacheType.NOTICE_LIST);
		// The cached string is parsed as a single RecentlyNotice object; a null string from the
		// cache yields null rather than an exception.
		return gson.fromJson(data, RecentlyNotice.class);
	}

	@Override
	public void saveRecentlyNotice2Cache(String userId, String communityId, RecentlyNotice recentlyNotices) {

	}

	@Override
	public RecentlyNotice json2Object(String jsonObject) throws CsqException {
		return gson.fromJson(jsonObject, RecentlyNotice.class);
	}

}

/*
 * Fetches one page of notices for a user in a community from the remote API, and reads a cached
 * copy back. getNoticesList packs its arguments into a JSON object and sends it as the "P" form
 * field next to the action name in "A". The inherited webClient posts both to the shared endpoint,
 * and the extracted result goes to json2Object, which maps it onto NoticeList with the inherited
 * gson instance.
 */
package com.brarivia.communcation.notice;

import com.brarivia.cache.TempCache;
import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.announcement.NoticeList;
import com.brarivia.model.announcement.NoticeListCom;
import com.brarivia.model.announcement.RecentlyNotice;
import com.brarivia.util.L;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知列表通讯接口的实现类
 */
public class NoticeListComImpl extends AbstractCom implements NoticeListCom, JSON2Object<NoticeList> {

	@Override
	public NoticeList getNoticesList(String userId, String communityId, int page, int pageSize) throws CsqException {
		ArrayList<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		Pairs.add(new BasicNameValuePair("A", "Recent_Notice"));
		JSONObject obj = new JSONObject();
		try {
			obj.put("Community_id", communityId);
			obj.put("User_id", userId);
			// page and pageSize go in as JSON numbers, not strings; a null userId or communityId
			// leaves that key out, because org.json's put removes a key when given a null value.
			obj.put("Page", page);
			obj.put("Page_size", pageSize);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		Pairs.add(new BasicNameValuePair("P", obj.toString()));
		
		String resp =  webClient.doPost("http://api.example/app/index/",Pairs);
		// GetResultFromJsonRespons runs before conversion, so json2Object sees only what it
		// returns and never the raw response body.
		return json2Object(GetResultFromJsonRespons(resp));
		
	}

	@Override
	public NoticeList getNoticesListFromCache(String userId, String communityId) {
		String data = getDataFromCach(userId, communityId, TempCache.CacheType.NOTICE_LIST);
		// When the cache gives back null, Gson's fromJson returns null instead of throwing, so
		// callers must handle a missing entry.
		return gson.fromJson(data, NoticeList.class);
	}
	@Override
	public void saveNoticesList2Cache(String userId, String communityId, RecentlyNotice recentlyNotices) {

	}

	@Override
	public NoticeList json2Object(String jsonObject) throws CsqException {
		return gson.fromJson(jsonObject, NoticeList.class);
	}

}

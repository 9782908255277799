/*
 * Loads the weather list for a community under the action "Get_Weather_List" and returns it as a
 * list of WeatherList entries. Only Community_id goes into the JSON parameter object, which is
 * posted with the action name through the inherited webClient. GetResultFromJsonRespons extracts
 * the result, and json2Object converts it as a JSON array.
 */
package com.brarivia.communcation.notice;

import com.brarivia.cache.TempCache;
import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.announcement.WeatherList;
import com.brarivia.model.announcement.WeatherListCom;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气接口的实现类
 */
public class WeatherListComImpl  extends AbstractCom implements WeatherListCom,JSON2Object<List<WeatherList>>{

	@Override
	public List<WeatherList> getWeatherList(String communityId) throws CsqException {
		ArrayList<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		Pairs.add(new BasicNameValuePair("A", "Get_Weather_List"));
		JSONObject obj = new JSONObject();
		try {
			obj.put("Community_id", communityId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		Pairs.add(new BasicNameValuePair("P", obj.toString()));
		
		String resp =  webClient.doPost("http://api.example/app/index/",Pairs);
		return json2Object(GetResultFromJsonRespons(resp));
		
	}

	@Override
	public WeatherList getWeatherListFromCache(String userId, String communityId) {
		String data = getDataFromCach(userId, communityId, TempCache.CacheType.NOTICE_LIST);
		// This path parses one WeatherList object while getWeatherList returns a list, so the
		// cached string must hold a single object.
		return gson.fromJson(data, WeatherList.class);
	}

	@Override
	public void saveWeatherList2Cache(String userId, String communityId, WeatherList recentlyNotices) {

	}

	@Override
	public List<WeatherList> json2Object(String jsonObject) throws CsqException {
		// The anonymous TypeToken subclass keeps List<WeatherList> at runtime, so Gson builds
		// WeatherList elements instead of generic maps; the input must be a JSON array.
		return gson.fromJson(jsonObject, new TypeToken<List<WeatherList>>() {}.getType());
	}

}

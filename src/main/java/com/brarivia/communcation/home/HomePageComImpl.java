/*
 * Builds the home page model from the "Get_Figure" reply and can store it in the local cache.
 * getHomePageInfo always asks for the "car" position of a community. json2Object then pulls the
 * "Banner" and "Service_type" arrays out of the result into a HomePageInfo. saveHomePageInfo2Cache
 * serializes such a model back to JSON and passes it to the inherited saveData2Cach.
 */
package com.brarivia.communcation.home;

import com.brarivia.cache.TempCache;
import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.banner.Banner;
import com.brarivia.model.homepage.HomePageCom;
import com.brarivia.model.homepage.HomePageInfo;
import com.brarivia.model.service.ServiceType;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页的com实现
 *
 */
public class HomePageComImpl extends AbstractCom implements HomePageCom,JSON2Object<HomePageInfo>{

	@Override
	public HomePageInfo getHomePageInfo(String userId,String communtityId)
			throws CsqException {
		List<NameValuePair> name = new ArrayList<NameValuePair>();
		name.add(new BasicNameValuePair("A", "Get_Figure"));
        JSONObject obj=new JSONObject();
        try {
            obj.put("Community_id", communtityId);
			// The position is fixed, and userId is never sent in the request.
			obj.put("Position", "car");
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
		String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

		return json2Object(GetResultFromJsonRespons(resp));
	}

	@Override
	public void saveHomePageInfo2Cache(String userId, String communtityId,
			HomePageInfo homePageInfo) {
		try {
			String data = "";
			// A null model is cached as an empty string. Any exception from serializing or caching
			// is swallowed, so callers never see a cache failure.
			if (homePageInfo != null) {
				data = gson.toJson(homePageInfo,HomePageInfo.class);
			}
			saveData2Cach(userId, communtityId, TempCache.CacheType.HOME_PAGE_INFO,data);
		} catch (Exception e) {
		}
	}

	@Override
	public HomePageInfo json2Object(String json) throws CsqException {
		JSONObject jsonObject = null;
		HomePageInfo info = null;
		// Input that StringUtil.isNull flags, or JSON that fails to parse, leaves jsonObject null,
		// so the method returns null instead of throwing.
		if (!StringUtil.isNull(json)) {
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				L.printStackTrace(e);
			}
		}
		if (jsonObject != null) {
			info = new HomePageInfo();
			JSONArray obj = jsonObject.optJSONArray("Banner");
			// Each list is set only when its array is present and non-empty. For example,
			// {"Banner":[],"Service_type":[{...}]} gives an info with one service type and the
			// banner left unset.
			if (obj != null && obj.length() > 0) {
				Type listType = new TypeToken<List<Banner>>() {}.getType();
				List<Banner> banners = (List<Banner>) gson.fromJson(obj.toString(), listType);
				info.setBanner(banners);
			}

			obj = jsonObject.optJSONArray("Service_type");
			if (obj != null && obj.length() > 0) {
				Type listType = new TypeToken<List<ServiceType>>() {}.getType();
				List<ServiceType> types = (List<ServiceType>) gson.fromJson(obj.toString(), listType);
				info.setService_type(types);
			}
		}
		return info;
	}


}

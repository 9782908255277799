/*
 * Fetches recommended shops for a community with the "Hp_Recommended_Store" action and returns
 * them as StoreInfo objects. getHomeStoreInfo hands the extracted result to the inherited
 * getListFromData. It passes this instance as the single-element converter and "Shop_list" as the
 * key.
 */
package com.brarivia.communcation.home;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.homepage.HomeStoreCom;
import com.brarivia.model.homepage.StoreInfo;
import com.brarivia.util.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 首页推荐商家com的实现
 */
public class HomeStoreComImpl extends AbstractCom implements HomeStoreCom,JSON2Object<StoreInfo>{

    @Override
    public List<StoreInfo> getHomeStoreInfo(String communtityId) throws CsqException{
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Hp_Recommended_Store"));
        JSONObject obj=new JSONObject();
        try {
            // The request carries only the community id. A JSONException is logged rather than
            // thrown.
            obj.put("Community_id", communtityId);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        return getListFromData(GetResultFromJsonRespons(resp),this,"Shop_list");
    }

    @Override
    public StoreInfo json2Object(String jsonObject) throws CsqException {
        // Converts one JSON element. Gson maps its fields onto StoreInfo by field name.
        return gson.fromJson(jsonObject, StoreInfo.class);
    }

	@Override
	public List<StoreInfo> getHomeStoreInfoFromCache(String userId,
			String communtityId) throws CsqException {
		return null;
	}

	@Override
	public void saveHomeStoreInfo2Cache(String userId, String communtityId,
			List<StoreInfo> homeStoreInfo) throws CsqException {
	}
}

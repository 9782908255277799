/*
 * Loads the home grid entries for a community and user with the "Get_Index" action and parses the
 * result into a list of GridInfo. The request uses the shared A/P form layout. json2Object reads
 * the whole extracted result as one JSON array through a TypeToken.
 */
package com.brarivia.communcation.home;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.homepage.GridInfo;
import com.brarivia.model.homepage.HomeGridCom;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页宫格的com实现
*/
public class HomeGridComImpl extends AbstractCom implements HomeGridCom,
		JSON2Object<List<GridInfo>> {

	@Override
	public List<GridInfo> getHomeGridInfo(String community_id,String userId) throws CsqException{
		List<NameValuePair> name = new ArrayList<NameValuePair>();
		name.add(new BasicNameValuePair("A", "Get_Index"));
        JSONObject obj=new JSONObject();
        try{
            obj.put("Community_id", community_id);
            // The user id goes under lowercase "user_id", unlike the "User_id" key the other
            // services send. JSON keys are case-sensitive, so this spelling must match what the
            // server reads.
            obj.put("user_id", userId);
        } catch (JSONException e){
            L.printStackTrace(e);
        }


		name.add(new BasicNameValuePair("P", obj.toString()));
		String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

		return json2Object(GetResultFromJsonRespons(resp));

	}

	@Override
	public List<GridInfo> json2Object(String jsonObject) throws CsqException {
		Type type = new TypeToken<List<GridInfo>>() {}.getType();
		List<GridInfo> gridInfos = gson.fromJson(jsonObject,type);
		return gridInfos;
	}
}

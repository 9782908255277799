/*
 * Loads the list of buildings for a community. getBuildInfo posts action Get_Build with the
 * community id in field P. It passes the text that the inherited GetResultFromJsonRespons extracts
 * from the reply to json2Object, which maps it into a typed list of BuildInfo with gson.
 */
package com.brarivia.communcation.express;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.logitics.BuildCom;
import com.brarivia.model.logitics.BuildInfo;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildComImpl extends AbstractCom implements BuildCom,
		JSON2Object<List<BuildInfo>> {

	@Override
	public List<BuildInfo> getBuildInfo(String communityid) throws CsqException {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("A", "Get_Build"));
		JSONObject obj = new JSONObject();
		try {
			// The key is "Community_id" with a capital C, as the server expects for this action.
			obj.put("Community_id", communityid);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		nvps.add(new BasicNameValuePair("P", obj.toString()));
		String resp = webClient.doPost("http://api.example/app/index/", nvps);
		return json2Object(GetResultFromJsonRespons(resp));
	}

	/**
	 * The TypeToken keeps the BuildInfo element type for gson. Empty input gives null rather than
	 * an empty list.
	 */
	@Override
	public List<BuildInfo> json2Object(String jsonObject) throws CsqException {
		// 使用Gson进行解析
		List<BuildInfo> list = gson.fromJson(jsonObject,
				new TypeToken<List<BuildInfo>>() {
				}.getType());
		return list;
	}

}

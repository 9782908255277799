/*
 * Fetches one LogiticsOtherInfo record for a community. getLogiticsOtherInfo posts action
 * Get_Express with the community id in field P. It hands the text that the inherited
 * GetResultFromJsonRespons yields to json2Object, which maps it into the model with gson.
 */
package com.brarivia.communcation.express;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.logitics.LogiticsOtherCom;
import com.brarivia.model.logitics.LogiticsOtherInfo;
import com.brarivia.util.L;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogiticsOtherComImpl extends AbstractCom implements
		LogiticsOtherCom, JSON2Object<LogiticsOtherInfo> {

	@Override
	public LogiticsOtherInfo getLogiticsOtherInfo(String Community_id)
			throws CsqException {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("A", "Get_Express"));
		JSONObject obj = new JSONObject();
		try {
			// A failed put is only logged, so the request may go out with an empty P object.
			obj.put("Community_id", Community_id);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		nvps.add(new BasicNameValuePair("P", obj.toString()));
		String resp = webClient.doPost("http://api.example/app/index/", nvps);
		return json2Object(GetResultFromJsonRespons(resp));
	}

	/**
	 * This is a single-object mapping, unlike the list-returning parsers for buildings and floors.
	 */
	@Override
	public LogiticsOtherInfo json2Object(String jsonObject) throws CsqException {
		// 使用gson进行解析
		return gson.fromJson(jsonObject, LogiticsOtherInfo.class);
	}

}

/*
 * Loads the floors of one space. getFloorInfo posts action Get_Floor with the space id in field P.
 * It passes what the inherited GetResultFromJsonRespons extracts from the reply to json2Object,
 * which turns it into a typed list of FloorInfo with gson.
 */
package com.brarivia.communcation.express;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.logitics.FloorCom;
import com.brarivia.model.logitics.FloorInfo;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorComImpl extends AbstractCom implements FloorCom,
		JSON2Object<List<FloorInfo>> {

	@Override
	public List<FloorInfo> getFloorInfo(String spaceid) throws CsqException {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("A", "Get_Floor"));
		JSONObject obj = new JSONObject();
		try {
			// Unlike the building request, this key is all lower case ("space_id").
			obj.put("space_id", spaceid);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		nvps.add(new BasicNameValuePair("P", obj.toString()));
		String resp = webClient.doPost("http://api.example/app/index/", nvps);
		return json2Object(GetResultFromJsonRespons(resp));
	}

	/**
	 * TypeToken preserves FloorInfo as the element type. Gson returns null for empty input, so
	 * callers may see null instead of an empty list.
	 */
	@Override
	public List<FloorInfo> json2Object(String jsonObject) throws CsqException {
		// 使用gson进行解析
		List<FloorInfo> list = gson.fromJson(jsonObject,
				new TypeToken<List<FloorInfo>>() {
				}.getType());
		return list;
	}

}

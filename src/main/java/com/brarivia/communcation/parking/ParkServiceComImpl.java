/*
 * Requests parking service details under the action "Get_Car" for a community and an i_id, and
 * returns them as a list of ParkSevceInfo. The parameters are serialized into the "P" field and
 * posted with the action name. GetResultFromJsonRespons extracts the result before Gson converts
 * it.
 */
package com.brarivia.communcation.parking;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.parkservice.ParkServiceCom;
import com.brarivia.model.parkservice.ParkSevceInfo;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkServiceComImpl extends AbstractCom implements ParkServiceCom, JSON2Object<List<ParkSevceInfo>> {
	/**
	 * 获取停车服务列表信息接口
	 */
	@Override
	public List<ParkSevceInfo> getParkServiceInfo(String communityid, String i_id) throws CsqException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("A", "Get_Car"));

		JSONObject obj = new JSONObject();
		try {
			obj.put("Community_id", communityid);
			// Keys are sent exactly as written, so "i_id" keeps its lowercase form while
			// "Community_id" is capitalised.
			obj.put("i_id", i_id);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}

		pairs.add(new BasicNameValuePair("P", obj.toString()));

		String resp = webClient.doPost("http://api.example/app/index/", pairs);
		
		return json2Object(GetResultFromJsonRespons(resp));
	}

	@Override
	public List<ParkSevceInfo> json2Object(String jsonObject) throws CsqException {
		// The TypeToken keeps List<ParkSevceInfo> at runtime, so each array element becomes a
		// ParkSevceInfo.
		return gson.fromJson(jsonObject, new TypeToken<List<ParkSevceInfo>>() {
		}.getType());
	}

}

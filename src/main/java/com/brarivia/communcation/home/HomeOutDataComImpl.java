/*
 * Fetches extra home data from a separate endpoint, without form parameters, and maps its "data"
 * object onto OutDataInfo. json2Object checks the envelope first. A non-zero errcode becomes a
 * CsqException carrying errcode and errmsg, and malformed JSON is rethrown as a CsqException with
 * a fixed code.
 */
package com.brarivia.communcation.home;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.homepage.HomeOutDataCom;
import com.brarivia.model.homepage.OutDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeOutDataComImpl extends AbstractCom implements
HomeOutDataCom,JSON2Object<OutDataInfo>{
	@Override
	public OutDataInfo getOutDataInfo() throws CsqException{
		OutDataInfo outDataInfo = null;
		String url = "http://203.0.113.10/User2/Index/lucky_data_json";

		String data = webClient.doPost(url);


		outDataInfo = json2Object(data);

		return outDataInfo;
	}

	@Override
	public OutDataInfo json2Object(String jsonObject) throws CsqException {
		try {
			JSONObject json = new JSONObject(jsonObject);
			// optInt yields 0 when errcode is missing, so a reply without errcode counts as
			// success.
			if (json.optInt("errcode") != 0) {
				throw new CsqException(json.optInt("errcode"),
						json.optString("errmsg"));
			} else {
				jsonObject = json.optJSONObject("data").toString();
				OutDataInfo outDataInfo = gson.fromJson(jsonObject,
						OutDataInfo.class);
				return outDataInfo;
			}
		} catch (JSONException e) {
			throw new CsqException(35);
		}
	}
}

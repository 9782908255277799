/*
 * Fetches a user's express payment records with the Get_Expressage_List action and parses the Data
 * array into Expressage objects. This class serves as the element converter, and blank elements
 * are skipped because it returns null for them.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.express.Expressage;
import com.brarivia.model.personalcenter.express.ExpressageCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的快递缴费记录
 */
public class ExpressageComImpl extends AbstractCom implements ExpressageCom, JSON2Object<Expressage> {

	@Override
	public List<Expressage> getExpressageList(String User_id) throws CsqException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id", User_id);
		} catch (JSONException e) {
		}
		list.add(new BasicNameValuePair("A", "Get_Expressage_List"));
		list.add(new BasicNameValuePair("P", object.toString()));
		// An empty Data gives an empty list, not null, because getListFromData returns early on
		// blank text.
		return getListFromData(GetResultFromJsonRespons(webClient.doPost("http://api.server.example/app/index/", list)), this);
	}

	@Override
	public Expressage json2Object(String jsonObject) throws CsqException {
		return StringUtil.isNull(jsonObject) ? null : gson.fromJson(jsonObject, Expressage.class);
	}
}

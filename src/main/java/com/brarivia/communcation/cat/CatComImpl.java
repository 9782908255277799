/*
 * Fetches a shop's product categories. getCatInfo posts action Get_Product_Cat with the shop id in
 * field P. It hands whatever GetResultFromJsonRespons returns for the raw reply to json2Object,
 * which maps it into one Category with gson.
 */
package com.brarivia.communcation.cat;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.cat.CatCom;
import com.brarivia.model.cat.Category;
import com.brarivia.util.L;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CatComImpl extends AbstractCom implements CatCom, JSON2Object<Category> {

	@Override
	public Category json2Object(String jsonObject) throws CsqException {
		// 使用gson进行解析
		return gson.fromJson(jsonObject, Category.class);
	}

	@Override
	public Category getCatInfo(String Shop_id) throws CsqException {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("A", "Get_Product_Cat"));
		JSONObject obj = new JSONObject();
		try {
			obj.put("Shop_id", Shop_id);
		} catch (JSONException e) {
			// On failure the error is only logged, and the request goes out without Shop_id.
			L.printStackTrace(e);
		}
		nvps.add(new BasicNameValuePair("P", obj.toString()));
		String resp = webClient.doPost("http://api.example/app/index/", nvps);
		// Any CsqException from the inherited GetResultFromJsonRespons propagates to the caller
		// unchanged.
		return json2Object(GetResultFromJsonRespons(resp));
	}

}

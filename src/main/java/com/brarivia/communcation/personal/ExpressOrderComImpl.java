/*
 * Fetches one page of the user's express list from the server endpoint and maps the reply data
 * straight onto ExpressOrder with Gson.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.express.ExpressOrder;
import com.brarivia.model.personalcenter.express.ExpressOrderCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrderComImpl extends AbstractCom implements ExpressOrderCom,JSON2Object<ExpressOrder>{
	@Override
	public ExpressOrder getExpressOrder(String User_id, int Page, int pagesize)
			throws CsqException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object =new JSONObject();
		   // A JSONException while building P is swallowed, so the request is still sent with
		   // whatever fields were set.
		   try {
			object.put("User_id",User_id);
		   object.put("Page",Page);
		    object.put("Page_size",pagesize);
		} catch (JSONException e) {
		}
		   list.add(new BasicNameValuePair("A","Get_Express_List"));
		   list.add(new BasicNameValuePair("P",object.toString()));
		   // The whole result of GetResultFromJsonRespons is handed to json2Object. A blank result
		   // becomes null rather than an empty ExpressOrder.
		   String respons=GetResultFromJsonRespons(webClient.doPost("http://api.server.example/app/index/", list));
		return json2Object(respons);
	}

	@Override
	public ExpressOrder json2Object(String jsonObject) throws CsqException {
		if(StringUtil.isNull(jsonObject)){
			return null;
		}
		return gson.fromJson(jsonObject,ExpressOrder.class);
	}

}

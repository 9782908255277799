/*
 * Requests one order's details with the Get_Order_Detail action, maps the Data object with Gson
 * into MyOrderDetails, and returns null when Data is empty.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.order.MyOrderDetails;
import com.brarivia.model.personalcenter.order.MyOrderDetailsCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class MyOrderDetailsComImpl extends AbstractCom implements MyOrderDetailsCom {

	@Override
	public MyOrderDetails getMyOrderDetailsList(String Order_id) throws CsqException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("Order_id", Order_id);
		} catch (JSONException e) {
		}
		list.add(new BasicNameValuePair("A", "Get_Order_Detail"));
		list.add(new BasicNameValuePair("P", object.toString()));
		String respons = GetResultFromJsonRespons(webClient.doPost("http://api.server.example/app/index/", list));
		// If Gson cannot map the Data text, it raises its unchecked JsonSyntaxException rather
		// than a CsqException.
		return StringUtil.isNull(respons) ? null : gson.fromJson(respons, MyOrderDetails.class);
	}
}

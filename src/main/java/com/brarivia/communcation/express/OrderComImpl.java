/*
 * Submits an express request for a user and returns the server's resulting Order. getOrderInfo
 * copies the user id and the OrderEvent's fields into one JSON object sent as field P with action
 * Sub_Express. It passes what the inherited GetResultFromJsonRespons extracts from the reply to
 * json2Object, which maps it into an Order with gson.
 */
package com.brarivia.communcation.express;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.logitics.Order;
import com.brarivia.model.logitics.OrderCom;
import com.brarivia.model.logitics.OrderEvent;
import com.brarivia.util.L;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderComImpl extends AbstractCom implements OrderCom,
		JSON2Object<Order> {

	@Override
	public Order getOrderInfo(String userid, OrderEvent event)
			throws CsqException {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("A", "Sub_Express"));
		JSONObject obj = new JSONObject();
		try {
			// Each getter's value is stored under its server key. Keys with a null value are
			// dropped by JSONObject.put, so unset event fields are simply not sent.
			obj.put("User_id", userid);
			obj.put("Express_name", event.getName());
			obj.put("Express_mobile", event.getPhone());
			obj.put("Express_area", event.getArea());
			obj.put("Express_address", event.getAddress());
			obj.put("Express_build", event.getBuild());
			obj.put("Express_floor", event.getFloor());
			obj.put("Express_transport", event.getTransport());
			obj.put("Express_type", event.getType());
			obj.put("Express_destination", event.getDes());
			// getNode feeds the Express_note field.
			obj.put("Express_note", event.getNode());
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		nvps.add(new BasicNameValuePair("P", obj.toString()));
		String resp = webClient.doPost("http://api.example/app/index/", nvps);
		// The Order is built from the server's reply, not from the event that was submitted.
		return json2Object(GetResultFromJsonRespons(resp));
	}

	@Override
	public Order json2Object(String jsonObject) throws CsqException {
		// 使用gson解析
		return gson.fromJson(jsonObject, Order.class);
	}

}

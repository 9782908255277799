/*
 * Reads, adds and updates a single address record for a user against the remote API.
 * getAddressDetails posts User_id and Address_id under "Get_Address_Detail" and converts the
 * extracted result with json2Object. subAddress and updateAddress copy the fields of an
 * AddressDetails into the JSON parameters and return the "Status" string of the raw response. Both
 * send the same six user fields, and update also sends Address_id taken from
 * addressDetails.getId().
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.address.AddressDetails;
import com.brarivia.model.personalcenter.address.AddressDetailsCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址详情实现类
 */

public class AddressDetailsComImpl extends AbstractCom implements AddressDetailsCom,JSON2Object<AddressDetails>{

	/**
	 * 获取地址详情
	 * @param User_id
	 * @param Address_id
	 * @throws CsqException
	 */
	@Override
	public AddressDetails getAddressDetails(String User_id, String Address_id) throws CsqException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id", User_id);
			object.put("Address_id",Address_id);
		} catch (JSONException e) {
		}
		pairs.add(new BasicNameValuePair("A", "Get_Address_Detail"));
		pairs.add(new BasicNameValuePair("P", object.toString()));
		// The response goes through GetResultFromJsonRespons before conversion; a result that
		// StringUtil.isNull accepts gives null rather than an AddressDetails.
		return json2Object(GetResultFromJsonRespons(webClient.doPost("http://api.example/app/index/", pairs)));
	}

	/**
	 * 转换数据格式
	 * @param jsonObject
	 * @throws CsqException
	 */
	@Override
	public AddressDetails json2Object(String jsonObject) throws CsqException {
		return StringUtil.isNull(jsonObject) ? null :gson.fromJson(jsonObject, AddressDetails.class);
	}

	/**
	 * 添加地址
	 * @param User_id
	 * @param addressDetails
	 * @throws CsqException
	 */
	@Override
	public  String subAddress(String User_id,AddressDetails addressDetails) throws CsqException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id",User_id);
			// addressDetails must not be null, because its getters run inside a try that catches
			// only JSONException; any getter that returns null drops its key from the request.
			object.put("User_name", addressDetails.getUser_name());
			object.put("User_mobile", addressDetails.getUser_mobile());
			object.put("User_area", addressDetails.getUser_area());
			object.put("User_bulid", addressDetails.getUser_bulid());
			object.put("User_floor", addressDetails.getUser_floor());
			object.put("User_address", addressDetails.getUser_address());
		} catch (JSONException e) {
		}
		pairs.add(new BasicNameValuePair("A", "Sub_Address"));
		pairs.add(new BasicNameValuePair("P", object.toString()));
		String data = webClient.doPost("http://api.example/app/index/", pairs);
		String status = null;
		try {
			// Status comes from the top level of the raw response; a body that is not JSON, or
			// that has no "Status", leaves status null.
			status = new JSONObject(data).getString("Status");
		} catch (JSONException e) {
		}
		return status;
	}
	/**
	 * 修改地址
	 * @param User_id
	 * @param addressDetails
	 * @throws CsqException
	 */
	@Override
	public  String updateAddress(String User_id,AddressDetails addressDetails) throws CsqException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id",User_id);
			object.put("User_name", addressDetails.getUser_name());
			object.put("User_mobile", addressDetails.getUser_mobile());
			object.put("User_area", addressDetails.getUser_area());
			object.put("User_bulid", addressDetails.getUser_bulid());
			object.put("User_floor", addressDetails.getUser_floor());
			object.put("User_address", addressDetails.getUser_address());
			// Address_id, read from getId(), is the one parameter subAddress does not send; if
			// getId() returns null, org.json drops the key.
			object.put("Address_id", addressDetails.getId());
		} catch (JSONException e) {
		}
		pairs.add(new BasicNameValuePair("A", "Update_Address"));
		pairs.add(new BasicNameValuePair("P", object.toString()));
		String data = webClient.doPost("http://api.example/app/index/", pairs);
		String status = null;
		try {
			// This parses the response the same way as subAddress: the result is null on a
			// malformed body or a missing "Status".
			status = new JSONObject(data).getString("Status");
		} catch (JSONException e) {
		}
		return status;
	}
}

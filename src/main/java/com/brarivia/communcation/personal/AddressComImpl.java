/*
 * Lists a user's addresses, and sets a default address or deletes one, each by posting a JSON
 * parameter object with an action name to the shared endpoint. getAddressList passes the extracted
 * result to the inherited getListFromData, with this object serving as the JSON2Object<Address>
 * converter. setDefaultOrDel reads only the "Status" field of the raw response.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.address.Address;
import com.brarivia.model.personalcenter.address.AddressCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表接口实现类
 */

public class AddressComImpl extends AbstractCom implements AddressCom, JSON2Object<Address> {
	/**
	 * 地址列表接口
	 * @param User_id
	 * @throws CsqException
	 */
	@Override
	public List<Address> getAddressList(String User_id) throws CsqException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id", User_id);

		} catch (JSONException e) {
		}
		pairs.add(new BasicNameValuePair("A", "Get_Address_List"));
		pairs.add(new BasicNameValuePair("P", object.toString()));
		// The class converts a single Address rather than a list, so it hands itself as the
		// converter to getListFromData, which yields the List<Address>.
		return getListFromData(GetResultFromJsonRespons(webClient.doPost("http://api.example/app/index/", pairs)), this);
	}

	/**
	 * 转换
	 * @param jsonObject
	 * @throws CsqException
	 */
	@Override
	public Address json2Object(String jsonObject) throws CsqException {
		// Input that StringUtil.isNull accepts returns null without reaching Gson.
		return StringUtil.isNull(jsonObject) ? null :gson.fromJson(jsonObject, Address.class);
	}

	/**
	 * 设置默认地址 或 删除地址
	 * @param User_id
	 * @param Operation
	 * @param Address_id
	 * @throws CsqException
	 */
	@Override
	public String setDefaultOrDel(String User_id, String Operation, String Address_id) throws CsqException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id", User_id);
			object.put("Operation", Operation);
			object.put("Address_id", Address_id);
		} catch (JSONException e) {
		}
		// Operation is forwarded unchanged; the method itself does not branch on it, so one
		// request shape serves both setting the default and deleting.
		pairs.add(new BasicNameValuePair("A", "Address_Default"));
		pairs.add(new BasicNameValuePair("P", object.toString()));
		String data = webClient.doPost("http://api.example/app/index/", pairs);
		String status = null;
		try {
			// The raw response is parsed here and is not passed through GetResultFromJsonRespons;
			// if it is not valid JSON or lacks "Status", the JSONException is caught and null is
			// returned.
			status = new JSONObject(data).getString("Status");
		} catch (JSONException e) {
		}
		return status;
	}
}

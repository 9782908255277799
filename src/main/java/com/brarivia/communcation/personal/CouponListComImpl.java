/*
 * Fetches one page of a user's coupons under "My_Coupon_List" and returns them as CouponList
 * items. The page number travels as a string in "Page". The extracted result goes to the inherited
 * getListFromData, with this object acting as the JSON2Object<CouponList> converter, and that call
 * yields the List<CouponList>.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.coupon.CouponList;
import com.brarivia.model.personalcenter.coupon.CouponListCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表实现类
 */

public class CouponListComImpl extends AbstractCom implements CouponListCom,JSON2Object<CouponList>{

	/**
	 * 获取优惠券列表
	 * @param User_id
	 * @param page
	 * @throws CsqException
	 */
	@Override
	public List<CouponList> getCouponList(String User_id, String page) throws CsqException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject object = new JSONObject();
		try {
			object.put("User_id", User_id);
			// page is put as a JSON string, not a number, because the parameter is a String,
			// unlike the int page in NoticeListComImpl.
			object.put("Page", page);
		} catch (JSONException e) {
		}
		pairs.add(new BasicNameValuePair("A", "My_Coupon_List"));
		pairs.add(new BasicNameValuePair("P", object.toString()));
		return getListFromData(GetResultFromJsonRespons(webClient.doPost("http://api.example/app/index/", pairs)), this);
	}

	/**
	 * 转换数据格式
	 * @param jsonObject
	 * @throws CsqException
	 */
	@Override
	public CouponList json2Object(String jsonObject) throws CsqException {
		// Input that StringUtil.isNull accepts maps to null without reaching Gson.
		return StringUtil.isNull(jsonObject) ? null : gson.fromJson(jsonObject, CouponList.class);
	}

}

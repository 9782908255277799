/*
 * Fetches a user's coupon list and requests a coupon for a rule from the app API. Both calls post
 * the same form body through the inherited webClient: an "A" pair naming the server action and a
 * "P" pair holding the parameters as a JSON string. getCouponList passes the response through
 * GetResultFromJsonRespons and then json2Object. getCoupon returns the raw response string to the
 * caller.
 */
package com.brarivia.communcation.food;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.coupon.Coupon;
import com.brarivia.model.coupon.CouponCom;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponComImpl extends AbstractCom implements CouponCom
,
JSON2Object<List<Coupon>>{

    @Override
    public List<Coupon> getCouponList(String User_id, String Page) throws CsqException {
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Ajax_Create_CouponList"));
        JSONObject obj=new JSONObject();
        try {
            obj.put("User_id", User_id);
            obj.put("Page", Page);
        } catch (JSONException e) {
            // A JSONException here is only logged, and the request is still posted with whichever
            // keys were already set.
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        return json2Object(GetResultFromJsonRespons(resp));
    }


    @Override
    public String getCoupon(String User_id, String Rule_id) throws CsqException {
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Create_Coupon"));
        JSONObject obj=new JSONObject();
        try {
            obj.put("User_id", User_id);
            obj.put("Rule_id", Rule_id);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        return resp;
    }

    @Override
    public List<Coupon> json2Object(String jsonObject) throws CsqException {
        // The anonymous TypeToken subclass keeps the List<Coupon> element type, which erasure
        // would otherwise drop, so Gson builds Coupon objects rather than generic maps.
        Type type = new TypeToken<List<Coupon>>() {}.getType();

        List<Coupon> itemList= gson.fromJson(jsonObject, type);

        return itemList;
    }
}

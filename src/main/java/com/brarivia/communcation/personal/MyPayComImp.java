/*
 * Fetches the user's payment list and a single payment's details from the server endpoint.
 * getMyPayData uses this class's own GetResultFromJsonResponse, which returns the Data field only
 * when Status equals SUCCESS in any letter case and null otherwise. json2Object then builds a
 * MyPayInfo from the Fee_List array. getMyPayDetailData instead uses the inherited
 * GetResultFromJsonRespons and maps its result straight onto MyPayDetailData.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.mypay.MyPayCom;
import com.brarivia.model.mypay.MyPayData;
import com.brarivia.model.mypay.MyPayDetailData;
import com.brarivia.model.mypay.MyPayInfo;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPayComImp extends AbstractCom implements JSON2Object<MyPayInfo>,MyPayCom{
	@Override
	public MyPayInfo getMyPayData(String user_id, int page, int page_size)
			throws CsqException {
		   List<NameValuePair> list=new ArrayList<NameValuePair>();
	       list.add(new BasicNameValuePair("A", "Get_MyFeeList"));
	       JSONObject obj=new JSONObject();
	       try {
			obj.put("Page", page);
			obj.put("Page_size", page_size);
			obj.put("User_id", user_id);
		} catch (JSONException e) {
            L.printStackTrace(e);
		}
          list.add(new BasicNameValuePair("P",obj.toString()));
          String resp=webClient.doPost("http://api.server.example/app/index/", list);
          String data=GetResultFromJsonResponse(resp);
          return data == null ? null : json2Object(data);
	}
	
	/**
	 * A Status other than SUCCESS yields null rather than an exception. A reply that is not JSON
	 * or lacks Status throws CsqException(35), and a missing Data field becomes an empty string
	 * through optString.
	 */
	protected String GetResultFromJsonResponse(String jsonRepons)
			throws CsqException {
		try {
			JSONObject jsonData = new JSONObject(jsonRepons);
			String ok = "SUCCESS";
			return ok.equalsIgnoreCase(jsonData.getString("Status")) ? jsonData
					.optString("Data") : null;
		} catch (JSONException e) {
			throw new CsqException(35);
		}
	}
	
	@Override
	public MyPayInfo json2Object(String jsonObject) throws CsqException {
		MyPayInfo events = null;
		JSONObject obj = null;
		// Blank input, unparsable JSON and a missing Fee_List array all lead to a null result.
		if (!StringUtil.isNull(jsonObject)) {
			try {
				obj = new JSONObject(jsonObject);
			} catch (JSONException e) {
				L.printStackTrace(e);
			}
		}
		JSONArray array=obj==null ? null : obj.optJSONArray("Fee_List");
		if(array==null){
			return null;
		}
		if(events==null){
			events=new MyPayInfo();
		}
		// A Fee_List of [] parses to an empty list, so the result is a MyPayInfo with no items
		// rather than null.
		List<MyPayData> list=gson.fromJson(array.toString(),new TypeToken<List<MyPayData>>(){}.getType()); 
		if(list == null){
			events=null;
		}else{
			events.setDataList(list);
		}
		return events;
	}

	@Override
	public MyPayDetailData getMyPayDetailData(String order_id)
			throws CsqException {
		   List<NameValuePair> list=new ArrayList<NameValuePair>();
		  list.add(new BasicNameValuePair("A","Get_FeeDetailByID"));
	       JSONObject obj=new JSONObject();
	       try {
			obj.put("Order_id", order_id);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
          list.add(new BasicNameValuePair("P",obj.toString()));
          String resp=webClient.doPost("http://api.server.example/app/index/", list);
          String data=GetResultFromJsonRespons(resp);
          // For a null or empty result Gson returns null, so the detail returned here can be null.
          MyPayDetailData mdata=gson.fromJson(data, MyPayDetailData.class);
          return mdata;
	}
	

}

/*
 * Reads and updates the user's profile through the server endpoint. getMyData unwraps the reply
 * with GetResultFromJsonRespons and maps it onto MyData with Gson. setMyData instead reads the
 * Status field of the raw reply itself and returns it as text.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.personalcenter.mydata.MyData;
import com.brarivia.model.personalcenter.mydata.MyDataCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDataComImpl extends AbstractCom implements MyDataCom,JSON2Object<MyData>{
	@Override
	public MyData getMyData(String User_id) throws CsqException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object =new JSONObject();
		   try {
			object.put("User_id",User_id);
		} catch (JSONException e) {
			
		}
		   list.add(new BasicNameValuePair("A","Get_User_detail"));
		   list.add(new BasicNameValuePair("P",object.toString()));
		   String respons=GetResultFromJsonRespons(webClient.doPost("http://api.server.example/app/index/", list));
		return json2Object(respons);
	}

	@Override
	public String setMyData(String User_id, MyData myData) throws CsqException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object =new JSONObject();
		   try {
			object.put("User_id",User_id);
		    // MyData getters map onto server fields with other names: name goes to User_realname,
		    // gender to User_sex and interest to User_desc.
		    object.put("User_realname",myData.getUser_name());
		    object.put("User_nickname",myData.getUser_nickname());
		    object.put("User_sex",myData.getUser_gender());
		    object.put("User_desc",myData.getUser_interest());
		} catch (JSONException e) {
			
		}
		   list.add(new BasicNameValuePair("A","Sub_User_detail"));
		   list.add(new BasicNameValuePair("P",object.toString()));
		   
		   // The raw reply is not passed through GetResultFromJsonRespons. If it is not JSON or
		   // has no Status, the exception is swallowed and null is returned, so callers must treat
		   // null as a failure just like any status other than success.
		   String respons=webClient.doPost("https://api.server.example/app/index/",list);
		     String Status=null;
		   JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(respons);
		    Status = jsonObject.getString("Status");
		} catch (JSONException e) {
		}
		return Status;
	}
	

	@Override
	public MyData json2Object(String jsonObject) throws CsqException {
		if(StringUtil.isNull(jsonObject)){
			return null;
		}
		return gson.fromJson(jsonObject,MyData.class);
	}



	
	
	
}

/*
 * Updates the user's nickname or portrait through the server endpoint, both under the
 * User_portrait action, and maps the unwrapped reply onto a Person.
 */
package com.brarivia.communcation.personal;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.person.Person;
import com.brarivia.model.person.PersonCom;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonComImpl extends AbstractCom implements PersonCom,JSON2Object<Person>{
	@Override
	public Person updateNickeName(String User_id, String User_nickname)
			throws CsqException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject object =new JSONObject();
		   try {
			object.put("User_id",User_id);
		    object.put("User_nickname",User_nickname);
		} catch (JSONException e) {
			
		}
		   list.add(new BasicNameValuePair("A","User_portrait"));
		   list.add(new BasicNameValuePair("P",object.toString()));
		// The reply is unwrapped by GetResultFromJsonRespons and returned as a Person, or as null
		// when the result is blank.
		return json2Object(GetResultFromJsonRespons(webClient.doPost("http://api.server.example/app/index/", list)));
	}
	@Override
	public Person updatePhoto(String User_id, String file) throws CsqException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		JSONObject object =new JSONObject();
		   try {
			object.put("User_id",User_id);
		} catch (JSONException e) {
			
		}
		   pairs.add(new BasicNameValuePair("A","User_portrait"));
		   pairs.add(new BasicNameValuePair("P",object.toString()));
		   // Uses the three-argument doPost with a list of file strings. A null file sends an
		   // empty list, so only the user id is posted.
		   List<String> files = new ArrayList<String>();
		   if(file != null){
			   files.add(file);
		   }
		return json2Object(GetResultFromJsonRespons(webClient.doPost("http://api.server.example/app/index/", pairs,files)));
	}
	@Override
	public Person json2Object(String data) throws CsqException {
		return StringUtil.isNull(data) ? null : gson.fromJson(data, Person.class);
	}

}

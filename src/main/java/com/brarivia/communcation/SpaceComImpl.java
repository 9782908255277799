/*
 * Fetches the spaces a user holds in a community and stamps each parsed space with the user and
 * community ids of that request. The ids are kept in fields between the request and the per-item
 * conversion, because json2Object receives only the item's JSON.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.space.SpaceCom;
import com.brarivia.util.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceComImpl extends AbstractCom implements SpaceCom,JSON2Object<PersonnalSpace> {

	private String commId;
	private String userId;
	/**
	 * Synchronized so that a concurrent call on the same instance cannot overwrite the stored ids
	 * while this request runs. json2Object itself is not synchronized and reads whatever the
	 * latest call stored.
	 */
	@Override
	public synchronized List<PersonnalSpace> getSpacesByUserIdAndCommunityId(String userId,String cId) throws CsqException {
		this.userId = userId;
		this.commId = cId;
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "Reg_Space_List"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("Community_id", cId);
			param.put("User_id", userId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		String result = webClient.doPost("http://api.owner.example/app/index/", pairs);
		
		return getListFromData(GetResultFromJsonRespons(result), SpaceComImpl.this, "Spaces");
		
	}

	@Override
	public PersonnalSpace json2Object(String jsonObject) throws CsqException {
		
		PersonnalSpace space = gson.fromJson(jsonObject, PersonnalSpace.class);
		space.setCommunity_id(commId);
		space.setUser_id(userId);
		return space;
	}

}

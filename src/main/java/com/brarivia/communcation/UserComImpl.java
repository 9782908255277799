/*
 * Wraps the user-related server actions: code requests and validation, push binding, profile and
 * avatar upload, door opening, residence verification, feedback, shop validation, third-party
 * login binding, token refresh and device registration. Each method builds a pair list with the
 * action name under A and a JSON object of parameters under P, and posts it. The reply then goes
 * through a result extractor, after which the method either parses a User with Gson or discards
 * the body. getUserMessage alone uses the local extractor GetResultFromJsonResponse.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.event.BindEvent;
import com.brarivia.model.user.User;
import com.brarivia.model.user.UserCom;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.AppUtils;
import com.brarivia.util.IBeaconClass;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserComImpl extends AbstractCom implements UserCom {

	@Override
	public User login(String Mobile, String Pwd) throws CsqException {
		return null;
	}

	@Override
	public boolean logout(String userId) throws CsqException {
		return false;
	}

	@Override
	public User valideUser(String Mobile, String code,String pwd,String App_name)
			throws CsqException {
		// Only Mobile, Code, App_name and App_id go into P. App_id is read by
		// AppUtils.getMetaValue from the application instance.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "User_Valid_Code"));
		
		JSONObject param = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a null Mobile sends a P object without
			// that key rather than a JSON null.
			param.put("Mobile", Mobile);
			param.put("Code", code);
			param.put("App_name", App_name);
			param.put("App_id", AppUtils.getMetaValue(MainApplication.getInstance(), "App_id"));
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		// Gson yields null for a null or empty result string, so this can return null without
		// throwing.
		return  gson.fromJson(GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs)),User.class);
	}

	@Override
	public boolean getValidCode(String Mobile) throws CsqException {
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "User_Get_Code"));
		
		JSONObject param = new JSONObject();
		try {
			param.put("Mobile", Mobile);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		// The extracted body is discarded, and the method returns true whenever this call returns
		// normally.
		GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs));
		
		return true;
	}

	@Override
	public boolean bindUser(String bid, String cid, String userId)
			throws CsqException {
		
		// When StringUtil.isNull reports userId, nothing is posted, yet the method still returns
		// true.
		if(!StringUtil.isNull(userId)) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("A", "User_Push"));
			
			JSONObject param = new JSONObject();
			
			try {
				param.put("Channel_id", cid);
				param.put("B_id", bid);
				param.put("User_id", userId);
				param.put("Device_type", "android");
			} catch (JSONException e) {
				L.printStackTrace(e);
			}
			
			pairs.add(new BasicNameValuePair("P", param.toString()));
			
			GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs));
			
		}
		
		return true;
	}

	@Override
	public boolean modifyUserPwd(String oldPwd, String newPwd, String userId)
			throws CsqException {
		return false;
	}

	@Override
	public boolean modifyUserInfo(String userId,String userName,String imgPath) throws CsqException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "Upload_Avatar"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("User_name", userName);
			param.put("User_id", userId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		// imgPath is turned into a list by StringUtil.convertString2List and sent as the third
		// doPost argument alongside the name and id.
		GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs,StringUtil.convertString2List(imgPath)));
		
		return true;
	}

	@Override
	public String openDoor(String userId, String cId,double lat,double log,IBeaconClass.IBeacon iBeacon)
			throws CsqException {
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "Open_The_Door"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("Community_id", cId);
			param.put("User_id", userId);
			// put(String, double) throws JSONException for NaN or infinite values. A NaN lat is
			// logged, and both Lat and Lng are left out, since Lng comes after Lat. Community_id
			// and User_id were already added by then.
			param.put("Lat", lat);
			param.put("Lng", log);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		String result = GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs));
		
		// A null result or a reply that is not a JSON object gives "". Otherwise the Joke field is
		// returned, or "" when it is absent.
		if(result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				return obj.optString("Joke");
			} catch (JSONException e) {
			}
		}
		return "";
	}

	@Override
	public User residentIdentityAuthentication(String userId, String idCard,
			String other,String cId,String sId) throws CsqException {
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "User_Community_Valid"));
		
		JSONObject param = new JSONObject();
		
		// Any exception while filling param is ignored, so the request still goes out with
		// whatever keys were set.
		try {
			param.put("Community_id", cId);
			param.put("User_id", userId);
			param.put("Space_id", sId);
		} catch (Exception e) {
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		HashMap<String, String> files  = new HashMap<String, String>();
		
		// The single file path in other is sent under the form key File[].
		files.put("File[]", other);

		String result = webClient.doPost("http://api.owner.example/app/index/", pairs,files,false);
		
		return gson.fromJson(GetResultFromJsonRespons(result),User.class);
	}

	@Override
	public boolean adviceAndComplaint(String userId, String orderId,
			String desc, List<String> tag_id, int type) throws CsqException {
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "Advice_Complaint"));
		
		JSONObject param = new JSONObject();
		try {
			param.put("User_id", userId);
			param.put("Order_id", orderId);
			param.put("Tag", new JSONArray(tag_id));
			param.put("Desc", desc);
			param.put("Type", type);
		} catch (Exception e) {
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs));
		
		return true;
	}

	@Override
	public void userValidShop(String userId, String rKey, String sKey,String cId)
			throws CsqException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "User_Valid_Shop"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("User_id", userId);
			param.put("R_key", rKey);
			param.put("S_key", sKey);
			param.put("Community_id", cId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		// Unlike the other actions, this one posts to the shop endpoint, and nothing from the
		// reply is returned.
		GetResultFromJsonRespons(webClient.doPost("http://shop.owner.example/yiishop/app/index.html", pairs));

	}

	@Override
	public User getUserById(String userId, String rKey, String sKey)
			throws CsqException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "Get_Valid_User"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("User_id", userId);
			param.put("R_key", rKey);
			param.put("S_key", sKey);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		return gson.fromJson(GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs)),User.class);
		
	}

	@Override
	public User getUserMessage(String open_id) throws CsqException {
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "Open_Valid"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("Open_id", open_id);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		// Uses the local extractor, so a non-success Status yields null and the method returns
		// null without calling Gson.
		String res = GetResultFromJsonResponse(webClient.doPost("http://api.owner.example/app/index/", pairs));
		
		return  res == null ? null : gson.fromJson(res, User.class);
	}
	
	/**
	 * Parses the reply and returns Data only when Status equals "SUCCESS" ignoring case. For
	 * example, {"Status":"success","Data":"x"} gives "x", and a success reply without Data gives
	 * "". Any other status gives null. A reply that is not a JSON object, or one lacking Status,
	 * makes the constructor or getString throw JSONException, which is rethrown as
	 * CsqException(35).
	 */
	protected String GetResultFromJsonResponse(String jsonRepons) throws CsqException {
		try {
			JSONObject jsonData = new JSONObject(jsonRepons);
			return "SUCCESS".equalsIgnoreCase(jsonData.getString("Status")) ? 
					jsonData.optString("Data") : null;
		} catch (JSONException e) {
			throw new CsqException(35);
		}
	}

	@Override
	public User bindMobile(BindEvent event) throws CsqException {

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "Open_Valid_Bind"));
		
		JSONObject param = new JSONObject();
		
		try {
			// All nine BindEvent fields are copied one to one. event must be non-null, or the
			// first getter throws NullPointerException.
			param.put("Open_id", event.getOpen_id());
			param.put("Mobile", event.getMobile());
			param.put("Code", event.getCode());
			param.put("Open_name", event.getOpen_name());
			param.put("Expires_in", event.getExpires_in());
			param.put("Access_token", event.getAccess_token());
			param.put("Refresh_token", event.getRefresh_token());
			param.put("Open_type", event.getOpen_type());
			param.put("Open_pic", event.getOpen_pic());
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		return gson.fromJson(GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs)),User.class);
	}

	@Override
	public User refreshToken(String User_id, String Login_refresh_token,
			long Token_expire) throws CsqException {
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "User_Refresh_Token"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("Login_refresh_token", Login_refresh_token);
			param.put("User_id", User_id);
			param.put("Token_expire", Token_expire);
			// Unlike valideUser, App_name here is a fixed literal, not a caller argument.
			param.put("App_name", "YOUR_APP_NAME");
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		pairs.add(new BasicNameValuePair("P", param.toString()));
		
		return gson.fromJson(GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs)),User.class);

	}

	@Override
	public void setDeviceToken(String userId, String token,String appKey)
			throws CsqException {

		// Here param is filled before the pair list is built, a failed put is ignored without
		// logging, and appKey is sent under plat_form.
		JSONObject param = new JSONObject();
		
		try {
			param.put("device_token", token);
			param.put("User_id", userId);
			param.put("plat_form",appKey);
		} catch (JSONException e) {
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		pairs.add(new BasicNameValuePair("A", "set_device"));
		pairs.add(new BasicNameValuePair("P",param.toString()));
		
		GetResultFromJsonRespons(webClient.doPost("http://api.owner.example/app/index/", pairs));
		
	}

}

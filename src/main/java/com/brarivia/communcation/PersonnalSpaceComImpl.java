/*
 * Sends user space requests to one endpoint as form fields A (the action name) and P (the
 * parameters as JSON text), then unwraps the envelope through AbstractCom. Results are mapped with
 * Gson into PersonnalSpace, and lists pass this class to getListFromData as the converter via the
 * json2Object override. Every action shares the same address; only A tells them apart.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.personal.PersonnalSpaceCom;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的空间（地址）：小区搜索、空间树、提交、默认、删除。
 * 列表沿用 SpaceComImpl 的 Reg_Space_List，但保留服务器给的 Community_id、User_id（查全部小区时 cId 为 ""）。
 */
public class PersonnalSpaceComImpl extends SpaceComImpl implements PersonnalSpaceCom {

	private static final String URL = "http://api.owner.example/app/index/";

	@Override
	public List<PersonnalSpace> getCommunitiesByLocationOrKeyword(int type, double lat, double lng, String keyword)
			throws CsqException {
		JSONObject param = new JSONObject();
		// JSONObject.put with a double throws only for NaN or infinity. In that case the remaining
		// keys are skipped, and the request goes out with the keys already set.
		try {
			param.put("Type", type);
			param.put("Lat", lat);
			param.put("Lng", lng);
			param.put("Keyword", keyword);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		return getListFromData(post("Get_Community_List", param), this, null);
	}

	@Override
	public List<PersonnalSpace> getChildSpaceIdByParentId(String userId, String communityId, String spaceType,
			String parentId) throws CsqException {
		JSONObject param = new JSONObject();
		try {
			param.put("User_id", userId);
			param.put("Community_id", communityId);
			param.put("Space_type", spaceType);
			param.put("Parent_id", parentId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		return getListFromData(post("Get_Child_Space", param), this, null);
	}

	/**
	 * @param type 1 为标准空间（space 为 Space_id），2 为自填地址（space 为地址文字）
	 */
	@Override
	public PersonnalSpace sendSpace2Server(String userId, String communityId, int type, String space)
			throws CsqException {
		JSONObject param = new JSONObject();
		try {
			param.put("User_id", userId);
			param.put("Community_id", communityId);
			param.put("Type", type);
			param.put("Space", space);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		String data = post("Sub_User_Space", param);
		// An empty Data yields null rather than an empty space object.
		return StringUtil.isNull(data) ? null : json2Object(data);
	}

	@Override
	public boolean defaultAddressSet(String userId, String spaceId) throws CsqException {
		// The Data text is ignored: reaching the return means Status was success, and any failure
		// has already been thrown as CsqException. The same holds for deletion below.
		post("Set_Default_Space", userSpace(userId, spaceId));
		return true;
	}

	@Override
	public boolean UserDelAddress(String userId, String spaceId) throws CsqException {
		post("Del_User_Space", userSpace(userId, spaceId));
		return true;
	}

	@Override
	public PersonnalSpace json2Object(String jsonObject) throws CsqException {
		// Used both for single results and as the per-element converter in list requests.
		return gson.fromJson(jsonObject, PersonnalSpace.class);
	}

	/**
	 * Builds the shared User_id and Space_id parameters used by the default-setting and delete
	 * actions.
	 */
	private JSONObject userSpace(String userId, String spaceId) {
		JSONObject param = new JSONObject();
		try {
			param.put("User_id", userId);
			param.put("Space_id", spaceId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		return param;
	}

	private String post(String action, JSONObject param) throws CsqException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("A", action));
		pairs.add(new BasicNameValuePair("P", param.toString()));
		return GetResultFromJsonRespons(webClient.doPost(URL, pairs));
	}
}

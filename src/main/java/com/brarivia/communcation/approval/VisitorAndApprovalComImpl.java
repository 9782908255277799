/*
 * Calls the remote app API for visitor permissions and approval requests, always at the same URL.
 * Each method puts its arguments into a JSONObject, sends it as form field "P" with an action name
 * in field "A" through the inherited webClient, and then reads the response's Status. On SUCCESS
 * the Data text is mapped into a model object with the inherited gson. Any other status becomes a
 * CsqException carrying the response's ErrorCode and Message. getVisitorPermissionDetail is the
 * only method that parses through json2Object; the others repeat the same check inline.
 */
package com.brarivia.communcation.approval;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.approval.ApprovalAskListItemObj;
import com.brarivia.model.approval.ApprovalCom;
import com.brarivia.model.approval.UpdateStatusObj;
import com.brarivia.model.approval.VisitorPermissionObj;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds its own request list and JSON, so the methods share no state of their own.
 */
public class VisitorAndApprovalComImpl extends AbstractCom implements
		ApprovalCom, JSON2Object<VisitorPermissionObj> {

	// 获取访客权限详情
	@Override
	public VisitorPermissionObj getVisitorPermissionDetail(String userid)
			throws CsqException {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		VisitorPermissionObj visitorPermissionObj = null;

		// put is called only with these keys and String values, and any JSONException is ignored.
		// The request is still sent with whatever keys were set.
		JSONObject P = new JSONObject();
		try {
			P.put("user_id", userid);
		} catch (JSONException e) {

		}

		nvps.add(new BasicNameValuePair("A", "UserPermissionDetail"));
		nvps.add(new BasicNameValuePair("P", P.toString()));

		// Both parsing and errors come from json2Object here, including its special
		// closed-permission case.
		visitorPermissionObj = this.json2Object(webClient.doPost(
				"http://api.example/app/index/", nvps));

		return visitorPermissionObj;

	}

	@Override
	public VisitorPermissionObj json2Object(String jsonObject)
			throws CsqException {
		VisitorPermissionObj visitorPermissionObj = null;

		try {
			JSONObject jsonData = new JSONObject(jsonObject);

			// getString throws when Status is missing, and the catch below turns that into code
			// 35. The status match ignores case.
			if ("SUCCESS".equalsIgnoreCase(jsonData.getString("Status"))) {
				// If Data is absent, optString gives "" and Gson returns null for empty input, so
				// the caller gets null rather than an exception.
				visitorPermissionObj = gson.fromJson(
						jsonData.optString("Data"),
						VisitorPermissionObj.class);
			} else if ("ERROR".equalsIgnoreCase(jsonData.getString("Status"))
					&& "400001".equals(jsonData.getString("ErrorCode"))) {
				// 权限已关闭
				visitorPermissionObj = new VisitorPermissionObj();
				// For example, {"Status":"error","ErrorCode":"400001"} yields an empty object
				// whose flag is "close" instead of an exception. Only this exact code string is
				// treated this way.
				visitorPermissionObj.setFlag("close");
			} else {
				// Any other ERROR code, and any status other than SUCCESS or ERROR, ends up here.
				throw new CsqException(jsonData.optInt("ErrorCode"),
						jsonData.optString("Message"));
			}

		} catch (JSONException e) {
			throw new CsqException(35);
		}

		return visitorPermissionObj;
	}

	// 提交访客权限
	@Override
	public boolean submitVisitorPermission(String communityId,
			VisitorPermissionObj visitorPermissionObj, String picpath)
			throws CsqException {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		List<String> filePaths = new ArrayList<String>();
		// The list always holds exactly one entry, picpath, and is passed to the doPost overload
		// that also takes file paths.
		filePaths.add(picpath);
		JSONObject P = new JSONObject();
		try {
			P.put("community_id", communityId);
			// The key names below are the server's field names, so renaming them changes the
			// request.
			P.put("user_id", visitorPermissionObj.getUser_id());
			P.put("name", visitorPermissionObj.getName());
			P.put("work_unit", visitorPermissionObj.getWork_unit());
			P.put("ID_number", visitorPermissionObj.getID_number());
			P.put("phone", visitorPermissionObj.getPhone());
			P.put("authorized_card",
					visitorPermissionObj.getAuthorized_card());
			P.put("visiting_time", visitorPermissionObj.getVisiting_time());
		} catch (JSONException e) {

		}
		nvps.add(new BasicNameValuePair("A", "EditUserPermission"));
		nvps.add(new BasicNameValuePair("P", P.toString()));

		String respons = webClient.doPost("http://api.example/app/index/", nvps,
				filePaths);

		try {
			JSONObject jsonData = new JSONObject(respons);

			// The method never returns false; every non-SUCCESS reply throws instead.
			if (!("SUCCESS".equalsIgnoreCase(jsonData.getString("Status")))) {// 失败
				throw new CsqException(jsonData.optInt("ErrorCode"),
						jsonData.optString("Message"));

			} else {
				return true;
			}

		} catch (JSONException e) {
			throw new CsqException(35);
		}

	}

	// 获取审批列表
	@Override
	public List<ApprovalAskListItemObj> getApprovalAskList(String communityId,
			String userId) throws CsqException {

		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		JSONObject P = new JSONObject();
		try {
			P.put("community_id", communityId);
			P.put("user_id", userId);
		} catch (JSONException e) {

		}

		nvps.add(new BasicNameValuePair("A", "UserPermissionList"));
		nvps.add(new BasicNameValuePair("P", P.toString()));

		String respons = webClient.doPost("http://api.example/app/index/", nvps);

		try {
			JSONObject jsonData = new JSONObject(respons);

			if (!("SUCCESS".equalsIgnoreCase(jsonData.getString("Status")))) {// 请求失败
				throw new CsqException(jsonData.optInt("ErrorCode"),
						jsonData.optString("Message"));
			} else {

				// The anonymous TypeToken subclass keeps the element type ApprovalAskListItemObj,
				// which a plain List.class would lose through erasure.
				return gson.fromJson(jsonData.optString("Data"),
						(new TypeToken<List<ApprovalAskListItemObj>>() {
						}).getType());

			}

		} catch (JSONException e) {
			throw new CsqException(35);
		}

	}

	/**
	 * Sends the single "id" key and reads Data as a VisitorPermissionObj. Unlike json2Object, it
	 * has no 400001 case, so that error throws here.
	 */
	@Override
	public VisitorPermissionObj getApprovalDetail(String activityid)
			throws CsqException {

		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

		JSONObject P = new JSONObject();
		try {
			P.put("id", activityid);
		} catch (JSONException e) {

		}
		nvps.add(new BasicNameValuePair("A", "UserPermissionInfo"));
		nvps.add(new BasicNameValuePair("P", P.toString()));

		String respons = webClient.doPost("http://api.example/app/index/", nvps);

		try {
			JSONObject jsonData = new JSONObject(respons);

			if (!("SUCCESS".equalsIgnoreCase(jsonData.getString("Status")))) {// 请求失败
				throw new CsqException(jsonData.optInt("ErrorCode"),
						jsonData.optString("Message"));
			} else {

				return gson.fromJson(jsonData.optString("Data"),
						VisitorPermissionObj.class);

			}

		} catch (JSONException e) {
			throw new CsqException(35);
		}

	}

	/**
	 * The returned object is a new one mapped from the response's Data, not the argument passed
	 * in.
	 */
	@Override
	public UpdateStatusObj upDateStatus(UpdateStatusObj updateStatusObj,
			String hourLong) throws CsqException {

		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

		JSONObject P = new JSONObject();
		try {
			P.put("id", updateStatusObj.getId());
			P.put("audit_status", updateStatusObj.getAudit_status());
			// hourLong is sent alongside the object's fields rather than read from
			// updateStatusObj.
			P.put("hour_long", hourLong);
			P.put("user_id", updateStatusObj.getUser_id());
		} catch (JSONException e) {

		}

		nvps.add(new BasicNameValuePair("A", "UpdateAuditStatus"));
		nvps.add(new BasicNameValuePair("P", P.toString()));

		String respons = webClient.doPost("http://api.example/app/index/", nvps);

		try {
			JSONObject jsonData = new JSONObject(respons);

			if (!("SUCCESS".equalsIgnoreCase(jsonData.getString("Status")))) {// 请求失败
				throw new CsqException(jsonData.optInt("ErrorCode"),
						jsonData.optString("Message"));
			} else {

				return gson.fromJson(jsonData.optString("Data"),
						UpdateStatusObj.class);

			}

		} catch (JSONException e) {
			throw new CsqException(35);
		}
	}

}

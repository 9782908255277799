/*
 * Fetches service category pages from the server and keeps them as Gson JSON under the
 * SERVICE_PAGE_INFO cache type. Network reads use Get_Service_List with optional community and
 * parent ids, except the home page, which uses its own action. Cache entries are keyed by user id
 * plus an extra id built from the community id and optional further parts. Pages reach the cache
 * only through saveMyService2Cache; the network getters do not store what they fetch.
 */
package com.brarivia.communcation;

import com.brarivia.cache.TempCache;
import com.brarivia.exception.CsqException;
import com.brarivia.model.service.MyService;
import com.brarivia.model.service.ServiceCom;
import com.brarivia.model.service.ServiceType;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务（报事、维修等）：服务首页与各级服务分类，缓存按 用户、小区（及父分类名称、id）保存
 */
public class ServiceComImpl extends AbstractCom implements ServiceCom {

	private static final String URL = "http://api.server.example/app/index/";

	@Override
	public void saveMyService2Cache(String userId, String cId, MyService myService) {
		saveData2Cach(userId, cId, TempCache.CacheType.SERVICE_PAGE_INFO, gson.toJson(myService));
	}

	@Override
	public void saveMyService2Cache(String userId, String cId, MyService myService, String... spaceType) {
		// With no extra parts the key equals the community id, so this lands on the same entry as
		// the three-argument overload.
		saveData2Cach(userId, cacheKey(cId, spaceType), TempCache.CacheType.SERVICE_PAGE_INFO, gson.toJson(myService));
	}

	@Override
	public MyService getServiceInfoByUserIdAndCommunityId(String userId, String communityId) throws CsqException {
		return getService(userId, communityId, null);
	}

	@Override
	public MyService getServiceInfoByUserIdAndCommunityIdFromCache(String userId, String communityId) {
		return fromCache(userId, communityId);
	}

	@Override
	public MyService getServiceInfoByParentServiceType(String userId, String communityId, ServiceType parent)
			throws CsqException {
		// The parent's id is sent as Parent_id. The cached counterpart keys entries by the
		// parent's name and then its id.
		return getService(userId, communityId, parent.getService_id());
	}

	@Override
	public MyService getServiceInfoByParentServiceTypeFromCache(String userId, String communityId,
			ServiceType serviceType) throws CsqException {
		// The parts must come in the order the saver used: name first, then id. For example,
		// community "7", name "Repair" and id "3" give the key "7_Repair_3".
		return getServiceInfoByUserIdAndCommunityIdFromCache(userId, communityId, serviceType.getService_name(),
				serviceType.getService_id());
	}

	@Override
	public MyService getServiceInfoByUserIdAndCommunityIdFromCache(String userId, String communityId,
			String... spaceType) {
		return fromCache(userId, cacheKey(communityId, spaceType));
	}

	@Override
	public MyService getServiceHomeInfo(String communityId) throws CsqException {
		JSONObject param = new JSONObject();
		try {
			param.put("Community_id", communityId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		return post("Get_Service_Home", param);
	}

	@Override
	public MyService getALLServiceInfoByUserId(String userId) throws CsqException {
		// Both ids are null, and Android's JSONObject.put removes a key when given null, so the
		// request carries only User_id. Likewise, an unfiltered getService call omits Parent_id.
		return getService(userId, null, null);
	}

	/** ServiceBiz 以 "all" 代替小区 id 保存全部服务 */
	@Override
	public MyService getALLServiceInfoByUserIdFromCache(String userId) {
		return fromCache(userId, "all");
	}

	private MyService getService(String userId, String communityId, String parentId) throws CsqException {
		JSONObject param = new JSONObject();
		try {
			param.put("User_id", userId);
			param.put("Community_id", communityId);
			param.put("Parent_id", parentId);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		return post("Get_Service_List", param);
	}

	private MyService post(String action, JSONObject param) throws CsqException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("A", action));
		pairs.add(new BasicNameValuePair("P", param.toString()));
		String data = GetResultFromJsonRespons(webClient.doPost(URL, pairs));
		try {
			// A Data text that Gson cannot map to MyService is reported as code 35, the same as an
			// unreadable envelope.
			return StringUtil.isNull(data) ? null : gson.fromJson(data, MyService.class);
		} catch (JsonSyntaxException e) {
			throw new CsqException(35);
		}
	}

	private MyService fromCache(String userId, String extra) {
		String cache = getDataFromCach(userId, extra, TempCache.CacheType.SERVICE_PAGE_INFO);
		if (StringUtil.isNull(cache)) {
			return null;
		}
		try {
			return gson.fromJson(cache, MyService.class);
		} catch (JsonSyntaxException e) {
			// A corrupt cache entry reads as a miss rather than an error.
			return null;
		}
	}

	private static String cacheKey(String cId, String... spaceType) {
		// String.valueOf turns a null community id into the text "null" instead of throwing.
		StringBuilder builder = new StringBuilder(String.valueOf(cId));
		// An explicitly passed null array adds nothing, so the key is just the community id.
		if (spaceType != null) {
			for (String s : spaceType) {
				builder.append("_").append(s);
			}
		}
		return builder.toString();
	}
}

/*
 * Fronts ServiceCom for service information, pairing each server fetch with a cache write so that
 * the FromCache methods can answer later without the network. Cache entries are keyed by user and
 * community id. The parent-type fetch adds the type's name and id as keys, and the all-services
 * fetch uses the literal community key "all". A null server result is not cached by any of these
 * fetches.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.service.MyService;
import com.brarivia.model.service.ServiceCom;
import com.brarivia.model.service.ServiceType;

public class ServiceBiz {

	private ServiceCom serviceCom;

	public ServiceBiz() {
		serviceCom = (ServiceCom) CsqManger.getInstance().get(CsqManger.Type.SERVICECOM);
	}
	
	/*
	 * userId 用户id cId 社区id
	 */
	public MyService getServiceInfoByUserIdAndCommunityId(String userId,
            String cId) throws CsqException {
		MyService myService =  serviceCom.getServiceInfoByUserIdAndCommunityId(userId, cId);
		// A null result skips the save, so this call leaves any earlier cached copy for this user
		// and community in place.
		if(myService!=null){
			serviceCom.saveMyService2Cache(userId, cId, myService);		
		}
		return myService;
	}
	
	/**
	 * 从服务器获取父分类下的服务信息并缓存
	 * @param userId
	 * @param cId
	 * @param parentType
	 * @return
	 * @throws CsqException
	 */
	public MyService getServiceInfoByParentServiceType(String userId,
            String cId, ServiceType parentType) throws CsqException {
		MyService myService = serviceCom
				.getServiceInfoByParentServiceType(userId, cId,parentType);
		if(myService!=null){
			// The type's name and id are passed as extra cache keys, matching the keys that
			// getServiceInfoByParentServiceTypeFromCache reads with.
			serviceCom.saveMyService2Cache(userId, cId, myService,parentType.getService_name(),parentType.getService_id());		
		}
		return myService;	
		
	}
	
	/**
	 * 获取服务首页信息
	 * @param cId
	 * @return
	 * @throws CsqException
	 */
	public MyService getServiceHomeInfo(String cId)
			throws CsqException {
		// Unlike the other fetches, the home info is returned without being cached.
		return serviceCom.getServiceHomeInfo(cId);	
		
	}

	/**
	 * 从缓存获取父分类下的服务信息
	 * @param userId
	 * @param cId
	 * @param serviceType
	 * @return
	 * @throws CsqException
	 */
	public MyService getServiceInfoByParentServiceTypeFromCache(String userId,
			String cId, ServiceType serviceType) throws CsqException {
		// Reads with the same name and id keys that getServiceInfoByParentServiceType writes with,
		// so serviceType must not be null.
		return serviceCom
				.getServiceInfoByUserIdAndCommunityIdFromCache(userId, cId,
						serviceType.getService_name(),serviceType.getService_id());
	}

	public MyService getServiceInfoByUserIdAndCommunityIdFromCache(String userId,
                                                                   String cId) {

		return serviceCom.getServiceInfoByUserIdAndCommunityIdFromCache(userId, cId);
	}
	/*
	 * 获取用户全部服务信息并缓存
	 */
	public MyService getALLServiceInfoByUserId(String userId) throws CsqException {
		MyService myService = serviceCom.getALLServiceInfoByUserId(userId);
		if(myService!=null){
			// Cached with the literal community key "all" rather than with a real community id.
			serviceCom.saveMyService2Cache(userId, "all", myService);
		}
		return myService;
	}
	
	public MyService getALLServiceInfoFromCache(String userId,String cid) {
		return serviceCom.getALLServiceInfoByUserIdFromCache(userId);
	}


}

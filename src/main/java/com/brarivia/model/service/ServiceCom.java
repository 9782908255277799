package com.brarivia.model.service;

import com.brarivia.exception.CsqException;

/**
 * 
 * 我的服务Com
 */
public interface ServiceCom {

	/**
	 * 保存服务到缓存
	 * 
	 * @param userId
	 * @param cId
	 * @param myService
	 */
	public void saveMyService2Cache(String userId, String cId, MyService myService);

	/**
	 * 保存服务到缓存
	 * 
	 * @param userId
	 * @param cId
	 * @param myService
	 * @param spaceType
	 */
	public void saveMyService2Cache(String userId, String cId, MyService myService,
			String... spaceType);

	/**
	 * 获取服务通过用户id和社区id
	 * 
	 * @param userId
	 * @param communityId
	 * @return
	 */
	public MyService getServiceInfoByUserIdAndCommunityId(String userId, String communityId)
			throws CsqException;

	/**
	 * Reads the cache only. Unlike the server-backed lookup it declares no CsqException.
	 */
	public MyService getServiceInfoByUserIdAndCommunityIdFromCache(String userId,
			String communityId);

	/**
	 * 获取服务通过父级类型
	 * 
	 * @param userId
	 * @param communityId
	 * @param parent
	 * @return
	 */
	public MyService getServiceInfoByParentServiceType(String userId, String communityId,
			ServiceType parent) throws CsqException;

	/**
	 * 从缓存获取服务通过父级类型
	 * 
	 * @param userId
	 * @param communityId
	 * @param serviceType
	 * @return
	 * @throws CsqException
	 */
	public MyService getServiceInfoByParentServiceTypeFromCache(String userId, String communityId,
			ServiceType serviceType) throws CsqException;

	/**
	 * This is a varargs overload. A call with only userId and communityId picks the fixed-arity
	 * method instead, because Java prefers non-varargs matches. The same holds for the two
	 * saveMyService2Cache overloads.
	 */
	public MyService getServiceInfoByUserIdAndCommunityIdFromCache(String userId,
			String communityId, String... spaceType);

	/**
	 * 通过服务主页面获取基本信息
	 * 
	 * @param userId
	 * @return
	 */
	public MyService getServiceHomeInfo(String userId) throws CsqException;

	/**
	 * 获取所有服务
	 * 
	 * @param userId
	 * @return
	 */
	public MyService getALLServiceInfoByUserId(String userId) throws CsqException;

	/**
	 * 通过cache获取所有服务
	 * 
	 * @param userId
	 * @return
	 */
	public MyService getALLServiceInfoByUserIdFromCache(String userId);

}

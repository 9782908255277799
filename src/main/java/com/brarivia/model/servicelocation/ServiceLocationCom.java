package com.brarivia.model.servicelocation;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 
 * 地址服务
 */
public interface ServiceLocationCom {

	/**
	 * 地址申请服务
	 * 
	 * @param userId
	 * @param serviceLocation
	 * @throws CsqException
	 */
	public boolean applyServiceAndLocation(String userId, ServiceLocation serviceLocation)
			throws CsqException;

	/**
	 * 从服务器获取用户ServiceLocation
	 * 
	 * @param userId
	 * @return
	 * @throws CsqException
	 */
	public List<ServiceLocation> getServiceLocationByUserId(String userId) throws CsqException;

	/**
	 * 从缓存获取用户云居服务地址
	 * 
	 * @param userId
	 * @return
	 */
	public List<ServiceLocation> getServiceLocationFromCache(String userId);

	/**
	 * Writes the cache that getServiceLocationFromCache reads. Like that read, it declares no
	 * CsqException.
	 */
	public void saveServicelocation2Cache(String userId, List<ServiceLocation> serviceLocations);

	/**
	 * 打开/关闭某一个业务
	 * @param userId
	 * @param space_id
	 * @param service_type_id
	 * @param type 关闭或开启
	 * @return
	 */
	public boolean changeServiceItem(String userId,String space_id, String service_type_id, int type)
			throws CsqException;
	
	/**
	 * 开启地址 关闭地址 
	 * @param userId
	 * @param serviceLocations
	 * @return
	 * @throws CsqException
	 */
	public boolean switchServiceLocation(String userId, List<ServiceLocation> serviceLocations)
			throws CsqException;
}

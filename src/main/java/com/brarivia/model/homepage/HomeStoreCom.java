package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * Unlike GateCom, the cache reader and writer here also declare CsqException, so callers must
 * handle it on every path.
 */
public abstract interface HomeStoreCom {
	/**
	 * 从服务器端把数据爬取回来
	 * @param community_id
	 * @throws CsqException
	 */
	public abstract List<StoreInfo> getHomeStoreInfo(String community_id)
			throws CsqException;

	/**
	 * 从缓存中读取数据
	 * @param cachekey		缓存的key
	 * @param community_id	小区id
	 * @throws CsqException
	 */
	public abstract List<StoreInfo> getHomeStoreInfoFromCache(String cachekey,String community_id)
			throws CsqException;
	
	/**
	 * 将爬取回来的数据写入缓存
	 * @param cachekey	缓存的key
	 * @param community_id	小区id
	 * @param storeInfoList 爬取到的内容
	 * @throws CsqException
	 */
	public abstract void saveHomeStoreInfo2Cache(String cachekey,String community_id,List<StoreInfo> storeInfoList)
			throws CsqException;
}

package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;

public abstract interface HomePageCom {
	/**
	 * The cache writer takes a version string that is kept separate from the cache key.
	 */
	public abstract HomePageInfo getHomePageInfo(String paramString1,
			String paramString2) throws CsqException;

	/**
	 * 缓存到本地
	 * 
	 * @param cachekey
	 *            缓存的key
	 * @param cacheVersion
	 *            版本号
	 * @param pageInfo
	 *            爬取到的内容
	 */
	public abstract void saveHomePageInfo2Cache(String cachekey,
			String cacheVersion, HomePageInfo pageInfo);
}

/*
 * Declares a per-user text cache in which each entry is chosen by a category and an optional extra
 * qualifier, and records when the entry was last written so callers can read the value and its
 * refresh time separately.
 */
package com.brarivia.cache;

import java.util.Date;

public interface TempCache {
	
	public static enum CacheType {
		HOME_PAGE_INFO,
		HOME_AD_INFO,
		HOME_STORE_INFO,
		HOME_GOODS_INFO,
		SERVICE_PAGE_INFO,
		YELLOW_PAGE_INFO,
		EVENT_LIST,
		NOTICE_LIST,
		REASON_TAG,
		ALL_SERVICE,
		GATE_DEVICE,
		SERVICE_LOCATION
	}
	
  public String getCache(String uid,CacheType cacheType);
  public String getCache(String uid,CacheType cacheType,String extra);
  public Date getRefreshtime(String uid,CacheType cacheType);
  public Date getRefreshtime(String uid,CacheType cacheType,String extra);
  public void updateCache(String uid,CacheType cacheType,String cache);
  public void updateCache(String uid,CacheType cacheType,String extra,String cache);
}

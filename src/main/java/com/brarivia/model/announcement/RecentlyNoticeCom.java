/*
 * Contract for fetching RecentlyNotice data by city and type, which may throw CsqException, and
 * for caching that data.
 */
package com.brarivia.model.announcement;

import com.brarivia.exception.CsqException;

public interface RecentlyNoticeCom {

    public RecentlyNotice getRecentlyNotices(String city, String type) throws CsqException;

    public void saveRecentlyNotice2Cache(String city, String type, RecentlyNotice notices);

    public RecentlyNotice getRecentlyNoticesFromCache(String busId, String type);
}

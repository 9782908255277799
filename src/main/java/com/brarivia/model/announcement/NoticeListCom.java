/*
 * Contract for loading a page of notices, which may throw CsqException, and for saving them to and
 * reading them from a cache.
 */
package com.brarivia.model.announcement;

import com.brarivia.exception.CsqException;

public interface NoticeListCom {

    public NoticeList getNoticesList(String city, String page, int type, int pageSize) throws CsqException;

    public void saveNoticesList2Cache(String city, String page, RecentlyNotice notices);

    public NoticeList getNoticesListFromCache(String busId, String pageId);
}

/*
 * Wraps three announcement components taken from CsqManger at construction: recent notices, paged
 * notice lists and weather. Only the recent-notice fetch writes its result to cache, so
 * getRecentlyNoticesFromCache returns what the last completed getRecentlyNotices call stored for
 * that user and community. Component failures propagate to the caller as CsqException.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.announcement.NoticeList;
import com.brarivia.model.announcement.NoticeListCom;
import com.brarivia.model.announcement.RecentlyNotice;
import com.brarivia.model.announcement.RecentlyNoticeCom;
import com.brarivia.model.announcement.WeatherList;
import com.brarivia.model.announcement.WeatherListCom;

import java.util.List;

public class RecentlyNoticeBiz {

	private RecentlyNoticeCom recentlyNoticecom;

	private NoticeListCom noticeListcom;

	private WeatherListCom weatherListcom;

	/**
	 * Each component is looked up once here and reused for the life of this object; each cast
	 * relies on CsqManger returning the matching type for its key.
	 */
	public RecentlyNoticeBiz() {
		recentlyNoticecom = (RecentlyNoticeCom) CsqManger.getInstance().get(
				CsqManger.Type.RECENTLYNOTICECOM);
		noticeListcom = (NoticeListCom) CsqManger.getInstance().get(
				CsqManger.Type.NOTICELISTCOM);
		weatherListcom = (WeatherListCom) CsqManger.getInstance().get(
				CsqManger.Type.WEATHERLISTCOM);
	}

	public RecentlyNotice getRecentlyNotices(String userId, String communityId)
			throws CsqException {
		RecentlyNotice recentlyNotices = recentlyNoticecom.getRecentlyNotices(
				userId, communityId);
		// The result is cached even when it is null, unlike ServiceBiz, which skips null results;
		// if the fetch throws, the save call is never reached.
		recentlyNoticecom.saveRecentlyNotice2Cache(userId, communityId, recentlyNotices);
		return recentlyNotices;
	}

	public NoticeList getNoticesList(String userId, String communityId, int page,
                                     int pagesize) throws CsqException {
		// Paged notice lists pass straight through and are not cached.
		NoticeList recentlyNotices = noticeListcom.getNoticesList(userId, communityId,
				page, pagesize);
		return recentlyNotices;
	}

	public List<WeatherList> getWeatherList(String communityId) throws CsqException {
		List<WeatherList> weatherList = weatherListcom.getWeatherList(communityId);
		return weatherList;
	}

	public RecentlyNotice getRecentlyNoticesFromCache(String userId, String communityId) {
		return recentlyNoticecom.getRecentlyNoticesFromCache(userId, communityId);
	}

}

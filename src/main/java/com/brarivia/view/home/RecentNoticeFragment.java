/*
 * Provides a paged notice list for BaseListFragment. getDataList fetches one page of notices for
 * the current user and community, and getListAdapter wraps the rows in NoticeListViewAdapter.
 * getPage reports the page after the last one requested. No cached list is offered, and item taps
 * do nothing.
 */
package com.brarivia.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarivia.adapter.NoticeListViewAdapter;
import com.brarivia.biz.RecentlyNoticeBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.announcement.Notice;
import com.brarivia.model.announcement.NoticeList;
import com.brarivia.owner.base.BaseListFragment;

import java.util.List;

public class RecentNoticeFragment extends BaseListFragment<Notice> {
	private UserBiz uBiz;
	private RecentlyNoticeBiz recentNoticeBiz;
	/**
	 * Starts at 0, so getPage returns 1 before anything has loaded.
	 */
	private int page = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		uBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		recentNoticeBiz = (RecentlyNoticeBiz) CsqManger.getInstance().get(CsqManger.Type.RECENTLYNOTICEBIZ);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	
	@Override
	protected void onListItemClick(Notice item) {
		
	}

	@Override
	protected List<Notice> getDataListFromCache(String userId, String cid) {
		return null;
	}

	@Override
	protected List<Notice> getDataList(String userId, String cid, int page,
			int pageSize) throws CsqException {
		// Records the requested page so that getPage returns the next one; for example, after page
		// 2 loads, getPage returns 3.
		this.page = page;
		// The userId, cid and pageSize parameters are not used: the ids come from uBiz and the
		// page size is fixed at 10.
		NoticeList noticesList = recentNoticeBiz.getNoticesList(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), page, 10);
		List<Notice> notice_list = noticesList.getNotice_list();
		return notice_list;
	}

	@Override
	protected BaseAdapter getListAdapter(List<Notice> data) {
		return new NoticeListViewAdapter(context, data, Loader);
	}
	@Override
	protected int getPage() {
		return page+1;
	}

}

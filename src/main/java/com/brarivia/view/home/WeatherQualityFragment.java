/*
 * Lists weather entries for the current community through the generic list fragment: onCreate
 * looks up the user and notice business objects, getDataList fetches the list, and getListAdapter
 * wraps it in a WeatherListViewAdapter.
 */
package com.brarivia.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarivia.adapter.WeatherListViewAdapter;
import com.brarivia.biz.RecentlyNoticeBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.announcement.WeatherList;
import com.brarivia.owner.base.BaseListFragment;

import java.util.List;

public class WeatherQualityFragment extends BaseListFragment<WeatherList> {
	private UserBiz uBiz;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uBiz = (UserBiz) CsqManger.getInstance().get(Type.USERBIZ);
		recentNoticeBiz = (RecentlyNoticeBiz) CsqManger.getInstance().get(Type.RECENTLYNOTICEBIZ);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	@Override
	protected void onListItemClick(WeatherList item) {
				
	}

	private int page = 0;
	private RecentlyNoticeBiz recentNoticeBiz;

	@Override
	protected int getPage() {
		// page is never changed, so this always returns 1.
		return page + 1;
	}

	@Override
	protected List<WeatherList> getDataListFromCache(String userId, String cid) {
		// No cached list is offered for this screen.
		return null;
	}

	@Override
	protected List<WeatherList> getDataList(String userId, String cid,
			int page, int pageSize) throws CsqException {
		// userId, cid, page and pageSize are not used; the whole list is fetched by the current
		// community id.
		List<WeatherList> noticesList = recentNoticeBiz.getWeatherList(uBiz.getCurrentCommunityId());
		return noticesList;
	
	}
	
	@Override
	protected BaseAdapter getListAdapter(List<WeatherList> data) {
		// Zero divider height removes the separators between rows.
		listView.setDividerHeight(0);
		
		return new WeatherListViewAdapter(context, data,Loader);
	}
	
}

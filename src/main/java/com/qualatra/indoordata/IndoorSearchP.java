/*
 * Keeps the shop list behind a paged, pull-to-refresh search view and fills it from two sources.
 * Online searches run as an asynchronous task that receives this object, the list type and the
 * query flags. Offline searches append local map matches straight into the same list. Refresh and
 * new searches reset the page counter and empty that list in place before loading. fillData then
 * pushes the list to the view, sets whether more pages may load, and stops the matching spinner.
 */
package com.qualatra.indoordata;

import com.qualatra.asynctask.AsyncOnlineSearchTask;
import com.qualatra.support.Shop;

import java.util.ArrayList;
import java.util.List;

public class IndoorSearchP {

	/**
	 * When true, fillData disables load-more whatever the list size.
	 */
	public Boolean isoffline = true;
	public RefreshListV<Shop> _ShopV;

	/**
	 * The two type codes only select which spinner fillData stops; any other value stops neither.
	 */
	protected static final int TYPE_LOAD = 1000000;
	protected static final int TYPE_REFRESH = 10000001;

	private int pageSize = 20;// 默认每页加载20条数据
	private int pageNo = 0;// 默认加载第一页数据
	/**
	 * Cleared in place and never replaced, so the view keeps holding the same list object across
	 * loads.
	 */
	private List<Shop> data = new ArrayList<Shop>();

	public IndoorSearchP(RefreshListV<Shop> _ShopV) {

		this._ShopV = _ShopV;
	}

	/**
	 * The page advances before the task starts, so the first load after a reset asks for page 1.
	 */
	private void loadData(int type, String keyword, int mode, Boolean issearchspace, Boolean issearchpoi, Boolean issearchclass) {// 分页加载
		pageNo++;
		AsyncOnlineSearchTask task = new AsyncOnlineSearchTask(this, type, keyword, mode, issearchspace, issearchpoi, issearchclass);
		task.execute();
	}

	/**
	 * Appends to data without clearing it, so callers clear the list first when they want a fresh
	 * result. POI categories are searched with type 2, class categories with type 0, and spaces
	 * last.
	 */
	public void offLineSearch(String key, int mode, Boolean issearchspace, Boolean issearchpoi, Boolean issearchclass) {
		if (issearchpoi) {
			if (mode == SearchUtil.MODE_ALL) {
				SearchUtil.searchByAllMode(data, key, 2);
			} else {
				SearchUtil.searchByFastMode(data, key, 2);
			}
		}
		if (issearchclass) {
			if (mode == SearchUtil.MODE_ALL) {
				SearchUtil.searchByAllMode(data, key, 0);
			} else {
				SearchUtil.searchByFastMode(data, key, 0);
			}
		}
		if (issearchspace) {
			SearchUtil.searchSpace(data, key, -999, -1, -1, -1);
		}
	}

	public void loadMoreData(String keyword, int mode, Boolean issearchspace, Boolean issearchpoi, Boolean issearchclass) {
		// An empty list means nothing is loaded yet, so the page restarts at 0, which loadData
		// turns into 1.
		if (data.size() == 0) {
			pageNo = 0;
		}
		loadData(TYPE_LOAD, keyword, mode, issearchspace, issearchpoi, issearchclass);
	}

	public void refreshData(String keyword, int mode, Boolean issearchspace, Boolean issearchpoi, Boolean issearchclass) {
		// Unlike searchData, a refresh also turns load-more off until fillData decides again.
		_ShopV.setLoadMoreEnable(false);
		pageNo = 0;
		data.clear();
		loadData(TYPE_REFRESH, keyword, mode, issearchspace, issearchpoi, issearchclass);
	}

	public void searchData(String keyword, int mode, Boolean issearchspace, Boolean issearchpoi, Boolean issearchclass) {
		pageNo = 0;
		data.clear();
		loadData(TYPE_REFRESH, keyword, mode, issearchspace, issearchpoi, issearchclass);
	}

	public void fillData(int type) {
		if (isoffline) {
			_ShopV.setLoadMoreEnable(false);
		} else {
			// The check uses the total accumulated size: 35 items enables load-more, while 12
			// disables it.
			if (data.size() < pageSize) {// 如果数据不满一页，不再加载下一页
				_ShopV.setLoadMoreEnable(false);
			} else {
				_ShopV.setLoadMoreEnable(true);
			}
		}
		// 完成加载后更新数据（数据源必须是同一个）
		_ShopV.setAdapterData(data);
		switch (type) {
		case TYPE_LOAD:
			_ShopV.stopLoadMore();
			break;
		case TYPE_REFRESH:
			_ShopV.stopRefresh();
			break;
		}
	}
}

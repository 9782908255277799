/*
 * Runs an offline shop search into one shared list and hands the result to a RefreshListV view.
 * refreshData and searchData clear the list and reset pageNo, while loadMoreData keeps both unless
 * the list is empty. All three then call loadData, which searches and then calls fillData to pass
 * the list to the view and stop its matching indicator.
 */
package com.qualatra.indoordata;

import com.qualatra.support.Shop;

import java.util.ArrayList;
import java.util.List;

public class IndoorInputP {
	private int pageNo = 0;
	public RefreshListV<Shop> _ShopV;
	private List<Shop> data = new ArrayList<Shop>();

	protected static final int TYPE_LOAD = 1000000;
	protected static final int TYPE_REFRESH = 10000001;

	public IndoorInputP(RefreshListV<Shop> _ShopV) {
		this._ShopV = _ShopV;
	}

	/**
	 * 分页搜索
	 * 
	 * @param type
	 *            ：加载或刷新
	 * @param keyword
	 *            ：关键字
	 */
	private void loadData(int type, String keyword) {
		pageNo++;

		// 模糊搜索
		offLineSearch(keyword);

		// 填充数据
		fillData(type);
	}



	/**
	 * 模糊搜索
	 * 
	 * @param key
	 */
	public void offLineSearch(String key) {
		SearchUtil.searchByAllMode(data,key,2);
		SearchUtil.searchSpace(data, key, -999F, -1, -1, -1);
	}

	/**
	 * 加载更多数据
	 */
	public void loadMoreData(String keyword) {
		// 当前没有数据时从第一页开始
		if (data.size() == 0) {
			pageNo = 0;
		}
		// 加载更多数据
		loadData(TYPE_LOAD, keyword);
	}

	/**
	 * 刷新数据（下拉）
	 */
	public void refreshData(String keyword) {
		_ShopV.setLoadMoreEnable(false);
		pageNo = 0;
		data.clear();
		// 刷新数据
		loadData(TYPE_REFRESH, keyword);
	}
	
	/**
	 * 搜索数据
	 */
	public void searchData(String keyword) {
		pageNo = 0;
		data.clear();
		// 刷新数据
		loadData(TYPE_REFRESH, keyword);
	}

	/**
	 * 填充数据
	 */
	public void fillData(int type) {
		// Load-more is switched off on every fill, so the view never offers another page from
		// here.
		_ShopV.setLoadMoreEnable(false);// 关闭加载更多

		_ShopV.setAdapterData(data);

		// The type only decides which indicator stops; any other value stops neither.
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

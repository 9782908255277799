/*
 * Mirrors BaseListActivity for a fragment: initView inflates the list layout, applies the pull
 * options chosen in setEventOption, shows any cached rows and starts a reload of page 1. Loads run
 * through CsqRunnable, with doInBackground choosing page 1 or getPage() and handleResult handing
 * the result to ListRows. Unlike the activity it keeps the current adapter in listAdapter so
 * deleteItem can refresh it, and it keeps no page counter of its own.
 */
package com.brarivia.owner.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.widget.xlistview.XListView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A paged list page inside a screen, loaded as in BaseListActivity.
 */
public abstract class BaseListFragment<T> extends BaseTreadFragment implements XListView.IXListViewListener {

	/** Pull options: REFRESH is pull-to-refresh only, BOTH adds load-more. */
	public enum PullType {
		REFRESH, BOTH
	}

	public enum DeleteType {
		NONE
	}

	private static final int LOAD_LIST = 0x112;
	private static final int PAGE_SIZE = 10;

	protected Context context;
	protected ImageLoader Loader;
	protected XListView listView;
	protected BaseAdapter listAdapter;
	/**
	 * Set in onCreate, which runs before initView, so the cache read there can use it.
	 */
	protected UserBiz usBiz;

	private ListRows<T> rows;
	/**
	 * BOTH by default; it changes only through setEventOption(PullType, DeleteType).
	 */
	private PullType pullType = PullType.BOTH;

	protected abstract BaseAdapter getListAdapter(List<T> data);

	protected abstract List<T> getDataList(String userId, String cid, int page, int pageSize) throws CsqException;

	protected abstract List<T> getDataListFromCache(String userId, String cid);

	protected abstract int getPage();

	protected abstract void onListItemClick(T item);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		Loader = ImageLoader.getInstance();
		usBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
	}

	protected int getNoDateTipsRId() {
		return R.string.ui_no_data;
	}

	/** Hook to choose the pull and delete options. */
	protected void setEventOption() {
	}

	/**
	 * Takes effect only if called before initView reads pullType, which is why the no-argument
	 * hook is the place to call it.
	 */
	protected void setEventOption(PullType pullType, DeleteType deleteType) {
		this.pullType = pullType;
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_list, container, false);
		listView = (XListView) view.findViewById(R.id.ui_list_view);
		TextView noDataView = (TextView) view.findViewById(R.id.ui_no_data);
		noDataView.setText(getNoDateTipsRId());
		// The hook runs before setPullLoadEnable reads pullType; a later call to
		// setEventOption(PullType, DeleteType) would not change the list view.
		setEventOption();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(pullType == PullType.BOTH);
		listView.setXListViewListener(this);
		rows = new ListRows<T>(listView, noDataView) {
			@Override
			BaseAdapter newAdapter(List<T> list) {
				// Kept so deleteItem can notify this adapter after removing a row.
				listAdapter = getListAdapter(list);
				return listAdapter;
			}

			@Override
			void onClick(T item) {
				onListItemClick(item);
			}
		};
		List<T> cache = getDataListFromCache(usBiz.getCurrentUserId(), usBiz.getCurrentCommunityId());
		if (cache != null) {
			rows.show(cache);
		}
		new CsqRunnable(LOAD_LIST, 1).start();
		return view;
	}

	@Override
	public void onRefresh() {
		// There is no page counter to reset here, unlike in BaseListActivity; getPage() alone
		// decides load-more pages.
		new CsqRunnable(LOAD_LIST, 1).start();
	}

	@Override
	public void onLoadMore() {
		new CsqRunnable(LOAD_LIST, 0).start();
	}

	/**
	 * position indexes rows.data, and an index outside it throws IndexOutOfBoundsException.
	 * listAdapter is set only in newAdapter, so an adapter must exist first. When the last row
	 * goes, rows.show gets the now empty list.
	 */
	protected void deleteItem(int position) {
		rows.data.remove(position);
		listAdapter.notifyDataSetChanged();
		if (rows.data.isEmpty()) {
			rows.show(rows.data);
		}
	}

	@Override
	protected Object doInBackground(int operate, Object... objs) throws CsqException {
		if (operate == LOAD_LIST) {
			// 1 asks for page 1, anything else for getPage(); e.g. a load-more while getPage()
			// returns 2 requests page 2 of size 10.
			boolean reload = Integer.valueOf(1).equals(objs[0]);
			List<T> list = getDataList(usBiz.getCurrentUserId(), usBiz.getCurrentCommunityId(),
					reload ? 1 : getPage(), PAGE_SIZE);
			return new Object[] { reload, list };
		}
		return null;
	}

	@Override
	protected boolean handleResult(boolean success, int operate, Object obj) {
		if (operate == LOAD_LIST) {
			rows.loaded(success, obj);
		}
		// Always false, so failures are not marked as handled.
		return false;
	}
}

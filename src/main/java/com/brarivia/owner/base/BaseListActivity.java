/*
 * Subclasses supply the adapter, the page fetch, the cache read, the next page number and the
 * click action. onCreate shows any cached list at once and then starts a reload of page 1 on a
 * worker through CsqRunnable. doInBackground picks page 1 or getPage() from the reload flag, and
 * handleResult passes the flag and list together to ListRows.
 */
package com.brarivia.owner.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.exception.CsqException;
import com.brarivia.widget.xlistview.XListView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A paged list screen: pull to refresh reloads page 1, load-more asks getPage() and appends.
 */
public abstract class BaseListActivity<T> extends BaseThreadActivity implements XListView.IXListViewListener {

	/** Operation code of a list load; objs[0] == 1 reloads from page 1. */
	private static final int LOAD_LIST = 0x112;
	private static final int PAGE_SIZE = 10;

	protected XListView listView;
	protected TextView noDateInfoTextView;
	protected Context context;
	protected ImageLoader Loader;

	/**
	 * The anonymous ListRows subclass below sends newAdapter to getListAdapter and onClick to
	 * onListItemClick.
	 */
	private ListRows<T> rows;
	/**
	 * Changed only by setCurrentPage; onRefresh resets it to 0 and nothing in this class advances
	 * it, so paging subclasses must update it themselves.
	 */
	private int currentPage;

	protected abstract BaseAdapter getListAdapter(List<T> data);

	protected abstract List<T> getDataList(String userId, String cid, int page, int pageSize) throws CsqException;

	protected abstract List<T> getDataListFromCache(String userId, String cid);

	protected abstract int getPage();

	protected abstract void onListItemClick(T item);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Loader = ImageLoader.getInstance();
		setContentView(R.layout.ui_list);
		listView = (XListView) findViewById(R.id.ui_list_view);
		noDateInfoTextView = (TextView) findViewById(R.id.ui_no_data);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		rows = new ListRows<T>(listView, noDateInfoTextView) {
			@Override
			BaseAdapter newAdapter(List<T> list) {
				return getListAdapter(list);
			}

			@Override
			void onClick(T item) {
				onListItemClick(item);
			}
		};
		// Runs on the UI thread, unlike getDataList; a null result leaves the list as it was until
		// the load returns.
		List<T> cache = getDataListFromCache(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId());
		if (cache != null) {
			rows.show(cache);
		}
		new CsqRunnable(LOAD_LIST, 1).start();
	}

	protected int getCurrentPage() {
		return currentPage;
	}

	protected void setCurrentPage(int page) {
		currentPage = page;
	}

	@Override
	public void onRefresh() {
		setCurrentPage(0);
		new CsqRunnable(LOAD_LIST, 1).start();
	}

	@Override
	public void onLoadMore() {
		new CsqRunnable(LOAD_LIST, 0).start();
	}

	@Override
	protected Object doInBackground(int operate, Object... objs) throws CsqException {
		if (operate == LOAD_LIST) {
			// objs[0] is the Integer given to CsqRunnable: 1 reloads page 1, anything else asks
			// getPage(); e.g. new CsqRunnable(LOAD_LIST, 0) while getPage() returns 3 requests
			// page 3 with size 10.
			boolean reload = Integer.valueOf(1).equals(objs[0]);
			List<T> list = getDataList(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId(),
					reload ? 1 : getPage(), PAGE_SIZE);
			// Returned as {reload, list} so rows.loaded receives both in one object.
			return new Object[] { reload, list };
		}
		return null;
	}

	@Override
	protected boolean handleResult(boolean success, int operate, Object obj) {
		if (operate == LOAD_LIST) {
			rows.loaded(success, obj);
		}
		// Always false, so a failed load is not marked as handled and still needs a message.
		return false;
	}
}

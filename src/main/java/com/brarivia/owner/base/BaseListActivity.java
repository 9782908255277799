package com.brarivia.owner.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

	private List<T> data;
	private BaseAdapter listAdapter;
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - listView.getHeaderViewsCount();
				if (data != null && index >= 0 && index < data.size()) {
					onListItemClick(data.get(index));
				}
			}
		});
		List<T> cache = getDataListFromCache(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId());
		if (cache != null) {
			showList(cache);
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
			boolean reload = Integer.valueOf(1).equals(objs[0]);
			List<T> list = getDataList(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId(),
					reload ? 1 : getPage(), PAGE_SIZE);
			return new Object[] { reload, list };
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean handleResult(boolean success, int operate, Object obj) {
		if (operate == LOAD_LIST) {
			listView.stopRefresh();
			listView.stopLoadMore();
			if (success) {
				Object[] result = (Object[]) obj;
				List<T> list = (List<T>) result[1];
				if ((Boolean) result[0] || data == null || data.isEmpty()) {
					showList(list);
				} else if (list != null && !list.isEmpty()) {
					data.addAll(list);
					listAdapter.notifyDataSetChanged();
				}
			} else if (data == null) {
				showList(null);
			}
		}
		return false;
	}

	/** A first page: an empty one shows the empty text, and the adapter may still show a row of its own. */
	private void showList(List<T> list) {
		data = list;
		boolean empty = list == null || list.isEmpty();
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		noDateInfoTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (list != null) {
			listAdapter = getListAdapter(data);
			listView.setAdapter(listAdapter);
		}
	}
}

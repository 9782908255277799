package com.brarivia.owner.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.widget.xlistview.XListView;

import java.util.List;

/**
 * The rows of a paged list (BaseListActivity, BaseListFragment): a first page or a refresh is shown
 * with a new adapter, a later page is appended, an empty first page shows the empty text; a tap on
 * a row hands on its item.
 */
abstract class ListRows<T> {

	private final XListView listView;
	private final TextView noDataView;
	List<T> data;
	BaseAdapter adapter;

	ListRows(XListView listView, TextView noDataView) {
		this.listView = listView;
		this.noDataView = noDataView;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - ListRows.this.listView.getHeaderViewsCount();
				if (data != null && index >= 0 && index < data.size()) {
					onClick(data.get(index));
				}
			}
		});
	}

	/** The screen's getListAdapter. */
	abstract BaseAdapter newAdapter(List<T> list);

	/** The screen's onListItemClick. */
	abstract void onClick(T item);

	/** The outcome of a load: obj is {reload from page 1, the page}. */
	@SuppressWarnings("unchecked")
	void loaded(boolean success, Object obj) {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (success) {
			Object[] result = (Object[]) obj;
			List<T> list = (List<T>) result[1];
			if ((Boolean) result[0] || data == null || data.isEmpty()) {
				show(list);
			} else if (list != null && !list.isEmpty()) {
				data.addAll(list);
				adapter.notifyDataSetChanged();
			}
		} else if (data == null) {
			show(null);
		}
	}

	/** A first page: an empty one shows the empty text, and the adapter may still show a row of its own. */
	void show(List<T> list) {
		data = list;
		boolean empty = list == null || list.isEmpty();
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (list != null) {
			adapter = newAdapter(data);
			listView.setAdapter(adapter);
		}
	}
}

package com.brarivia.owner.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
	protected UserBiz usBiz;

	private TextView noDataView;
	private List<T> data;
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

	protected void setEventOption(PullType pullType, DeleteType deleteType) {
		this.pullType = pullType;
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_list, container, false);
		listView = (XListView) view.findViewById(R.id.ui_list_view);
		noDataView = (TextView) view.findViewById(R.id.ui_no_data);
		noDataView.setText(getNoDateTipsRId());
		setEventOption();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(pullType == PullType.BOTH);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				int index = position - listView.getHeaderViewsCount();
				if (data != null && index >= 0 && index < data.size()) {
					onListItemClick(data.get(index));
				}
			}
		});
		List<T> cache = getDataListFromCache(usBiz.getCurrentUserId(), usBiz.getCurrentCommunityId());
		if (cache != null) {
			showList(cache);
		}
		new CsqRunnable(LOAD_LIST, 1).start();
		return view;
	}

	@Override
	public void onRefresh() {
		new CsqRunnable(LOAD_LIST, 1).start();
	}

	@Override
	public void onLoadMore() {
		new CsqRunnable(LOAD_LIST, 0).start();
	}

	protected void deleteItem(int position) {
		data.remove(position);
		listAdapter.notifyDataSetChanged();
		if (data.isEmpty()) {
			showList(data);
		}
	}

	@Override
	protected Object doInBackground(int operate, Object... objs) throws CsqException {
		if (operate == LOAD_LIST) {
			boolean reload = Integer.valueOf(1).equals(objs[0]);
			List<T> list = getDataList(usBiz.getCurrentUserId(), usBiz.getCurrentCommunityId(),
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
		noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (list != null) {
			listAdapter = getListAdapter(data);
			listView.setAdapter(listAdapter);
		}
	}
}

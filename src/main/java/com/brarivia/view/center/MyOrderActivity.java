/*
 * Lists the current user's orders page by page and opens the order details screen for a tapped
 * order. The list is reloaded on every onResume. A local receiver, registered in initTiltle and
 * unregistered in onDestroy, listens for the WeChat Pay success action. getDataList moves the
 * current page forward only when the requested page returns orders, so getPage asks for the page
 * after the last non-empty one.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.MyOrderAdapter;
import com.brarivia.biz.OrderBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.order.MyOrder;
import com.brarivia.owner.base.BaseListActivity;

import java.util.List;

public class MyOrderActivity extends BaseListActivity<MyOrder> {

	public static final String WAITPAY = "waitpay";
	public static final String FINISH = "finish";
	private OrderBiz orderBiz;
	private LocalBroadcastManager mBroadcastManager;

	/**
	 * Kept from the last getListAdapter call so onResume can notify it; null until the first
	 * adapter is built.
	 */
	public MyOrderAdapter adapter;

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的订单");
		orderBiz = (OrderBiz) CsqManger.getInstance().get(CsqManger.Type.ORDERBIZ);

		// 接收微信支付成功的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brarivia.action.wxpay.ACTION_WXPAY_SUCCESS");
		mBroadcastManager = LocalBroadcastManager.getInstance(MyOrderActivity.this);
		// mBroadcastReceiver is set by a field initializer, so it already exists when this
		// registration runs.
		mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	protected void onListItemClick(MyOrder item) {
		// Each tap starts a new details activity for that order's id.
		Intent intent = new Intent(this, MyOrderDetailsActivity.class);
		intent.putExtra("orderid", item.getOrder_id());
		startActivity(intent);
	}

	@Override
	protected int getPage() {
		return getCurrentPage() + 1;
	}

	@Override
	protected List<MyOrder> getDataListFromCache(String userId, String cid) {
		return null;
	}

	@Override
	protected List<MyOrder> getDataList(String userId, String cid, int page,
			int pageSize) throws CsqException {
		// A CsqException is passed on to the caller; any other exception becomes a null result.
		try {

			List<MyOrder> myOrderList = orderBiz.getMyOrderList(
					userBiz.getCurrentUserId(), page + "");

			// A null or empty page leaves the current page unchanged. For example, with page 2
			// loaded and page 3 empty, getPage still returns 3.
			if (myOrderList != null && myOrderList.size() > 0) {
				setCurrentPage(page);
			}

			return myOrderList;
		} catch (CsqException e) {
			throw e;
		} catch (Exception e) {
			return null;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes every time the screen returns to the foreground, including after the details
		// screen, then redraws the existing adapter if there is one.
		onRefresh();
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
		
	}

	@Override
	protected BaseAdapter getListAdapter(List<MyOrder> data) {
		// Removes the list dividers before the adapter is created.
		listView.setDividerHeight(0);
		adapter = new MyOrderAdapter(this, data);
		return adapter;
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the WeChat Pay success action is handled; it starts a background task with
			// operation code 274.
			if (intent.getAction().equals("com.brarivia.action.wxpay.ACTION_WXPAY_SUCCESS")) {
				new CsqRunnable(274, 1).start();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the registration made in initTiltle, so the manager does not keep this receiver
		// after the activity is destroyed.
		mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	
}

/*
 * Shows the current user's express orders as a paged list by filling in the hooks of
 * BaseListActivity. It fetches a page from OrderBiz, records the page number the server reports
 * and wraps the orders in ExpressOrderAdapter.
 */
package com.brarivia.view.center;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.ExpressOrderAdapter;
import com.brarivia.biz.OrderBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.express.ExpressOrder;
import com.brarivia.owner.base.BaseListActivity;

import java.util.List;

public class ExpressOrderActivity extends BaseListActivity<ExpressOrder.ExpressOrderList> {

	private OrderBiz orderBiz;
	
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的快递");
		
		// getDataList needs orderBiz, and orderBiz is only set here.
		orderBiz = (OrderBiz) CsqManger.getInstance().get(CsqManger.Type.ORDERBIZ);
	}

	@Override
	protected void onListItemClick(ExpressOrder.ExpressOrderList item) {
		
	}

	/**
	 * Asks for the page after the one last reported; for example, after the server reports
	 * current_page "2", this returns 3.
	 */
	@Override
	protected int getPage() {
		return getCurrentPage()+1;
	}

	@Override
	protected List<ExpressOrder.ExpressOrderList> getDataListFromCache(String tag,
			String cacheId) {
		// Returning null means no cached orders, so all data comes from getDataList.
		return null;
	}

	@Override
	protected List<ExpressOrder.ExpressOrderList> getDataList(String tag, String cacheId,
			int page, int pageSize) throws CsqException {
		List<ExpressOrder.ExpressOrderList> dataList = null;
		// Requests five orders per page whatever pageSize is. A null response makes the method
		// return null, and a non-numeric current_page makes parseInt throw.
		ExpressOrder expressOrder = orderBiz.getExpressOrder(userBiz.getCurrentUserId(), page, 5);
		if (expressOrder != null){
			setCurrentPage(Integer.parseInt(expressOrder.getCurrent_page()));
			dataList  = expressOrder.getOrder_list();
		}
		return dataList;
	}


	@Override
	protected BaseAdapter getListAdapter(List<ExpressOrder.ExpressOrderList> dataList) {
		listView.setDividerHeight(0);
		return new ExpressOrderAdapter(this, dataList);
	}

}

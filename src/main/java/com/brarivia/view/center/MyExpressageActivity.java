/*
 * Shows the current user's express fee records in a list fed by OrderBiz, with no cache and no
 * action on item click. Unlike the paged lists beside it, getDataList ignores the page and page
 * size and requests the whole list each time. It never moves the current page.
 */
package com.brarivia.view.center;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.ExpressageAdapter;
import com.brarivia.biz.OrderBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.express.Expressage;
import com.brarivia.owner.base.BaseListActivity;

import java.util.List;

public class MyExpressageActivity extends BaseListActivity<Expressage> {
	private OrderBiz orderBiz;

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {

		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的快递费");
		orderBiz = (OrderBiz) CsqManger.getInstance().get(CsqManger.Type.ORDERBIZ);
	}

	@Override
	protected void onListItemClick(Expressage item) {

	}

	@Override
	protected int getPage() {
		return getCurrentPage() + 1;
	}

	@Override
	protected List<Expressage> getDataListFromCache(String userId, String cid) {
		return null;
	}

	@Override
	protected List<Expressage> getDataList(String userId, String cid, int page,
			int pageSize) throws CsqException {
		// The userId, cid, page and pageSize arguments are unused; the user comes from userBiz.
		List<Expressage> expressageList = orderBiz
				.getExpressageList(userBiz.getCurrentUserId());
		return expressageList;
	}

	@Override
	protected BaseAdapter getListAdapter(List<Expressage> data) {
		return new ExpressageAdapter(this, data);
	}

}

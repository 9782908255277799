/*
 * Fetches one order's details off the UI thread and lists them. onCreate starts a CsqRunnable. The
 * fetch itself is in doInBackground, where OrderBiz loads the order named by the "orderid" extra.
 * handleResult then receives the fetched object and a success flag and fills the ListView.
 */
package com.brarivia.view.center;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.MyOrderDetailsAdapter;
import com.brarivia.biz.OrderBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.order.MyOrderDetails;
import com.brarivia.owner.base.BaseThreadActivity;
import com.guomao.cwtc.R;

/**
 * 订单详情：extra "orderid" 的订单，按店铺列出商品和金额
 */
public class MyOrderDetailsActivity extends BaseThreadActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_order_details);
		listView = (ListView) findViewById(R.id.ui_order_details_list);
		// Started only after listView is assigned, because handleResult writes to it.
		new CsqRunnable().start();
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText(R.string.ui_order_details);
	}

	@Override
	protected Object doInBackground(int operate, Object... objs) throws CsqException {
		OrderBiz orderBiz = (OrderBiz) CsqManger.getInstance().get(CsqManger.Type.ORDERBIZ);
		// The "orderid" extra is passed as it stands, so a missing extra reaches
		// getMyOrderDetailsList as null.
		return orderBiz.getMyOrderDetailsList(getIntent().getStringExtra("orderid"));
	}

	@Override
	protected boolean handleResult(boolean success, int operate, Object obj) {
		MyOrderDetails details = (MyOrderDetails) obj;
		// On failure, a null result or a null detail list, the list is simply left empty, with no
		// message.
		if (success && details != null && details.getDetail_list() != null) {
			listView.setAdapter(new MyOrderDetailsAdapter(this, details.getDetail_list()));
		}
		// Returns false on every path; what that value means is up to BaseThreadActivity.
		return false;
	}
}

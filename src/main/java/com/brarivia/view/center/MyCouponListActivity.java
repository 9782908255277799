/*
 * Lists the current user's coupons page by page from OrderBiz, with no cache and no action on item
 * click. getDataList sends the requested page number as a string. It moves the current page
 * forward only when that page holds coupons, so getPage keeps asking for the page after the last
 * non-empty one.
 */
package com.brarivia.view.center;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.MyCouponListAdapter;
import com.brarivia.biz.OrderBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.coupon.CouponList;
import com.brarivia.owner.base.BaseListActivity;

import java.util.List;

public class MyCouponListActivity extends BaseListActivity<CouponList> {
  
	private OrderBiz orderBiz;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的优惠券");
		orderBiz = (OrderBiz) CsqManger.getInstance().get(CsqManger.Type.ORDERBIZ);	
	}

	@Override
	protected void onListItemClick(CouponList item) {
		
	}

	@Override
	protected int getPage() {
		return getCurrentPage()+1;
	}

	@Override
	protected List<CouponList> getDataListFromCache(String userId, String cid) {
		return null;
	}

	@Override
	protected List<CouponList> getDataList(String userId, String cid, int page,
			int pageSize) throws CsqException {
		// The userId and cid arguments are unused; the user comes from userBiz.
		List<CouponList> couponList = orderBiz.getCouponList(userBiz.getCurrentUserId(), page+"");
		// A null or empty result leaves the current page as it was. For example, with page 2
		// loaded and page 3 empty, getPage still gives 3.
		if(couponList != null && couponList.size()>0){
			setCurrentPage(page);
		}
		return couponList;
	}

	@Override
	protected BaseAdapter getListAdapter(List<CouponList> data) {
		// Turns off the divider above the footer view before the adapter is returned.
		listView.setFooterDividersEnabled(false);
		return new MyCouponListAdapter(this, data);
	}

}

/*
 * Shows the current user's coupons as a paged, pull-to-refresh list and lets the user claim a
 * coupon by tapping it. Each CsqRunnable is started with one of two operation codes.
 * doInBackground switches on that code to call CouponBiz, and handleResult switches on it again to
 * update the views. The fields page, couponList, isLoaderMore and mPosition carry state from the
 * listener callbacks through both methods.
 */
package com.brarivia.view.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarivia.adapter.food.CouponListAdapter;
import com.brarivia.biz.CouponBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.coupon.Coupon;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.widget.xlistview.XListView;
import com.guomao.cwtc.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: CouponListActivity.java
 * @Description: Coupon的UI类
 * 
 */
public class CouponListActivity extends BaseThreadActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Operation codes given to CsqRunnable and compared in doInBackground and handleResult, so the
	 * two values must stay distinct.
	 */
	private final static int GREATE_COUPON_LIST = 2307; // 获取优惠券列表
	private final static int GET_COUPON = 2308; // 领取优惠券
	/**
	 * 优惠券列表
	 */
	private XListView mLv;
	private CouponListAdapter couponListAdapter;
	private CouponBiz cBiz;
	private List<Coupon> couponList;
	private TextView noData;
	// 页码
	protected int page = 1;
	/**
	 * When true, the next list result is appended to couponList and a failed load rolls page back;
	 * onLoadMore sets it and onRefresh clears it.
	 */
	private boolean isLoaderMore = false; // 标识变量 LoaderMore
	/**
	 * Index in couponList of the coupon being claimed; doInBackground sets it so that handleResult
	 * marks that same entry once the claim succeeds.
	 */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_coupon);
		cBiz = (CouponBiz) CsqManger.getInstance().get(
				CsqManger.Type.COUPONBIZ);
		initView();
		initListener();
		new CsqRunnable(GREATE_COUPON_LIST).start();
	}

	private void initView() {
		titleView.setText("获取优惠券");
		mLv = (XListView) this.findViewById(R.id.coupon_list_lv);
		noData = (TextView) findViewById(R.id.noDateInfoTextView);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (couponList == null)
					return;
				try {
					// The list position counts header views, so they are subtracted; with one
					// header, tapping position 1 gives index 0. Only coupons whose status is "2"
					// start a claim.
					int index = position - mLv.getHeaderViewsCount();
					if (index >= 0 && index < couponList.size()
							&& "2".equals(couponList.get(index).getStatus())) {
						new CsqRunnable(GET_COUPON, index).start();
					}
				} catch (java.lang.ArrayIndexOutOfBoundsException e) {
					new CsqRunnable(GET_COUPON, position).start();
				}
			}
		});
	}

	private void initListener() {
		mLv.setPullRefreshEnable(true);
		// 设置允许加载更多
		mLv.setPullLoadEnable(true);
		// 设置监听器
		mLv.setXListViewListener(this);
	}

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		Object result = null;
		if (operate == GREATE_COUPON_LIST) {
			List<Coupon> pageList = cBiz.getCouponList(userBiz.getCurrentUserId(),
					String.valueOf(page));
			// Load more with both lists present appends, and a refresh or first load replaces the
			// list. If load more returns null while couponList exists, neither branch runs and the
			// earlier list is returned unchanged.
			if (isLoaderMore && couponList != null && pageList != null) {
				couponList.addAll(pageList); // 加载更多时接在已显示的列表后面
			} else if (!isLoaderMore || couponList == null) {
				couponList = pageList;
			}
			result = couponList;
		} else if (operate == GET_COUPON) {
			mPosition = (Integer) objs[0];
			if (couponList == null)
				return null;
			result = cBiz.getCoupon(userBiz.getCurrentUserId(),
					couponList.get(mPosition).getId());
		}
		return result;
	}

	@Override
	protected boolean handleResult(boolean objs, int operate, Object result) {
		if (objs) {
			if (operate == GREATE_COUPON_LIST) {
				mLv.stopLoadMore(); // 停止加载更多
				mLv.stopRefresh(); // 停止刷新动作
				mLv.setPullLoadEnable(true); // 设置允许加载更多
				@SuppressWarnings("unchecked")
				List<Coupon> info = (List<Coupon>) result;
				if (info == null) {
					if (!isLoaderMore) { // 如果不是加载更多，则显示"暂无相关数据"
						mLv.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
					}
					return false;
				}
				mLv.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);

				// The first load or a refresh builds a new adapter. On load more, couponList was
				// extended in place, so the existing adapter is only told that its data changed.
				if (couponListAdapter == null || !isLoaderMore) {
					couponListAdapter = new CouponListAdapter(this, info);
					mLv.setAdapter(couponListAdapter);
				} else {
					couponListAdapter.notifyDataSetChanged();
				}
			} else if (operate == GET_COUPON) {
				String response = (String) result;
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("Data")) {
						JSONObject dataJson = json.getJSONObject("Data");
						if (dataJson.has("coupon_money")) {
							dataJson.getString("coupon_money");
						}
					}
					if (json.has("Status")) {
						// Only a "success" Status marks the coupon as "1", which also stops later
						// taps on it from matching status "2".
						if (json.getString("Status").equals("success")) {
							couponList.get(mPosition).setStatus("1");
							couponListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (!objs) {
			if (operate == GREATE_COUPON_LIST && isLoaderMore) {
				// Undoes the increment from onLoadMore so the next pull asks for the same page
				// again; for example, a failed load of page 3 leaves page at 2.
				page--; // 加载失败，页码回退
			}
			mLv.stopLoadMore();
			mLv.setPullLoadEnable(true); // 设置允许加载更多
			mLv.stopRefresh();
			if (!isLoaderMore) { // 如果不是加载更多，则显示"暂无相关数据"
				mLv.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		page = 1;
		couponList = null;
		isLoaderMore = false;
		new CsqRunnable(GREATE_COUPON_LIST).start();
	}

	@Override
	public void onLoadMore() {
		page++;
		isLoaderMore = true;
		new CsqRunnable(GREATE_COUPON_LIST).start();
	}

}

/*
 * Shows the store food list in a pull-to-refresh XListView, loaded on a background thread, and
 * sends each tap either to an in-app shop screen or to a web page. onCreate finds the views and
 * starts the first GET_STORE_FOOD request, and onRefresh and onLoadMore start the same request
 * again after updating page and isLoaderMore. doInBackground fetches with the fixed "goods_food"
 * key. handleResult stops the list's spinners, then either installs a new adapter and click
 * listener or shows the no-data text. isLoaderMore decides whether an empty or failed reply may
 * hide the list.
 */
package com.brarivia.view.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarivia.adapter.food.StoreFoodAdapter;
import com.brarivia.biz.FoodBiz;
import com.brarivia.biz.ProductBiz;
import com.brarivia.communcation.WebClient;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.model.productlist.ProductEvent;
import com.brarivia.model.productlist.ProductInfo;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.view.WebViewActivity;
import com.brarivia.widget.xlistview.XListView;
import com.guomao.cwtc.R;

import java.util.List;

public class StoreGoodFoodActivity extends BaseThreadActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Operation code passed to each CsqRunnable here and matched in both doInBackground and
	 * handleResult.
	 */
	private static final int GET_STORE_FOOD = 0x901;

	private XListView mLv;
	private TextView noData;

	private FoodBiz fBiz;
	private ProductBiz pBiz;
	private ProductEvent event;
	private String mtitle;
	private String shopid;
	/** 第几页数据 */
	protected int page = 1;
	private List<ProductInfo.Product> list = null;
	private StoreFoodAdapter adapter;
	/**
	 * True while a load-more request is running. A null or failed reply then leaves the current
	 * rows visible instead of switching to the no-data text.
	 */
	private boolean isLoaderMore = false;
	private WebClient webClient;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		if (operate == GET_STORE_FOOD) {
			// Fetches by the fixed "goods_food" key plus the current community and user ids.
			return fBiz.getFoodPreInfo("goods_food",
					userBiz.getCurrentCommunityId(),
					userBiz.getCurrentUserId());
		}
		return null;
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if (result && operate == GET_STORE_FOOD) {
			// Both spinners are stopped on every successful reply, whether refresh or load more
			// started it.
			mLv.stopLoadMore();
			mLv.stopRefresh();
			mLv.setPullLoadEnable(true);
			// This local list shadows the field and is the one the click listener below captures,
			// so taps always index the most recent reply.
			final List<PreFood> list = (List<PreFood>) obj;
			if (list == null) {
				// During load more a null reply keeps the rows already shown. Only a first load or
				// a refresh switches to the no-data text.
				if (!isLoaderMore) {
					mLv.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
				return false;
			} else {
				mLv.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			}
            if(list !=null){
	            // Both branches build a fresh adapter from the new list, and the setAdapter call
	            // after the listener installs it either way. Each reply therefore replaces the
	            // rows rather than appending to them.
	            if (adapter ==null) {
					adapter = new StoreFoodAdapter(this, list);
					mLv.setAdapter(adapter);
				} else {
					adapter = new StoreFoodAdapter(this, list);
				}
				//产品详情
				mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Row positions are one ahead of the list, so position 1 maps to element
						// 0. A shop whose shop_out is "no" opens GoodFoodActivity with its name
						// and id. Any other value, null included, opens its shop_url in
						// WebViewActivity.
						if("no".equals(list.get(position-1).getShop_out())){
				               Intent intent = new Intent(getApplicationContext(),
									GoodFoodActivity.class);
					       intent.putExtra("title", list.get(position-1).getShop_name());
					       intent.putExtra("shop_id", list.get(position-1).getShop_id());
					       startActivity(intent);
				           }else{
								Intent intent = new Intent(getApplicationContext(),WebViewActivity.class);
								intent.putExtra("URL", list.get(position-1).getShop_url());
								intent.putExtra("TITLE", list.get(position-1).getShop_name());
								startActivity(intent);
				           }
					}
				});
				mLv.setAdapter(adapter);
            }

		}
		// Failure mirrors the null-list case: the spinners stop, load more stays enabled, and the
		// list is hidden only when this was not a load-more request.
		if (!result) {
			mLv.stopLoadMore();
			mLv.setPullLoadEnable(true);
			mLv.stopRefresh();
			if (!isLoaderMore) {
				mLv.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_good_food);
		fBiz = (FoodBiz) CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		Intent intent = getIntent();
		mtitle = intent.getStringExtra("title");
		titleView.setText(mtitle);
		shopid = intent.getStringExtra("shop_id");
		pBiz = (ProductBiz) CsqManger.getInstance().get(CsqManger.Type.PRODUCTBIZ);
		webClient = WebClient.getInstance();
		initView();
		initListener();
		new CsqRunnable(GET_STORE_FOOD).start();
	}

	private void initView() {
		mLv = (XListView) findViewById(R.id.goodfood_order_lv);
		noData = (TextView) findViewById(R.id.noDateInfoTextView);
	}

	private void initListener() {
		mLv.setPullRefreshEnable(true);
		mLv.setPullLoadEnable(true);
		mLv.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// Resets paging and clears isLoaderMore, so an empty reply to the refresh may show the
		// no-data text.
		page = 1;
		list = null;
		isLoaderMore = false;
		new CsqRunnable(GET_STORE_FOOD).start();
	}

	@Override
	public void onLoadMore() {
		// Counts pages upward on each load more. The flag makes handleResult keep the existing
		// rows on an empty or failed reply.
		page++;
		isLoaderMore = true;
		new CsqRunnable(GET_STORE_FOOD).start();
	}

	@Override
	public void onClick(View view) {
		// Clears the paging state and the adapter reference before dispatch. The switch handles no
		// view id.
		page = 1;
		list = null;
		adapter = null;

		switch (view.getId()) {
		default:
			break;
		}
	}
}

/*
 * Shows logistics and express entries in a two-column grid loaded on a background thread. onCreate
 * finds the views, and initData starts GET_EXPRESS_GRID. doInBackground fetches with the fixed
 * "express" key and the current community and user ids. handleResult builds a FoodPreGridAdapter
 * and a click listener over the result. Internal entries lead to LogiticsActivity and external
 * ones to a web page.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarivia.adapter.food.FoodPreGridAdapter;
import com.brarivia.biz.FoodBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.view.WebViewActivity;
import com.brarivia.widget.FullHeightGridView;
import com.guomao.cwtc.R;

import java.util.List;

public class ExpressActivity extends BaseThreadActivity implements View.OnClickListener{
	
	/**
	 * Matched in both doInBackground and handleResult, so only this request's result is cast to a
	 * PreFood list.
	 */
	private static final int GET_EXPRESS_GRID = 0x101;
	private FoodBiz fBiz;
	private TextView express_tv;
	private FullHeightGridView express_gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espress);
		fBiz = (FoodBiz)CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		initView();
		initListener();
		initData();
		
		
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText("物流快递");
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		express_tv = (TextView)findViewById(R.id.express_tv);
		express_tv.setText("物流快递");
		express_gv = (FullHeightGridView)findViewById(R.id.express_gv);
		// Two columns here, while the airport and CIP screens, which load the same layout, use
		// three.
		express_gv.setNumColumns(2);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener(){
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Called last in onCreate, after initView has found the grid that handleResult fills.
		new CsqRunnable(GET_EXPRESS_GRID).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.express_tv:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		if(operate == GET_EXPRESS_GRID){
			return fBiz.getFoodPreInfo("express", userBiz.getCurrentCommunityId(), userBiz.getCurrentUserId());
		}
		return null;
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(result && operate == GET_EXPRESS_GRID){
			final List<PreFood> list = (List<PreFood>)obj;
			// A null result leaves the grid empty, and no message is shown.
			if(list != null){
				FoodPreGridAdapter foodAdapter = new FoodPreGridAdapter(ExpressActivity.this, list);
				express_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PreFood preFood = list.get(position);
						// Every internal entry (shop_out "no") opens the same LogiticsActivity
						// with no extras, whichever one was tapped. Otherwise the entry's shop_url
						// opens in WebViewActivity titled with the shop name.
						if("no".equals(preFood.getShop_out())){
							Intent intent= new Intent();
							intent.setClass(getApplication(), LogiticsActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
							intent.putExtra("URL", preFood.getShop_url());
							intent.putExtra("TITLE", preFood.getShop_name());
							startActivity(intent);
						}
					}
				});
				express_gv.setAdapter(foodAdapter);
			}
		}
		return false;
	}

}

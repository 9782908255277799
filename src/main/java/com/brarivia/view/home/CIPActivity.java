/*
 * Lists CIP channel entries in a three-column grid, using the "Shop_url" extra from the launching
 * intent as the request key. initData stores the extra and starts GET_EXPRESS_GRID. doInBackground
 * fetches with that key, or returns null when it is missing. handleResult installs the adapter and
 * click listener only for a non-null list, and a tap opens only external entries, in a web page.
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

public class CIPActivity extends BaseThreadActivity {
	
	private static final int GET_EXPRESS_GRID = 0x101;
	private FoodBiz fBiz;
	private TextView express_tv;
	private FullHeightGridView express_gv;
	
	/**
	 * Null when the launching intent lacks the extra, in which case the fetch is skipped.
	 */
	private String Shop_url;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		if(operate == GET_EXPRESS_GRID){
			if(Shop_url != null){
				return fBiz.getFoodPreInfo(Shop_url, userBiz.getCurrentCommunityId(), userBiz.getCurrentUserId());
			}else{
				return null;
			}
		}
		return null;
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(result && operate == GET_EXPRESS_GRID){
			final List<PreFood> list = (List<PreFood>)obj;
			// With no key the background step returns null, and the grid keeps no adapter.
			if(list != null){
				FoodPreGridAdapter foodAdapter = new FoodPreGridAdapter(CIPActivity.this, list);
				express_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PreFood preFood = list.get(position);
						// Entries whose shop_out is "no" do nothing on tap. Any other value, null
						// included, opens shop_url in WebViewActivity with the shop name as title.
						if(!"no".equals(preFood.getShop_out())){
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espress);
		fBiz = (FoodBiz)CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		initView();
		initData();
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText("CIP通道");
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		express_tv = (TextView)findViewById(R.id.express_tv);
		express_tv.setText("CIP通道");
		express_gv = (FullHeightGridView)findViewById(R.id.express_gv);
		express_gv.setNumColumns(3);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		Intent intent = getIntent();
		if(intent.hasExtra("Shop_url")){
			Shop_url = intent.getStringExtra("Shop_url");
		}
		// Runs after initView, so the grid already exists when handleResult fills it.
		new CsqRunnable(GET_EXPRESS_GRID).start();
	}
}

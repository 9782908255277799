/*
 * Shows a three-column grid of airport service entries loaded on a background thread. initData
 * reads the optional "Shop_url" extra and starts GET_EXPRESS_GRID. doInBackground uses that extra
 * as the request key, and handleResult builds the grid adapter and a click listener over the
 * returned list. A tap opens CIPActivity for the entry renamed "cip", or a web page for an
 * external entry.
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

public class AirportActivity extends BaseThreadActivity implements View.OnClickListener{
	
	private static final int GET_EXPRESS_GRID = 0x101;
	private FoodBiz fBiz;
	private TextView express_tv;
	private FullHeightGridView express_gv;
	
	/**
	 * Request key taken from the launching intent. It stays null when the extra is absent; then no
	 * fetch is made and the grid stays empty.
	 */
	private String Shop_url;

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
		title.setText("机场服务");
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		express_tv = (TextView)findViewById(R.id.express_tv);
		express_tv.setText("机场服务");
		express_gv = (FullHeightGridView)findViewById(R.id.express_gv);
		express_gv.setNumColumns(3);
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
		Intent intent = getIntent();
		if(intent.hasExtra("Shop_url")){
			Shop_url = intent.getStringExtra("Shop_url");
		}
		// The request starts even without a key. doInBackground then returns null, and
		// handleResult skips the null list.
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
			if(Shop_url != null){
				// Passes the extra as the category key, so the launching screen decides which list
				// this one shows.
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
			// A null list, from a missing key or an empty reply, leaves the grid without an
			// adapter.
			if(list != null){
				FoodPreGridAdapter foodAdapter = new FoodPreGridAdapter(AirportActivity.this, list);
				express_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PreFood preFood = list.get(position);
						// Entries with shop_out "no" are internal. Only one whose s_rename is
						// "cip" navigates, handing its own shop_url on as CIPActivity's key; other
						// internal entries do nothing. Any other shop_out, null included, opens
						// shop_url in WebViewActivity titled with the shop name.
						if("no".equals(preFood.getShop_out())){
							if("cip".equals(preFood.getS_rename())){//CIP通道
								Intent intent = new Intent(AirportActivity.this, CIPActivity.class);
								intent.putExtra("Shop_url", preFood.getShop_url());
								startActivity(intent);
							}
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

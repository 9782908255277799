/*
 * Shows a grid of shared-service entries in the same layout as the parking service screen, fetched
 * in the background with category "GongXiangJi" and the current community and user ids. On a
 * non-empty result, handleResult attaches a ParkServiceAdapter and a click listener. Items whose
 * shop_out is anything but "no" open their shop_url in WebViewActivity, and items flagged "no"
 * ignore taps.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brarivia.adapter.parking.ParkServiceAdapter;
import com.brarivia.biz.FoodBiz;
import com.brarivia.biz.ParkBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.view.WebViewActivity;
import com.guomao.cwtc.R;

import java.util.List;

public class ShareGuoMaoActivity extends BaseThreadActivity {
	private GridView park_gv;
	private FoodBiz fBiz;
	
	private ParkBiz pBiz;
	private String i_id;
	/**
	 * Matched against the operate argument in both doInBackground and handleResult to pick out
	 * this screen's single fetch.
	 */
	private static final int GET_SHARESERVICE=0x807;
	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		if(operate==GET_SHARESERVICE){
			return fBiz.getFoodPreInfo("GongXiangJi",userBiz.getCurrentCommunityId(),userBiz.getCurrentUserId());
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(result && operate == GET_SHARESERVICE){
			final List<PreFood> parkList=(List<PreFood>)obj;
			// A null or empty list leaves the grid without an adapter or click listener.
			if(parkList!=null&&parkList.size()>0){
			ParkServiceAdapter pAdapter=new ParkServiceAdapter(this,parkList);
				park_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The negated literal-first check also treats a null flag as openable, so
						// only an exact "no" blocks the web page.
						if(!"no".equals(parkList.get(position).getShop_out())){
							Intent intent = new Intent(ShareGuoMaoActivity.this,
									WebViewActivity.class);
							intent.putExtra("URL", parkList.get(position).getShop_url());
							intent.putExtra("TITLE", parkList.get(position).getShop_name());
							startActivity(intent);
						}
					}
				});
			park_gv.setAdapter(pAdapter);
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the parking service layout, so initView finds the grid under the same id.
		setContentView(R.layout.activity_parkservice);
		initView();
		      i_id=getIntent().getStringExtra("i_id");
		pBiz=(ParkBiz) CsqManger.getInstance().get(CsqManger.Type.PARKBIZ);
		fBiz=(FoodBiz) CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		// Started after fBiz is assigned, because doInBackground calls it.
		new BaseThreadActivity.CsqRunnable(GET_SHARESERVICE).start();
	}
	private void initView() {
		park_gv=(GridView)findViewById(R.id.parkservice_gv);
	}
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText(getResources().getString(R.string.shareguomao));
	}
}

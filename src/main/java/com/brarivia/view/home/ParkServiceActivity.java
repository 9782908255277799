/*
 * Shows a grid of parking-related service entries fetched in the background with category "car"
 * and the current community and user ids. When the result is non-empty, handleResult builds a
 * ParkServiceAdapter and attaches a click listener that routes each item by its shop_out flag and
 * shop name. Entries open ParkInfoActivity, GoodFoodActivity, HomeActivity or a WebViewActivity
 * page. openMap separately launches IndoorMapActivity with a city code and a building id.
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
import com.brarivia.view.food.GoodFoodActivity;
import com.guomao.cwtc.R;
import com.qualatra.indoor.IndoorMapActivity;
import com.qualatra.nimapapi.map.MapParam;
import com.solrotro.libguomao.HomeActivity;

import java.util.List;

public class ParkServiceActivity extends BaseThreadActivity {
	private GridView park_gv;
	private FoodBiz fBiz;
	
	private ParkBiz pBiz;
	private String i_id;
	private static final int GET_PARKSERVICE=0x806;
	@Override
	@SuppressWarnings("unchecked")
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		if(operate==GET_PARKSERVICE){
			// The first argument selects which category of entries the business object returns.
			return fBiz.getFoodPreInfo("car",userBiz.getCurrentCommunityId(),userBiz.getCurrentUserId());
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(result && operate==GET_PARKSERVICE){
			final List<PreFood> parkList=(List<PreFood>)obj;
			
			// A null or empty list leaves the grid without an adapter or click listener.
			if(parkList!=null&&parkList.size()>0){
			ParkServiceAdapter pAdapter=new ParkServiceAdapter(this,parkList);
				park_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Items flagged "no" open in-app screens: "停车信息" goes to ParkInfoActivity
						// with shop_id as cat_id, and "洗车服务" goes to GoodFoodActivity with title
						// and shop_id. Any other name flagged "no" does nothing. Calling equals on
						// the literal also handles a null flag.
						if ("no".equals(parkList.get(position).getShop_out())){
							if(parkList.get(position).getShop_name().equals("停车信息")){
							Intent intentParkInfo = new Intent(
									ParkServiceActivity.this,
									ParkInfoActivity.class);
							intentParkInfo.putExtra("cat_id", parkList.get(position).getShop_id());
							startActivity(intentParkInfo);
							}else if(parkList.get(position).getShop_name().equals("洗车服务")){
								Intent intentParkInfo = new Intent(
										ParkServiceActivity.this,
										GoodFoodActivity.class);
								intentParkInfo
										.putExtra("title", parkList.get(position).getShop_name());
							intentParkInfo.putExtra("shop_id", parkList.get(position).getShop_id());
								startActivity(intentParkInfo);
							}
						} else if (parkList.get(position).getShop_name().equals("导航寻车")) {
							Intent intentFindCar = new Intent(ParkServiceActivity.this, HomeActivity.class);
							startActivity(intentFindCar);
						} else {
							Intent intent = new Intent(ParkServiceActivity.this,
									WebViewActivity.class);
							intent.putExtra("URL", parkList.get(position).getShop_url());
							intent.putExtra("TITLE", parkList.get(position)
									.getShop_name());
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
		setContentView(R.layout.activity_parkservice);
		initView();
		i_id=getIntent().getStringExtra("i_id");
		pBiz=(ParkBiz) CsqManger.getInstance().get(CsqManger.Type.PARKBIZ);
		fBiz=(FoodBiz) CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		// Started after fBiz is assigned, because doInBackground calls it.
		new BaseThreadActivity.CsqRunnable(GET_PARKSERVICE).start();
	}
	private void initView() {
		park_gv=(GridView)findViewById(R.id.parkservice_gv);
	}
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText(getResources().getString(R.string.parktitle));
	}
	/**
	 * 进入地图
	 * 
	 * @param reqCityId
	 * @param reqIndoorId
	 */
	public void openMap(String reqCityId, String reqIndoorId) {
		Intent intent = new Intent(ParkServiceActivity.this,
				com.qualatra.indoor.IndoorMapActivity.class);
		// 判断同一个Intent不要重复创建地图对象
		if (IndoorMapActivity.getMapInstance() != null) {
			// When a map instance already exists, CLEAR_TOP brings that activity forward and
			// clears the activities above it instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// 必选 城市编码
		intent.putExtra("reqCityId", reqCityId);
		// 必选 建筑物ID
		intent.putExtra("reqIndoorId", reqIndoorId);
		// 可选 music id
		intent.putExtra("mid", "");
		// 可选 POI编号
		intent.putExtra("reqName", "");
		// 可选 POI名称
		intent.putExtra("reqSpaceName", "");
		// 可选 POI类型,配合reqName
		intent.putExtra("reqType", "");
		// 判断同一个Intent不要重复创建地图对象
		if (IndoorMapActivity.getMapInstance() != null) {
			// With an existing instance, the map starts only if MapParam reports it destroyed;
			// otherwise no activity is started.
			if (MapParam.Map_Destoryed) {
				startActivity(intent);
			}
		} else {
			startActivity(intent);
		}
	}
}

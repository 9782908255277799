/*
 * Shows the promotion messages stored for one building and, when a row is tapped, returns that
 * message's id to the caller and closes. init sets up the pull-to-refresh container around a list
 * and reads the city and building ids from the launching Intent. It then resolves a building name,
 * used as the row label fallback, and loads the messages from the local database into the adapter.
 * onDestroy closes the database helper that init opens. Pull gestures only reset the header or
 * footer, since all data comes from the local store.
 */
package com.qualatra.indoor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualatra.common.CrashHandler;
import com.qualatra.db.DBManager;
import com.qualatra.db.PushMessage;
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.indoordata.IndoorHelper;
import com.qualatra.indoordata.RefreshListV;
import com.qualatra.navmall.R;
import com.qualatra.support.BuildingMetaData;
import com.qualatra.view.PullScrollView;

import java.util.List;

/**
 * 促销信息界面
 * 
 */
public class IndoorPromotionActivity extends Activity implements View.OnClickListener,PullScrollView.OnPullListener,RefreshListV<PushMessage>{
	private ImageView iv_cancel;
	View linear;	
	private PullScrollView pullScrollView;
	ListView lv;
	//获取促销信息
	private DBManager manager = null;
	private IndoorPromotionAdapter indoorPromotionAdapter;
	String reqCityId = "";
	String reqIndoorId = "-1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_indoor_promotion);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		init();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if(manager != null)
	    	 manager.closeDB();
	    manager = null;
	}
	
	public void init(){
		iv_cancel = (ImageView)findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);	
		pullScrollView = (PullScrollView)findViewById(R.id.scroll_search);
		linear = getLayoutInflater().inflate(R.layout.nav_list, null);
		lv = (ListView)linear.findViewById(R.id.lv);
		pullScrollView.addBodyView(linear);
		pullScrollView.setOnPullListener(this);
		
		// getStringExtra returns null when an extra is absent, which replaces the "" and "-1"
		// defaults above.
		reqCityId = getIntent().getStringExtra("reqCityId");		
		reqIndoorId = getIntent().getStringExtra("reqIndoorId");
		String buildingName = "";
		BuildingMetaData buildingMetaData = IndoorHelper.readMapBuildingInfoJson(this,reqCityId, reqIndoorId);
		if(buildingMetaData!=null)
		{
			buildingName = buildingMetaData.buildingName;
		}
		indoorPromotionAdapter = new IndoorPromotionAdapter(this,new IHighLightListener() {
			@Override
			public void highlight(String shopuuid, String floor, int selecttype) {
				Intent intent=new Intent();
				intent.putExtra("messageid", shopuuid);
				// Result code 3 with the "messageid" extra tells the caller which message was
				// chosen; the value is the message id that the adapter passes as its first
				// argument.
				setResult(3, intent);
				finish();
			}
		},buildingName);
		lv.setAdapter(indoorPromotionAdapter);
		if(manager == null)
   		{
   			 // Built on the application context so the helper does not hold this activity;
   			 // onDestroy closes it and sets the field back to null.
   			 manager=new DBManager(this.getApplicationContext());
   		}
		List<PushMessage> pushMessages = manager.findPushMessageByBuildingID(reqIndoorId);
		setAdapterData(pushMessages);
	}

	@Override
	public void onClick(View v) {
		if (R.id.iv_cancel == v.getId()){	
			finish();
		}
	}



	@Override
	public void refresh() {
		// Nothing is fetched here; the header is reset at once so the pull indicator does not stay
		// open.
		stopRefresh();
	}

	@Override
	public void loadMore() {
		stopLoadMore();	
	}

	@Override
	public void onNetError() {
	}

	@Override
	public void setAdapterData(List<PushMessage> data) {
		// A null list leaves the rows already shown unchanged.
		if(data !=null){
			indoorPromotionAdapter.setData(data);
		}
	}

	@Override
	public void stopRefresh() {
		pullScrollView.setheaderViewReset();
	}

	@Override
	public void stopLoadMore() {
		pullScrollView.setfooterViewReset();
	}

	@Override
	public void setLoadMoreEnable(boolean enable) {
		pullScrollView.setfooterViewGone(enable);
	}
	
	@Override
	public void setRefreshEnable(boolean enable) {
		
	}
}

/*
 * Shows a list inside a PullScrollView, read once from IndoorHelper for the city and indoor ids
 * passed in the starting intent. Tapping a row returns result code 1 with the row's space id and
 * outdoor flag, then closes the screen. Pull to refresh and load more load nothing; they only
 * reset the header or footer. The cancel image closes the screen without a result.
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
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.indoordata.IndoorHelper;
import com.qualatra.indoordata.RefreshListV;
import com.qualatra.navmall.R;
import com.qualatra.support.IndoorArround;
import com.qualatra.view.PullScrollView;

import java.util.List;

public class IndoorArroundActivity extends Activity implements 
View.OnClickListener,PullScrollView.OnPullListener,RefreshListV<IndoorArround>{
	private IndoorArroundAdapter indoorArroundAdapter;
	private ImageView iv_cancel;
	private PullScrollView pullScrollView;
	View linear;
    ListView lv;
    /**
     * Both defaults are overwritten in init by getStringExtra, which yields null for a missing
     * extra.
     */
    String reqCityId="";
    String reqIndoorId="-1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_indoor_arround);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void init(){
		iv_cancel=(ImageView)findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		pullScrollView=(PullScrollView)findViewById(R.id.scroll_search);
		linear=getLayoutInflater().inflate(R.layout.nav_list, null);
		lv=(ListView)linear.findViewById(R.id.lv);
		pullScrollView.addBodyView(linear);
		pullScrollView.setOnPullListener(this);
		// The address argument is not put in the result, so the caller gets only "id" and "type".
		indoorArroundAdapter=new IndoorArroundAdapter(this, new IHighLightListener(){
			@Override
			public void highlight(String spaceid, String address, int outdoor) {
				Intent intent=new Intent();
				intent.putExtra("id",spaceid);
				intent.putExtra("type",outdoor);
				setResult(1,intent);
				finish();
			}
		});
		lv.setAdapter(indoorArroundAdapter);
		reqCityId=getIntent().getStringExtra("reqCityId");
		reqIndoorId=getIntent().getStringExtra("reqIndoorId");
		// The read runs on the UI thread during onCreate, before the screen is shown.
		List<IndoorArround> li=IndoorHelper.readIndoorArround(this,reqCityId,reqIndoorId);
		setAdapterData(li);
		
	}
		@Override
		public void onClick(View v) {
			if(R.id.iv_cancel==v.getId()){
				finish();
			}
		}

		@Override
		public void refresh() {
			// Resetting at once keeps the pull header from staying in its loading state.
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
		public void setAdapterData(List<IndoorArround> data) {
			// A null read leaves the adapter's current rows in place instead of clearing them.
			if(data!=null){
			indoorArroundAdapter.setData(data);}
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
		public void setLoadMoreEnable(boolean enale) {
			pullScrollView.setfooterViewGone(enale);
		}
		@Override
		public void setRefreshEnable(boolean enale) {}		
}

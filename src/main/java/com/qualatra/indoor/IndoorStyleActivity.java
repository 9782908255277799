/*
 * Lists the selectable indoor map styles for the city and indoor ids passed in the launching
 * Intent, with a built-in default entry first, and saves the style the user taps. The list sits
 * inside a PullScrollView whose pull callbacks only reset its header and footer, because the data
 * is read locally once in init.
 */
package com.qualatra.indoor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.CrashHandler;
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.indoordata.IndoorHelper;
import com.qualatra.indoordata.RefreshListV;
import com.qualatra.navmall.R;
import com.qualatra.support.IndoorStyle;
import com.qualatra.view.PullScrollView;

import java.util.ArrayList;
import java.util.List;

public class IndoorStyleActivity extends Activity implements View.OnClickListener, PullScrollView.OnPullListener,RefreshListV<IndoorStyle>{
	
	private ImageView iv_cancel;
	
	private PullScrollView pullScrollView;
	View linear;
	ListView lv;
	private IndoorStyleAdapter indoorStyleAdapter;
	
	/**
	 * Defaults that init overwrites from the Intent; getStringExtra returns null when an extra is
	 * missing.
	 */
	String reqCityId = "";
	String reqIndoorId = "-1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_indoor_style);
		
		CrashHandler crashHandler=CrashHandler.getInstance();
        crashHandler.init(this);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	public void init() {
		
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		
		pullScrollView = (PullScrollView) findViewById(R.id.scroll_search);
		// The ListView lives in a separately inflated layout added as the scroll view's body, so
		// it is looked up through linear rather than through the activity.
		linear = getLayoutInflater().inflate(R.layout.nav_list, null);
		lv = (ListView) linear.findViewById(R.id.lv);
		pullScrollView.addBodyView(linear);
		pullScrollView.setOnPullListener(this);
		
		reqCityId = getIntent().getStringExtra("reqCityId");
		reqIndoorId = getIntent().getStringExtra("reqIndoorId");
		String stylename = IndoorHelper.getStyleName(this,reqCityId,reqIndoorId);
		
		indoorStyleAdapter = new IndoorStyleAdapter(this,new IHighLightListener() {
			@Override
			public void highlight(String path, String name, int floor) {
				// Only the tapped name is used: it is stored for this city and indoor pair, and
				// the caller is told through result code 4 with an empty Intent.
				Intent intent = new Intent();
				IndoorHelper.writeStyleName(IndoorStyleActivity.this, reqCityId,reqIndoorId, name);
				setResult(4, intent);
				finish();
			}
		},stylename);
		lv.setAdapter(indoorStyleAdapter);
		
		// The default entry is built here and always comes first, so the list has at least one row
		// even when nothing is stored.
		List<IndoorStyle> list = new ArrayList<IndoorStyle>();
		IndoorStyle indoorStyle = new IndoorStyle();
		indoorStyle.name = CommonUtil.DEFAULTSTYLE;
		indoorStyle.desc = "经典型";
		list.add(indoorStyle);
		
		List<IndoorStyle> list2 = IndoorHelper.readIndoorStyle(this,reqCityId,reqIndoorId);
		if(list2!=null){
			list.addAll(list2);
		}
		setAdapterData(list);
	}

	
	@Override
	public void onClick(View v) {
		if(R.id.iv_cancel == v.getId()){
			finish();
		}
	}

	/**
	 * Nothing is reloaded on a pull, so the header is reset straight away.
	 */
	public void refresh() {
		stopRefresh();
	}

	public void loadMore() {
		stopLoadMore();
	}
	public void onNetError(){
	}

	@Override
	public void setAdapterData(List<IndoorStyle> list) {
		// A null list is ignored and leaves the current rows in place.
		if(list!=null){
			indoorStyleAdapter.setData(list);
		}
	}
	
	public void stopRefresh() {
		pullScrollView.setheaderViewReset();
	}

	public void stopLoadMore() {
		pullScrollView.setfooterViewReset();
	}
	
	public void setRefreshEnable(boolean is) {

	}

	public void setLoadMoreEnable(boolean is) {
		pullScrollView.setfooterViewGone(is);
	}
	
}

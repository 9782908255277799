/*
 * Shows the search results for a keyword handed over by the launching screen and returns the
 * user's choice as an activity result. init reads the keyword and the search type from the Intent,
 * sets up the result list and asks IndoorSearchP to search. Results arrive later through
 * setAdapterData or onNetError, and both of these hide the progress indicator. Choosing a row
 * returns result code 1 with the row's id and type. The map button returns result code 2 with the
 * keyword.
 */
package com.qualatra.indoor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.CrashHandler;
import com.qualatra.common.ProgressUtil;
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.indoordata.IndoorSearchP;
import com.qualatra.indoordata.RefreshListV;
import com.qualatra.navmall.R;
import com.qualatra.support.Shop;
import com.qualatra.view.PullScrollView;

import java.util.List;

/**
 * 室内-搜索结果
 * 
 */
public class IndoorResultActivity extends Activity implements View.OnClickListener,PullScrollView.OnPullListener,RefreshListV<Shop>{
	private ImageView iv_cancel;
	private Button map_but;
	View linear;	
	private EditText search_txt;
	private PullScrollView pullScrollView;
	ListView lv;
	
	private IndoorSearchAdapter indoorSearchAdapter;
	private String keyword="";//搜索的关键字
	private int type=3;//type:3-店铺,2-品牌,0-分类
	/**
	 * Passed both to searchData and to the adapter's setViewMode; it is 0 here, while the search
	 * screen uses 1.
	 */
	private int mode = 0;
	private IndoorSearchP _searchP;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_indoor_result);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		init();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
	public void init(){
		keyword = this.getIntent().getStringExtra("keyword");
		// Defaults to 3 when the caller sends no type, as the search button of
		// IndoorSearchActivity does.
		type=this.getIntent().getIntExtra("type", 3);
		iv_cancel = (ImageView)findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		search_txt = (EditText)findViewById(R.id.search_txt);
		search_txt.setOnClickListener(this);
		search_txt.setText(keyword);
		map_but = (Button)findViewById(R.id.map_but);
		map_but.setOnClickListener(this);
		
		pullScrollView = (PullScrollView)findViewById(R.id.scroll_search);
		linear = getLayoutInflater().inflate(R.layout.nav_list, null);
		lv = (ListView)linear.findViewById(R.id.lv);
		pullScrollView.addBodyView(linear);
		pullScrollView.setOnPullListener(this);
		
		indoorSearchAdapter = new IndoorSearchAdapter(this,new IHighLightListener() {
			@Override
			public void highlight(String floorid,String spaceid, int searchtype) {			
				Intent intent=new Intent();
				intent.putExtra("id", floorid);
				intent.putExtra("type", searchtype);
				setResult(1, intent);
				finish();
			}
		});
		lv.setAdapter(indoorSearchAdapter);
		_searchP = new IndoorSearchP(this);	
		// The three boolean flags choose which kinds of match to search. Type 3 sets all three,
		// type 2 only the second and type 0 only the third. Any other type starts no search, and
		// the list stays empty.
		switch (type){
		case 3:// type:3-店铺,2-品牌,0-分类
			_searchP.searchData(keyword, mode,true,true,true);
			break;
		case 2:
			_searchP.searchData(keyword, mode,false,true,false);
			break;
		case 0:	
			_searchP.searchData(keyword, mode,false,false,true);
			break;
		}
	}

	@Override
	public void onClick(View v) {		
		if (R.id.iv_cancel == v.getId()){	
			finish();
		}else if (R.id.map_but == v.getId()){//地图
			// With a blank keyword the map button does nothing and the screen stays open.
			if(!CommonUtil.isBlank(keyword)){
				Intent intent=new Intent();
				intent.putExtra("key", keyword);
				setResult(2, intent);
				finish();
			}
		}else if (R.id.search_txt == v.getId()){
			// Tapping the search field closes this screen without setting a result.
			finish();
		}
	}
	
	@Override
	public void refresh() {
		stopRefresh();
	}

	@Override
	public void loadMore() {
		stopLoadMore();
	
	}
	@Override
	public void onNetError() {
		ProgressUtil.hide();
		CommonUtil.showToast(IndoorResultActivity.this, "网络不给力，请稍后重试");
	}
	@Override
	public void setAdapterData(List<Shop> data) {
		// A null or empty result keeps any earlier rows and only shows a toast.
		if(data !=null && data.size()>0){
			indoorSearchAdapter.setViewMode(mode);
			indoorSearchAdapter.setData(data);
		}else{
			CommonUtil.showToast(IndoorResultActivity.this, "没有符合的店铺！");
		}
		ProgressUtil.hide();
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

/*
 * Search screen with live suggestions: as the user types, IndoorSearchP results fill a list, and
 * two grids offer fixed POI and category shortcuts. Tapping a grid item returns RESULT_OK with the
 * item's name, class code and whether it came from the POI grid. A type 3 suggestion returns
 * result code 1 directly. Types 2 and 0, and the search button, open IndoorResultActivity, and
 * onActivityResult passes that screen's result codes 1 and 2 on to this screen's caller. The
 * shortcut scroll view and the result list take turns being visible.
 */
package com.qualatra.indoor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.CrashHandler;
import com.qualatra.common.ProgressUtil;
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.indoordata.IndoorSearchP;
import com.qualatra.indoordata.RefreshListV;
import com.qualatra.indoordata.SearchUtil;
import com.qualatra.navmall.R;
import com.qualatra.nimapapi.search.PoiInfo;
import com.qualatra.support.Shop;
import com.qualatra.view.PullScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 国内左上角搜索界面
 * 
 */
public class IndoorSearchActivity extends Activity implements View.OnClickListener,PullScrollView.OnPullListener,RefreshListV<Shop>{
	private ImageView iv_cancel;
	private ImageView deleditimg;
	private ScrollView scrollview;
	private Button search_but;
	View linear;	
	private EditText search_txt;
	private PullScrollView pullScrollView;
	ListView lv;
	SearchClassAdapter pa;
	SearchClassAdapter ca;
	private IndoorSearchAdapter indoorSearchAdapter;
	private String keyword="";//搜索的关键字
	/**
	 * Passed to searchData and setViewMode for the typing suggestions, whereas
	 * IndoorResultActivity uses 0.
	 */
	private int mode = 1;
	private IndoorSearchP _searchP;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_indoor_search);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		init();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
	public void init(){
		iv_cancel = (ImageView)findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		search_txt = (EditText)findViewById(R.id.search_txt);
		search_txt.setOnClickListener(this);
		deleditimg=(ImageView)findViewById(R.id.deleditimg);
		search_but = (Button)findViewById(R.id.search_but);
		search_but.setOnClickListener(this);
		
		pullScrollView = (PullScrollView)findViewById(R.id.scroll_search);
		scrollview=(ScrollView)findViewById(R.id.scroll_fastsearch);
		linear = getLayoutInflater().inflate(R.layout.nav_list, null);
		lv = (ListView)linear.findViewById(R.id.lv);
		pullScrollView.addBodyView(linear);
		pullScrollView.setOnPullListener(this);
		

		// The adapter reports the row type as the third argument; for types 2 and 0 the second
		// argument carries the text that becomes the new keyword.
		indoorSearchAdapter = new IndoorSearchAdapter(this,new IHighLightListener() {
			@Override
			public void highlight(String floorid,String spaceid, int type) {	
				if(3==type){
					Intent intent=new Intent();
					intent.putExtra("id", floorid);
					intent.putExtra("type", type);
					setResult(1, intent);
					finish();
				}else if(2==type){
					if(!CommonUtil.isBlank(spaceid)){
						keyword=spaceid;
						// The result screen opened here searches with this same type, so a type 2
						// row searches there with only the second flag set.
						Intent intent=new Intent(IndoorSearchActivity.this,IndoorResultActivity.class);
						intent.putExtra("keyword", keyword);
						intent.putExtra("type", type);
						startActivityForResult(intent, 0);
					}
				}else if(type==0){
					if(!CommonUtil.isBlank(spaceid)){
						keyword=spaceid;
						Intent intent=new Intent(IndoorSearchActivity.this,IndoorResultActivity.class);
						intent.putExtra("keyword", keyword);
						intent.putExtra("type", type);
						startActivityForResult(intent, 0);
					}
				}			
			}
		});
		lv.setAdapter(indoorSearchAdapter);
		// Must run after search_txt, deleditimg, scrollview and pullScrollView are found, because
		// its watcher and its click listener use them.
		deleteEdit();
		_searchP = new IndoorSearchP(this);
		//国内POI    	
    	GridView gv_poi=(GridView)findViewById(R.id.gv_poi);
    	pa=new SearchClassAdapter(this);
    	List<PoiInfo> poiinfos=new ArrayList<PoiInfo>();
    	// true gives the POI list and false, below, gives the category list; setPoiInfo fills the
    	// PoiInfo list that the grid shows from this map.
    	Map<String,String> poilist=SearchUtil.getPoiInfo(true);
    	SearchUtil.setPoiInfo(poiinfos,poilist);
    	pa.setData(poiinfos);
    	gv_poi.setAdapter(pa);
    	gv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				PoiInfo info=(PoiInfo) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent();
				// ispoi lets the caller tell a POI shortcut from a category shortcut, since both
				// carry the same other extras.
				intent.putExtra("ispoi", true);
				intent.putExtra("key",info.getName());	
				intent.putExtra("classCode",info.getClassCode());	
				setResult(RESULT_OK, intent);
				finish();
			}
    	});
    	//国内类别
    	GridView gv_class=(GridView)findViewById(R.id.gv_class);
    	ca=new SearchClassAdapter(this);
    	List<PoiInfo> spaceinfos=new ArrayList<PoiInfo>();
    	Map<String,String> spacelist=SearchUtil.getPoiInfo(false);
    	SearchUtil.setPoiInfo(spaceinfos,spacelist);
    	ca.setData(spaceinfos);
    	gv_class.setAdapter(ca);
    	gv_class.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				PoiInfo info=(PoiInfo) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent();
				intent.putExtra("ispoi", false);
				intent.putExtra("key",info.getName());	
				intent.putExtra("classCode",info.getClassCode());
				setResult(RESULT_OK, intent);
				finish();
			}
    	});
	}	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent); 
			// Only codes 1 and 2 are handled; any other code, such as a cancelled result screen,
			// leaves this screen open. For both handled codes IndoorResultActivity sets the Intent
			// whose extras are read here.
			switch(resultCode){
			case 1://高亮						
				String floorid=intent.getExtras().getString("id");
				// Falls back to 3 when the type is absent.
				int type=intent.getIntExtra("type", 3);//type:3-店铺,2-品牌,0-分类
				Intent in = new Intent();  
			    in.putExtra("id", floorid);
			    in.putExtra("type", type);//type:3-店铺,2-品牌,0-分类
			    setResult(1, in);  
				finish();	  
				break;
			case 2://地图
				String keyword = intent.getExtras().getString("key");
				Intent in2 = new Intent();  
				in2.putExtra("key", keyword);
				setResult(2, in2);			
				finish();
			}
		}
	
	public void deleteEdit() {
			search_txt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {			
					// An empty field hides the clear icon and the result list and brings back the
					// shortcut grids.
					if (search_txt.length() < 1) {
						deleditimg.setVisibility(View.GONE);
						scrollview.setVisibility(View.VISIBLE);
						pullScrollView.setVisibility(View.GONE);
					} else {
						deleditimg.setVisibility(View.VISIBLE);
					}
					//edittext自动联想  根据keyword 获取  
					keyword = search_txt.getText().toString();
					// Each change that leaves non-blank text starts a new search with all three
					// flags set; setAdapterData then replaces the list.
					if(!CommonUtil.isBlank(keyword)){
						_searchP.searchData(keyword, mode, true, true, true);
					}
				}
			});
			deleditimg.setOnClickListener(this);
		}
	
	@Override
	public void onClick(View v) {		
		if (R.id.iv_cancel == v.getId()){	
			finish();
		}else if (R.id.search_but == v.getId()){//搜索按钮
			// The typed text goes to IndoorResultActivity without a type, so that screen uses its
			// default type 3.
			keyword = search_txt.getText().toString();
			if(!CommonUtil.isBlank(keyword)){
				Intent intent = new Intent(IndoorSearchActivity.this,IndoorResultActivity.class);
				intent.putExtra("keyword", keyword);
				startActivityForResult(intent, 0);	
			}else{
				CommonUtil.showToast(IndoorSearchActivity.this, "关键字不能为空");
			}
		}else if (R.id.search_txt == v.getId()){
			// Tapping the field brings the shortcut grids back over the result list without
			// clearing the text.
			scrollview.setVisibility(View.VISIBLE);
			pullScrollView.setVisibility(View.GONE);
		}else if (R.id.deleditimg == v.getId()) {//删除输入框中内容
			scrollview.setVisibility(View.VISIBLE);
			pullScrollView.setVisibility(View.GONE);
			// Clearing the text also fires afterTextChanged, which hides the clear icon.
			search_txt.setText("");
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
		CommonUtil.showToast(IndoorSearchActivity.this, "网络不给力，请稍后重试");
	}

	@Override
	public void setAdapterData(List<Shop> data) {
		// Only a non-empty result swaps the grids for the result list; otherwise the current view
		// stays and a toast is shown.
		if(data !=null&&data.size()>0){
			scrollview.setVisibility(View.GONE);
			pullScrollView.setVisibility(View.VISIBLE);
			indoorSearchAdapter.setViewMode(mode);
			indoorSearchAdapter.setData(data);
		}else{
			CommonUtil.showToast(IndoorSearchActivity.this, "没有符合的店铺！");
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

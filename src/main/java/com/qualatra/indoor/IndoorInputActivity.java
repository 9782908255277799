/*
 * Search screen: each edit to search_txt toggles a clear icon, then either hands the non-blank
 * text to IndoorInputP or empties the result list. Results appear through an IndoorInputAdapter
 * inside a PullScrollView. Tapping one returns result code 1, with the space id as "id" and the
 * outdoor flag as "type". The cancel image and the lv_input area close the screen without a
 * result, and pull gestures only reset the header or footer.
 */
package com.qualatra.indoor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.CrashHandler;
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.indoordata.IndoorInputP;
import com.qualatra.indoordata.RefreshListV;
import com.qualatra.navmall.R;
import com.qualatra.support.Shop;
import com.qualatra.view.PullScrollView;

import java.util.List;

public class IndoorInputActivity extends Activity implements 
View.OnClickListener,PullScrollView.OnPullListener,RefreshListV<Shop>{
	private IndoorInputP _inputP;
	private EditText search_txt;
	private ImageView deleditimg;
	private IndoorInputAdapter indoorInputAdapter;
	private ImageView iv_cancel;
	private PullScrollView pullScrollView;
	private LinearLayout lv_input;
	View linear;
    ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_indoor_input);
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
		search_txt=(EditText) findViewById(R.id.search_txt);
		search_txt.setOnClickListener(this);
		deleditimg=(ImageView)findViewById(R.id.deleditimg);
		lv_input=(LinearLayout)findViewById(R.id.lv_input);
		lv_input.setOnClickListener(this);//任意区域触发取消
		pullScrollView=(PullScrollView)findViewById(R.id.scroll_search);
		linear=getLayoutInflater().inflate(R.layout.nav_list, null);
		lv=(ListView)linear.findViewById(R.id.lv);
		pullScrollView.addBodyView(linear);
		pullScrollView.setOnPullListener(this);
		indoorInputAdapter=new IndoorInputAdapter(this, new IHighLightListener(){
			@Override
			public void highlight(String spaceid, String address, int outdoor) {
				Intent intent=new Intent();
				intent.putExtra("id",spaceid);
				intent.putExtra("type",outdoor);
				setResult(1,intent);
				finish();
			}
		});
		lv.setAdapter(indoorInputAdapter);
		deleteEdit();
		// _inputP is assigned after the text watcher is registered. This works because the watcher
		// only runs on later edits; an edit before this line would throw on the null field.
		_inputP=new IndoorInputP(this);
	}
	
	//监听搜索框变化
	public void deleteEdit(){
		search_txt.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// An empty box hides the clear icon, and any text, even spaces, shows it.
				if (search_txt.length() < 1) {
					deleditimg.setVisibility(View.GONE);
				} else {
				    deleditimg.setVisibility(View.VISIBLE);
				}
				String keys = search_txt.getText().toString();//获取文本框的值  
				// Blank text, as CommonUtil.isBlank judges it, clears the list instead of
				// searching.
				if (!CommonUtil.isBlank(keys)) {
					_inputP.searchData(keys);
				} else {
					setAdapterData(null);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		deleditimg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(R.id.iv_cancel==v.getId()){
			finish();
		}else if(R.id.deleditimg==v.getId()){
			// Setting empty text fires afterTextChanged, which hides the clear icon and clears the
			// list.
			search_txt.setText("");
		}else if(R.id.lv_input==v.getId()){
			finish();
		}
	}

	@Override
	public void refresh() {
		// Nothing reloads; the header is reset at once so the pull indicator returns.
		stopRefresh();
	}
	@Override
	public void loadMore() {
		stopLoadMore();
	}
	@Override
	public void onNetError() {
	}
	/**
	 * Null is passed straight through, and the adapter's setData treats it as an empty list.
	 */
	@Override
	public void setAdapterData(List<Shop> data) {
			indoorInputAdapter.setData(data);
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

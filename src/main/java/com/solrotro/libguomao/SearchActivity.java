/*
 * Activity that searches points of interest inside one building and hands the chosen POI back to
 * its caller. It reads buildId and floor from the launching intent and closes with RESULT_CANCELED
 * when buildId is empty. Text typed in the form (sent with the search IME action or Enter) or a
 * fixed keyword from a category button goes through search. search configures RMSearchPoiUtil with
 * the API key, building and keywords, and its listener replaces poiList and pushes it to
 * SearchAdapter. Tapping a row returns that POI under the extra "poi" with RESULT_OK and finishes.
 */
package com.solrotro.libguomao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbemex.common.model.POI;
import com.jalbemex.common.model.RMPois;
import com.jalbemex.core.XunluMap;
import com.jalbemex.net.RMSearchPoiUtil;
import com.jalbemex.net.ifs.OnSearchPoiListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {

	private EditText form;
	private ListView poiListView;
	private  SearchAdapter sAdapter;
	private List<POI> poiList;
	private RMSearchPoiUtil mSearchPoiUtil;
	
	private String floor;
	private String buildId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gm_a_layout_search);
		
		// Must run before the check below, which depends on buildId being filled from the intent.
		getRemoteData();
		
		// With no building id no search can run, so the screen closes before any view is wired up.
		if (TextUtils.isEmpty(buildId)) {
			finish();
			setResult(RESULT_CANCELED);
			return;
		}
		
		form = (EditText) findViewById(R.id.search_form);
		form.clearFocus();
		form.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Blank input is ignored, so pressing search on an empty form sends no request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH||(event!=null && event.getKeyCode() ==KeyEvent. KEYCODE_ENTER)) {
					// 点击输入法按钮
					if (form != null&&!TextUtils.isEmpty(form.getText().toString())) {
						search(form.getText().toString());
					}
				}
				
				// Returning true consumes every editor action, not only the search or Enter cases.
				return true;
			}
		});
		
		poiListView = (ListView) findViewById(android.R.id.list);
		sAdapter = new SearchAdapter(this);
		poiListView.setAdapter(sAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				if (poiList != null && !poiList.isEmpty()) {
					if (position > poiList.size()) {
						return;
					}
					// Row positions index poiList directly, which matches the list last passed to
					// sAdapter.update.
					POI mPoi = poiList.get(position);
					
					Intent mIntent = new Intent();
					mIntent.putExtra("poi", mPoi);
					setResult(Activity.RESULT_OK, mIntent);
					finish();
				}

			}
		});
		
		// These are created after the listeners are attached; the listeners only read them on
		// later user events.
		poiList = new ArrayList<POI>();
		mSearchPoiUtil = new RMSearchPoiUtil();
	}
	
	
	/**
	 * Click handler keyed on view id: search_back cancels and closes, and each other listed id
	 * runs search with one fixed keyword.
	 */
	public void doClick(View v) {
		if (v.getId() == R.id.search_back) {
			finish();
			setResult(Activity.RESULT_CANCELED);
		}
		else if (v.getId() == R.id.search_toilet) {
			search("卫生间");
		}
		else if (v.getId() == R.id.search_accessibility) {
			search("无障碍");
		}
		else if (v.getId() == R.id.search_telphone) {
			search("电话");
		}
		else if (v.getId() == R.id.search_escalator) {
			search("扶梯");
		}
		else if (v.getId() == R.id.search_ask) {
			search("问询");
		}
		else if (v.getId() == R.id.search_door) {
			search("出入口");
		}
	}
	
	private void getRemoteData() {
		buildId = getIntent().getStringExtra("buildId");
		floor = getIntent().getStringExtra("floor");
	}
	
	private void search(String keyWords) {
		if (!TextUtils.isEmpty(keyWords)) {
			
			if (TextUtils.isEmpty(buildId)) {
				Toast.makeText(SearchActivity.this, "未知建筑物", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The same util instance is reused, and each call replaces its keywords and listener
			// before searchPoi starts the request.
			mSearchPoiUtil.setKey(XunluMap.getInstance().getApiKey())
			.setBuildid(buildId)
			.setKeywords(keyWords)
			.setOnSearchPoiListener(new OnSearchPoiListener() {
				
				@Override
				public void onSearchPoi(RMPois pois) {

					// An error code of 0 counts as success; any other code only shows a failure
					// toast and keeps the old results.
					if (pois.getError_code() == 0) {
						// Clearing first means an empty result also pushes an empty list to the
						// adapter, so stale rows disappear.
						poiList.clear();
						if (pois.getPoilist() != null&& (!pois.getPoilist() .isEmpty())) {
							poiList.addAll(pois.getPoilist());
						} else {
							Toast.makeText(SearchActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						}
						if (sAdapter != null) {
							sAdapter.update(poiList);
						}

					} else {
						Toast.makeText(SearchActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}
				
				}
			}).searchPoi();
		} 
	}

}

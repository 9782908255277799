/*
 * Lets the user find a community by typing or by pressing search. A query of two or more typed
 * characters, or any non-empty search-button input, starts a CsqRunnable with the keyword.
 * doInBackground fetches matching communities and returns them paired with that keyword, and
 * handleResult installs them as the dropdown of the AutoCompleteTextView. Picking an entry stores
 * its community id on the current user and opens RegistrationAddressActivity with the chosen
 * space. The needShow flag is shared by the text watcher, the search button and the list
 * listeners, and decides whether a newly arrived result pops the dropdown open.
 */
package com.brarivia.view.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.brarivia.adapter.service.CommunityListAdapter;
import com.brarivia.biz.PersonalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.view.service.RegistrationAddressActivity;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;

import java.util.List;

public class ChooseCommunityActivity extends BaseThreadActivity implements
		View.OnClickListener {

	/**
	 * Personal-space business object fetched from CsqManger in onCreate before the listeners are
	 * attached, so it is set before any search can start.
	 */
	private PersonalBiz biz;

	private AutoCompleteTextView communitySerch;

	/**
	 * Keyword and community list of the latest successful search; handleResult replaces both
	 * together from one result pair.
	 */
	private String keyWord;

	private List<PersonnalSpace> data;

	private View nearlyButton;

	private View searchButton;

	private View loginButton;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// Returned together with the result so the adapter built in handleResult gets the same
		// keyword that produced this result.
		// Both coordinates are passed as INVALIDATE_LOCATION, so only the keyword in objs[0]
		// changes between calls.
		return new Object[] { objs[0], biz
				.getCommunitiesByLocationOrKeyword(
						2,
						INVALIDATE_LOCATION, INVALIDATE_LOCATION,
						(String) objs[0]) };
	}

	// 是否在搜索结果返回后弹出下拉列表
	private boolean needShow = true;

	@SuppressLint("NewApi")
	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		// A failed search leaves the previous adapter and listeners in place.
		if (result) {
			Object[] pair = (Object[]) obj;
			keyWord = (String) pair[0];
			data = (List<PersonnalSpace>) pair[1];
			final CommunityListAdapter adapter = new CommunityListAdapter(data,
					this, keyWord);
			Point pointSize = new Point();
			getWindowManager().getDefaultDisplay().getSize(pointSize);
			// The dropdown spans the full display width rather than the width of the text field,
			// e.g. 1080 px on a screen 1080 px wide.
			communitySerch.setDropDownWidth(pointSize.x);
			communitySerch.setAdapter(adapter);
			if (needShow) {
				communitySerch.showDropDown();
			}
			// Listeners are reattached on each result, and they read the adapter from the parent,
			// so they act on whichever list is currently shown.
			communitySerch
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// remove msg
							OperationHandler.removeCallbacksAndMessages(null);
							// Dropping OperationHandler's pending messages and clearing needShow
							// keep a search result that arrives after the choice from reopening
							// the dropdown.
							needShow = false;
							if (!(parent.getAdapter() instanceof CommunityListAdapter))
								return;
							PersonnalSpace space = ((CommunityListAdapter) parent
									.getAdapter()).getItem(position);
							Intent intent = new Intent(
									ChooseCommunityActivity.this,
									RegistrationAddressActivity.class);
							intent.putExtra(
									"com.brarivia.key4selected_space", space);
							intent.putExtra(
									"IS_FROM_CHOOSE_COMMUNITY",
									true);

							// 若用户的小区ID为空，则绑定之后回到首页
							intent.putExtra(
									"BACK_TO_MAIN",
									StringUtil.isNull(userBiz
											.getCurrentCommunityId()));
							// The user's community id is overwritten only after it has been read
							// for BACK_TO_MAIN, so the extra still reflects the state before this
							// choice.
							userBiz.getCurrentUser().setCommunity_id(
									space.getCommunity_id());
							startActivity(intent);
						}
					});
			communitySerch
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// remove msg
							OperationHandler.removeCallbacksAndMessages(null);
							needShow = false;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							// With nothing selected, later results may pop the dropdown open
							// again.
							needShow = true;
						}
					});
		}
		return false;
	}

	@Override
	public void initTiltle(TextView mTitleLeftNextBtn, TextView mTitleText,
			TextView mTitleRightNextBtn) {
		mTitleText.setText(getString(R.string.choose_commumity));
		mTitleText.setTextColor(Util.getColor(R.color.black));
		setLeftTitleImage(R.drawable.icon_jiantou_left);
		mTitleLeftNextBtn.setVisibility(View.VISIBLE);
		mTitleRightNextBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_community);
		biz = (PersonalBiz) CsqManger.getInstance().get(
				CsqManger.Type.PERSONALSPACEBIZ);
		initView();
		initListener();
	}

	private void initListener() {
		communitySerch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String words = s.toString();
				// A single character never triggers a search: typing "a" does nothing, while "ab"
				// searches for "ab".
				if (s == null || words.length() <= 1)
					return;
				// New text after a choice re-enables the dropdown for the next result.
				needShow = true;
				new CsqRunnable(-1, words).start();
			}
		});
		loginButton.setOnClickListener(this);
		nearlyButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

	}

	private void initView() {
		communitySerch = (AutoCompleteTextView) findViewById(R.id.actv_community_search);
		nearlyButton = findViewById(R.id.rl_nearly_community_search);
		loginButton = findViewById(R.id.rl_login);
		searchButton = findViewById(R.id.searchIBtn);
	}

	@Override
	protected int getActionBarColor() {
		return Util.getColor(R.color.white);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchIBtn:
			String input = communitySerch.getText().toString();
			// Unlike the text watcher, this path has no two-character minimum and shows a progress
			// dialog while searching.
			if (!StringUtil.isNull(input)) {
				needShow = true;
				MyProgress.show(R.string.prg_searching, this);
				new CsqRunnable(-1, input).start();
			}
			break;

		case R.id.rl_login:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("TO_MAIN_IF_IS_LOGIN",
					false);
			startActivity(loginIntent);
			break;
		default:
			break;
		}

	}
}

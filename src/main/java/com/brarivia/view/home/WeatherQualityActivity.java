/*
 * Hosts WeatherQualityFragment in the notice_fragment container of the notice-list layout and
 * styles the title bar with a back image and a white weather title.
 */
package com.brarivia.view.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brarivia.owner.base.BaseActivity;
import com.guomao.cwtc.R;

public class WeatherQualityActivity extends BaseActivity {
	private TextView left;
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		right.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		title.setTextColor(getResources().getColor(R.color.white));
		setLeftTitleImage(R.drawable.login_back);
		title.setText(R.string.weather);
		// Kept so onResume can attach the back handler to it.
		this.left = left;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notic_list);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		WeatherQualityFragment weatherQualityFragment = new WeatherQualityFragment();
		transaction.add(R.id.notice_fragment, weatherQualityFragment).commit();
	}
	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while initTiltle has not stored the view; each resume sets a new listener that
		// replaces the previous one.
		if(left != null){
			left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}

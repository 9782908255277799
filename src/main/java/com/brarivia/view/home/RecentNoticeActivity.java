/*
 * Hosts RecentNoticeFragment in the notice_fragment container and sets up the title bar with a
 * white action bar, a back image and the notice title. The back view handed to initTiltle is
 * stored so that onResume can make it close the activity.
 */
package com.brarivia.view.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.base.BaseActivity;
import com.guomao.cwtc.R;

public class RecentNoticeActivity extends BaseActivity {
	
	/**
	 * Null until initTiltle runs; onResume checks for that before attaching the listener.
	 */
	private TextView left;
	
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		right.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
		title.setTextColor(getResources().getColor(R.color.white));
		setLeftTitleImage(R.drawable.login_back);
		title.setText(R.string.notice);
		this.left = left;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notic_list);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added on each onCreate call, which loads the notice list itself.
        transaction.add(R.id.notice_fragment, new RecentNoticeFragment()).commit();
	}
	
	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A left view that was never set gets no back listener.
		if(left != null)//返回
			left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	}
}

package com.brarivia.owner.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivia.owner.MainApplication;
import com.guomao.cwtc.R;

/**
 * Base of every screen. The title bar (left, title and right views) is put into the support
 * action bar once the content view is set, then handed to initTiltle.
 */
public class BaseActivity extends AppCompatActivity {

	/** Coordinate value meaning "no location". */
	public static final int INVALIDATE_LOCATION = -1;

	private static final int REQUEST_SCAN = 0x7f01;

	protected TextView leftView;
	protected TextView titleView;
	protected TextView rightView;

	protected int width = -1, height = -1;

	/** The BaseTreadFragment now shown, which takes the left and right clicks. */
	BaseTreadFragment shownFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** The back key goes first to the page now shown (keyBackPressed), then to the screen. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& shownFragment != null && shownFragment.keyBackPressed()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initActionBar();
	}

	protected void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		View bar = getLayoutInflater().inflate(R.layout.ui_title_bar, null);
		leftView = (TextView) bar.findViewById(R.id.leftView);
		titleView = (TextView) bar.findViewById(R.id.titleTextView);
		rightView = (TextView) bar.findViewById(R.id.rightView);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(bar, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		actionBar.setBackgroundDrawable(new ColorDrawable(getActionBarColor()));
		actionBar.show();
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shownFragment != null) {
					shownFragment.onLeftClick(v);
				} else {
					onLeftViewClick(v);
				}
			}
		});
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleClick(v);
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shownFragment != null) {
					shownFragment.onRightClick(v);
				} else {
					onRightViewClick(v);
				}
			}
		});
		initTiltle(leftView, titleView, rightView);
	}

	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
	}

	protected int getActionBarColor() {
		return getResources().getColor(R.color.action_bar);
	}

	protected void onLeftViewClick(View v) {
		finish();
	}

	protected void onTitleClick(View v) {
	}

	protected void onRightViewClick(View v) {
	}

	protected void setLeftTitleImage(int drawableRes) {
		leftView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	public void unregisterLocalReceiver(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	public void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	protected void showHierarchyView(Activity activity) {
	}

	protected void removeHierarchyView(Activity activity) {
	}

	protected void getDpi() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	/** Asks the device's QR scanner app for a code; the text comes back to resultForScan. */
	protected void startScan() {
		startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
	}

	protected void resultForScan(String result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			resultForScan(data.getStringExtra("SCAN_RESULT"));
		}
	}
}

/*
 * Shows a 1x1-pixel window in the top-left corner. It stores itself in
 * MainApplication.keepLiveActivity so KeepLiveReceiver can finish it directly, and it finishes
 * itself on screen-on, on user-present or on the custom finish broadcast.
 */
package com.melbenex.gmkm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brarivia.owner.MainApplication;

/**
 * 1像素的保活Activity
 * 
 * 屏幕点亮或解锁时关闭
 */
public class KeepLiveActivity extends Activity {
	private BroadcastReceiver finshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			KeepLiveActivity.this.finish();
		}
	};
	/**
	 * The filter starts with the custom finish action, and onCreate adds the two system actions
	 * before registering.
	 */
	private IntentFilter filter = new IntentFilter(
			"com.brarivia.action.ACTION_FINISH_KEEP_ACTIVITY");
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().keepLiveActivity = this;
		Window window = getWindow();
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.x = 0;
		attributes.y = 0;
		attributes.height = 1;
		attributes.width = 1;
		window.setAttributes(attributes);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(finshReceiver, filter);
	};
	@Override
	public void finish() {
		// Clearing the shared reference first stops KeepLiveReceiver from finishing an activity
		// that is already finishing.
		MainApplication.getInstance().keepLiveActivity = null;
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finshReceiver);
	}
}

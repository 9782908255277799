/*
 * Starts KeepLiveActivity when the screen turns off, and finishes it for any other action, both
 * directly and by broadcasting the finish action. In every case it then starts
 * BleScanDeviceService if it is not running.
 */
package com.melbenex.gmkm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brarivia.owner.MainApplication;

/**
 * 对系统的保活
 *
 */
public class KeepLiveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The work runs in a later pass of the calling thread's message queue, after onReceive has
		// returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				String action = intent.getAction();
				// 灭屏
				if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
					Intent intent = new Intent(context, KeepLiveActivity.class);
					// NEW_TASK is required when starting an activity from a context that is not an
					// activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					if (MainApplication.getInstance().keepLiveActivity != null)
						MainApplication.getInstance().keepLiveActivity.finish();
					Intent intent = new Intent(
							"com.brarivia.action.ACTION_FINISH_KEEP_ACTIVITY");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MainApplication.getInstance().sendBroadcast(intent);
				}
				if (!MainApplication.getInstance().isServiceWork(context,
						BleScanDeviceService.class.getName())) {
					Intent i = new Intent(context,
							BleScanDeviceService.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startService(i);
				}
			}
		});
	}
}

/*
 * Starts BleScanDeviceService whenever this receiver gets a broadcast and MainApplication reports
 * the service is not running. The intent's action is not checked, so every delivered broadcast
 * triggers the same test.
 */
package com.melbenex.gmkm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarivia.owner.MainApplication;

public class WakeReceiver extends BroadcastReceiver {
    private static final String TAG = WakeReceiver.class.getSimpleName();
    private static final int WAKE_SERVICE_ID = -1111;
    public static final String GRAY_WAKE_ACTION = "com.wake.gray";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断BleScanDeviceService是否正在运行
        if (!MainApplication.getInstance().isServiceWork(context, BleScanDeviceService.class.getName())) {
            Intent i = new Intent(context, BleScanDeviceService.class);
            context.startService(i);
        }
    }

}

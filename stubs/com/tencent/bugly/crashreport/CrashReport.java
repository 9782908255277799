/*
 * Stand-in for the Bugly crash-report SDK (a remote crash-reporting service) that IndoorMapActivity
 * starts and tags with the user: it reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void putUserData(Context context, String key, String value) {
    }
}

/*
 * Runs a one-shot download of an install package on a worker from CsqThreadFactory, then opens the
 * system installer if a non-empty file arrived, and stops itself in every case.
 */
package com.brarivia.owner;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.HttpHelper;
import com.brarivia.util.L;

import java.io.File;

/**
 * 下载新版本安装包（extra "URL"），下载完成后打开系统安装界面
 */
public class VersionUpdateService extends Service {

	private static final String APK_NAME = "update.apk";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent == null ? null : intent.getStringExtra("URL");
		if (url == null) {
			stopSelf();
			// START_NOT_STICKY on both paths means the system does not restart the service with a
			// null intent after killing it.
			return START_NOT_STICKY;
		}
		CsqThreadFactory.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";
				File apk = new File(dir, APK_NAME);
				// Removes any earlier download first, so the size check below sees only this
				// attempt's file.
				apk.delete();
				try {
					HttpHelper.getFileData(VersionUpdateService.this, url, dir, APK_NAME);
				} catch (Exception e) {
					// A failed download is only logged; the existence and size check below then
					// decides whether to install.
					L.printStackTrace(e);
				}
				if (apk.exists() && apk.length() > 0) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Needed because the activity is started from a Service context, which has no
					// task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				stopSelf();
			}
		});
		return START_NOT_STICKY;
	}
}

package com.jalbemex.net;

import android.os.AsyncTask;

import com.jalbemex.common.utils.RMD5Util;
import com.jalbemex.common.utils.RMFileUtil;
import com.jalbemex.net.ifs.OnMapDownLoadFinishListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads the map file of one floor into the map data folder, under the name MapLayerManager
 * looks for.
 */
public class RMDownLoadMapUtil {

	/**
	 * Runs in the background; a listener then hears exactly once, on the main thread, that the file
	 * is there or why not. A null listener (a refresh of a cached file) hears nothing.
	 */
	public static void downLoadMap(final String apiKey, final String mapId, final String floor,
			final OnMapDownLoadFinishListener l) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					byte[] data = RMHttpUtil.get("map", "key", apiKey, "buildid", mapId, "floor", floor);
					File file = new File(RMFileUtil.getMapDataDir() + RMD5Util.md5(mapId + "_" + floor + ".imap"));
					// written aside and renamed, since the old file may be read meanwhile
					File tmp = new File(file.getPath() + ".tmp");
					try (FileOutputStream out = new FileOutputStream(tmp)) {
						out.write(data);
					}
					if (!tmp.renameTo(file)) {
						return "cannot save " + file;
					}
					return null;
				} catch (Exception e) {
					return String.valueOf(e.getMessage());
				}
			}

			@Override
			protected void onPostExecute(String error) {
				if (l == null) {
					return;
				}
				if (error == null) {
					l.OnMapDownLoadFinish();
				} else {
					l.OnMapDownLoadError(error);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

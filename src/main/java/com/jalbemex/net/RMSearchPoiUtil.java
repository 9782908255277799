/*
 * Builder-style keyword search: each setter returns this for chaining, and searchPoi sends the
 * collected key, building and keywords as one GET. It parses the JSON into RMPois off the main
 * thread and passes it to the listener.
 */
package com.jalbemex.net;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jalbemex.common.model.RMPois;
import com.jalbemex.net.ifs.OnSearchPoiListener;

import java.nio.charset.StandardCharsets;

/**
 * Searches a building's places by keyword on the map server.
 */
public class RMSearchPoiUtil {

	private String key;
	private String buildid;
	private String keywords;
	private OnSearchPoiListener listener;

	public RMSearchPoiUtil setKey(String key) {
		this.key = key;
		return this;
	}

	public RMSearchPoiUtil setBuildid(String buildid) {
		this.buildid = buildid;
		return this;
	}

	public RMSearchPoiUtil setKeywords(String keywords) {
		this.keywords = keywords;
		return this;
	}

	public RMSearchPoiUtil setOnSearchPoiListener(OnSearchPoiListener listener) {
		this.listener = listener;
		return this;
	}

	/** Runs in the background; the listener gets the result on the main thread. */
	public void searchPoi() {
		// Copies the fields into finals first, so setter calls made after searchPoi returns do not
		// change the request already running, and one instance can start several searches.
		final String k = key, b = buildid, w = keywords;
		final OnSearchPoiListener l = listener;
		new AsyncTask<Void, Void, RMPois>() {
			@Override
			protected RMPois doInBackground(Void... params) {
				try {
					String json = new String(RMHttpUtil.get("search", "key", k, "buildid", b, "keywords", w),
							StandardCharsets.UTF_8);
					return new Gson().fromJson(json, RMPois.class);
				} catch (Exception e) {
					// Failures are reported as an RMPois built with -1 rather than thrown.
					return new RMPois(-1);
				}
			}

			@Override
			protected void onPostExecute(RMPois result) {
				if (l != null) {
					l.onSearchPoi(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

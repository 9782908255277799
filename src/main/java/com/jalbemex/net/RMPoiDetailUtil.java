/*
 * Fetches one place's details with a single GET on a pool thread, parses the JSON body with Gson
 * into RMPoiDetail, and hands it to the listener in onPostExecute.
 */
package com.jalbemex.net;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jalbemex.core.model.RMPoiDetail;

import java.nio.charset.StandardCharsets;

/**
 * Fetches one place's details from the map server.
 */
public class RMPoiDetailUtil {

	public interface OnGetPoiDetailListener {
		void onFinished(RMPoiDetail r);
	}

	/** Runs in the background; the listener gets the result on the main thread. */
	public static void requestPoiDetail(final String apiKey, final String buildId, final String floor,
			final String poiNo, final OnGetPoiDetailListener l) {
		new AsyncTask<Void, Void, RMPoiDetail>() {
			@Override
			protected RMPoiDetail doInBackground(Void... params) {
				try {
					String json = new String(RMHttpUtil.get("poi", "key", apiKey, "buildid", buildId, "floor", floor,
							"poino", poiNo), StandardCharsets.UTF_8);
					return new Gson().fromJson(json, RMPoiDetail.class);
				} catch (Exception e) {
					// Any failure in the request, the decoding or the parsing becomes an
					// RMPoiDetail built with -1 instead of an exception.
					return new RMPoiDetail(-1);
				}
			}

			@Override
			protected void onPostExecute(RMPoiDetail result) {
				// With a null listener the result is dropped.
				if (l != null) {
					l.onFinished(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

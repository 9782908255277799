package com.jalbemex.net;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbemex.common.model.POI;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.RMRoute;

import java.util.List;

/**
 * Plans a route between two places of a building on the map server.
 */
public class RMNavigationUtil {

	public interface OnNavigationListener {
		void onFinished(RMRoute route);
	}

	/**
	 * Runs in the background; the listener gets the route on the main thread. via (may be null)
	 * are places to pass on the way; avoidStairs keeps to lifts between floors.
	 */
	public static void requestNavigation(final String buildId, final POI from, final POI to, final List<POI> via,
			final boolean avoidStairs, final OnNavigationListener l) {
		new AsyncTask<Void, Void, RMRoute>() {
			@Override
			protected RMRoute doInBackground(Void... params) {
				try {
					Gson gson = new Gson();
					JsonObject request = new JsonObject();
					request.addProperty("key", XunluMap.getInstance().getApiKey());
					request.addProperty("buildid", buildId);
					request.add("from", gson.toJsonTree(from));
					request.add("to", gson.toJsonTree(to));
					request.add("via", gson.toJsonTree(via));
					request.addProperty("avoidStairs", avoidStairs);
					return gson.fromJson(RMHttpUtil.post("route", request.toString()), RMRoute.class);
				} catch (Exception e) {
					return new RMRoute(-1);
				}
			}

			@Override
			protected void onPostExecute(RMRoute result) {
				if (l != null) {
					l.onFinished(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

package com.jalbemex.core;

import android.content.Context;

/**
 * The map SDK's entry: init keeps the application context and the key that the net utilities send
 * to the map server.
 */
public class XunluMap {

	private static XunluMap instance;
	private Context context;
	private String apiKey;

	private XunluMap() {
	}

	public static synchronized XunluMap getInstance() {
		if (instance == null) {
			instance = new XunluMap();
		}
		return instance;
	}

	public void init(Context context, String key) {
		this.context = context.getApplicationContext();
		this.apiKey = key;
	}

	public String getApiKey() {
		return apiKey;
	}

	public Context getContext() {
		return context;
	}
}

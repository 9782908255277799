package com.jalbemex.core.utils;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handlers that receive the map's status messages (what 100: arg1 1 load started, 2 map loaded),
 * sent from any thread.
 */
public class Handlerlist {

	private static final Handlerlist instance = new Handlerlist();
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public static Handlerlist getInstance() {
		return instance;
	}

	public void register(Handler handler) {
		handlers.add(handler);
	}

	public void unregister(Handler handler) {
		handlers.remove(handler);
	}

	public void notifications(int what, int arg1, Object obj) {
		for (Handler h : handlers) {
			Message.obtain(h, what, arg1, 0, obj).sendToTarget();
		}
	}
}

/*
 * WebView that exchanges string messages with page script through a JavaScript interface named
 * bridge. Page calls are posted to the view's thread and routed to a named or default handler,
 * whose answer is sent back through a page function. Outgoing messages may register a callback
 * under a generated id, which is removed and run once when the page replies with that id.
 */
package com.brarivia.bridgewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 与页面脚本互相收发消息的 WebView。页面通过 window.bridge.callHandler(name, data, callbackId)
 * 调用 registerHandler 注册的处理者（name 为空时用默认处理者），处理者的回应交给页面的
 * window.onBridgeResponse(callbackId, data)；send 把消息交给页面的
 * window.onBridgeMessage(data, callbackId)，页面用 window.bridge.response(callbackId, data) 回应。
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	/**
	 * Callbacks waiting for a page reply, keyed by the id sent with the message; each entry is
	 * removed when its reply arrives.
	 */
	private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
	private BridgeHandler defaultHandler = new DefaultHandler();
	/**
	 * Counter behind callback ids; it is pre-incremented, so the first id is java_cb_1.
	 */
	private long uniqueId;

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "bridge");
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void registerHandler(String name, BridgeHandler handler) {
		handlers.put(name, handler);
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		String callbackId = null;
		if (responseCallback != null) {
			callbackId = "java_cb_" + (++uniqueId);
			callbacks.put(callbackId, responseCallback);
		}
		callJs("onBridgeMessage", data, callbackId);
	}

	private void callJs(String function, String first, String second) {
		// Both arguments pass through JSONObject.quote, which turns them into escaped JavaScript
		// string literals. The existence check skips the call when the page has not defined the
		// function.
		loadUrl("javascript:window." + function + " && window." + function + "("
				+ JSONObject.quote(first) + "," + JSONObject.quote(second) + ");");
	}

	private class Bridge {

		@JavascriptInterface
		public void callHandler(final String name, final String data, final String callbackId) {
			// JavaScript interface methods are called off the view's thread, so the lookup and
			// handler call are posted to the thread where handlers and callbacks can touch the
			// view.
			post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = name == null || name.length() == 0 ? defaultHandler : handlers.get(name);
					if (handler == null) {
						return;
					}
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String response) {
							// A page call made without a callback id gets no reply.
							if (callbackId != null) {
								callJs("onBridgeResponse", callbackId, response);
							}
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void response(final String callbackId, final String data) {
			post(new Runnable() {
				@Override
				public void run() {
					CallBackFunction callback = callbacks.remove(callbackId);
					if (callback != null) {
						callback.onCallBack(data);
					}
				}
			});
		}
	}
}

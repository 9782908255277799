/*
 * Fallback handler that echoes the incoming data straight back as its response whenever a callback
 * is given.
 */
package com.brarivia.bridgewebview;

/**
 * 没有指定处理者的消息：原样回应给页面
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack(data);
		}
	}
}

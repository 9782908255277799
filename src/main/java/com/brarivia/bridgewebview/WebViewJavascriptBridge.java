package com.brarivia.bridgewebview;

public interface WebViewJavascriptBridge {
	/**
	 * java 调js接口
	 * @param data js方调用java
	 */
	public void send(String data);
	public void send(String data, CallBackFunction responseCallback);
}

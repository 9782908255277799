package com.brarivia.bridgewebview;

public interface BridgeHandler {
	/**
	 * 收到消息时的响应
	 * @param data 消息体
	 * @param function 消息回调响应事件
	 */
	void handler(String data, CallBackFunction function);

}

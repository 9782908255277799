package com.brarivia.bridgewebview;

public interface CallBackFunction {
	/**
	 * jave 调js后的回调
	 * @param data 回调数据
	 */
	public void onCallBack(String data);
}

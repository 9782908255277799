package com.qualatra.indoordata;

/**
 * V接口
 * 
 */
public interface CommonV {
	
	/**
	 * 网络异常
	 */
	public void onNetError();
}

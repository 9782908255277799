/*
 * Holds the common reply fields. makeWrong fills them in place and returns the same object, using
 * -1 as the default failure code.
 */
package com.qualatra.net.module;

public class BaseResponse {
	// 返回代码
	public int returnCode;
	public String message;
	
	public BaseResponse makeWrong(String message) {
		this.returnCode = -1;
		this.message = message;
		return this;
	}
	
	public BaseResponse makeWrong(int ret, String message) {
		this.returnCode = ret;
		this.message = message;
		return this;
	}
}

/*
 * Like IBeaconsRequest, it has a nullable indoorid and a lasttime that starts at 0.
 */
package com.qualatra.net.module;

public class PushMessageRequest extends BaseRequest {
	public Integer indoorid;

	public long lasttime = 0; // 客户端下载push消息记录最近一条的下载时间
}

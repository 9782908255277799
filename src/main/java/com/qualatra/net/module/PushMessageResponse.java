/*
 * maxpushnum arrives as a String, so it must be parsed before numeric use.
 */
package com.qualatra.net.module;

import com.qualatra.db.PushMessage;

import java.util.List;

public class PushMessageResponse extends BaseResponse {
	public String maxpushnum;	// 保留的push消息最大条数
	public List<PushMessage> messages;
}

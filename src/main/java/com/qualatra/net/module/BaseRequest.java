/*
 * Base for every request body. The constructor, which subclasses run implicitly, copies identity
 * fields from CommonUtil.userinfo, so that must be filled before any request is built. token stays
 * null unless set.
 */
package com.qualatra.net.module;

import com.qualatra.common.CommonUtil;

public class BaseRequest {
	
	public String mac; // mac地址（与username相同）
	public String username;
	public String token;
	public String appVersion;
	public String device;
	public String key;
	public String dpi;
	
	public BaseRequest() {
		this.mac = CommonUtil.userinfo.mac;
		this.username = CommonUtil.userinfo.mac;
		this.appVersion = CommonUtil.userinfo.appVersion;
		this.device = CommonUtil.userinfo.device;
		this.key = "YOUR_API_KEY";
		this.dpi = CommonUtil.userinfo.dpi;
	}
}

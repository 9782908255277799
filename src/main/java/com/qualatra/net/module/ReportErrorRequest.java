/*
 * Error report; appVer and deviceType are sent alongside the inherited appVersion and device, not
 * in place of them.
 */
package com.qualatra.net.module;

public class ReportErrorRequest extends BaseRequest {
	public int appId;
	public String appName;
	public String appVer;
	public String deviceType;
	public String level;
	public String moduleName;
	public String deviceId;
	public long time;
	public String content;
}

/*
 * Five string fields describing a device, app and user; plain data only.
 */
package com.qualatra.support;

public class IndoorUserInfo {
	public String mac;
	public String appVersion;
	public String dpi;
	public String device;
	public String username;
}

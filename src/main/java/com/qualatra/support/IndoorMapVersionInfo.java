/*
 * Three string fields holding version texts; plain data with no behavior.
 */
package com.qualatra.support;

public class IndoorMapVersionInfo {
	public String IndoorMapVersion;
	public String IndoorMapSdkDataVersion;
	public String WifiLocSdkVersion;
}

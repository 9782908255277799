/*
 * Holds a new app version's update level, description text and address, read only through getters.
 */
package com.brarivia.model.version;

/**
 * 新版本信息（Owner_Version）：Force 0 不提示，3 必须更新
 */
public class VersionInfo {

	private int Force;
	private String Desc;
	private String Url;

	public int getForce() {
		return Force;
	}

	public String getDesc() {
		return Desc;
	}

	public String getUrl() {
		return Url;
	}

}

/*
 * Declares one call that fetches version information from a server for a file.
 */
package com.brarivia.model.version;

/**
 * 版本信息：
 * 
 *
 */
public interface VersionCom {

	public VersionInfo getVersionInfoFromServer(String file);

}

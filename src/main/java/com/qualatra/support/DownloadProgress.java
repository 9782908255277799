/*
 * Pairs a current progress count with the total length it runs toward.
 */
package com.qualatra.support;

public class DownloadProgress {
	public long curprogress; // 64位
	public long totalLength; // 64位
}

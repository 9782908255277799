/*
 * Holds the map and wifi download URLs with their sizes. The constructor takes the map size before
 * the wifi size.
 */
package com.qualatra.support;

public class DownLoadMod {
	public String mapurl;
	public String wifiurl;
	public long wifisize;
	public long mapsize;

	public DownLoadMod(String Mapurl, String Wifiurl, long MapSize,
			long WifiSize) {
		this.mapurl = Mapurl;
		this.wifiurl = Wifiurl;
		this.wifisize = WifiSize;
		this.mapsize = MapSize;
	}
}

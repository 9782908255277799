/*
 * Besides the return code, carries download URLs for the map, style and location library with
 * their sizes, plus version strings named like MapVersionRequest's. Each URL can be passed to
 * downloadFileWithDynamicUrlSync.
 */
package com.qualatra.net.module;

public class MapVersionResponse extends BaseResponse {
	public int indoorId;
	public String mapver;
	public String mid;
	// 有新版本的地图文件下载地址
	public String mapurl;
	// 新版本的Style图层文件的下载地址
	public String styleurl;
	// 室内定位库的下载地址
	public String wifiurl;
	// Mall对应的地图最大缩放级别
	public double max_scale;
	// Mall对应的地图最小缩放级别
	public double min_scale;
	// 地图接口版本（Geojson版）
	public String fmtGeoVer;
	// 地图接口版本（wifi数据版）
	public String fmtWifiVer;
	// 新版本的Style图层的MD5值
	public String stylemd5;
	// 室内定位的库版本
	public String wifiver;
	// 室内定位库文件的大小
	public long wifiSize;
	//地图的大小
	public long geoSize;
	//地图样式的大小
	public long styleSize;
	
	public MapVersionResponse() {
		
	}
}

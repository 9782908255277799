/*
 * Sends the client's current map, style and library versions with indoorId and mid. The empty
 * constructor still runs BaseRequest's, which fills the identity fields.
 */
package com.qualatra.net.module;

public class MapVersionRequest extends BaseRequest {
	public int indoorId;
	// 客户端所在Mall的地图版本号
	public String mapver;
	// 地图接口版本（Geojson版）
	public String fmtGeoVer;
	// 地图接口版本（wifi数据版）
	public String fmtWifiVer;
	// 客户端指的Mall的地图style版本
	public String stylemd5;
	// 客户端指的室内定位库的版本号
	public String wifiver;
	// 请求的Mall的编号
	public String mid;
	// 获取wifi数据类型
	public String wifiDataType;
	
	public MapVersionRequest() {
		
	}
}

/*
 * Every field, even indoorid and the gcj02 coordinates, is a String, so numeric use needs parsing.
 */
package com.qualatra.net.module;

// 每个Mall基本信息
public class MallInfo {
	public String mall_type;
	public String post_code;
	public String icon;
	public String picture;
	public String indoorid;
	public String province;
	public String gcj02_lat;
	public String gcj02_lon;

	// 城市
	public String city;
	// 区
	public String area;
	// 地址
	public String address;
	// mall名称
	public String name;
}

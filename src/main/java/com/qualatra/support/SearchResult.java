package com.qualatra.support;

/**
 * ID is a primitive int, so an unassigned result reads as 0.
 */
public class SearchResult {
	public String Code;// POI分类编码
	public String DataType;// 数据类型
	public int ID;// POI主键
	public String Type;// POI类型
	public String name;// 名称
	public double CenterX;// 中心点X
	public double CenterY;// 中心点Y
}

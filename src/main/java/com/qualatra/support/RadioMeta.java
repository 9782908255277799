package com.qualatra.support;

/**
 * Sizes are metres per pixel; for example, 0.05 means 20 pixels per metre.
 */
public class RadioMeta {
	public double pixelLeftTopX;// 平面地图图像存储格式范围内左上角横坐标，单位：米
	public double pixelLeftTopY;// 平面地图图像存储格式范围内左上角纵坐标，单位：米
	public String dataType;// 数据类型
	public String coordType;// 坐标类型
	public String dataVersion;// 数据生产版本号
	public double widthPerPixel;// 图像存储格式每个像素代表的宽度，单位：米
	public double heightPerPixel;// 图像存储格式每个像素代表的高度，单位：米
}

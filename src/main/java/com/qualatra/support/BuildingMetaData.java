package com.qualatra.support;

/**
 * Plain data holder; the four corner fields give the package extent.
 */
public class BuildingMetaData {
	public String buildingType;// 建筑物种别
	public int IBM_ID;// 建筑物ID
	public double leftBottomX;// 建筑物增量包范围左下角Ｘ
	public double leftBottomY;// 建筑物增量包范围左下角Ｙ
	public double rightTopX;// 建筑物增量包范围右上角Ｘ
	public double rightTopY;// 建筑物增量包范围右上角Ｙ
	public String dataVersion;// 数据生产版本号
	public String buildingName;// 建筑物名称
	public int floorCount;// 楼层数
	
}

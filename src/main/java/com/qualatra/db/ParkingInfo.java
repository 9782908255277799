package com.qualatra.db;

/////////////////////////////////////////////////////
//地下停车位信息表
/////////////////////////////////////////////////////
//停车位ID        |parkid       |整型|是   |
//建筑物ID        |buildingid   |整型|是   |
//X坐标           |x            |浮点|是   |地图坐标系
//Y坐标           |y            |浮点|是   |地图坐标系
//楼层编号        |floor        |浮点|是   |层数
//停车位信息类型    |type         |整型|是   |
//停车位信息       |info         |文本|否   |
//创建时间        |createdatatime|长整|是   |
/////////////////////////////////////////////////////
public class ParkingInfo {
	public int		parkid;
	public int 		buildingid;
	public double	x;
	public double	y;
	/**
	 * floor is a float here, while IBeacon and PushMessage keep floor as text.
	 */
	public float	floor;
	public int		type;	//停车位信息类型
	public String	info;    //停车描述信息
	/**
	 * The spelling createdatatime must match the column name exactly for the reflection mapping to
	 * work.
	 */
	public long		createdatatime;
}

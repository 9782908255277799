package com.qualatra.db;

////////////////////////////////////////////////////////////////////////////
//停车场路网信息表
//ID        |id         |整型 |是 |自增
//停车场ID    |parkid     |整型 |是 |停车场ID
//新建时间      |createdate |整型 |是 |新建时间
//坐标列表      |coorlist   |文本 |是 |格式x1,y1;x2,y2;.....;xn,yn
////////////////////////////////////////////////////////////////////////////
public class ParkRoad {
	public int id;
	public int parkid;
	public int createdate;
	/**
	 * coorlist holds points as "x1,y1;x2,y2;...;xn,yn": pairs are split by semicolons, and x from
	 * y by a comma.
	 */
	public String coorlist;
}

package com.qualatra.support;

/**
 * ActivityHas and couponHas hold their flags as Strings, not booleans.
 */
public class Shop {
	public String shopname;// 店铺中文名称
	public int type;// 搜索类型
	public int spaceid;// 店铺id
	public double x;// 店铺X坐标
	public double y;// 店铺Y坐标
	public String floorname;// 店铺楼层
	public String placeNo;// 位置号
	public String ActivityHas;// 是否有活动
	public String couponHas;// 是否有优惠券
	public String telantid;// 商铺telantid
	public String classcode;// classCode
}

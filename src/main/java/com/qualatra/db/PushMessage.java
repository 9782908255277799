package com.qualatra.db;

/////////////////////////////////////////////////////
//推送消息
/////////////////////////////////////////////////////
//ID           | id       | 整型 | 是   | 自增
//指定iBeacon   | ibeaconId | 文本 | 是   |
//频道id       | spaceid    | 文本 | 是   |
//室内id       | indoorid  | 整型 | 是   |
//楼层编号     | floor     | 文本 | 是   |
//更新时间     | lasttime  | 长整 | 是   | 最后更新时间
//x 坐标       | x         | 浮点 | 是   |
//y 坐标       | y         | 浮点 | 是   |
//分类type     | type      | 整型 | 是   |
//标题title    | title     | 文本 | 是   |
//子标题content| content   | 文本 | 是   |
//详细描述     | detailcontent | 文本 | 是   |
//子连接url      | url       | 文本 | 否   |
//图片logo       | logo      | 文本 | 否   |图片地址
//开始时间starttime                | 文本 | 否   |
//结束时间endtime                | 文本 | 否   |
/////////////////////////////////////////////////////
public class PushMessage {
	/**
	 * Field names double as column names for DBManagerBase, so they must match the table.
	 */
	public int id;
	public String ibeaconId;
	public String spaceid;
	public String indoorid;
    public String floor;
    public int lasttime;
    public String x;
    public String y;
    public int outdoor; //  0:室内 ，1：室外
    public int type;
    public String title;
    public String content;
    public String detailcontent;
    public String url;
    public String logo;
    /**
     * query sets only fields that have a matching column, so radius stays -1 and tipdtae stays
     * null when the row has none.
     */
    public int radius = -1;
    public String tipdtae = null;
    //开始和结束时间
    public String timespan; 
    public String starttime;
    public String endtime;
    public String address;
    public String spacename;
}

package com.qualatra.db;

/////////////////////////////////////////////////////
//iBeacon设备表
/////////////////////////////////////////////////////
//ID            | id        | 整型 | 是   | 自增
//spaceid       | 空间ID    | 文本 | 是   |
//uuid          | UUID      | 文本 | 是   |
//major         | Major     | 文本 | 是   |
//minor         | Minor     | 文本 | 是   |
//floor         | 楼层编号  | 文本 | 是   |
//indoorid      | 室内图ID | 整型 | 是   |
//lasttime      | 更新时间  | 长整 | 是   | 最后更新时间
//deleted       | 删除标识  | 整型 | 是   | 是否删除，默认为0; 1：已删除
//x             | POI X坐标 | 浮点 | 是   |
//y             | POI Y坐标 | 浮点 | 是   |
/////////////////////////////////////////////////////
public class IBeacon {
	/**
	 * Field names are used as column names by DBManagerBase, so renaming a field breaks the
	 * mapping to its column.
	 */
	public Integer indoorid;
	public Integer deleted;
	public Integer id;
	public String  spaceid;
    public String  floor;
    public String  uuid;
    public String  major;
    public String  minor;
    public Double x;
    public Double y;
    /**
     * lasttime is a primitive long, so query fills it through Long(String).
     */
    public long lasttime;
}

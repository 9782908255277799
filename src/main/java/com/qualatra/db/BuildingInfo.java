/*
 * Plain row holder whose public fields carry the same names as the building_info columns in
 * DBHelper, except the autoincrement id column; DBManager stores and loads whole instances.
 */
package com.qualatra.db;

public class BuildingInfo {
	public int buildingid;
	public int thirdid;
	public double min_scale;
	public double max_scale;
	public String buildingname;
	public String buildingtype;
	public int floorcount;
	public String stylemd5;
	public String mapver;
	public String wifiver;
	public String mapurl;
	public String wifiurl;
	public long wifisize;
	public long mapsize;
	public double leftbottomx;
	public double leftbottomy;
	public double righttopx;
	public double righttopy;
}

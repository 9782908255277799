/*
 * Holds one building_space row; its minx, miny, maxx and maxy bounds feed DBManager's rectangle
 * overlap search.
 */
package com.qualatra.db;

public class BuildingSpace {
	public int id;
	public int spaceid;
	public int spacetype;
	public int buildingid;
	public int parkid;
	public String coorlist ;
	public double minx ;
	public double miny ;
	public double maxx ;
	public double maxy;	
	public int createdate;
	
}

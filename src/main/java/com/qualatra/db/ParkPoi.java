package com.qualatra.db;

//停车场周边POI关联表
//ID		     |  id 	        |整型 |是 |自增 
//停车场ID         |parkid   |整型 |是 |停车场ID 
//建筑物ID         |buildingid 	|整型 |否 |建筑物ID 
//新建时间         |createdate 	|整型 |是 |新建时间 
//关联POI ID     |poiid      |整型 |是 |关联POI ID 
//停车场周边POI ID	         |parkpoiid |整型 |是 |停车场周边POI ID 
public class ParkPoi {
	/**
	 * These fields are package-private; DBManagerBase still reaches them after setAccessible.
	 */
	int id;
	int parkid;
	int buildingid;
	int createdate;
	int poiid;
	int parkpoiid;
}

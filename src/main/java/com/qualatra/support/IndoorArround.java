/*
 * Plain record for one nearby item: its id, name, type code, coordinates, address, gate id and
 * description.
 */
package com.qualatra.support;

public class IndoorArround {
	public Integer id;
	public String name;
	public int typeCode;
	public double x;
	public double y;
	public String address;
	public String relatedGateId;
	public String desc;
}

/*
 * Each records entry has the shape LocRecord.getVector builds (x, y, floor, time); lastx, lasty
 * and lastfloor are sent as separate fields.
 */
package com.qualatra.net.module;

import java.util.List;
import java.util.Vector;

public class LocRecordRequest extends BaseRequest {
		
	public int indoorId;
	
	public long lasttime;
	
	public List<Vector<Object>> records;
	
	public double lastx;
	
	public double lasty;
	
	public String lastfloor;
}

/*
 * One position sample. toString and getVector both give x, y, floor and time in that order and
 * leave out mac and loginName. For example, x 1.5, y 2.0, floor "F1" and time 1000 give
 * "1.5,2.0,F1,1000".
 */
package com.qualatra.net.module;

import com.google.gson.annotations.Expose;

import java.util.Vector;

public class LocRecord {
	
	@Expose
	public String mac;
	
	@Expose
	public String loginName;
	
	@Expose
	public double x=0;
	
	@Expose
	public double y=0;
	
	@Expose
	public String floor;
	
	@Expose
	public long time;
	
	public LocRecord() {
	
	}
	
	@Override
	public String toString() {
		return x + "," + y + "," + floor + "," + time;
	}
	
	public Vector getVector() {
		Vector v = new Vector();
		v.add(x);
		v.add(y);
		v.add(floor);
		v.add(time);
		return v;
	}
}

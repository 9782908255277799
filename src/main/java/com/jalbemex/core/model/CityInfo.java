/*
 * Serializable holder pairing a city string with a list of BuildInfo entries; both fields stay
 * null until set, and the getter returns the stored list itself.
 */
package com.jalbemex.core.model;

import com.jalbemex.common.model.BuildInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CityInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String city;
	private ArrayList<BuildInfo> buildlist;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public ArrayList<BuildInfo> getBuildlist() {
		return buildlist;
	}
	public void setBuildlist(ArrayList<BuildInfo> buildlist) {
		this.buildlist = buildlist;
	}
}

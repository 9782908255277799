package com.jalbemex.common.model;

import java.io.Serializable;

/**
 * A place of a building's map: its number (the shape id), name, building, floor, position in
 * metres (map frame, y at or below 0), level code and type. The map server sends it with the same
 * field names.
 */
public class POI implements Serializable {

	private int poiNo;
	private String name;
	private String buildId;
	private String floor;
	private float x;
	private float y;
	private String classid;
	private int type;

	public POI() {
	}

	public POI(int poiNo, String name, String buildId, String floor, float x, float y) {
		this.poiNo = poiNo;
		this.name = name;
		this.buildId = buildId;
		this.floor = floor;
		this.x = x;
		this.y = y;
	}

	public int getPoiNo() {
		return poiNo;
	}

	public void setPoiNo(int poiNo) {
		this.poiNo = poiNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getY_abs() {
		return Math.abs(y);
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public void setType(int type) {
		this.type = type;
	}
}

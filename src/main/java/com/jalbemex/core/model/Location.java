package com.jalbemex.core.model;

import java.io.Serializable;

/**
 * A position in a building: x and y in metres (map frame), floor and building id.
 */
public class Location implements Serializable {

	private float x;
	private float y;
	private String floor;
	private String buildId;

	public Location(float x, float y, String floor, String buildId) {
		this.x = x;
		this.y = y;
		this.floor = floor;
		this.buildId = buildId;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public String getFloor() {
		return floor;
	}

	public String getBuildId() {
		return buildId;
	}
}

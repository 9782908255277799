package com.jalbemex.common.model;

/**
 * A positioning result: error (0 = valid), x and y in metres, floor and building id.
 */
public class RMLocation {

	private int error;
	private float x;
	private float y;
	private String floor;
	private String buildID;

	public int getError() {
		return error;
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

	public String getBuildID() {
		return buildID;
	}
}

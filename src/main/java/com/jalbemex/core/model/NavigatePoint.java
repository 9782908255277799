package com.jalbemex.core.model;

import java.io.Serializable;

/**
 * One point of a route: x and y in metres (map frame), its floor, the distance in millimetres from
 * the previous point, the turn made there (2-4 right, 5-7 left, other straight), whether it is a
 * key point, and the name of the place beside it.
 */
public class NavigatePoint implements Serializable {

	private float x;
	private float y;
	private String floor;
	private float distance;
	private int action;
	private boolean important;
	private String aroundPoiName;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public String getFloor() {
		return floor;
	}

	public float getDistance() {
		return distance;
	}

	public int getAction() {
		return action;
	}

	public boolean isImportant() {
		return important;
	}

	public String getAroundPoiName() {
		return aroundPoiName;
	}

	@Override
	public String toString() {
		return "NavigatePoint{" + floor + " (" + x + "," + y + ") distance=" + distance + " action=" + action
				+ " important=" + important + " around=" + aroundPoiName + "}";
	}
}

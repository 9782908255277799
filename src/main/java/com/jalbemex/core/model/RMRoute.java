package com.jalbemex.core.model;

import java.util.List;

/**
 * A route from the map server: error code (0 = planned), its points and total distance in
 * millimetres.
 */
public class RMRoute {

	private int error_code;
	private List<NavigatePoint> pointlist;
	private float distance;

	public RMRoute() {
	}

	public RMRoute(int error_code) {
		this.error_code = error_code;
	}

	public int getError_code() {
		return error_code;
	}

	public List<NavigatePoint> getPointlist() {
		return pointlist;
	}

	public float getDistance() {
		return distance;
	}
}

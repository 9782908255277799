package com.jalbemex.core.model;

import com.jalbemex.common.model.POI;

/**
 * A POI's details from the map server: error code (0 = found) and the POI.
 */
public class RMPoiDetail {

	private int error_code;
	private POI poi;

	public RMPoiDetail() {
	}

	public RMPoiDetail(int error_code) {
		this.error_code = error_code;
	}

	public int getError_code() {
		return error_code;
	}

	public POI getPoi() {
		return poi;
	}
}

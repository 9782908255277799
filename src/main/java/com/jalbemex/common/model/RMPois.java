package com.jalbemex.common.model;

import java.util.List;

/**
 * A search result from the map server: error code (0 = searched) and the POIs found.
 */
public class RMPois {

	private int error_code;
	private List<POI> poilist;

	public RMPois() {
	}

	public RMPois(int error_code) {
		this.error_code = error_code;
	}

	public int getError_code() {
		return error_code;
	}

	public List<POI> getPoilist() {
		return poilist;
	}
}

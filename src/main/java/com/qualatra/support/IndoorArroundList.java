/*
 * Groups a list of IndoorArround records under one indoor id string.
 */
package com.qualatra.support;

import java.util.List;

public class IndoorArroundList {
	public String indoorId;

	public List<IndoorArround> arroundList;
}

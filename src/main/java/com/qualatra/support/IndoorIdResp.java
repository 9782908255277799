/*
 * Wraps a list of IndoorIdObject entries in the single indoorids field.
 */
package com.qualatra.support;

import java.util.List;

public class IndoorIdResp {
	public List<IndoorIdObject> indoorids;
}

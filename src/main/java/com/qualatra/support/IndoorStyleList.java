/*
 * Groups a list of IndoorStyle entries under one indoor id string.
 */
package com.qualatra.support;

import java.util.List;

public class IndoorStyleList {
	public String indoorId;

	public List<IndoorStyle> styleFileList;
}

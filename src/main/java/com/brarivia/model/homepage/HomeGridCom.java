/*
 * Fetches GridInfo entries for a city id and a node string; failures throw CsqException.
 */
package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;

import java.util.List;

public abstract interface HomeGridCom {
	public abstract List<GridInfo> getHomeGridInfo(String cityId, String node)
			throws CsqException;
}

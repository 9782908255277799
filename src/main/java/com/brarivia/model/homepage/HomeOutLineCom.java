/*
 * Fetches HomeOutLineInfo entries for an id and a HomeType string; failures throw CsqException.
 */
package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;

import java.util.List;

public abstract interface HomeOutLineCom {
	public abstract List<HomeOutLineInfo> getHomeOutLineInfo(String id, String HomeType)
			throws CsqException;
}

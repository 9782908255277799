/*
 * Fetches category data for one community, or throws CsqException.
 */
package com.brarivia.model.cat;

import com.brarivia.exception.CsqException;

public interface CatCom {
	public Category getCatInfo(String communityid) throws CsqException;
}

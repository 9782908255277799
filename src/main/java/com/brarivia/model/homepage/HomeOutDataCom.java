/*
 * Fetches one OutDataInfo bundle without arguments; failures throw CsqException.
 */
package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;

public interface HomeOutDataCom {

	public abstract OutDataInfo getOutDataInfo() throws CsqException;

}

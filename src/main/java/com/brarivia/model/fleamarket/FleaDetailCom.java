/*
 * Fetches one flea-market item's full detail by its id; any failure surfaces as CsqException.
 */
package com.brarivia.model.fleamarket;

import com.brarivia.exception.CsqException;

public interface FleaDetailCom
{

    public abstract FleaDetailData getFleaDetailData(String id) throws CsqException;
}

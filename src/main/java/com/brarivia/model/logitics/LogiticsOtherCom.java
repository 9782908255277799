/*
 * Contract for fetching one user's LogiticsOtherInfo by user id, failing with CsqException.
 */
package com.brarivia.model.logitics;

import com.brarivia.exception.CsqException;

public interface LogiticsOtherCom {
    public LogiticsOtherInfo getLogiticsOtherInfo(String userId) throws CsqException;
}

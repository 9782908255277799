/*
 * Contract for fetching the list of buildings for one space id.
 */
package com.brarivia.model.logitics;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface BuildCom {
    public List<BuildInfo> getBuildInfo(String spaceId) throws CsqException;
}

/*
 * Contract for fetching the list of floors for one building id.
 */
package com.brarivia.model.logitics;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface FloorCom {
    public List<FloorInfo> getFloorInfo(String buildId) throws CsqException;
}

/*
 * Contract for a ParkInfo list built from a request string and a sasMap string.
 */
package com.brarivia.model.parkservice;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface ParkInfoCom {
    public List<ParkInfo> getParkInfo(String requestData, String sasMap) throws CsqException;
}

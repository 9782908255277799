/*
 * Contract for a ParkSevceInfo list built from a request string and a sasMap string.
 */
package com.brarivia.model.parkservice;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface ParkServiceCom {
    public List<ParkSevceInfo> getParkServiceInfo(String requestData, String sasMap) throws CsqException;
}

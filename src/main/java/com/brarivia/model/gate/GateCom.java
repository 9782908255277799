/*
 * Gets gate devices for one key from the server or from a cache, and saves a list under that key;
 * only the server call throws CsqException.
 */
package com.brarivia.model.gate;

import com.brarivia.exception.CsqException;

import java.util.List;

public abstract interface GateCom {
	public abstract List<GateDevice> getGateDeviceFromServer(String paramString)
			throws CsqException;

	public abstract List<GateDevice> getGateDeviceFromCache(String paramString);

	public abstract void saveGateDeviceList2Cache(String paramString,
			List<GateDevice> paramList);
}

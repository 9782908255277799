/*
 * Adds the beacon list to the return code; Gson leaves it null when it is absent from the reply.
 */
package com.qualatra.net.module;

import com.qualatra.db.IBeacon;

import java.util.List;

public class IBeaconsResponse extends BaseResponse {
	public List<IBeacon> beacons;
}

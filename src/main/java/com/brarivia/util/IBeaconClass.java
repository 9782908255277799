package com.brarivia.util;

import java.io.Serializable;

/**
 * An iBeacon seen by the phone. The parser is the door module's com.melbenex.gmkm.iBeaconClass,
 * whose iBeacon is this IBeacon, so a parsed beacon serves both.
 */
public class IBeaconClass {

	public static class IBeacon implements Serializable {
		private static final long serialVersionUID = 1L;
		public String proximityUuid;
		public String bluetoothAddress;
		public int major;
		public int minor;
	}
}

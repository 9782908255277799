/*
 * Converts between source coordinates and center-relative ones: convertRtmCoorM forces y negative
 * and subtracts the center, getSourceRtmCoorM adds it back and takes |y|, so (5, 8) with center
 * (1, -2) maps to (4, -6) and back.
 */
package com.jalbemex.frm.map3d.util;

import com.jalbemex.frm.map3d.math.Vector2;

public class RtmCoordUtil {
	public static Vector2 convertRtmCoorM(float x, float y, float centerx, float centery) {
		// y 取绝对值的相反数
		float lnglat = -1 * Math.abs(y);
		Vector2 pf = new Vector2();
		pf.x = x - centerx;
		pf.y = lnglat - centery;
		return pf;
	}

	public static Vector2 getSourceRtmCoorM(float x, float y, float centerx, float centery) {
		Vector2 pf = new Vector2();

		pf.x = x + centerx;
		pf.y = Math.abs(y + centery);
		return pf;
	}
}

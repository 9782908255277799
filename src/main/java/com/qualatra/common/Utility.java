/*
 * Plane-geometry helpers: Euclidean distance and the closest point on a segment.
 */
package com.qualatra.common;

/**
 * 平面几何计算(墨卡托坐标)
 */
public class Utility {

	public static double getDistance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * 点在线段 A-B 上的投影(落在端点之外时取端点), 返回 {x, y}
	 */
	public static double[] ProjectPointOnSegment(double px, double py, double ax, double ay, double bx, double by) {
		double dx = bx - ax;
		double dy = by - ay;
		double len2 = dx * dx + dy * dy;
		// A zero-length segment has no direction, so A itself is returned.
		if (len2 == 0) {
			return new double[] { ax, ay };
		}
		// t is P's position along A-B as a fraction: for P(6,1), A(0,0) and B(4,0), t = 24/16 =
		// 1.5, which is clamped to 1 and gives B at (4,0).
		double t = ((px - ax) * dx + (py - ay) * dy) / len2;
		if (t < 0) {
			t = 0;
		} else if (t > 1) {
			t = 1;
		}
		return new double[] { ax + t * dx, ay + t * dy };
	}
}

package com.jalbemex.frm.map3d.math;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a simple polygon (no holes, either winding) into triangles by ear clipping. The result is
 * a flat list, three vertices a triangle, each counter-clockwise seen from +z.
 */
public class Triangulator {

	public List<Vector2> triangulate(List<Vector2> outline) {
		List<Vector2> result = new ArrayList<Vector2>();
		List<Vector2> poly = new ArrayList<Vector2>(outline);
		if (poly.size() < 3)
			return result;
		// work counter-clockwise
		if (area(poly) < 0) {
			java.util.Collections.reverse(poly);
		}
		while (poly.size() > 3) {
			boolean clipped = false;
			int n = poly.size();
			for (int i = 0; i < n; i++) {
				Vector2 a = poly.get((i + n - 1) % n);
				Vector2 b = poly.get(i);
				Vector2 c = poly.get((i + 1) % n);
				float cross = cross(a, b, c);
				if (cross < 0)
					continue;
				if (cross > 0 && containsOther(poly, a, b, c))
					continue;
				// a zero-area ear (collinear points) only drops its middle point
				if (cross > 0) {
					result.add(a);
					result.add(b);
					result.add(c);
				}
				poly.remove(i);
				clipped = true;
				break;
			}
			if (!clipped)
				break;
		}
		if (poly.size() == 3 && cross(poly.get(0), poly.get(1), poly.get(2)) > 0) {
			result.addAll(poly);
		} else if (poly.size() > 3) {
			// self-intersecting outline: a fan over what is left
			for (int i = 1; i < poly.size() - 1; i++) {
				Vector2 a = poly.get(0), b = poly.get(i), c = poly.get(i + 1);
				if (cross(a, b, c) > 0) {
					result.add(a);
					result.add(b);
					result.add(c);
				}
			}
		}
		return result;
	}

	private static float area(List<Vector2> poly) {
		float sum = 0;
		for (int i = 0; i < poly.size(); i++) {
			Vector2 p = poly.get(i);
			Vector2 q = poly.get((i + 1) % poly.size());
			sum += p.x * q.y - q.x * p.y;
		}
		return sum / 2;
	}

	private static float cross(Vector2 a, Vector2 b, Vector2 c) {
		return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
	}

	private static boolean containsOther(List<Vector2> poly, Vector2 a, Vector2 b, Vector2 c) {
		for (Vector2 p : poly) {
			if (p == a || p == b || p == c || p.equals(a) || p.equals(b) || p.equals(c))
				continue;
			if (cross(a, b, p) >= 0 && cross(b, c, p) >= 0 && cross(c, a, p) >= 0)
				return true;
		}
		return false;
	}
}

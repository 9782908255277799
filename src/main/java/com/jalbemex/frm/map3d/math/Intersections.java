/*
 * Ray tests against planes and triangles, plus an overlap check for two axis-aligned rectangles.
 * intersectTriangle writes to the static scratch vectors and the shared plane, so calls from
 * different threads must not overlap.
 */
package com.jalbemex.frm.map3d.math;

public class Intersections {
	
	private static final Vector3 edgeAC = new Vector3();
	private static final Vector3 edgeAB = new Vector3();
	private static final Vector3 toHit = new Vector3();
	private static final Plane plane = new Plane();
	private static final Vector3 hitPoint = new Vector3();
	
	/**
	 * Intersects the Ray with the plane, returning the point on the ray (if any) which is on the plane.
	 * 
	 * @param ray the Ray
	 * @param plane the Plane
	 * @param intersection the intersection (optional)
	 * @return Whether the ray and plane intersect
	 */
	public static boolean intersectPlane (Ray ray, Plane plane, Vector3 intersection) {
		boolean result = false;
		
		// A zero dot product means the ray runs parallel to the plane.
		final double denom = ray.direction.dot(plane.getNormal());
		if (denom != 0) {
			// Solves n·(origin + t·dir) + d = 0 for t.
			double t = -(ray.origin.dot(plane.getNormal())+plane.getD()) / denom;
			// Points behind the ray origin do not count as hits.
			if (t < 0)
				return false;
			
			if (intersection != null)
				intersection.addAndSet(ray.origin, Vector3.scl(ray.direction, (float) t));
			result = true;
		} else if (plane.testPoint(ray.origin) == Plane.PlaneSide.ONPLANE) {
			if (intersection != null)
				intersection.set(ray.origin);
			result = true;
		}
		
		return result;
	}

	
	/**
	 * 检测射线和三个点的关系
	 */
	public static boolean intersectTriangle (Ray ray, Vector3 t1, Vector3 t2, Vector3 t3, Vector3 intersection) {
		plane.set(t1, t2, t3);
		
		if (!intersectPlane(ray, plane, hitPoint)) return false;
		
		edgeAC.subAndSet(t3,t1);
		edgeAB.subAndSet(t2,t1);
		toHit.subAndSet(hitPoint,t1);
		
		double dotAcAc = edgeAC.dot(edgeAC);
		double dotAcAb = edgeAC.dot(edgeAB);
		double dotAcHit = edgeAC.dot(toHit);
		double dotAbAb = edgeAB.dot(edgeAB);
		double dotAbHit = edgeAB.dot(toHit);
		
		double denom = (dotAcAc * dotAbAb - dotAcAb * dotAcAb);
		
		// Collinear corners make this zero, so a degenerate triangle never reports a hit.
		if (denom == 0) return false;
		
		// u and v are barycentric weights along AC and AB. A hit exactly at t1 gives u = v = 0,
		// and it is inside when u, v >= 0 and u+v <= 1.
		double u = (dotAbAb * dotAcHit - dotAcAb * dotAbHit) / denom;
		double v = (dotAcAc * dotAbHit - dotAcAb * dotAcHit) / denom;
		
		if (u >= 0 && v >= 0 && (u+v) <= 1) {
			intersection.set(hitPoint);
			return true;
		} else
			return false;		
	}
	
	/**
	 * 两个矩形重叠
	 */
	public static boolean overlaps(float x1, float y1, float w1,
			float h1, float x2, float y2, float w2, float h2) {
		  // Rectangles that only share an edge do not overlap. With x1=0, w1=2 and x2=2, the
		  // second clause is true, so the result is false.
		  return !(
				  (x1 >= x2) && (x1 >= x2 + w2) ||
				  (x1 <= x2) && (x1 + w1 <= x2) ||
				  (y1 >= y2) && (y1 >= y2 + h2) ||
				  (y1 <= y2) && (y1 + h1 <= y2)
				  );
	 }
}

package com.jalbemex.frm.map3d.math;

/**
 * The plane normal · p + d = 0. Points with a positive distance lie in front of it.
 */
public class Plane {

	public enum PlaneSide {
		ONPLANE, BACK, FRONT
	}

	private final Vector3 normal = new Vector3();
	private float d;

	public Plane() {
	}

	public void set(float a, float b, float c, float d) {
		normal.set(a, b, c);
		this.d = d;
	}

	/** The plane through three points; its normal is (p1 - p2) x (p2 - p3), made unit length. */
	public void set(Vector3 p1, Vector3 p2, Vector3 p3) {
		float ax = p1.x - p2.x, ay = p1.y - p2.y, az = p1.z - p2.z;
		float bx = p2.x - p3.x, by = p2.y - p3.y, bz = p2.z - p3.z;
		normal.set(ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx).nor();
		d = -normal.dot(p1);
	}

	public void normalize() {
		float len = (float) Math.sqrt(normal.dot(normal));
		if (len != 0) {
			normal.scl(1f / len);
			d /= len;
		}
	}

	public Vector3 getNormal() {
		return normal;
	}

	public float getD() {
		return d;
	}

	public float distance(Vector3 p) {
		return normal.dot(p) + d;
	}

	public PlaneSide testPoint(Vector3 p) {
		float dist = distance(p);
		if (dist == 0)
			return PlaneSide.ONPLANE;
		return dist < 0 ? PlaneSide.BACK : PlaneSide.FRONT;
	}
}

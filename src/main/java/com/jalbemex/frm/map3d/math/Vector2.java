/*
 * A 2D float pair with value equality and a hash that agrees with it.
 */
package com.jalbemex.frm.map3d.math;

import java.io.Serializable;

/**
 * A 2D point or direction. Equality compares the values exactly.
 */
public class Vector2 implements Serializable {

	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns this, so calls can be chained.
	 */
	public Vector2 set(Vector2 v) {
		x = v.x;
		y = v.y;
		return this;
	}

	public static float distance(Vector2 a, Vector2 b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Vector2 v = (Vector2) o;
		// Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching
		// floatToIntBits in hashCode.
		return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}

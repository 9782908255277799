package com.jalbemex.frm.map3d.math;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 3D point or direction. The instance methods change this vector and return it; the static ones
 * return a new vector. Matrices are column-major 4x4 (android.opengl.Matrix layout).
 */
public class Vector3 implements Serializable {

	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3(Vector2 v, float z) {
		set(v.x, v.y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 add(Vector3 v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 sub(Vector3 v) {
		return set(x - v.x, y - v.y, z - v.z);
	}

	public Vector3 scl(float s) {
		return set(x * s, y * s, z * s);
	}

	public Vector3 scl(float sx, float sy, float sz) {
		return set(x * sx, y * sy, z * sz);
	}

	/** Makes the length 1; a zero vector stays as it is. */
	public Vector3 nor() {
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		return len == 0 ? this : scl(1f / len);
	}

	public Vector3 addAndSet(Vector3 a, Vector3 b) {
		return set(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public Vector3 subAndSet(Vector3 a, Vector3 b) {
		return set(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public float dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/** Multiplies by the matrix, with the perspective divide by w. */
	public Vector3 prj(float[] m) {
		float w = m[3] * x + m[7] * y + m[11] * z + m[15];
		return set((m[0] * x + m[4] * y + m[8] * z + m[12]) / w,
				(m[1] * x + m[5] * y + m[9] * z + m[13]) / w,
				(m[2] * x + m[6] * y + m[10] * z + m[14]) / w);
	}

	public static Vector3 prj(Vector3 v, float[] m) {
		return new Vector3(v.x, v.y, v.z).prj(m);
	}

	public static Vector3 scl(Vector3 v, float s) {
		return new Vector3(v.x, v.y, v.z).scl(s);
	}

	/** x, y, z in a new direct buffer in native order, as GL uniform calls take it. */
	public FloatBuffer asFloatBuffer() {
		FloatBuffer buffer = ByteBuffer.allocateDirect(3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(new float[] { x, y, z });
		buffer.position(0);
		return buffer;
	}

	public Vector2 getVector2() {
		return new Vector2(x, y);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Vector3 v = (Vector3) o;
		return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
	}

	@Override
	public int hashCode() {
		return (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}

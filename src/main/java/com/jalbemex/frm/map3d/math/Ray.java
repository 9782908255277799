/*
 * A ray made of an origin and a direction. Only the two-vector constructor normalizes the
 * direction. The setFrom methods copy the values as given.
 */
package com.jalbemex.frm.map3d.math;

import java.io.Serializable;

public class Ray implements Serializable {
	static Vector3 tmp = new Vector3();
	
	public final Vector3 origin = new Vector3();
	public final Vector3 direction = new Vector3();
	
	public Ray () {
	}
	
	public Ray (Vector3 origin, Vector3 direction) {
		this.origin.set(origin);
		this.direction.set(direction).nor();
	}
	
	/**
	 * Builds the copy through the normalizing constructor.
	 */
	public Ray copy () {
		return new Ray(origin, direction);
	}
	
	/**
	 * Writes origin + direction*distance into out and returns out. distance is a true length only
	 * if direction is a unit vector.
	 */
	public Vector3 pointAt (Vector3 out, float distance) {
		return out.set(direction).scl(distance).add(origin);
	}
	
	public String toString () {
		return "ray [" + origin + ":" + direction + "]";
	}
	
	public Ray setFromVectors(Vector3 origin, Vector3 direction){
		this.origin.set(origin);
		this.direction.set(direction);
		return this;
	}
	
	public Ray setFromFloats(float x, float y, float z, float dx, float dy, float dz){
		origin.set(x, y, z);
		direction.set(dx, dy, dz);
		return this;
	}
	
	public Ray setFromRay(Ray ray){
		this.origin.set(ray.origin);
		this.direction.set(ray.direction);
		return this;
	}
	
	public boolean equals(Object o){
		if(o==this) return true;
		if(o==null||o.getClass()!=this.getClass())
			return false;
		Ray r = (Ray)o;
		return this.direction.equals(r.direction)&&this.origin.equals(r.origin);
	}
	
	/**
	 * Combines the same two vectors that equals compares, so equal rays hash the same.
	 */
	public int hashCode(){
		return (direction.hashCode() +73) * 73+origin.hashCode();
	}
	
	
}

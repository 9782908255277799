/*
 * Perspective camera whose setPerspective records all four parameters and fills the inherited
 * projection matrix with Matrix.perspectiveM.
 */
package com.jalbemex.frm.map3d.camera;

import android.opengl.Matrix;

public class PerspectiveCamera extends Camera
{
	public float fieldOfView;

	public PerspectiveCamera()
	{
	}

	public PerspectiveCamera(float fieldOfView, float aspect, float near, float far)
	{
		setPerspective(fieldOfView, aspect, near, far);
	}

	public void setPerspective(float fieldOfView, float aspect, float near, float far)
	{
		this.near = near;
		this.far = far;
		this.aspect = aspect;
		this.fieldOfView = fieldOfView;
		// Matrix.perspectiveM takes the field of view in degrees.
		Matrix.perspectiveM(projectionMatrix, 0, fieldOfView, aspect, near, far);
	}
}

/*
 * Orthographic camera whose setOrtho stores near and far and fills the inherited projection matrix
 * through Matrix.orthoM; the empty constructor leaves that matrix unset.
 */
package com.jalbemex.frm.map3d.camera;

import android.opengl.Matrix;

public class OrthoCamera extends Camera
{
	public OrthoCamera()
	{
	}
	
	public OrthoCamera(float left, float right, float bottom, float top, float near, float far)
	{
		setOrtho(left, right, bottom, top, near, far);
	}
	
	public void setOrtho(float left, float right, float bottom, float top, float near, float far)
	{
		this.near = near;
		this.far = far;
		Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
	}
}

/*
 * Holds a camera's eye, target and up vectors, a view matrix built from them and a projection
 * matrix that subclasses fill, and derives from these the combined matrices used for drawing,
 * frustum culling and picking. Callers set position, target and up and call updateViewMatrix. They
 * may then apply the rotate and translate calls to that view matrix, and finally call
 * updateFrustum so the frustum matches. getMvpMatrix, getViewProjectionMatrix and
 * getInvViewProjectionMatrix each allocate and return a new array, computed fresh from the current
 * matrices.
 */
package com.jalbemex.frm.map3d.camera;

import android.opengl.Matrix;

import com.jalbemex.framework.map3d.Graphics;
import com.jalbemex.frm.map3d.math.Ray;
import com.jalbemex.frm.map3d.math.Vector3;

public class Camera
{
	public Vector3 position = new Vector3();

	public Vector3 target = new Vector3();

	public Vector3 up = new Vector3();

	/**
	 * Left all zeros here; only the subclasses' setOrtho and setPerspective fill it.
	 */
	float[] projectionMatrix = new float[16];

	float[] viewMatrix = new float[16];

	public Frustum frustum = new Frustum();

	public float near;

	public float far;

	public float aspect;

	/**
	 * Overwrites the whole view matrix, so earlier rotate or translate calls are lost; apply them
	 * after this call.
	 */
	public void updateViewMatrix()
	{
		Matrix.setLookAtM(viewMatrix, 0, position.x, position.y, position.z, target.x, target.y, target.z, up.x, up.y,
				up.z);
	}

	public void rotateX(float pitch)
	{
		Matrix.rotateM(viewMatrix, 0, pitch, 1.0f, 0.0f, 0.0f);
	}

	public void rotateZ(float roll)
	{
		Matrix.rotateM(viewMatrix, 0, roll, 0.0f, 0.0f, 1.0f);
	}

	public void rotateY(float yaw)
	{
		Matrix.rotateM(viewMatrix, 0, yaw, 0.0f, 1.0f, 0.0f);
	}

	public void translate(float x, float y, float z)
	{
		Matrix.translateM(viewMatrix, 0, x, y, z);
	}

	/**
	 * Scales only the eye position; the view matrix stays as it was until updateViewMatrix runs
	 * again.
	 */
	public void scale(float x, float y, float z)
	{
		position.scl(x, y, z);
	}

	public void updateFrustum()
	{
		frustum.update(getViewProjectionMatrix());
	}

	/**
	 * Computes projection × view × model into fresh arrays, so the model matrix is the first to
	 * act on a vertex.
	 */
	public float[] getMvpMatrix(float[] modelMatrix)
	{
		float[] mVPMatrix = new float[16];
		float[] mMVPMatrix = new float[16];
		Matrix.multiplyMM(mVPMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, modelMatrix, 0);
		return mMVPMatrix;
	}

	public float[] getViewProjectionMatrix()
	{
		float[] mMVPMatrix = new float[16];
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
		return mMVPMatrix;
	}

	public float[] getInvViewProjectionMatrix()
	{
		float[] invM = new float[16];
		Matrix.invertM(invM, 0, getViewProjectionMatrix(), 0);
		return invM;
	}

	/**
	 * Returns the internal array itself, so writes by the caller change this camera.
	 */
	public float[] getViewMatrix()
	{
		return viewMatrix;
	}

	/**
	 * Mutates and returns the argument. NDC -1..1 maps to 0..viewport size, so x 0 with width 1080
	 * gives 540, and depth lands in 0..1.
	 */
	public Vector3 worldToScreen(Vector3 worldCoords)
	{
		worldCoords.prj(getViewProjectionMatrix());
		worldCoords.x = Graphics.xViewPortWidth * (worldCoords.x + 1) / 2;
		worldCoords.y = Graphics.xViewPortHeight * (worldCoords.y + 1) / 2;
		worldCoords.z = (worldCoords.z + 1) / 2;
		return worldCoords;
	}

	/**
	 * Inverse of worldToScreen, with y flipped from a top-left screen origin: y 0 with height 1920
	 * becomes 1919 before mapping. Mutates the argument.
	 */
	public Vector3 unproject(Vector3 screenCoords)
	{
		float x = screenCoords.x;
		float y = screenCoords.y;
		y = Graphics.xViewPortHeight - y - 1;
		screenCoords.x = (2 * x) / Graphics.xViewPortWidth - 1;
		screenCoords.y = (2 * y) / Graphics.xViewPortHeight - 1;
		screenCoords.z = 2 * screenCoords.z - 1;
		screenCoords.prj(getInvViewProjectionMatrix());
		return screenCoords;
	}
	
	public Ray getPickRay(float screenX, float screenY)
	{
		// 將屏幕座標轉換為標準化設備座標
		float normalizedX = (screenX / Graphics.xViewPortWidth) * 2.0f - 1.0f;
		// Negated because screen y grows downward: screenY 0 gives 1 and the full height gives -1.
		float normalizedY = -((screenY / Graphics.xViewPortHeight) * 2.0f - 1.0f);
		
		// 轉換到世界空間
		float[] near = { normalizedX, normalizedY, -1.0f, 1.0f };
		float[] far = { normalizedX, normalizedY, 1.0f, 1.0f };
		
		float[] unprojectedNear = new float[4];
		float[] unprojectedFar = new float[4];
		
		Matrix.multiplyMV(unprojectedNear, 0, getInvViewProjectionMatrix(), 0, near, 0);
		Matrix.multiplyMV(unprojectedFar, 0, getInvViewProjectionMatrix(), 0, far, 0);
		
		// 透視除法
		perspectiveDivide(unprojectedNear);
		perspectiveDivide(unprojectedFar);
		
		// 創建射線
		Ray ray = new Ray(new Vector3(), new Vector3());
		ray.origin.set(unprojectedNear[0], unprojectedNear[1], unprojectedNear[2]);
		ray.direction.set(unprojectedFar[0], unprojectedFar[1], unprojectedFar[2]);
		ray.direction.sub(ray.origin).nor();
		
		return ray;
	}
	
	private void perspectiveDivide(float[] vector)
	{
		vector[0] /= vector[3];
		vector[1] /= vector[3];
		vector[2] /= vector[3];
	}
}

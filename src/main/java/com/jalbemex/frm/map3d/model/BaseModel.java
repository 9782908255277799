/*
 * Base for drawable models: holds a 4x4 column-major model matrix and the camera set by
 * updateCamera. copyM snapshots the shared MatrixStack's current matrix, getModeViewMatrix
 * combines it with the camera's view matrix, and the inverse getters return newly allocated
 * arrays.
 */
package com.jalbemex.frm.map3d.model;

import android.opengl.Matrix;

import com.jalbemex.frm.map3d.camera.Camera;
import com.jalbemex.frm.map3d.util.MatrixStack;

public abstract class BaseModel {

	/**
	 * 模型矩阵
	 */
	float[] modelMatrix = new float[16];

	float[] modelViewMatrix = new float[16];

	Camera camera;

	/**
	 * 获取模型矩阵
	 * 
	 * @return
	 */
	public float[] getM() {
		return modelMatrix;
	}

	public float[] getInvM() {
		float[] invModelMatrix = new float[16];
		Matrix.invertM(invModelMatrix, 0, modelMatrix, 0);
		return invModelMatrix;
	}

	/**
	 * Copies the stack's matrix, so later stack transforms leave this model unchanged.
	 */
	public void copyM() {
		System.arraycopy(MatrixStack.getInstance().getMMatrix(), 0,
				modelMatrix, 0, 16);
	}

	public float[] getModeViewMatrix() {
		if (this.camera == null) {
			return null;
		}
		Matrix.multiplyMM(modelViewMatrix, 0, camera.getViewMatrix(), 0,
				modelMatrix, 0);
		return modelViewMatrix;
	}

	/**
	 * Inverts the product stored by the last getModeViewMatrix call, so call that first.
	 */
	public float[] getInvModeViewMatrix() {
		float[] invModelViewMatrix = new float[16];
		Matrix.invertM(invModelViewMatrix, 0, modelViewMatrix, 0);
		return invModelViewMatrix;
	}

	/**
	 * 更新摄像机
	 * 
	 * @param camera
	 *            摄像机
	 */
	public void updateCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * Draws the model with the camera; models that draw themselves override it.
	 */
	public void draw(Camera camera) {
	}

}

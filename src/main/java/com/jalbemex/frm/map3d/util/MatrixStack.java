package com.jalbemex.frm.map3d.util;

import android.opengl.Matrix;

/**
 * 实现模型空间矩阵的变换栈
 */
public class MatrixStack {

	private float[] matrix;

	/**
	 * Static and shared by every user, with a fixed depth of 16. A 17th push without a pop, or a
	 * pop on an empty stack, throws ArrayIndexOutOfBoundsException.
	 */
	static float[][] stack = new float[16][16];

	static int stackTop = -1;

	private MatrixStack() {
		resetMatrix();
	}

	/**
	 * 获取单例
	 * 
	 * @return 矩阵变换栈
	 */
	public static final MatrixStack getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 重置为单位矩阵
	 */
	private void resetMatrix() {
		matrix = new float[16];

		// 初始化单位矩阵
		Matrix.setIdentityM(matrix, 0);
	}

	/**
	 * 保存矩阵
	 */
	public void pushMatrix() {
		// Saves a copy, so later transforms leave the saved matrix unchanged.
		stackTop++;
		System.arraycopy(matrix, 0, stack[stackTop], 0, 16);
	}

	/**
	 * 还原矩阵
	 */
	public void popMatrix() {
		System.arraycopy(stack[stackTop], 0, matrix, 0, 16);
		stackTop--;
	}

	/**
	 * 单位矩阵
	 */
	public void setIdentity() {
		Matrix.setIdentityM(matrix, 0);
	}

	/**
	 * 沿着x，y，z方向移动一定距离
	 * 
	 * @param dx
	 *            x方向平移量
	 * @param dy
	 *            y方向平移量
	 * @param dz
	 *            z方向平移量
	 */
	public void translate(float dx, float dy, float dz) {
		// android.opengl.Matrix post-multiplies in place, so the last transform called is the
		// first one applied to vertices.
		Matrix.translateM(matrix, 0, dx, dy, dz);
	}

	/**
	 * 绕着x，y，z轴旋转一定角度
	 * 
	 * @param angle
	 *            旋转角度
	 * @param x
	 *            x轴向量
	 * @param y
	 *            y轴向量
	 * @param z
	 *            z轴向量
	 */
	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(matrix, 0, angle, x, y, z);
	}

	/**
	 * 沿着x，y，z方向进行缩放
	 * 
	 * @param sx
	 *            x方向缩放量
	 * @param sy
	 *            y方向缩放量
	 * @param sz
	 *            z方向缩放量
	 */
	public void scale(float sx, float sy, float sz) {
		Matrix.scaleM(matrix, 0, sx, sy, sz);
	}

	/**
	 * 获取当前矩阵
	 * 
	 * @return 当前矩阵
	 */
	public float[] getMMatrix() {
		// Returns the live array, not a copy; callers that keep it must copy it first.
		return matrix;
	}

	/**
	 * 内部类实现单例
	 */
	private static class InstanceHolder {
		private final static MatrixStack INSTANCE = new MatrixStack();
	}

}

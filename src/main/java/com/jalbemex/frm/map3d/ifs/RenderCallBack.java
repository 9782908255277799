/*
 * Render listener for finished renders, rotation angle changes and integer scale changes.
 */
package com.jalbemex.frm.map3d.ifs;

/**
 * map渲染接口
 *
 */
public interface RenderCallBack {

	/**
	 * 渲染回调函数
	 * @param isFirst
	 */
	void onRenderOver(boolean isFirst);

	void onRotateAngleChanged(float xRotateAngle);

	void onScaleChanged(int xScale);
}

package com.qualatra.nimapapi.map;

import android.view.MotionEvent;

/**
 * 移动事件监听器
 */
public abstract class MapMoveListener {
	/**
	 * 触屏事件处理接口
	 * 
	 * @param event
	 */
	public abstract void onMove(MotionEvent event);

	/**
	 * 地图缩放操作时回调
	 * @param zoom 当前缩放级别
	 */
	public abstract void onZoom(float zoom);
}

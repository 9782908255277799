package com.qualatra.nimapapi.map;

/**
 * 地图长按监听
 */
public abstract class MapLongPressListener {
	/**
	 * @param x 屏幕坐标
	 * @param y 屏幕坐标
	 */
	public abstract void onLongPress(float x, float y);
}

/*
 * Callback for a selected point (x, y), plus a flag, off by default, that says whether double-tap
 * selection is enabled.
 */
package com.qualatra.nimapapi.map;

/**
 * 地图点选事件监听器
 */
public abstract class MapSelectedListener {

	/**
	 * 触屏事件处理接口
	 */
	public abstract void onSelectedGeometry(float x, float y);

	/**
	 * 用户是否开启双击选中
	 */
	private boolean isDoubleSelected = false;

	public boolean getDoubleSelectedEnable() {
		return this.isDoubleSelected;
	}

	public void setDoubleSelectedEnable(boolean value) {
		this.isDoubleSelected = value;
	}
}

/*
 * Write-only holder for a screen element's corner code and its x and y margins; it has setters but
 * no getters.
 */
package com.qualatra.nimapapi.map;

/**
 * 指南针等屏幕元素的位置设置, 由地图引擎读取: 角落(position)和边距(像素)
 */
public class HUDElementInfo {
	private int position;
	private float marginX;
	private float marginY;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setMarginX(float marginX) {
		this.marginX = marginX;
	}

	public void setMarginY(float marginY) {
		this.marginY = marginY;
	}
}

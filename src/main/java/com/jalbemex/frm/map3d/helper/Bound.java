/*
 * Immutable 2D extent holding the largest and smallest x and y, with toString for logging.
 */
package com.jalbemex.frm.map3d.helper;

public class Bound
{
	// 最大x
	private float maxX;
	// 最大y
	private float maxY;
	// 最小x
	private float minX;
	// 最小y
	private float minY;

	/**
	 * Arguments come max first, then min; nothing here checks that each max is at least its min.
	 */
	public Bound(float maxX, float maxY, float minX, float minY)
	{
		this.maxX = maxX;
		this.maxY = maxY;
		this.minX = minX;
		this.minY = minY;
	}

	public float getMaxX()
	{
		return maxX;
	}

	public float getMaxY()
	{
		return maxY;
	}

	public float getMinX()
	{
		return minX;
	}

	public float getMinY()
	{
		return minY;
	}
	@Override
	public String toString()
	{
		return "Bound{" +
				"maxX=" + maxX +
				", maxY=" + maxY +
				", minX=" + minX +
				", minY=" + minY +
				'}';
	}
}

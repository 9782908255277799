/*
 * Shared numeric constants, a ratio and the POI display density.
 */
package com.jalbemex.core;

public class Constants {

	public static final double RATIO = 1.6;
	
	/**
	 * POI显示密度
	 */
	public static final float POI_DENSITY = 1.2f;
}

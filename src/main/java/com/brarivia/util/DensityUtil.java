/*
 * Converts dp to pixels and reads the display size in pixels, all from the context's display
 * metrics.
 */
package com.brarivia.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// The product is rounded, so 10 dp at density 1.5 gives 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

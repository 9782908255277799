package com.brarivia.widget;

import android.content.Context;

/**
 * The support library's divider, made with an orientation (0 horizontal, 1 vertical).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}

/*
 * Caps the column's height at 240 dp with AT_MOST, so a long list scrolls inside the ScrollView
 * instead of growing the layout.
 */
package com.brarivia.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

/**
 * A vertical picker of a few visible rows over an adapter.
 */
public class WheelView extends TosAdapterView<Adapter> {

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, at density 2 the limit is 480 px.
		int max = (int) (240 * getResources().getDisplayMetrics().density);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
	}
}

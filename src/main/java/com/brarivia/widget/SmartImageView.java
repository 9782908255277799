/*
 * Ignores the height it is offered and forces the height to be width divided by ratio whenever a
 * positive ratio is set.
 */
package com.brarivia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width by a fixed ratio (width / height).
 */
public class SmartImageView extends ImageView {

	/**
	 * A value of 0, the default, means no ratio is set and the view measures normally.
	 */
	private float ratio;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		// requestLayout makes the new ratio take effect without waiting for some other layout
		// change.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (ratio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, a width of 300 with a ratio of 1.5 gives an exact height of 200.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

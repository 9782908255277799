/*
 * Clips every drawing pass to a rounded rectangle the size of the view, so the picture and
 * anything else ImageView draws stay inside the corners.
 */
package com.brarivia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture with rounded corners.
 */
public class RadiusImageView extends ImageView {

	private final float radius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 6 dp converted to pixels; for example, at density 2.0 the corner radius is 12
		// px.
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		// The path is reused on every draw, so it must be reset or the rounded rectangles would
		// pile up.
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore keep the clip from leaking into whatever draws after this view.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}

/*
 * Draws a distance scale bar at a pixel offset, rebuilding it on every draw from the scale value.
 * The setters call postInvalidate so they can run off the UI thread.
 */
package com.jalbemex.frm.map3d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jalbemex.core.utils.Utils;

public class ScaleView extends View {
	private Paint paint;
	private boolean showScale = true;
	private float offsetX = 0;
	private float offsetY = 0;
	/**
	 * Distance printed on the bar, drawn as it is with the unit label after it.
	 */
	private int scale = 0;

	public ScaleView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
	}

	public void setShowScale(boolean show) {
		this.showScale = show;
		postInvalidate();
	}

	public void setOffset(float x, float y) {
		offsetX = Utils.dp2px(getContext(), x);
		offsetY = Utils.dp2px(getContext(), y);
		postInvalidate();
	}

	public void setScale(int scale) {
		this.scale = scale;
		postInvalidate();
	}

	/**
	 * Builds a fixed 120 by 40 pixel bitmap: an end tick at each side, a bar along y 37 and the
	 * label centred at x 60 with its baseline at y 30.
	 */
	private Bitmap buildScaleBitmap(int scale) {
		int width = 120;
		int height = 40;
		Bitmap bmTemp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmTemp);
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(4);
		canvas.drawLine(2, 28, 2, 40, paint);
		canvas.drawLine(118, 28, 118, 40, paint);
		paint.setStrokeWidth(6);
		canvas.drawLine(0, 37, 120, 37, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(36);
		canvas.drawText(scale + " 米", 60, 30, paint);
		return bmTemp;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no offset set, the bar goes 480 px left of the right edge and 60 px above the
		// bottom; an offset of (0,0) also counts as unset, so it is replaced on resize.
		if (offsetX == 0 && offsetY == 0) {
			offsetX = w-480;
			offsetY = h-60;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showScale) {
			Bitmap bitmap = buildScaleBitmap(scale);
			canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
		}
	}

}

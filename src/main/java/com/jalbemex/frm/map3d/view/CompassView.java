/*
 * Draws a compass icon loaded from assets, rotated by the latest angle, at a pixel offset. The
 * setters store a value and call postInvalidate, which works from any thread, and each draw
 * rebuilds the rotated bitmap from the icon.
 */
package com.jalbemex.frm.map3d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.jalbemex.core.utils.BitmapUtils;
import com.jalbemex.core.utils.Utils;

public class CompassView extends View{
	Bitmap icon;
	float angle = 0;
	Paint paint;
	/**
	 * Pixel offsets; the 40 defaults are used as they are, while setOffset converts its arguments
	 * from dp.
	 */
	int offsetX = 40;
	int offsetY = 40;

	boolean visible = true;
	public CompassView(Context context) {
		super(context);
		icon = BitmapUtils.loadBitmapFromAsset(context,
				"rtm_3d_image_compass.png");
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
	}
	public void setShow(boolean visible) {
		this.visible = visible;		
		postInvalidate();
	}
	/**
	 * A null or recycled bitmap is ignored and the current icon kept.
	 */
	public void setIcon(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			this.icon = bitmap;
			postInvalidate();
		}
	}

	public void setOffset(float x, float y) {
		offsetX = Utils.dp2px(getContext(), x);
		offsetY = Utils.dp2px(getContext(), y);
		postInvalidate();
	}
	
	public void setAngle(float value){
		// An unchanged angle skips the redraw.
		if(value != angle){
			angle = value;
			postInvalidate();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		if(visible){
			Bitmap bitmap = getBitmap();
			if(bitmap != null){
				canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
			}
		}
		
	}
	/**
	 * Rotates about the icon centre into a bitmap of the same size, so any part turned past the
	 * edges is cut off.
	 */
	private Bitmap getBitmap() {
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, icon.getWidth() / 2, icon.getHeight() / 2);
		Bitmap createBmp = Bitmap.createBitmap(icon.getWidth(),
				icon.getHeight(), icon.getConfig());
		Canvas canvas = new Canvas(createBmp);
		Paint paint = new Paint();
		canvas.drawBitmap(icon, matrix, paint);
		return createBmp;
	}

}

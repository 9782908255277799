/*
 * Draws a logo asset at the view's top-left corner while showLogo is set, redrawing after each
 * toggle.
 */
package com.jalbemex.frm.map3d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jalbemex.core.utils.BitmapUtils;

public class LogoView extends View {
	private Bitmap logoBitmap;
	private boolean showLogo = true;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LogoView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		logoBitmap = BitmapUtils.loadBitmapFromAsset(getContext(),
				"rtm_3d_image_logo_40.png");
	}

	public void setShowLogo(boolean show) {
		this.showLogo = show;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showLogo) {
			// Reloads the asset when it is null or recycled, so drawing always uses a live bitmap.
			if (logoBitmap == null || logoBitmap.isRecycled()) {
				logoBitmap = BitmapUtils.loadBitmapFromAsset(getContext(),
						"rtm_3d_image_logo_40.png");

			}
			canvas.drawBitmap(logoBitmap, 0, 0, paint);
		} 
		
	}

}

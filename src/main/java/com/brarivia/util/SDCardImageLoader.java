/*
 * Decodes a local image file at reduced size on the shared worker pool, then sets the bitmap on
 * the main thread. The bitmap is set only if the ImageView's tag still equals the file path, so
 * callers must tag the view with filePath first; a recycled view now showing another path is left
 * alone.
 */
package com.brarivia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 在后台线程按屏幕尺寸缩小解码本地图片，再交给 tag 仍为该路径的 ImageView
 */
public class SDCardImageLoader {

	private final int screenW;
	private final int screenH;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SDCardImageLoader(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
	}

	public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
		CsqThreadFactory.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);
				// Starts from smallRate (at least 1) and doubles until the image fits the screen.
				// A 4000x3000 image on a 1080x1920 screen goes 1, 2, 4 and stops at 4, since 1000
				// ≤ 1080 and 750 ≤ 1920.
				int sample = Math.max(1, smallRate);
				while (screenW > 0 && screenH > 0
						&& (opts.outWidth / sample > screenW || opts.outHeight / sample > screenH)) {
					sample *= 2;
				}
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = sample;
				final Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
				// A file that cannot be decoded yields no bitmap, and nothing is posted.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (filePath.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}

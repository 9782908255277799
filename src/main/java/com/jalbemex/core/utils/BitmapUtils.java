/*
 * Decodes bitmaps from an app's assets or resources; an asset that cannot be opened or read is
 * logged and gives null, while the resource path returns whatever the decoder gives.
 */
package com.jalbemex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {

	/** The asset image, or null when it cannot be read. */
	public static Bitmap loadBitmapFromAsset(Context context, String assetPath) {
		// Try-with-resources closes the asset stream once decoding ends.
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Utils.Log.e("no image " + assetPath);
			return null;
		}
	}

	public static Bitmap loadBitmapFromRes(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}

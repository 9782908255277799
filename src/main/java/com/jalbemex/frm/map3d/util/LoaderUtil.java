package com.jalbemex.frm.map3d.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads bitmaps as GL textures.
 */
public class LoaderUtil {

	/**
	 * Makes a paddedW x paddedH texture with the bitmap at its top-left corner and the rest
	 * transparent, and returns its id. The bitmap is left as it is.
	 */
	public static int initTexture(Bitmap bmp, int paddedW, int paddedH, boolean repeat) {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
		Bitmap padded = Bitmap.createBitmap(paddedW, paddedH, Bitmap.Config.ARGB_8888);
		new Canvas(padded).drawBitmap(bmp, 0, 0, null);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, padded, 0);
		padded.recycle();
		return ids[0];
	}
}

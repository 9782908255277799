/*
 * Fetches the bitmap through the shared AsyncImageGetter off the main thread and sets it on the
 * ImageView afterwards.
 */
package com.qualatra.asynctask;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 后台读取图片并显示到 ImageView
 */
public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
	private ImageView iv;
	private String url;
	private AsyncImageGetter getter;

	public LoadImageTask(ImageView iv, String url, AsyncImageGetter getter) {
		this.iv = iv;
		this.url = url;
		this.getter = getter;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return getter.getBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// After a failed fetch the view keeps whatever image it already had.
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		}
	}
}

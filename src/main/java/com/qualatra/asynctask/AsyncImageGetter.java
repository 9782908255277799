/*
 * Blocking image fetch by URL with a process-wide cache. The LruCache is static, so every instance
 * shares the same 32 most recently used bitmaps, counted by entry.
 */
package com.qualatra.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 网络图片读取, 读过的图片留在内存缓存中
 */
public class AsyncImageGetter {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);

	public AsyncImageGetter(Context context) {
	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = cache.get(url);
		if (bitmap == null) {
			try {
				URLConnection con = new URL(url).openConnection();
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);
				InputStream in = con.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// A failed or undecodable download is not cached, so the next call for that URL
				// tries again.
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}

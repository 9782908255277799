/*
 * Displays local images through Universal Image Loader at a square target size.
 */
package com.brarivia.owner.imageselect;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 本地图片显示
 */
public class Util {

	/** 显示本地图片（普通路径前加 file://），按 size 像素解码 */
	public static void diaplayImage(ImageLoader loader, String path, ImageView iv, float size) {
		String uri = path.startsWith("/") ? "file://" + path : path;
		// The float size is truncated, so 120.7 asks for a 120x120 image.
		loader.displayImage(uri, iv, new ImageSize((int) size, (int) size));
	}
}

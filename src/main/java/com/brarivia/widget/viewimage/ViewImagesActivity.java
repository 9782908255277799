/*
 * Shows the URLs in the "images" array as full-screen pages on a black ViewPager. Each page is an
 * ImageView loaded through Universal Image Loader's shared ImageLoader. A tap on any page finishes
 * the activity.
 */
package com.brarivia.widget.viewimage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏看图：extra "images" 中的图片逐页显示，从 "showIndex" 页开始，点击关闭
 */
public class ViewImagesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] images = getIntent().getStringArrayExtra("images");
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xFF000000);
		setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A missing "images" extra gives zero pages instead of failing.
				return images == null ? 0 : images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Page views are built only when the pager asks for them and are removed in
				// destroyItem, so only the pages near the current one stay in the container.
				ImageView iv = new ImageView(ViewImagesActivity.this);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(images[position], iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The default is 0, and ViewPager clamps an out-of-range index into the page range.
		pager.setCurrentItem(getIntent().getIntExtra("showIndex", 0));
	}
}

/*
 * Feeds a ViewPager one full-screen ImageView per drawable id in the array. Each page view is
 * created when the pager asks for it, added to the container and returned as the page key, then
 * removed when the pager drops that page.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页适配器：每页一张全屏图片
 */
public class GuideViewPagerAdapter extends PagerAdapter {
	private int[] drawableIds;
	private Context context;

	public GuideViewPagerAdapter(int[] drawableIds, Context context) {
		this.drawableIds = drawableIds;
		this.context = context;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the ImageView itself, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(drawableIds[position]);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

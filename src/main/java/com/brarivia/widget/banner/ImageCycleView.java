/*
 * Turns a list of BannerData items into ViewPager pages, each one an ImageView, with one dot per
 * page in a strip at the bottom. The caller's listener loads each picture and handles taps on it.
 * setImageResources rebuilds the pages and the dots together, so index i refers to the same item
 * in pages, in dots and in the pager, and then starts the cycle. The cycle is a Runnable that
 * reposts itself on this view's message queue. Every CYCLE_DELAY ms it moves to the next page,
 * wrapping round to the first, until pauseImageCycle removes it.
 */
package com.brarivia.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one picture a page, turned on a timer while the cycle runs, with a strip of page
 * dots at the bottom.
 */
public class ImageCycleView extends FrameLayout {

	public enum CYCLE_T {
		CYCLE_VIEW_NORMAL
	}

	public interface ImageCycleViewListener<T extends BannerData> {
		void onImageClick(T data, View imageView);

		void displayImage(String imageURL, ImageView imageView);
	}

	/**
	 * The time between page turns, in milliseconds.
	 */
	private static final long CYCLE_DELAY = 3000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<ImageView> pages = new ArrayList<ImageView>();

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 pages nothing turns, but the runnable keeps reposting. With 3 pages and
			// page 2 showing, (2 + 1) % 3 = 0 scrolls back to the first page.
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
			}
			// Reposting here is what keeps the loop going until removeCallbacks stops it.
			postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.getChildCount(); i++) {
					// The selected page's dot is fully opaque and every other dot is dimmed to 0.4
					// alpha.
					dots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
				}
			}
		});
	}

	/** The way the pages cycle; CYCLE_VIEW_NORMAL, one after another, is the only one. */
	public void setCycle_T(CYCLE_T cycleT) {
	}

	public <T extends BannerData> void setImageResources(List<T> list, final ImageCycleViewListener<T> listener) {
		pages.clear();
		dots.removeAllViews();
		// Dots are 8 dp square. The margins are half a dot at each side and a whole dot above and
		// below; at density 3 that is 24 px dots with 12 px side margins.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (final T item : list) {
			final ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(item, image);
				}
			});
			// Loading the picture is left entirely to the listener; this view only supplies the
			// ImageView.
			listener.displayImage(item.getImageUrl(), image);
			pages.add(image);
			View dot = new View(getContext());
			dot.setBackgroundColor(0xFFFFFFFF);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size, size / 2, size);
			dots.addView(dot, params);
		}
		// A new adapter is set on every call. It hands out the prebuilt ImageViews and uses each
		// view as its own key, which is why isViewFromObject compares them by identity.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(0);
		// The dot alphas are set directly for the first page rather than relying on a page-change
		// callback.
		if (dots.getChildCount() > 0) {
			dots.getChildAt(0).setAlpha(1f);
			for (int i = 1; i < dots.getChildCount(); i++) {
				dots.getChildAt(i).setAlpha(0.4f);
			}
		}
		startImageCycle();
	}

	public void hideBottom(boolean hide) {
		dots.setVisibility(hide ? GONE : VISIBLE);
	}

	public void startImageCycle() {
		// Removing the runnable first keeps repeated starts from running two loops at once.
		removeCallbacks(next);
		postDelayed(next, CYCLE_DELAY);
	}

	public void pauseImageCycle() {
		removeCallbacks(next);
	}
}

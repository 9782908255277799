/*
 * Shows the lodging screen: a banner carousel and a grid of entries, both fetched for the current
 * community under the "live" category. onCreate resolves the views and the two business objects,
 * then starts one CsqRunnable per operate code. doInBackground maps each code to its fetch, and
 * handleResult casts each result back and binds it to the carousel or the grid. The carousel field
 * is shared with the lifecycle and back-button methods, which start and pause its auto-scroll and
 * skip it once the back button has cleared it.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.adapter.food.FoodPreGridAdapter;
import com.brarivia.biz.FoodBiz;
import com.brarivia.biz.HomeAdStoreGoodsBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.banner.Banner;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.StringUtil;
import com.brarivia.view.WebViewActivity;
import com.brarivia.widget.FullHeightGridView;
import com.brarivia.widget.banner.ImageCycleView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能描述：住宿
 */
public class SleepHomeActivity extends BaseThreadActivity {

	private ImageCycleView sleep_vp;
	private HomeAdStoreGoodsBiz adStoreGoodsBiz;
	private ImageLoader loader;

	/**
	 * Banner bitmaps decode as RGB_565, two bytes per pixel with no alpha and half the memory of
	 * ARGB_8888, and downloaded images are kept in the disk cache.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	/**
	 * Operate codes: each value passed to CsqRunnable is dispatched on in both doInBackground and
	 * handleResult, so the two codes must stay distinct.
	 */
	private final int GET_SLEEP_VPINFO = 1027;// 获取住宿条轮播信息
	private FullHeightGridView fhgv;
	private final int GET_SLEEP_GV = 1024;
	private FoodBiz fBiz;
	private FullHeightGridView waterGV;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {

		// Both fetches send the category string "live" and the current community id, and the grid
		// fetch also sends the current user id. Any other code returns null.
		return operate == GET_SLEEP_VPINFO ? adStoreGoodsBiz.getHomeAdInfo(
				userBiz.getCurrentCommunityId(), "live")
				: operate == GET_SLEEP_GV ? fBiz.getFoodPreInfo("live",
						userBiz.getCurrentCommunityId(),
						userBiz.getCurrentUserId()) : null;
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		// The two branches are independent, so results can be handled in either order. A result
		// flag of false skips binding and leaves the view as it was.
		if (result && operate == GET_SLEEP_VPINFO) {
			List<Banner> info = (List<Banner>) obj;

			initBannerView(info);
		}
		if (result && operate == GET_SLEEP_GV) {
			final List<PreFood> list = (List<PreFood>) obj;
			// A null list leaves the grid with no adapter and no click listener.
			if (list != null) {

				FoodPreGridAdapter sleepAdapter = new FoodPreGridAdapter(this,
						list);

				fhgv.setAdapter(sleepAdapter);

				// The listener reads the same final list the adapter shows, so position indexes
				// the clicked entry.
				fhgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// An empty shop URL shows the under-development toast. shop_out "ok" opens
						// that URL in WebViewActivity, titled with the shop name. shop_out "no"
						// opens ShareGuoMaoActivity only for one exact shop name. Any other
						// combination does nothing.
						if (StringUtil
								.isNull(((PreFood) list.get(position))
										.getShop_url())) {
							Toast.makeText(
									SleepHomeActivity.this,
									getResources().getString(
											R.string.developmenting),
									Toast.LENGTH_SHORT).show();
						} else {
							if ("ok".equals(((PreFood) list.get(position))
									.getShop_out())) {

								Intent intent = new Intent(
										SleepHomeActivity.this,
										WebViewActivity.class);
								intent.putExtra("URL",
										((PreFood) list.get(position))
												.getShop_url());
								intent.putExtra("TITLE",
										((PreFood) list.get(position))
												.getShop_name());
								startActivity(intent);

							} else {
								if ("no".equals(((PreFood) list.get(position))
										.getShop_out())
										&& "共享际@国贸"
												.equals(((PreFood) list
														.get(position))
														.getShop_name())) {
									Intent intent = new Intent(
											SleepHomeActivity.this,
											ShareGuoMaoActivity.class);
									startActivity(intent);

								}
							}

						}
					}
				});

			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleephome);

		// All three collaborators are assigned before the two CsqRunnables start, because
		// doInBackground and the banner listener read these fields.
		loader = ImageLoader.getInstance();
		fBiz = (FoodBiz) CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		initView();
		adStoreGoodsBiz = (HomeAdStoreGoodsBiz) CsqManger.getInstance().get(
				CsqManger.Type.HOMEADSTOREGOODSBIZ);
		// The grid request starts before the banner request, and each result comes back through
		// handleResult under its own code.
		new CsqRunnable(GET_SLEEP_GV).start();
		new CsqRunnable(GET_SLEEP_VPINFO).start();
	}

	private void initView() {
		fhgv = (FullHeightGridView) findViewById(R.id.sleephome_gv);
		sleep_vp = (ImageCycleView) findViewById(R.id.synthesizehead_viewpager);

	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		// super runs first, so the fixed title text set next replaces any title text super sets.
		super.initTiltle(left, title, right);
		title.setText("住宿");

	}

	private void initBannerView(List<Banner> banner) {
		// The carousel is looked up again because onLeftViewClick may have nulled the field before
		// this result arrives. The fresh reference keeps the calls below from hitting null.
		sleep_vp = (ImageCycleView) findViewById(R.id.synthesizehead_viewpager);
		// A null or empty list hides the carousel with INVISIBLE, which still reserves its space
		// in the layout, unlike GONE.
		if (banner != null && !banner.isEmpty()) {
			sleep_vp.setVisibility(View.VISIBLE);
			// Once layout is done, the height becomes half the measured width; for example, a
			// width of 720 gives a height of 360.
			changeViewWithOrHeight(sleep_vp, true, 0.5);
			sleep_vp.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);
			ImageCycleView.ImageCycleViewListener<Banner> mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener<Banner>() {

				@Override
				public void onImageClick(Banner data, View imageView) {
					if (data != null && !StringUtil.isNull(data.getClickUrl())) {
						Intent intent = new Intent(SleepHomeActivity.this,
								WebViewActivity.class);
						intent.putExtra("URL", data.getClickUrl());
						intent.putExtra("TITLE", data.getImageDesc());
						startActivity(intent);
					}

				}

				@Override
				public void displayImage(String imageURL, ImageView imageView) {
					loader.displayImage(imageURL, imageView, options);

				}
			};
			sleep_vp.setImageResources(banner, mAdCycleViewListener);
			sleep_vp.hideBottom(true);

		} else {
			sleep_vp.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 修改控件宽高比例
	 * 
	 * @param v
	 * @param isWithNotChange
	 *            <code>true</code>修改高度为默认值 <code>false</code>修改宽度为默认值
	 * @param rate
	 *            比例系数
	 */
	private void changeViewWithOrHeight(final View v,
			final boolean isWithNotChange, final double rate) {
		// The resize runs after the next layout pass, when getWidth and getHeight hold measured
		// values; before layout they are zero. With isWithNotChange true and rate 0.5, a width of
		// 721 gives a height of ceil(360.5) = 361. With false, the width is derived from the
		// height instead.
		v.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes it run only once. setLayoutParams
						// requests another layout, which would otherwise run this listener again
						// on every pass.
						v.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						int width = v.getWidth();
						int height = v.getHeight();
						if (isWithNotChange) {
							height = (int) Math.ceil(width * rate);
						} else {
							width = (int) Math.ceil(height * rate);
						}
						v.getLayoutParams().width = width;
						v.getLayoutParams().height = height;
						v.setLayoutParams(v.getLayoutParams());
						v.invalidate();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		startPicScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopPicScroll();
	}

	// 开始自动翻页
	private void startPicScroll() {
		// The field is null after onLeftViewClick, so this check avoids calling into a cleared
		// carousel while the activity finishes.
		if (sleep_vp != null) {
			sleep_vp.startImageCycle();
		}
	}

	// 停止自动翻页
	private void stopPicScroll() {
		if (sleep_vp != null) {
			sleep_vp.pauseImageCycle();
		}
	}

	@Override
	protected void onLeftViewClick(View v) {
		// The carousel's child views are cleared and the field is nulled before finishing, so the
		// onPause that follows finish skips pauseImageCycle.
		if (sleep_vp != null) {
			sleep_vp.removeAllViews();
		}
		sleep_vp = null;
		finish();
	}

}

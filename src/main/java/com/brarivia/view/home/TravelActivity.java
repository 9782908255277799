/*
 * Shows the travel-services screen: a banner carousel of ads and a three-column grid of service
 * entries, both loaded for the current community. onCreate looks up the food and ad business
 * objects, binds the grid, then initData starts one CsqRunnable per operation code. doInBackground
 * fetches the data for that code, and handleResult builds the grid or the banner from the returned
 * list. Grid taps open an in-app screen or a web page, banner taps open a web page, and the
 * carousel is started in onResume and paused in onPause once it exists.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.adapter.food.FoodPreGridAdapter;
import com.brarivia.biz.FoodBiz;
import com.brarivia.biz.HomeAdStoreGoodsBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.banner.Banner;
import com.brarivia.model.foodpre.PreFood;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.StringUtil;
import com.brarivia.view.WebViewActivity;
import com.brarivia.widget.FullHeightGridView;
import com.brarivia.widget.banner.ImageCycleView;
import com.brarivia.widget.banner.ImageCycleView.CYCLE_T;
import com.brarivia.widget.banner.ImageCycleView.ImageCycleViewListener;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TravelActivity extends BaseThreadActivity implements
		OnClickListener {
	private TextView express_tv;
	private ImageCycleView traval_vp;
	private FullHeightGridView express_gv;
	/**
	 * Operation code for loading the grid entries; it and GET_TRAVLE_VPINFO are the only codes
	 * doInBackground and handleResult act on.
	 */
	private static final int GET_EXPRESS_GRID = 0x101;
	/**
	 * Decodes banner images as RGB_565, two bytes per pixel instead of four, and keeps them in the
	 * disk cache; used by the carousel's displayImage.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();// 默认配置项
	private ImageLoader loader;
	private FoodBiz fBiz;
	private HomeAdStoreGoodsBiz adStoreGoodsBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espress);
		loader = ImageLoader.getInstance();
		// Both business objects must be set before initData runs, since doInBackground
		// dereferences them.
		fBiz = (FoodBiz) CsqManger.getInstance().get(Type.FOODBIZ);
		adStoreGoodsBiz = (HomeAdStoreGoodsBiz) CsqManger.getInstance().get(
				Type.HOMEADSTOREGOODSBIZ);
		initView();
		initListener();
		initData();
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText("出行服务");
	}

	private void initData() {
		// Each request carries its operation code, which doInBackground and handleResult use to
		// choose the branch, so the grid and banner are filled separately.
		new CsqRunnable(GET_EXPRESS_GRID).start();
		new CsqRunnable(GET_TRAVLE_VPINFO).start();
	}

	private void initListener() {
	}

	private void initView() {
		express_tv = (TextView) findViewById(R.id.express_tv);
		express_tv.setText("出行服务");
		express_gv = (FullHeightGridView) findViewById(R.id.express_gv);
		express_gv.setNumColumns(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// Both fetches are scoped to the current community from userBiz; the grid query also
		// passes the user id and the category key "travel".
		if (operate == GET_TRAVLE_VPINFO) {
			return adStoreGoodsBiz.getHomeAdInfo(userBiz.getCurrentCommunityId(), "Travel");
		} else if (operate == GET_EXPRESS_GRID) {
			return fBiz.getFoodPreInfo("travel",userBiz.getCurrentCommunityId(),userBiz.getCurrentUserId());
		} else {
			// Unknown codes yield null, which handleResult ignores because it matches neither
			// code.
			return null;
		}
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if (result && operate == GET_TRAVLE_VPINFO) {
			@SuppressWarnings("unchecked")
			List<Banner> info = (List<Banner>) obj;
			initBannerView(info);
		}
		if (result && operate == GET_EXPRESS_GRID) {
			@SuppressWarnings("unchecked")
			final List<PreFood> list = (List<PreFood>) obj;
			// A null list leaves the grid with no adapter and no click listener.
			if (list != null) {
				FoodPreGridAdapter foodAdapter = new FoodPreGridAdapter(this,
						list);
				express_gv
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								PreFood preFood = list.get(position);
								// getS_rename() is called directly, so it must be non-null.
								// "no" opens an in-app screen chosen by s_rename; any other
								// value, null included, opens the shop URL in a web view.
								if ("no".equals(preFood.getShop_out())) {
										// Only the names "Airport" and "DaVChuXing" start a
										// screen, each receiving the entry's URL as "Shop_url";
										// any other name under "no" does nothing.
										if (preFood.getS_rename().equals(
												"Airport")) {
											Intent intent = new Intent(
													TravelActivity.this,
													AirportActivity.class);
											intent.putExtra(
													"Shop_url",
													list.get(position).getShop_url());
											startActivity(intent);
										}
										if (preFood.getS_rename().equals(
												"DaVChuXing")) {
											Intent intent = new Intent(
													TravelActivity.this,
													IdentificationActivity.class);
											intent.putExtra(
													"Shop_url",
													list.get(position).getShop_url());
											startActivity(intent);
										}
								} else {
									Intent intent = new Intent(
											getApplicationContext(),
											WebViewActivity.class);
									intent.putExtra("URL", preFood.getShop_url());
									intent.putExtra("TITLE",
											preFood.getShop_name());
									startActivity(intent);
								}
							}
						});
				express_gv.setAdapter(foodAdapter);
			}
		}
		return false;
	}

	private final int GET_TRAVLE_VPINFO = 1028;

	/**
	 * 初始化轮播图信息
	 */
	private void initBannerView(List<Banner> banner) {
		traval_vp = (ImageCycleView) findViewById(R.id.synthesizehead_viewpager);
		// INVISIBLE rather than GONE keeps the banner's space in the layout when there are no ads.
		if (banner == null || banner.isEmpty()) {
			traval_vp.setVisibility(View.INVISIBLE);
		} else {
			traval_vp.setVisibility(View.VISIBLE);
			// Once laid out, the height becomes half the width, e.g. 720 px wide gives 360 px
			// tall.
			changeViewWithOrHeight(traval_vp, true, 0.5);
			traval_vp.setCycle_T(CYCLE_T.CYCLE_VIEW_NORMAL);
			ImageCycleViewListener<Banner> mAdCycleViewListener = new ImageCycleViewListener<Banner>() {
				@Override
				public void onImageClick(Banner data, View imageView) {
					// Banners without a click URL are still shown but ignore taps.
					if (data != null && !StringUtil.isNull(data.getClickUrl())) {
						Intent intent = new Intent(TravelActivity.this,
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
			traval_vp.setImageResources(banner, mAdCycleViewListener);
			traval_vp.hideBottom(true);
		}
	}

	private void changeViewWithOrHeight(final View v,
			final boolean isWithNotChange, final double rate) {
		// Width and height read as zero before layout, so the resize waits for a global layout
		// pass.
		v.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes the resize run once; otherwise
						// setLayoutParams would trigger another layout and this would fire again.
						v.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						int width = v.getWidth();
						int height = v.getHeight();
						if (isWithNotChange) {
							// Rounds up: width 721 at rate 0.5 gives ceil(360.5) = 361.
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

	public void onResume() {
		super.onResume();
		// traval_vp is null until initBannerView runs, and in that case this call does nothing.
		startPicScroll();

	}

	public void onPause() {
		super.onPause();
		stopPicScroll();
	}

	private void startPicScroll() {
		if (traval_vp != null) {
			traval_vp.startImageCycle();
		}
	}

	private void stopPicScroll() {
		if (traval_vp != null) {
			traval_vp.pauseImageCycle();
		}
	}
	@Override
	protected void onLeftViewClick(View v) {
		if (traval_vp != null) {
			traval_vp.removeAllViews();
		}
		// Nulling the field makes stopPicScroll skip the cleared carousel in the onPause that
		// follows finish().
		traval_vp = null;
		finish();
	}

}

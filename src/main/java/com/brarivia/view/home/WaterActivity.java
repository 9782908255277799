/*
 * Shows the water-delivery screen: a banner carousel of ads and a grid of service entries, both
 * fetched for the current community under the key "Water". onCreate looks up the business objects,
 * binds the views and starts one CsqRunnable per operation code. doInBackground fetches by code
 * and handleResult builds the grid or the banner from the result. Grid entries open an in-app shop
 * screen or a web page depending on their shop_out flag, and banner taps open a web page.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brarivia.view.food.GoodFoodActivity;
import com.brarivia.widget.FullHeightGridView;
import com.brarivia.widget.banner.ImageCycleView;
import com.brarivia.widget.banner.ImageCycleView.CYCLE_T;
import com.brarivia.widget.banner.ImageCycleView.ImageCycleViewListener;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WaterActivity extends BaseThreadActivity {

	private FullHeightGridView waterGV;

	private ImageCycleView water_vp;

	/**
	 * RGB_565 halves bitmap memory versus ARGB_8888; images are also cached on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();// 默认配置项
	private ImageLoader loader;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// Both fetches use the current community from userBiz; the grid query also sends the user
		// id.
		if (operate == GET_WATER_VPINFO) {
			return adStoreGoodsBiz.getHomeAdInfo(userBiz.getCurrentCommunityId(), "Water");
		} else if (operate == GET_WATER_ICON) {
			return fBiz.getFoodPreInfo("Water",userBiz.getCurrentCommunityId(),userBiz.getCurrentUserId());
		} else {
			return null;
		}
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if (result && operate == GET_WATER_VPINFO) {
			@SuppressWarnings("unchecked")
			List<Banner> info = (List<Banner>) obj;
			initBannerView(info);
		}
		if (result && operate == GET_WATER_ICON) {
			@SuppressWarnings("unchecked")
			final List<PreFood> list = (List<PreFood>) obj;
			// A null list leaves the grid empty and without a click listener.
			if (list != null) {
				FoodPreGridAdapter waterAdapter = new FoodPreGridAdapter(this,
						list);
				waterGV.setAdapter(waterAdapter);
				waterGV.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// "no" opens the in-app shop screen with the entry's name and shop id;
						// "ok" opens its URL in a web view, or shows a toast when the URL is
						// empty; any other value, null included, does nothing.
						if ("no".equals(list.get(position).getShop_out())) {
							Intent intent = new Intent(WaterActivity.this, GoodFoodActivity.class);
							intent.putExtra("title", list.get(position).getShop_name());
							intent.putExtra("shop_id", list.get(position).getShop_id());
							startActivity(intent);
						} else if ("ok".equals(list.get(position).getShop_out())) {
							if(StringUtil.isNull(list.get(position).getShop_url())){
								Toast.makeText(WaterActivity.this, getResources().getString(R.string.developmenting), Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(WaterActivity.this, WebViewActivity.class);
								intent.putExtra("URL", list.get(position).getShop_url());
								intent.putExtra("TITLE", list.get(position).getShop_name());
								startActivity(intent);
							}
						}
					}
				});
			}
		}
		return false;
	}

	/**
	 * Distinct operation codes matched in doInBackground and handleResult.
	 */
	private final int GET_WATER_VPINFO = 1026;
	private HomeAdStoreGoodsBiz adStoreGoodsBiz;
	private final int GET_WATER_ICON = 1025;
	private FoodBiz fBiz;

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText("送水服务");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water);
		loader = ImageLoader.getInstance();
		fBiz = (FoodBiz) CsqManger.getInstance().get(Type.FOODBIZ);
		adStoreGoodsBiz = (HomeAdStoreGoodsBiz) CsqManger.getInstance().get(
				Type.HOMEADSTOREGOODSBIZ);
		initView();
		// initView runs first, so waterGV and water_vp are bound before any result is handled.
		new CsqRunnable(GET_WATER_ICON).start();
		new CsqRunnable(GET_WATER_VPINFO).start();
	}

	private void initView() {
		waterGV = (FullHeightGridView) findViewById(R.id.water_gv);
		// Binding water_vp here means the null checks in startPicScroll and stopPicScroll pass
		// from the first onResume, before banner data arrives.
		water_vp = (ImageCycleView) findViewById(R.id.synthesizehead_viewpager);
	}

	private void initBannerView(List<Banner> banner) {
		// Same id in the same layout, so this returns the view initView already stored.
		water_vp = (ImageCycleView) findViewById(R.id.synthesizehead_viewpager);
		// INVISIBLE keeps the banner's space in the layout when there are no ads.
		if(banner == null || banner.isEmpty()){
			water_vp.setVisibility(View.INVISIBLE);
		} else {
			water_vp.setVisibility(View.VISIBLE);
			// Height becomes half the laid-out width, rounded up, e.g. 1080 px wide gives 540 px.
			changeViewWithOrHeight(water_vp, true, 0.5);
			water_vp.setCycle_T(CYCLE_T.CYCLE_VIEW_NORMAL);
			ImageCycleViewListener<Banner> mAdCycleViewListener = new ImageCycleViewListener<Banner>() {
				@Override
				public void onImageClick(Banner data, View imageView) {
					if(data!= null && !StringUtil.isNull(data.getClickUrl())){
						Intent intent = new Intent(WaterActivity.this, WebViewActivity.class);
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
			water_vp.setImageResources(banner, mAdCycleViewListener);
			water_vp.hideBottom(true);
		}
	}

	/**
	 * Resizes v once after its first layout: with isWithNotChange the width is kept and height =
	 * ceil(width * rate), otherwise the height is kept and width = ceil(height * rate); the
	 * listener removes itself so the new layout params do not retrigger it.
	 */
	private void changeViewWithOrHeight(final View v, final boolean isWithNotChange, final double rate) {
		v.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int width = v.getWidth();
				int height = v.getHeight();
				if(isWithNotChange){
					height = (int) Math.ceil(width*rate);
				} else {
					width = (int) Math.ceil(height*rate);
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
		startPicScroll();
		
	}

	public void onPause() {
		super.onPause();
		stopPicScroll();
	}

	private void startPicScroll() {
		if(water_vp!=null){
			water_vp.startImageCycle();
		}
	}

	private void stopPicScroll() {
		if(water_vp!=null){
			water_vp.pauseImageCycle();
		}
	}
	@Override
	protected void onLeftViewClick(View v) {
		if (water_vp != null) {
			water_vp.removeAllViews();
		}
		// Nulling the field lets stopPicScroll skip the cleared carousel in the onPause after
		// finish().
		water_vp = null;
		finish();
	}
}

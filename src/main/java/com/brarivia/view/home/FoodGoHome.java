/*
 * Builds the food home screen: an auto-cycling banner at the top and a grid of shop categories
 * below. onCreate finds the views and starts two independent background requests, GET_FOOD_VPINFO
 * for banners and GET_FOOD_SHOP for the grid. handleResult tells the two apart by operate, and
 * either may arrive first. initBannerView sizes the banner to half its width once it is laid out,
 * and grid taps lead to StoreGoodFoodActivity, GoodFoodActivity or a web page. onResume and
 * onPause start and pause the banner cycle, and the left title button tears the banner down before
 * finishing.
 */
package com.brarivia.view.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.brarivia.view.food.GoodFoodActivity;
import com.brarivia.view.food.StoreGoodFoodActivity;
import com.brarivia.widget.banner.ImageCycleView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FoodGoHome extends BaseThreadActivity {
	
	private static final int GET_FOOD_VPINFO = 0x901;//美食vp的GET请求
	private static final int GET_FOOD_SHOP = 0x902;//美食gv商圈的GET请求
	
	private ImageCycleView food_vp;
	private GridView food_gv;
	private HomeAdStoreGoodsBiz adStoreGoodsBiz;
	private ImageLoader loader;
	private FoodBiz fBiz;
	
	/**
	 * RGB_565 stores two bytes per pixel instead of four, halving banner bitmap memory at the cost
	 * of transparency. Images are also cached on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.cacheOnDisk(true)
	.build();

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		if(operate == GET_FOOD_VPINFO){
			// Banners are requested with the "food" key for the current community.
			return adStoreGoodsBiz.getHomeAdInfo(userBiz.getCurrentCommunityId(), "food");
		}else if(operate == GET_FOOD_SHOP){
			return fBiz.getFoodPreInfo("food", userBiz.getCurrentCommunityId(), userBiz.getCurrentUserId());
		}
		return null;
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(result && operate == GET_FOOD_VPINFO){
			// The list may be null or empty; initBannerView hides the banner in both cases.
			final List<Banner> info = (List<Banner>) obj;
			initBannerView(info);
		}
		if(result && operate == GET_FOOD_SHOP){
			final List<PreFood> list = (List<PreFood>)obj;
			if(list != null){
				FoodPreGridAdapter foodAdapter = new FoodPreGridAdapter(FoodGoHome.this, list);
				food_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Internal shops (shop_out "no") split on the exact shop name. The entry
						// matching the fixed string opens StoreGoodFoodActivity, and every other
						// name opens GoodFoodActivity; both receive the name as "title" and the id
						// as "shop_id". Other shop_out values open shop_url in a web page.
						if("no".equals(list.get(position).getShop_out())){
							if(list.get(position).getShop_name().equals("商城美食")){
								Intent intent = new Intent(FoodGoHome.this, StoreGoodFoodActivity.class);
								intent.putExtra("title",list.get(position).getShop_name());
								intent.putExtra("shop_id",list.get(position).getShop_id());
								startActivity(intent);
							}else{
								Intent intent = new Intent(FoodGoHome.this, GoodFoodActivity.class);
								intent.putExtra("title",list.get(position).getShop_name());
								intent.putExtra("shop_id",list.get(position).getShop_id());
								startActivity(intent);
							}
						}else{
							Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
							intent.putExtra("URL", list.get(position).getShop_url());
							intent.putExtra("TITLE", list.get(position).getShop_name());
							startActivity(intent);
						}
					}
				});
				food_gv.setAdapter(foodAdapter);
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodgohome);
		initView();
		loader = ImageLoader.getInstance();
		fBiz = (FoodBiz)CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		adStoreGoodsBiz = (HomeAdStoreGoodsBiz)CsqManger.getInstance().get(CsqManger.Type.HOMEADSTOREGOODSBIZ);
		// Neither request waits for the other, so the grid can appear before the banner.
		new CsqRunnable(GET_FOOD_VPINFO).start();
		new CsqRunnable(GET_FOOD_SHOP).start();
		
	}
	
	private void initView(){
		food_vp = (ImageCycleView) findViewById(R.id.foodhead_viewpager);
		food_gv = (GridView)findViewById(R.id.foodgohome_gv);
	}
	
	private void initBannerView(List<Banner> banner){
		// Looks the view up again, so the banner is set even if onLeftViewClick already cleared
		// food_vp.
		food_vp = (ImageCycleView) findViewById(R.id.foodhead_viewpager);
		// INVISIBLE rather than GONE keeps the banner's space in the layout.
		if (banner == null || banner.isEmpty()) {
			food_vp
					.setVisibility(View.INVISIBLE);
		} else {
			food_vp.setVisibility(View.VISIBLE);
			// The resize waits for layout. With rate 0.5, a banner 720 pixels wide gets a height
			// of ceil(720 × 0.5) = 360.
			changeViewWithOrHeight(food_vp, true, 0.5);
			food_vp.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);
			ImageCycleView.ImageCycleViewListener<Banner> mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener<Banner>() {
				@Override
				public void onImageClick(Banner data, View imageView) {
					// Banners with no click URL ignore taps. Others open in WebViewActivity, with
					// the image description as title.
					if(data !=null && !StringUtil.isNull(data.getClickUrl())){
						Intent intent = new Intent(FoodGoHome.this, WebViewActivity.class);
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
			food_vp.setImageResources(banner, mAdCycleViewListener);
			food_vp.hideBottom(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the banner cycle each time the screen returns to the foreground, and onPause
		// pauses it while the screen is hidden.
		startPicScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopPicScroll();
	}

	private void startPicScroll() {
		// food_vp is null only after onLeftViewClick, so these helpers do nothing once the screen
		// is closing.
		if (food_vp != null)
			food_vp.startImageCycle();
	}

	private void stopPicScroll() {
		if (food_vp != null)
			food_vp.pauseImageCycle();
	}
	
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		title.setText(R.string.foodgohome);
	}
	
	@Override
	protected void onLeftViewClick(View v) {
		//回收广告
		if(food_vp != null){
			// Removing the banner's child views and dropping the reference before finish makes the
			// later onPause skip the cycle pause.
			food_vp.removeAllViews();
		}
		food_vp = null;
		finish();
	}
	
	private void changeViewWithOrHeight(final View view, final boolean isWithNotChange, final double rate){
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the layout pass set off by the new size
				// does not run it again.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int w = view.getWidth();
				int h = view.getHeight();
				// When isWithNotChange is true the width is kept and height = width × rate. When
				// false the height is kept and width = height × rate. Both are rounded up.
				if(isWithNotChange){//宽不变 高改变
					h = (int)Math.ceil(w*rate);
				}else{ //高不变 宽改变
					w = (int)Math.ceil(h*rate);
				}
				view.getLayoutParams().width = w;
				view.getLayoutParams().height = h;
				// Setting the same params object back makes the view request a new layout with the
				// changed size.
				view.setLayoutParams(view.getLayoutParams());
				view.invalidate();
			}
		});
	}

}

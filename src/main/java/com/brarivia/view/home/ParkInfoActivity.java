/*
 * Shows a parking-information screen with a banner carousel on top and a list of parking entries
 * below. onCreate reads cat_id from the launching intent, gets two business objects from
 * CsqManger, then starts two background operations. doInBackground picks the fetch by operation
 * code, using the current community id and cat_id. handleResult sends banners to initBannerView
 * and park entries to a ParkInfoAdapter. Carousel cycling is started in onResume and paused in
 * onPause. Tapping a row or a clickable banner opens WebViewActivity with URL and TITLE extras.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.adapter.parking.ParkInfoAdapter;
import com.brarivia.biz.HomeAdStoreGoodsBiz;
import com.brarivia.biz.ParkBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.banner.Banner;
import com.brarivia.model.parkservice.ParkInfo;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.StringUtil;
import com.brarivia.view.WebViewActivity;
import com.brarivia.widget.banner.ImageCycleView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ParkInfoActivity extends BaseThreadActivity {
	private ImageCycleView parkinfo_vp;
	private ListView parkinfo_lv;
	private String cat_id;
	private static final int GET_PARKINFO_HEAD=0x807;
	private static final int GET_PARKINFO_LV=0x808;
	private HomeAdStoreGoodsBiz adStoreGoodsBiz;
	private ParkBiz pBiz;
	/**
	 * Shared by every banner image load: RGB_565 stores 2 bytes per pixel with no alpha, half of
	 * ARGB_8888, and images are also cached on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.cacheOnDisk(true)
		.build();
	private ImageLoader loader;
	/**
	 * Kept as a field because the list click listener looks rows up by position; it is assigned
	 * only when the list fetch succeeds.
	 */
	private List<ParkInfo>parkInfo;

	@Override
	@SuppressWarnings("unchecked")
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		
		// The two codes tell apart the two fetches started together in onCreate; any other code
		// yields null.
		if(operate == GET_PARKINFO_HEAD) {//广告
			return adStoreGoodsBiz.getHomeAdInfo(userBiz.getCurrentCommunityId(), cat_id);
		}else if(operate == GET_PARKINFO_LV) {//停车信息
			return pBiz.getParkInfo(userBiz.getCurrentCommunityId(), cat_id);
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected boolean handleResult(boolean result, int operate, Object obj) {
		// Failed results are ignored. A successful banner result is passed on even when null,
		// because initBannerView hides the carousel for null or empty input.
		if(result&&operate == GET_PARKINFO_HEAD) {
			List<Banner> Adinfo = (List<Banner>)obj;
			initBannerView(Adinfo);
		}
		if(result&&operate == GET_PARKINFO_LV) {
			parkInfo = (List<ParkInfo>)obj;
			// A null or empty list sets no adapter, so the list stays empty while parkInfo still
			// holds the result.
			if(parkInfo != null&&parkInfo.size() > 0) {
				
			ParkInfoAdapter pAdapter = new ParkInfoAdapter(this, parkInfo);
			parkinfo_lv.setAdapter(pAdapter);
			}
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkinfo);
		initView();
		//图片缓存
		loader = ImageLoader.getInstance();
		
		adStoreGoodsBiz = (HomeAdStoreGoodsBiz) CsqManger.getInstance().get(CsqManger.Type.HOMEADSTOREGOODSBIZ);
		pBiz = (ParkBiz) CsqManger.getInstance().get(CsqManger.Type.PARKBIZ);
		cat_id = getIntent().getStringExtra("cat_id");
		// Both threads start only after cat_id and the two business objects are assigned, because
		// doInBackground reads all three.
		new CsqRunnable(GET_PARKINFO_HEAD).start();
		new CsqRunnable(GET_PARKINFO_LV).start();
	}
	private void initView() {
		parkinfo_vp = (ImageCycleView)findViewById(R.id.parkinfohead_viewpager);
		parkinfo_lv = (ListView)findViewById(R.id.parkinfo_lv);
		parkinfo_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(ParkInfoActivity.this,WebViewActivity.class);
				// The row position indexes parkInfo directly, since the adapter was built from
				// that same list; the entry's car id is appended as a query parameter.
				intent.putExtra("URL", "http://web.parking.example/yiishop/B2cParkInfo/Detail.html?Car_id="
				+ parkInfo.get(position).getCar_id());
				intent.putExtra("TITLE", parkInfo.get(position).getPark_name());
				startActivity(intent);
			}
		});
	}
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		title.setText(R.string.parkinfo);
	}
	/**
	 * 改变控件宽高
	 * 
	 * @param v
	 *            目标view
	 * @param isWithNotChange
	 *            true 宽不变，改变高,反之
	 * @param rate
	 *            比例 高／宽 或者 宽／高
	 */
	private void changeViewWithOrHeight(final View v, final boolean isWithNotChange, final double rate) {
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself first so it runs once; setLayoutParams below
						// triggers another layout pass that would otherwise call it again.
						v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						int width = v.getWidth();
						int height = v.getHeight();
						if (isWithNotChange) {
							// The measured width is kept and the height is derived. For example,
							// with rate 0.5 a width of 720 gives ceil(360.0) = 360, and a width of
							// 721 gives ceil(360.5) = 361.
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
	/**
	 * 初始化头部ImageCycleView
	 * @param banner
	 */
	private void initBannerView(List<Banner> banner) {
		parkinfo_vp = (ImageCycleView)findViewById(R.id.parkinfohead_viewpager);
		if (banner == null || banner.isEmpty()) {
			// INVISIBLE hides the carousel but keeps its layout space.
			parkinfo_vp.setVisibility(View.INVISIBLE);
			return;
		}
		parkinfo_vp.setVisibility(View.VISIBLE);
		// Passing true keeps the measured width and sets the height to half of it once layout
		// runs.
		changeViewWithOrHeight(parkinfo_vp, true, 1 / 2.0f);// 设置高宽比例
		parkinfo_vp.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);
		ImageCycleView.ImageCycleViewListener<Banner> mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener<Banner>() {

			@Override
			public void onImageClick(Banner data, View imageView) {
				// Banners without a click URL do nothing when tapped.
				if (data == null || StringUtil.isNull(data.getClickUrl())) {
					return;
				}
				Intent intent = new Intent(ParkInfoActivity.this,
						WebViewActivity.class);
				intent.putExtra("URL", data.getClickUrl());
				intent.putExtra("TITLE", data.getImageDesc());
				startActivity(intent);
			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				loader.displayImage(imageURL, imageView,options);
			}
		};
		parkinfo_vp.setImageResources(banner, mAdCycleViewListener);
		parkinfo_vp.hideBottom(true);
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
	
	/**
	 * 开启图片轮播
	 */
	private void startPicScroll() {
		// The null check matters because onLeftViewClick clears the field before finishing, and
		// onPause still runs afterwards.
		if (null != parkinfo_vp) {
			parkinfo_vp.startImageCycle();
		}
	}
	
	/**
	 * 暂停图片轮播
	 */
	private void stopPicScroll() {
		if (null != parkinfo_vp) {
			parkinfo_vp.pauseImageCycle();
		}
	}
	@Override
	protected void onLeftViewClick(View v) {
		if(null != parkinfo_vp) {
			parkinfo_vp.removeAllViews();
		}
		parkinfo_vp = null;
		finish();
		
	}
}

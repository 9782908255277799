/*
 * Shows the comprehensive-service screen: a banner carousel and a grid of service entries, both
 * fetched for the current community under the "service" category. onCreate resolves the views and
 * business objects, then starts one CsqRunnable per operate code. doInBackground picks the fetch
 * and handleResult binds each result. Most of the logic is the grid click routing, which sends an
 * entry to a web page or to a native screen. For the two report entries, it first runs the current
 * user's address, community and owner status through a chain of checks. The carousel field is
 * shared with the lifecycle and back-button methods.
 */
package com.brarivia.view.home;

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
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.user.User;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.CsqToast;
import com.brarivia.util.StringUtil;
import com.brarivia.view.WebViewActivity;
import com.brarivia.view.center.AddressAdminiActivity;
import com.brarivia.view.food.GoodFoodActivity;
import com.brarivia.view.service.RepairActivity;
import com.brarivia.view.service.RepairAndReportActivity;
import com.brarivia.view.service.ResultActivity;
import com.brarivia.widget.banner.ImageCycleView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能描述：综合服务
 */
public class SynthesizeServiceActivity extends BaseThreadActivity {

	private ImageCycleView synthesize_vp;
	private HomeAdStoreGoodsBiz adStoreGoodsBiz;
	private ImageLoader loader;

	/**
	 * Banner bitmaps decode as RGB_565, two bytes per pixel with no alpha, and downloaded images
	 * are kept in the disk cache.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	/**
	 * Operate codes dispatched on in doInBackground and handleResult; each CsqRunnable is started
	 * with one of them.
	 */
	private static final int GET_SYNTHESIZE_VPINFO = 2307;// 获取综合服务轮播信息
	private GridView synthesize_gv;

	private static final int GET_SYBTHESIZE_SHOP = 2308;
	private FoodBiz fBiz;
	private static final int REFRESH_TOKEN = 0x0107;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {

		// Both fetches send "service" and the current community id, and the grid fetch adds the
		// current user id. Unknown codes return null.
		return operate == GET_SYNTHESIZE_VPINFO ? adStoreGoodsBiz
				.getHomeAdInfo(userBiz.getCurrentCommunityId(), "service")
				: operate == GET_SYBTHESIZE_SHOP ? fBiz.getFoodPreInfo(
						"service", userBiz.getCurrentCommunityId(),
						userBiz.getCurrentUserId()) : null;
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		// The branches are independent, so results can be handled in either order. A result flag
		// of false skips binding entirely.
		if (result && operate == GET_SYNTHESIZE_VPINFO) {
			List<Banner> info = (List<Banner>) obj;

			initBannerView(info);
		}
		if (result && operate == GET_SYBTHESIZE_SHOP) {
			final List<PreFood> list = (List<PreFood>) obj;
			// A null list leaves the grid with no listener and no adapter.
			if (list != null) {

				FoodPreGridAdapter foodAdapter = new FoodPreGridAdapter(this,
						list);
				synthesize_gv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// position indexes the same final list the adapter displays, and a
								// null entry is ignored.
								PreFood clickData = list.get(position);
								if (clickData != null) {

									// shop_out "no" marks entries handled by in-app screens and
									// "ok" marks entries opened in WebViewActivity. Any other
									// value does nothing on click.
									if ("no".equals(clickData.getShop_out())) {
										// Only the two report entries go through the user checks
										// below. The checks stop at the first unmet condition, in
										// this order: no user, no address, community not enabled,
										// data awaiting approval, not a verified owner.
										if ("报事".equals(clickData.getShop_name())
												|| "闭店检查".equals(clickData
														.getShop_name())) {
											Intent intent = new Intent();
											// A null user shows a toast and returns, so the intent
											// built above is never started.
											User u = userBiz.getCurrentUser();
											if (u == null) {
												CsqToast.show("当前用户信息为空！",
														getApplicationContext());
												return;
											}
											// An empty space id means no address is set, so the
											// user goes to address management with type 1.
											if (StringUtil.isNull(u
													.getSpace_id())) {
												/*
												 * 未设置住址
												 */
												intent.setClass(
														getApplicationContext(),
														AddressAdminiActivity.class);
												intent.putExtra("type", 1);
												startActivity(intent);
											} else {
												/*
												 * 已设置地址
												 */
												if (!"1".equals(u
														.getCommunity_status())) {
													intent.putExtra("status",
															257);
													intent.putExtra("result",
															"本小区暂未开通，您还不能使用该功能");
													intent.putExtra("left",
															R.drawable.btn_back);
													intent.setClass(
															getApplicationContext(),
															ResultActivity.class);
													startActivity(intent);
												} else {

													// address_valid_status must be a numeric string,
													// because Integer.parseInt throws
													// NumberFormatException otherwise. Going by the
													// branch comments, 3 means the submitted data is
													// awaiting approval and 1 means a verified owner.
													int status = Integer
															.parseInt(u
																	.getAddress_valid_status());

													if (3 == status) {
														/*
														 * 待审核
														 */
														CsqToast.show(
																"您提交的资料正在审核中，暂不能使用该功能，请您耐心等待。",
																getApplicationContext());
														return;
													} else if (1 != status) {
														/*
														 * 未认证为业主
														 */
														intent.putExtra(
																"status",
																257);
														intent.putExtra(
																"result",
																"您还没有验证成为这个小区的业主，还不能使用该功能");
														intent.putExtra("left",
																R.drawable.btn_back);
														intent.putExtra(
																"right",
																R.drawable.btn_quyanzheng);
														intent.putExtra(
																"rightAction",
																"com.brarivia.action.ACTION_OWNER_RE_VERIFICATION");
														// The result screen's right button carries the
														// re-verification action and a PersonnalSpace copied
														// from the user's community and space fields. That
														// lets verification resume for the user's current
														// space.
														PersonnalSpace space = new PersonnalSpace();
														space.setCommunity_id(u
																.getCommunity_id());
														space.setCommunity_name(u
																.getCommunity_name());

														space.setSpace_id(u
																.getSpace_id());
														space.setSpace_name(u
																.getSpace_name());

														intent.putExtra(
																"rightData",
																space);
														intent.setClass(
																getApplication(),
																ResultActivity.class);
														startActivity(intent);
														return;
													} else {
														/*
														 * 已认证为业主
														 */

														if ("闭店检查"
																.equals(clickData
																		.getShop_name())) {
															// The closing-check entry opens RepairActivity
															// directly with a ServiceType built from fixed
															// constants. Its picture is the shop URL when that
															// is non-empty and the shop logo otherwise, and its
															// name is the entry's name.
															Intent stopServiceIntent = new Intent(
																	SynthesizeServiceActivity.this,
																	RepairActivity.class);
															ServiceType stopService = new ServiceType();
															stopService
																	.setIs_parent(2);
															stopService
																	.setIs_property(1);
															stopService
																	.setService_id("51");
															stopService
																	.setService_pic(StringUtil
																			.isNull(clickData
																					.getShop_url()) ? clickData
																			.getS_logo()
																			: clickData
																					.getShop_url());
															stopService
																	.setService_name(clickData
																			.getShop_name());
															stopService
																	.setService_status(1);
															stopServiceIntent
																	.putExtra(
																			"SERVICETYPE",
																			stopService);
															startActivity(stopServiceIntent);
														} else {
															// The other report entry opens
															// RepairAndReportActivity with no extras.
															intent.setClass(
																	getApplication(),
																	RepairAndReportActivity.class);
															startActivity(intent);
														}

													}
												}
											}

										} else {
											// For other in-app entries, a shop URL equal to
											// "Water" acts as a marker for WaterActivity rather
											// than a web address. Every other entry opens
											// GoodFoodActivity with its name and shop id.
											if ("Water"
													.equals(clickData
															.getShop_url())) {
												Intent intent = new Intent(
														SynthesizeServiceActivity.this,
														WaterActivity.class);

												startActivity(intent);

											} else {
												Intent intent = new Intent(
														SynthesizeServiceActivity.this,
														GoodFoodActivity.class);
												intent.putExtra("title",
														clickData.getShop_name());
												intent.putExtra("shop_id",
														clickData.getShop_id());
												startActivity(intent);
											}
										}
									} else {
										if ("ok".equals(clickData
												.getShop_out())) {
											// The laundry entry opens a fixed page in place of its
											// own shop URL. Other web entries open their shop URL;
											// both are titled with the shop name.
											if ("洗衣服务".equals(clickData
													.getShop_name())) {
												Intent intent = new Intent(
														SynthesizeServiceActivity.this,
														WebViewActivity.class);
												intent.putExtra("TITLE",
														clickData.getShop_name());
												intent.putExtra(
														"URL",
														"http://www.toutiaopage.com/tetris/page/61900242095/");
												startActivity(intent);
											} else {
												Intent intent = new Intent(
														SynthesizeServiceActivity.this,
														WebViewActivity.class);
												intent.putExtra("TITLE",
														clickData.getShop_name());
												intent.putExtra("URL",
														clickData.getShop_url());
												startActivity(intent);
											}
										}
									}
								}

							}
						});

				// The adapter is set after the listener, and both read the same list.
				synthesize_gv.setAdapter(foodAdapter);

			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synthesizeservice);
		initView();

		loader = ImageLoader.getInstance();
		fBiz = (FoodBiz) CsqManger.getInstance().get(CsqManger.Type.FOODBIZ);
		adStoreGoodsBiz = (HomeAdStoreGoodsBiz) CsqManger.getInstance().get(
				CsqManger.Type.HOMEADSTOREGOODSBIZ);

		// Both requests start only after the loader and both business objects are assigned, since
		// doInBackground and the banner listener read them.
		new CsqRunnable(GET_SYNTHESIZE_VPINFO).start();
		new CsqRunnable(GET_SYBTHESIZE_SHOP).start();
	}

	private void initView() {
		synthesize_vp = (ImageCycleView) findViewById(R.id.synthesizehead_viewpager);
		synthesize_gv = (GridView) findViewById(R.id.synthesize_gv);
	}

	private void initBannerView(List<Banner> banner) {
		// The carousel is looked up again because onLeftViewClick may have nulled the field before
		// this result arrives.
		synthesize_vp = (ImageCycleView) findViewById(R.id.synthesizehead_viewpager);
		// A null or empty list hides the carousel with INVISIBLE, which keeps its layout space.
		if (banner != null && !banner.isEmpty()) {
			synthesize_vp.setVisibility(View.VISIBLE);
			// Once layout is done, the height becomes half the measured width; for example, 720
			// wide gives 360 high.
			changeViewWithOrHeight(synthesize_vp, true, 0.5);
			synthesize_vp.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);
			ImageCycleView.ImageCycleViewListener<Banner> mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener<Banner>() {

				@Override
				public void onImageClick(Banner data, View imageView) {
					if (data != null && !StringUtil.isNull(data.getClickUrl())) {
						Intent intent = new Intent(
								SynthesizeServiceActivity.this,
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
			synthesize_vp.setImageResources(banner, mAdCycleViewListener);
			synthesize_vp.hideBottom(true);

		} else {
			synthesize_vp.setVisibility(View.INVISIBLE);
		}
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
		// The field is null after onLeftViewClick, so the check skips the carousel while the
		// activity finishes.
		if (synthesize_vp != null) {
			synthesize_vp.startImageCycle();
		}
	}

	// 停止自动翻页
	private void stopPicScroll() {
		if (synthesize_vp != null) {
			synthesize_vp.pauseImageCycle();
		}
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		// Shows the left button and sets the title from a string resource. super is not called
		// here.
		left.setVisibility(android.view.View.VISIBLE);
		title.setText(R.string.synthesizeservice);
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
		// The resize runs once after the next layout pass, when the measured size is known; before
		// layout, getWidth and getHeight return zero. With true and rate 0.5, a width of 721 gives
		// a height of ceil(360.5) = 361.
		v.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first keeps the layout that setLayoutParams
						// triggers from running this resize again.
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
	protected void onLeftViewClick(View v) {
		// The carousel's child views are cleared and the field is nulled before finishing, so the
		// following onPause skips pauseImageCycle.
		if (synthesize_vp != null) {
			synthesize_vp.removeAllViews();
		}
		synthesize_vp = null;
		finish();
	}

}

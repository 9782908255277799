/*
 * Builds and runs a home screen with a banner carousel, a function grid, an outline list and a
 * rotating notice line, all inside a pull-to-refresh frame. When the view is created, each section
 * is first filled from a per-user, per-community cache written through SharedPrefUtil. A refresh
 * is then posted that starts four loads, each tagged with an operate code. doInBackground fetches
 * each section through the biz objects. handleResult caches fresh non-null data, falls back to the
 * cache otherwise, redraws that section and closes the refresh header. Lifecycle callbacks pause
 * and resume the banner cycle and stop the notice scheduler when the view is destroyed.
 */
package com.brarivia.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brarivia.adapter.HomeGridAdapter;
import com.brarivia.adapter.HomeOutLineAdapter;
import com.brarivia.adapter.OutStoreBottomListViewAdapter;
import com.brarivia.biz.HomeAdStoreGoodsBiz;
import com.brarivia.biz.RecentlyNoticeBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.announcement.Notice;
import com.brarivia.model.announcement.RecentlyNotice;
import com.brarivia.model.banner.Banner;
import com.brarivia.model.homepage.GridInfo;
import com.brarivia.model.homepage.HomeOutLineInfo;
import com.brarivia.model.homepage.HomePageInfo;
import com.brarivia.model.homepage.OutDataChangeInfo;
import com.brarivia.model.homepage.OutDataInfo;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.base.BaseTreadFragment;
import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.GsonUtil;
import com.brarivia.util.SPCookieStore;
import com.brarivia.util.SharedPrefUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.view.center.AddressAdminiActivity;
import com.brarivia.view.home.ExpressActivity;
import com.brarivia.view.home.FoodGoHome;
import com.brarivia.view.home.FoodPreActivity;
import com.brarivia.view.home.ParkServiceActivity;
import com.brarivia.view.home.RecentNoticeActivity;
import com.brarivia.view.home.SleepHomeActivity;
import com.brarivia.view.home.SynthesizeServiceActivity;
import com.brarivia.view.home.TravelActivity;
import com.brarivia.view.home.WaterActivity;
import com.brarivia.view.home.WeatherQualityActivity;
import com.brarivia.widget.MyScrollTextView;
import com.brarivia.widget.MyScrollView;
import com.brarivia.widget.MyWebView;
import com.brarivia.widget.banner.ImageCycleView;
import com.google.gson.Gson;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

@SuppressLint("SetJavaScriptEnabled")
public class HomeFragment extends BaseTreadFragment {

	/**
	 * Operate codes passed to CsqRunnable and matched in doInBackground and handleResult;
	 * GET_ROLL_NOTICE (0x105), declared further down, belongs to the same set.
	 */
	private static final int GET_HOME_INFO = 0x101;
	private static final int GET_HOME_AD = 0x102;
	private static final int GET_HOME_GRID = 0x103;
	private static final int GET_HOME_OUTLINE = 0x104;
	private static final int GET_OUT_DATA = 0x106;

	/**
	 * Last home-page info accepted in handleResult; each new result is compared with it by equals
	 * to decide needRefresh.
	 */
	private HomePageInfo info;

	private MyWebView webView;
	public ImageCycleView head_viewpager;
	private GridView hf_gv;
	private GridView hf_main_grid;
	private ListView hf_lv;

	private ImageCycleView homeBottomBanner;

	private ListView homeLvBottom;

	private HorizontalScrollView hs;

	private HomeAdStoreGoodsBiz adStoreGoodsBiz = null;

	public static String HOME_WEB_URL = null;
	private UserBiz uBiz = null;

	private MyScrollView mScrollView;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Shared options for banner images: cached in memory and on disk, decoded as RGB_565, which
	 * takes two bytes per pixel instead of the four of ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private ImageLoader loader;

	/**
	 * Set when handleResult takes in new or cached home-page info, cleared again once the
	 * pull-to-refresh UI completes.
	 */
	private boolean needRefresh = false;

	/**
	 * Read on the notice scheduler thread; false from onCreateView and true from onDestroyView, so
	 * later ticks stop touching a destroyed view.
	 */
	private boolean isShutDown = false;
	private View rootView;

	/**
	 * Single-thread scheduler for the notice rotation; replaced on each initNoticView call and
	 * shut down by stopNoticeScroll.
	 */
	private ScheduledExecutorService noticExec;
	/**
	 * Index into notices of the text shown; advanced modulo the list size on each tick and also
	 * stored as the notice view's tag for clicks.
	 */
	private int currentNoticeIndex = 0;
	private MyScrollTextView tvNotice;
	private ScheduledExecutorService StorePicScrollExec;
	/**
	 * True when the latest RecentlyNotice has isShow "1"; a click on the first notice then opens
	 * the weather screen instead of the notice detail.
	 */
	private boolean isToWeather = false;

	private RecentlyNoticeBiz recentlyNoticeBiz;
	private static final int GET_ROLL_NOTICE = 0x105;
	/**
	 * Notice list from the latest RecentlyNotice, read by both the scheduler task and the click
	 * listener.
	 */
	private List<Notice> notices;
	/**
	 * Banner list last handed to the carousel; initBannerView skips rebuilding when a new list
	 * equals it.
	 */
	private List<Banner> oldBanner;
	private int coloumWith;

	//colomWith为此gridview子view的宽，目前设计为四列,数字指列数，行数有gridview自动换行,而根据开发人员的需求，只需要格子间构成三根线，各四列就可以
	public HomeFragment() {
		super();
		// Display width less 3dp, split four ways; e.g. 1080 px wide and a dip2px result of 9
		// gives (1080 - 9) / 4 = 267 px, the fraction dropped by integer division.
		coloumWith = (DensityUtil.getDisplayWidth((MainApplication.getInstance())) - DensityUtil
				.dip2px(MainApplication.getInstance(), 3)) / 4;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The biz objects come from CsqManger and must be set before initView, which reads uBiz
		// for the title and every cache key.
		uBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		adStoreGoodsBiz = (HomeAdStoreGoodsBiz) CsqManger.getInstance().get(
				CsqManger.Type.HOMEADSTOREGOODSBIZ);
		recentlyNoticeBiz = (RecentlyNoticeBiz) CsqManger.getInstance().get(
				CsqManger.Type.RECENTLYNOTICEBIZ);
		loader = ImageLoader.getInstance();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset so a notice scheduler created for this new view can post updates again after an
		// earlier onDestroyView set the flag.
		isShutDown = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout's root is the pull-to-refresh frame, which is cast below as mPtrFrame.
		rootView = inflater.inflate(R.layout.home_scrollview_fragment, container, false);
		mScrollView = (MyScrollView) rootView.findViewById(R.id.scrollview);

		SPCookieStore.syncLocalCookie2WebView();


		tvNotice = (MyScrollTextView) rootView.findViewById(R.id.noticeTextView);

		//首页功能区域重要信息
		hf_gv = (GridView) rootView.findViewById(R.id.hf_gv);
		hf_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 首页item的点击事件
				GridInfo info = (GridInfo) hf_gv.getItemAtPosition(arg2);
				String link = info.getOut_link();
				// An out_link of "2" routes by url to a native screen: "live" opens
				// SleepHomeActivity, an empty url shows a toast, each other known key opens its
				// own activity, and an unmatched url does nothing. Any other out_link opens the
				// url in WebViewActivity, with the item name as title.
				if (info.getOut_link().equals("2")) {
					if("live".equals(info.getUrl())){
						Intent intentSleep = new Intent(getActivity(),SleepHomeActivity.class);
						startActivity(intentSleep);
					}else if (StringUtil.isNull(info.getUrl()))
						Toast.makeText(getActivity(),getActivity().getString(R.string.developmenting), 0).show();
					else {
						if (info.getUrl().equals("Express")) {
							// 跳到快递服务
							Intent intentExpress = new Intent(getActivity(),ExpressActivity.class);
							startActivity(intentExpress);

						}
						if (info.getUrl().equals("Delicious_food")) {
							// 跳到美味外卖
							Intent intentFood = new Intent(getActivity(),FoodGoHome.class);
							startActivity(intentFood);

						}
						if (info.getUrl().equals("Travel")) {
							// 跳到旅  游
							Intent intentTravel = new Intent(getActivity(),TravelActivity.class);
							startActivity(intentTravel);

						}
						if (info.getUrl().equals("car")) {
							// 跳到车位服务
							Intent intentParkService = new Intent(getActivity(),ParkServiceActivity.class);
							startActivity(intentParkService);

						}
						if (info.getUrl().equals("Integrated_services")) {
							// 跳到综合服务
							Intent intentSynthesizeService = new Intent(getActivity(),SynthesizeServiceActivity.class);
							startActivity(intentSynthesizeService);

						}
						if (info.getUrl().equals("Reserve")) {
							// 跳到美味预定
							Intent intentReserve=new Intent(getActivity(),FoodPreActivity.class);
							startActivity(intentReserve);

						}
						if (info.getUrl().equals("Water")) {
							// 跳到终端 饮水
							Intent intentWater=new Intent(getActivity(),WaterActivity.class);
							startActivity(intentWater);

						}
					}
				}
				else {
					Intent intent = new Intent(getActivity(),WebViewActivity.class);
					intent.putExtra("URL", info.getUrl());
					intent.putExtra("TITLE", info.getName());
					startActivity(intent);
				}
			}
		});

		// 首页见闻列表
		hf_lv = (ListView) rootView.findViewById(R.id.hf_lv);

		// The title is the current user's community name when there is a user with a non-empty
		// one; otherwise it is the generic home string.
		if (uBiz.getCurrentUser() != null&& !StringUtil.isNull(uBiz.getCurrentUser().getCommunity_name())) {
			setTitle(uBiz.getCurrentUser().getCommunity_name());
		} else {
			setTitle(Util.getString(R.string.home));
		}
		setTitleTextColor(getResources().getColor(R.color.white));

		setTitleBackground(getResources().getColor(R.color.action_bar));
		setTitleImage(-1, -1, R.drawable.home_arrow, -1);
		hideLeftView();
		hideRightView();
		mPtrFrame = (PtrClassicFrameLayout) rootView;
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			// The test uses mScrollView rather than the content view passed in, so a pull only
			// starts a refresh while the scroll view is at its top.
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// 默认实现，根据实际情况做改动
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mScrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The four loads run independently, and each of their handleResult calls ends with
				// refreshComplete on the frame.
				new CsqRunnable(GET_HOME_AD).start();
				new CsqRunnable(GET_ROLL_NOTICE).start();
				new CsqRunnable(GET_HOME_GRID).start();
				new CsqRunnable(GET_HOME_OUTLINE).start();
			}
		});

		mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
			@Override
			public void onUIReset(PtrFrameLayout frame) {
				// findFocus returns null when nothing in the frame has focus, and the resulting
				// exception is swallowed; focus then moves to the banner and the scroll view
				// returns to the top on each reset.
				try {
					frame.findFocus().clearFocus();
				} catch (Exception e) {
				}

				if (head_viewpager != null)
					head_viewpager.requestFocus();
				mScrollView.scrollTo(0, 0);
			}

			@Override
			public void onUIRefreshPrepare(PtrFrameLayout frame) {
			}

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
				// Clears the flag that handleResult set once the refresh UI finishes.
				if (needRefresh) {
					needRefresh = false;
				}
			}

			@Override
			public void onUIRefreshBegin(PtrFrameLayout frame) {
			}

			@Override
			public void onUIPositionChange(PtrFrameLayout frame,
					boolean isUnderTouch, byte status,
					PtrIndicator ptrIndicator) {
				ptrIndicator.getOffsetY();
			}
		});

		// 阻尼系数
		mPtrFrame.setResistance(1.7f);
		// 触发刷新时移动的位置比例
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 回弹时长
		mPtrFrame.setDurationToClose(200);
		// 关闭header的时长
		mPtrFrame.setDurationToCloseHeader(1000);
		// 释放时才刷新
		mPtrFrame.setPullToRefresh(false);
		// 刷新时，保持Header可见
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// Posted through the frame 100 ms later, so autoRefresh runs from the message queue after
		// initView has returned the view.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);

		//初始化bannerView
		initBannerView(getDataListFromCache(uBiz.getCurrentUserId(),uBiz.getCurrentCommunityId(), Banner.class),rootView);
		//初始化OutLineInfo
		initOutLineInfo(getDataListFromCache(uBiz.getCurrentUserId(),uBiz.getCurrentCommunityId(), HomeOutLineInfo.class));
		// As with the banner and outline calls above, the grid and notice line show cached data at
		// once, before the posted refresh runs; a cache miss passes null and the notice line then
		// shows placeholder text.
		initHomeGridView(getDataListFromCache(uBiz.getCurrentUserId(),uBiz.getCurrentCommunityId(),GridInfo.class));
		initNoticView(getDataFromCache(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(),
				RecentlyNotice.class), rootView);

		return rootView;
	}


	@Override
	public void onPause() {
		super.onPause();
		// The banner carousel only cycles while the fragment is resumed; onResume starts it again.
		stopPicScroll();
	}

	private void stopPicScroll() {
		if (head_viewpager != null) {
			head_viewpager.pauseImageCycle();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startPicScroll();
	}

	private void startPicScroll() {
		if (head_viewpager != null) {
			// then resume
			head_viewpager.startImageCycle();
		}
	}

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// Each operate code maps to one biz call using the current community and, where needed,
		// the user; any other code, GET_HOME_INFO included, returns null.
		if (operate == GET_HOME_AD) {
			// 获取社区通知，即首页广告----> 既banner
			return adStoreGoodsBiz.getHomeAdInfo(uBiz.getCurrentCommunityId(),"index");
		} else if (operate == GET_HOME_GRID) {
			// 获取社区通知的九宫
			return adStoreGoodsBiz.getHomeGridInfo(uBiz.getCurrentCommunityId(),uBiz.getCurrentUserId());
		} else if (operate == GET_HOME_OUTLINE) {
			// 获取皓月见闻
			return adStoreGoodsBiz.getHomeOutLineInfo("outside",uBiz.getCurrentCommunityId());

		} else if (operate == GET_ROLL_NOTICE) {
			return recentlyNoticeBiz.getRecentlyNotices(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId());
		} else if (operate == GET_OUT_DATA) {
			return adStoreGoodsBiz.getHomeOutDataInfo();
		}
		return null;
	}

	/**
	 * 缓存数据
	 *
	 * @param <T>
	 *            泛型
	 * @param data
	 *            数据
	 */
	private <T> void saveData2Cache(final T data, final String userId, final String communityId) {
		// Writes through the shared executor, away from the calling thread. The entry name is the
		// runtime class's simple name, so it matches getDataFromCache only when read back with
		// that same class. A null data throws inside the try, and nothing is written.
		CsqThreadFactory.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					SharedPrefUtil.setMsg(getCacheKey(userId, communityId),data.getClass()
							.getSimpleName(), GsonUtil.gson().toJson(data));
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 缓存数据
	 *
	 * @param <T>
	 *            泛型
	 * @param data
	 *            数据
	 */
	private <T> void saveListData2Cache(final List<T> data, final String userId, final String communityId, final Class<T> clz) {
		// The entry name comes from clz because a List's own runtime class says nothing about its
		// elements; e.g. a Banner list is stored as JSON under "Banner" in the current user's and
		// community's key.
		CsqThreadFactory.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					SharedPrefUtil.setMsg(getCacheKey(userId, communityId), clz.getSimpleName(), GsonUtil.gson().toJson(data));
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取缓存数据 {@link List}
	 *
	 * @param cls
	 *            数据类型
	 * @param <T>
	 *            返回数据
	 * @return 返回数据
	 */
	private <T> List<T> getDataListFromCache(String userId, String communityId, Class<T> cls) {
		// Returns null when nothing is stored or any parse step fails, and an empty list when the
		// stored text is "[]". Each array element is turned back into text and parsed on its own
		// by Gson.
		List<T> listOfT = null;
		try {
			String data;
			Gson gson = GsonUtil.gson();
			data = SharedPrefUtil.getMsg(getCacheKey(userId, communityId), cls.getSimpleName());
			if (!StringUtil.isNull(data)) {
				JSONArray arr = new JSONArray(data);
				listOfT = new ArrayList<T>();
				for (int i = 0; i < arr.length(); i++) {
					listOfT.add(gson.fromJson(arr.get(i).toString(), cls));
				}
			}
		} catch (Exception e) {
		}
		return listOfT;
	}

	/**
	 * 获取缓存数据
	 *
	 * @param cls
	 *            数据类型
	 * @param <T>
	 *            返回数据
	 * @return 返回数据
	 */
	private <T> T getDataFromCache(String userId, String communityId, Class<T> cls) {
		// Any failure, including an empty store, yields null; every caller treats null as a cache
		// miss.
		T data = null;
		try {
			data = GsonUtil.gson().fromJson(SharedPrefUtil.getMsg(getCacheKey(userId, communityId), cls.getSimpleName()), cls);
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 生成缓存键
	 *
	 * @return 缓存键
	 */
	private String getCacheKey(String userId, String communityId) {
		// Joins user id, community id and a fixed suffix, so "u1" and "c9" give "u1c9-DATA_CACHE";
		// StringBuffer appends a null id as the text "null".
		StringBuffer buf = new StringBuffer();
		buf.append(userId);
		buf.append(communityId);
		buf.append("-DATA_CACHE");
		return buf.toString();
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		// Called with each load's operate code. Successful non-null lists are cached before
		// display, while failures or null results fall back to the cache, so a section keeps
		// showing its last cached data without a network.
		if (operate == GET_HOME_INFO) {
			if (result) {
				// New info replaces the held one and is cached only when it differs by equals; a
				// failed load reads the cache only if nothing is held yet.
				if (info == null || !info.equals(obj)) {
					needRefresh = true;
					info = (HomePageInfo) obj;
					saveData2Cache(info, uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId());

				} else {

					needRefresh = false;

				}
			} else {
				if (info == null) {

					info = getDataFromCache(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), HomePageInfo.class);
					if (info != null)
						needRefresh = true;
				}
			}
		} else if (operate == GET_HOME_AD) {
			List<Banner> Adinfo = null;
			if (result) {
				Adinfo = (List<Banner>) obj;
				if (Adinfo != null)
					saveListData2Cache(Adinfo , uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(),Banner.class);
			}
			// Reached on failure or a null success; initBannerView receives the result even when
			// both are null, and then hides the carousel.
			if (Adinfo == null) {
				Adinfo = getDataListFromCache(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), Banner.class);
			}
			initBannerView(Adinfo,rootView);
		} else if (operate == GET_HOME_GRID) {
			List<GridInfo> gridinfo = null;
			if (result) {
				gridinfo = (List<GridInfo>) obj;
				if (gridinfo != null)
					// 存数据
					saveListData2Cache(gridinfo , uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), GridInfo.class);
			}
			if (gridinfo == null) {
				gridinfo = getDataListFromCache(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), GridInfo.class);
			}
			// The grid is rebuilt only when live or cached data exists, so a miss keeps the
			// adapter already set.
			if (gridinfo != null) {
				initHomeGridView(gridinfo);
			}
		} else if (operate == GET_HOME_OUTLINE) {
			List<HomeOutLineInfo> infos = null;
			if (result) {
				infos = (List<HomeOutLineInfo>) obj;
				if (infos !=null){
					saveListData2Cache(infos ,uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), HomeOutLineInfo.class);
				}
			}
			if (infos == null) {
				infos = getDataListFromCache(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), HomeOutLineInfo.class);
			}

			// initOutLineInfo ignores null, which leaves the list shown before in place.
			initOutLineInfo(infos);

		}
		else if (result && operate == GET_ROLL_NOTICE) {
			// Only successful notice loads reach this branch, because result is part of its test;
			// a failed load leaves the notice line unchanged. A null success writes nothing to the
			// cache and falls back to it.
			RecentlyNotice recentlynotice = null;
			if(result){
				recentlynotice = (RecentlyNotice) obj;
				saveData2Cache(recentlynotice ,uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId());
			}
			if (recentlynotice == null) {
				recentlynotice  = getDataFromCache(uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), RecentlyNotice.class);
			}
			if(recentlynotice !=null){
				initNoticView(recentlynotice ,rootView);
			}
		} else if (result && operate == GET_OUT_DATA) {
			// Each group with a non-zero count becomes a named entry, in the fixed order r46, r47,
			// r48, r49, r114, r116, r117; e.g. counts of 3 for r47 and 1 for r116 give two
			// entries, "r47" then "r116".
			OutDataInfo info = (OutDataInfo) obj;
			if (info != null) {

				List<OutDataChangeInfo> list = new ArrayList<OutDataChangeInfo>();
				if (info.getR46_count() != 0) {
					OutDataChangeInfo r46Info = new OutDataChangeInfo();
					r46Info.setName("r46");
					r46Info.setList(info.getR46());
					r46Info.setCount(info.getR46_count());
					list.add(r46Info);
				}
				if (info.getR47_count() != 0) {
					OutDataChangeInfo r47Info = new OutDataChangeInfo();
					r47Info.setName("r47");
					r47Info.setList(info.getR47());
					r47Info.setCount(info.getR47_count());
					list.add(r47Info);
				}
				if (info.getR48_count() != 0) {
					OutDataChangeInfo r48Info = new OutDataChangeInfo();
					r48Info.setName("r48");
					r48Info.setList(info.getR48());
					r48Info.setCount(info.getR48_count());
					list.add(r48Info);
				}
				if (info.getR49_count() != 0) {
					OutDataChangeInfo r49Info = new OutDataChangeInfo();
					r49Info.setName("r49");
					r49Info.setList(info.getR49());
					r49Info.setCount(info.getR49_count());
					list.add(r49Info);
				}
				if (info.getR114_count() != 0) {
					OutDataChangeInfo r114Info = new OutDataChangeInfo();
					r114Info.setName("r114");
					r114Info.setList(info.getR114());
					r114Info.setCount(info.getR114_count());
					list.add(r114Info);
				}
				if (info.getR116_count() != 0) {
					OutDataChangeInfo r116Info = new OutDataChangeInfo();
					r116Info.setName("r116");
					r116Info.setList(info.getR116());
					r116Info.setCount(info.getR116_count());
					list.add(r116Info);
				}
				if (info.getR117_count() != 0) {
					OutDataChangeInfo r117Info = new OutDataChangeInfo();
					r117Info.setName("r117");
					r117Info.setList(info.getR117());
					r117Info.setCount(info.getR117_count());
					list.add(r117Info);
				}
				initBottomListView(list);
			}
		}
		// Runs for every operate code, whether the load succeeded or not, so the header is told
		// the refresh finished.
		mPtrFrame.refreshComplete();
		return false;
	}

	//初始化banner下九宫格
	private void initHomeGridView(List<GridInfo> gridinfo) {

		// A fresh adapter is set on each call; grid clicks go through the listener set in
		// initView, which reads items back with getItemAtPosition.
		HomeGridAdapter homeGridAdapter = new HomeGridAdapter(getActivity(),gridinfo);

		hf_gv.setAdapter(homeGridAdapter);
	}

	//初始化皓月见闻内容
	private  void initOutLineInfo(List<HomeOutLineInfo> infos){
		// Held in a final local so the click listener keeps the exact list this adapter was built
		// from.
		final List<HomeOutLineInfo> outLineInfo = infos;

		if (outLineInfo != null) {
			HomeOutLineAdapter outLineAdapter = new HomeOutLineAdapter(getActivity(),outLineInfo);

			hf_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

					// A row inside the list opens its o_url in WebViewActivity when that is
					// non-empty; any position at or past the list size opens AddressAdminiActivity
					// with type 1.
					if(position<outLineInfo.size()){
						if (!StringUtil.isNull(outLineInfo.get(position).getO_url())) {
							Intent intent = new Intent(getActivity(),WebViewActivity.class);
							intent.putExtra("URL",  outLineInfo.get(position).getO_url());
							intent.putExtra("TITLE",  outLineInfo.get(position).getO_title());
							startActivity(intent);
						}
					}else{
						Intent intent = new Intent(getActivity(), AddressAdminiActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					}

				}
			});
			hf_lv.setAdapter(outLineAdapter);
		}
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
	}

	//初始化banner
	private void initBannerView(List<Banner> banner,View rootView) {
		// The carousel is looked up lazily, and again after onDestroyView clears it, so it always
		// belongs to the current rootView.
		if (head_viewpager == null) {
			head_viewpager = (ImageCycleView) rootView.findViewById(R.id.head_viewpager);
		}
		if (banner != null && !banner.isEmpty()) {
			// Rebuilds only when the list differs by equals from the one last shown, so a refresh
			// returning the same banners does not restart the carousel.
			if ((oldBanner == null) || (oldBanner != null && !oldBanner.equals(banner))) {
				oldBanner = banner;

				head_viewpager.setVisibility(View.VISIBLE);
				// After layout the height becomes half the width; e.g. 1080 px wide gives 540 px.
				changeViewWithOrHeight(head_viewpager, true, 0.5);

				head_viewpager.setCycle_T(ImageCycleView.CYCLE_T.CYCLE_VIEW_NORMAL);

				ImageCycleView.ImageCycleViewListener<Banner> mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener<Banner>() {
					@Override
					public void onImageClick(Banner data, View imageView) {
						if (data != null && !StringUtil.isNull(data.getClickUrl())) {
							Intent intent = new Intent(getActivity(),WebViewActivity.class);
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
				head_viewpager.setImageResources(banner, mAdCycleViewListener);
				head_viewpager.hideBottom(true);

			}
		} else {
			// INVISIBLE rather than GONE keeps the carousel's space in the layout.
			head_viewpager.setVisibility(View.INVISIBLE);
		}
	}

	//初始化皓月之见各项通知
	private void initBottomListView(List<OutDataChangeInfo> list) {
		// Does nothing while homeLvBottom is null; a null or empty list hides the list with GONE.
		if (homeLvBottom != null) {
			if (list == null || list.size() == 0) {
				homeLvBottom.setVisibility(View.GONE);
			} else {
				OutStoreBottomListViewAdapter adapter = new OutStoreBottomListViewAdapter(
						getActivity(), list);
				adapter.setOnOutTitleClickListener(new OutStoreBottomListViewAdapter.OnOutTitleClick() {

					@Override
					public void onClick(String url, String title) {
						// Only the url is passed here; unlike the other WebViewActivity launches,
						// no TITLE extra is set.
						Intent intent = new Intent(getActivity(),WebViewActivity.class);
						intent.putExtra("URL", url);
						startActivity(intent);
					}
				});
				homeLvBottom.setAdapter(adapter);
			}
		}
	}

	/**
	 * 最新通知滚动
	 *
	 * @param notice
	 *            :通知数据
	 * @param rootView
	 */
	private void initNoticView(RecentlyNotice notice, View rootView) {
		if (notice == null) {
			// Without data only placeholder text is set; the earlier notices list and scheduler
			// are left as they were.
			tvNotice.setText("暂无通知");
		} else {
			// Also sets the application-wide isVistorShow value from the notice data.
			MainApplication.isVistorShow = notice.getVisitor_type();
			isToWeather = "1".equals(notice.getIsShow());
			notices = notice.getList();
			tvNotice.setVisibility(View.VISIBLE);
			// Any earlier scheduler is shut down first, so only one timer advances the index.
			if (noticExec != null) {
				stopNoticeScroll();
			}
			noticExec = Executors.newSingleThreadScheduledExecutor();
			// The first tick comes after 5 s, then one every 5 s. The text change is posted with
			// runOnUiThread, and an exception such as getActivity() returning null after detach is
			// swallowed.
			noticExec.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					if (!isShutDown) {
						try {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (notices != null && notices.size() != 0) {
										// E.g. with three notices and index 2, 3 % 3 = 0 wraps to
										// the first. An empty title falls back to notice_info, and
										// the tag records the index for clicks.
										currentNoticeIndex++;
										currentNoticeIndex %= notices.size();
										String textString = notices.get(currentNoticeIndex).getTitle();
										if (StringUtil.isNull(textString)) {
											textString = notices.get(currentNoticeIndex).getNotice_info();
										}
										tvNotice.setText(textString);
										tvNotice.setTag(currentNoticeIndex);
									}
								}
							});
						} catch (Exception e1) {
						}
					}
				}
			},5,5, TimeUnit.SECONDS);
			//防止第一次没数据的情况
			try {
				// Shows a notice at once instead of waiting for the first tick; an index past a
				// shorter new list resets to 0, and a null or empty list throws and is swallowed,
				// leaving the old text.
				if (currentNoticeIndex > notices.size() - 1) {
					currentNoticeIndex = 0 ;
				}
				String textString = notices.get(currentNoticeIndex).getTitle();

				if (StringUtil.isNull(textString)) {
					textString = notices.get(currentNoticeIndex).getNotice_info();
				}
				tvNotice.setText(textString);
			} catch (Exception e) {
			}
		}
		tvNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int clickIndex = 0;
				try {
					// Before the first tick the tag is unset, so unboxing null fails and the click
					// uses index 0.
					clickIndex = (int) v.getTag();
				} catch (Exception e) {
				}
				// 没有通知数据时不跳转
				if (notices == null || clickIndex >= notices.size()) {
					return;
				}
				Notice notice = notices.get(clickIndex);
				if (notice != null) {
					// Index 0 opens the weather screen when isToWeather is set; any other notice
					// goes to RecentNoticeActivity under the "DATA" extra.
					if (clickIndex == 0 && isToWeather) {
						Intent intent = new Intent(getActivity(), WeatherQualityActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), RecentNoticeActivity.class);
						intent.putExtra("DATA", notice);
						startActivity(intent);
					}
				}
			}
		});
	}

	//停止滚动
	private void stopNoticeScroll() {
		if (noticExec != null) {
			// Clearing the field afterwards lets initNoticView and repeated calls see that no
			// scheduler is running.
			noticExec.shutdownNow();
			noticExec = null;
		}
	}
	/**
	 * 停止商城滚动
	 */
	private void stopStorePicScroll() {
		if (StorePicScrollExec != null) {
			StorePicScrollExec.shutdownNow();
			StorePicScrollExec = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cleared so the next view's carousel is filled even when its data equals what this view
		// showed.
		if (oldBanner != null) {
			oldBanner = null;
		}
		// Set before the scheduler stops, so any tick that starts later skips its UI update.
		isShutDown = true;
		stopPicScroll();
		// Cleared so initBannerView finds the carousel again in the next rootView.
		head_viewpager = null;
		stopNoticeScroll();
		stopStorePicScroll();
	}

	// 改变view的宽或高：isWithNotChange 为 true 时宽不变，高 = 宽 * rate；否则高不变，宽 = 高 * rate
	private void changeViewWithOrHeight(final View v,
			final boolean isWithNotChange, final double rate) {
		ViewTreeObserver vto = v.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself before changing layout params, because
				// setLayoutParams triggers another layout pass that would otherwise run it again.
				v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int width = v.getWidth();
				int height = v.getHeight();
				if (isWithNotChange) {
					// Math.ceil rounds up, so 1081 px wide at rate 0.5 gives 541 px high.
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
}

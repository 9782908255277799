/*
 * A ViewGroup that stacks the map's GL surface view under a loading progress bar and forwards most
 * map operations to JniUtil. openMap shows the bar, stops rendering through closeMap, loads the
 * map and rebuilds the current Building from JniUtil queries. Rendering resumes only after the
 * caller calls setOpened(true). setRenderFirst(true) then makes the next frame initialise JniUtil
 * and post message 1, which fades the bar out. The controller, searcher, overlay layer and
 * building are created lazily, and all of them are dropped in onDetachedFromWindow.
 */
package com.qualatra.nimapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.qualatra.nimapapi.building.Building;
import com.qualatra.nimapapi.building.Floor;
import com.qualatra.nimapapi.geometry.CodeNamePair;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.geometry.LinkInfo;
import com.qualatra.nimapapi.geometry.POIInfoResult;
import com.qualatra.nimapapi.geometry.PickModel;
import com.qualatra.nimapapi.geometry.SpaceResult;
import com.qualatra.nimapapi.jni.JniUtil;
import com.qualatra.nimapapi.search.Searcher;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MapView extends ViewGroup {
	private Context m_context;
	private MapGLSurfaceView mapGLSurfaceView = null;

	private MapSelectedListener m_MapSelectedListener = null;

	private MapRenderEventListener mMapRenderEventListener = null;

	private MapMoveListener m_MapMoveListener = null;
	private MapLongPressListener m_MapLongPressListener = null;

	private ProgressBar progressBar = null; // 加载进度条
	private int processBarSize = 200; // loading大小
	private String backgroupColor = "#FFDFDFE1";// loading颜色

	private OverLayer m_OverLayer = null;

	private Building curBuilding = null; // 当前楼
	private MapController mapController = null;

	/**
	 * Updated on every layout to the view's width and height in pixels.
	 */
	public int mapXLength = 0;// 地图宽
	public int mapYLength = 0;// 地图高

	private boolean m_bEdit = false;
	
	/**
	 * Set by cleanScene and cleared only when openMap loads successfully.
	 */
	public boolean m_bClosing = false;

	private Searcher m_searcher = null;
	
	/**
	 * Replaced by the display density in openMap whenever a context is present.
	 */
	public float m_density = 3;	//默认屏幕密度

	// 首次渲染完成后(消息1)清除加载动画
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				clearLoading();
			}
		}
	};

	public MapView(Context context) {
		// The chained constructor already sets m_context and builds the child views.
		this(context, null);
		m_context = context;
		System.out.println("MapView construct1");
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
		// Added before the progress bar, so the bar is drawn above the map surface.
		mapGLSurfaceView = new MapGLSurfaceView(this, attrs);
		addView(mapGLSurfaceView);
		createLoading(context);

		System.out.println("MapView construct2");
	}

	/**
	 * 获取MapView内部封装的GLSurfaceView
	 * 
	 * @return
	 */
	public MapGLSurfaceView getGLView() {
		return this.mapGLSurfaceView;
	}

	/**
	 * 创建过度界面
	 */
	private void createLoading(Context context) {
		// 设置渲染背景色
		mapGLSurfaceView.setBackgroundColor(Color
				.parseColor(this.backgroupColor));
		// Starts GONE; openMap shows it, and the first rendered frame fades it out.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLargeInverse);
		addView(progressBar);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 清除加载动画为 透明过度
	 */
	private void clearLoading() {
		// Fades the bar from opaque to transparent over 500 ms; the bar is hidden only when the
		// fade ends.
		AlphaAnimation mHiddenAction = new AlphaAnimation(1.0F, 0.0F);
		mHiddenAction.setDuration(500);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes the solid colour set in createLoading so the rendered map shows through.
				mapGLSurfaceView.setBackgroundDrawable(null);
				progressBar.setVisibility(View.GONE);
			}
		});
		progressBar.startAnimation(mHiddenAction);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example with l = t = 0, r = 1080, b = 1920: the GL view fills 1080x1920, and the
		// 200-pixel bar lands at (440, 860, 640, 1060), centred.
		mapGLSurfaceView.layout(0, 0, r - l, b - t);
		mapXLength = r - l;
		mapYLength = b - t;
		progressBar.layout(r / 2 - processBarSize / 2, b / 2 - processBarSize
				/ 2, r / 2 + processBarSize / 2, b / 2 + processBarSize / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first, so the GL view and the bar get their sizes before this view
		// takes its own from the specs.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void removeGLSurfaceView() {
		Log.i("NIMAP-TAG", "removeGLSurfaceView");
		// 设置渲染背景色
		mapGLSurfaceView.setBackgroundColor(Color
				.parseColor(this.backgroupColor));
		removeView(mapGLSurfaceView);

	}

	@Override
	protected void onDetachedFromWindow() {
		// 设置渲染背景色
		mapGLSurfaceView.setBackgroundColor(Color
				.parseColor(this.backgroupColor));
		super.onDetachedFromWindow();
		// After these are cleared, GL-view calls guarded by a null check (setOpened,
		// setRenderFirst, resume, pause, refresh) do nothing. The lazy getters build fresh
		// controller, searcher, overlay and building objects.
		m_OverLayer = null;

		this.mapController = null;

		progressBar = null;

		curBuilding = null;

		m_searcher = null;
		m_MapSelectedListener = null;
		mMapRenderEventListener = null;
		m_MapMoveListener = null;
		m_MapLongPressListener = null;
		mapGLSurfaceView = null;

		Log.i("NIMAP-TAG", "onDetachedFromWindow");

	}

	@Override
	protected void detachAllViewsFromParent() {
		super.detachAllViewsFromParent();
		Log.i("NIMAP-TAG", "detachAllViewsFromParent");
	}

	/**
	 * 拦截事件分发到指定Controller
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// The move listener sees every event before the controller, and the controller's result
		// decides whether the event is consumed.
		if (this.m_MapMoveListener != null) {
			this.m_MapMoveListener.onMove(event);
		}
		return getMapController().onTouchEvent(this, event);
	}

	/**
	 * 加载地图源
	 * 
	 * @param strMapPath
	 *            地图源
	 * @param strStylePath
	 *            渲染解析文件
	 * @return 小于0:失败
	 */
	public int openMap(String strMapPath, String strStylePath) {
		int nRes = -1;
		try {
			if (this.m_context != null) {
				// When no context is known, the default density 3 is kept.
				this.m_density = this.m_context.getResources().getDisplayMetrics().density;
			}
			Log.d("MapView", "openMap start");
			// The bar stays visible until the first frame after setRenderFirst(true) posts message
			// 1.
			progressBar.setVisibility(View.VISIBLE);// 打开动画
			// Stops drawing and clears isFirst before the load, so the renderer does not draw
			// while the map is being replaced.
			this.closeMap();// 先关闭已打开的地图

			nRes = JniUtil.loadMap(strMapPath, strStylePath);
			// A negative result is only logged: initBuilding still runs, the negative code is
			// returned, and m_bClosing keeps its previous value.
			if (nRes < 0) {
				Log.e("NIMAP-TAG", "OPEN FILE : " + strMapPath + " failed");
			}else{
				this.m_bClosing = false;
			}
			initBuilding();
			Log.d("MapView", "openMap end");
		} catch (Exception ex) {
			Log.e("NIMAP-TAG", "OPEN FILE : " + strMapPath + " failed");
			// Any exception thrown during the steps above is reported as -1, the same as a failed
			// load.
			nRes = -1;
		}
		return nRes;
	}

	/**
	 * 
	 * @param strFileName
	 * @return
	 */
	private int importStyleFromJson(String strFileName) {
		return 1;
	}

	/**
	 * 设置当前场景，每次只能为一个场景
	 * 
	 * @param nSceneID
	 */
	public void switchScene(int nSceneID) {
		JniUtil.switchScene(nSceneID);
	}

	/**
	 * 卸载指定场景
	 * 
	 * @param nSceneID
	 */
	public void unloadScene(int nSceneID) {
		JniUtil.unloadScene(nSceneID);
	}

	/**
	 * 关闭地图
	 */
	public void closeMap() {
		Log.d("NIMAP-TAG", "closeMap");

		// With isOpened false, the renderer returns before drawing. With isFirst false, a later
		// setOpened(true) alone draws without re-initialising, so a fresh map also needs
		// setRenderFirst(true).
		this.setOpened(false);
		this.setRenderFirst(false);
	}

	/**
	 * 控制gl层是否停止渲染
	 * 
	 * @param isOpen
	 */
	public void setOpened(boolean isOpen) {
		// The GL view is null after detach; in that case only the log line runs.
		if (mapGLSurfaceView != null) {
			this.mapGLSurfaceView.setOpened(isOpen);
		}
		if (isOpen) {
			Log.d("MapView", "setOpened true");
		} else {
			Log.d("MapView", "setOpened false");
		}

	}

	/**
	 * 控制GL层加载完毕后 是否启动第一次渲染
	 * 
	 * @param isFirst
	 */
	public void setRenderFirst(boolean isFirst) {
		if (mapGLSurfaceView != null) {
			this.mapGLSurfaceView.setRenderFirst(isFirst);
		}
		if (isFirst) {
			Log.d("MapView", "setRenderFirst true");
		} else {
			Log.d("MapView", "setRenderFirst false");
		}

	}

	/**
	 * 
	 * @return 地图控制器
	 */
	public MapController getMapController() {
		// Created on first use, which may be the first touch event, and recreated after a detach.
		if (this.mapController == null) {
			this.mapController = new MapController(this);
		}

		return this.mapController;
	}

	/**
	 * 获取一个检索器
	 * 
	 * @return
	 */
	public Searcher getSearcher() {
		// Created on first request with this view and kept until detach.
		if (this.m_searcher == null) {
			m_searcher = new Searcher(this);
		}
		return this.m_searcher;
	}

	/**
	 * 地图继续
	 */
	public void resume() {
		// onResume restarts the GL thread, which creates a new context through
		// ContextFactory.createContext when one is needed.
		if (mapGLSurfaceView != null)
			mapGLSurfaceView.onResume();
	}

	/**
	 * 地图暂停
	 */
	public void pause() {
		// GLSurfaceView.onPause normally releases the EGL context, which goes through
		// ContextFactory.destroyContext and therefore JniUtil.cleanScene.
		if (mapGLSurfaceView != null)
			mapGLSurfaceView.onPause();
	}

	/**
	 * 控制地图是否进入编辑模式
	 * 
	 * @param bEdit
	 */
	public void setEditMode(boolean bEdit) {
		this.m_bEdit = bEdit;
	}

	/**
	 * 地图是否为编辑对象
	 */
	public boolean getEditMode() {
		return this.m_bEdit;
	}

	/**
	 * 获取投影
	 * 
	 * @return
	 */
	public Projection getProjection() {
		return getMapController().getProjection();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		this.refresh(MapRenderEventListener.MAPEVENT_TYPE_OTHER);
	}

	/**
	 * 刷新
	 * 
	 * @param eventType
	 *            事件类型 MAPEVENT_TYPE_XXXXX
	 */
	public void refresh(int eventType) {
		if (this.mMapRenderEventListener != null) {
			this.mMapRenderEventListener.setEventType(eventType);
			// The type is set and beforeRender is called before the frame is requested, so the
			// listener is marked running. afterRender after the next drawn frame then reports this
			// type, for example MAPEVENT_TYPE_OTHER (99) from refresh().
			this.mMapRenderEventListener.beforeRender();
		}
		if (mapGLSurfaceView != null) {
			mapGLSurfaceView.requestRender();
		}

	}

	public MapSelectedListener getOnMapSelectedListener() {
		return this.m_MapSelectedListener;
	}

	public void setOnMapSelectedListener(MapSelectedListener listener) {
		this.m_MapSelectedListener = listener;
	}

	public MapRenderEventListener getmMapRenderEventListener() {
		return mMapRenderEventListener;
	}

	public void setmMapRenderEventListener(
			MapRenderEventListener mMapRenderEventListener) {
		this.mMapRenderEventListener = mMapRenderEventListener;
	}

	public MapMoveListener getOnMapMoveListener() {
		return this.m_MapMoveListener;
	}

	public void setOnMapMoveListener(MapMoveListener listener) {
		this.m_MapMoveListener = listener;
	}
	public MapLongPressListener getOnMapLongPressListener() {
		return this.m_MapLongPressListener;
	}
	
	public void setOnMapLongPressListener(MapLongPressListener listener) {
		this.m_MapLongPressListener = listener;
	}

	public int getMapEventType() {
		// Requires a render event listener. The renderer also calls setMapEventType on the first
		// frame, so the listener must exist before rendering starts.
		return this.mMapRenderEventListener.getEventType();
	}

	/**
	 * Package-private, so only code in this package, such as the renderer's first frame, sets the
	 * type directly.
	 */
	void setMapEventType(int eventType) {
		mMapRenderEventListener.setEventType(eventType);
	}

	/**
	 * 地图移动到指定地图坐标位置
	 * 
	 * @param x
	 * @param y
	 */
	public void setMapCenter(double x, double y) {
		JniUtil.setMapCenter(x, y);
	}

	/**
	 * 地图移动到指定space位置并设置是否缩放
	 * 
	 * @param ObjectID
	 * @param bScale
	 */
	public void setSpaceCenter(int ObjectID, boolean bScale) {
		JniUtil.setSpaceCenter(ObjectID, bScale);
	}

	/**
	 * 地图拾取模型
	 * 
	 * @param x
	 *            屏幕坐标
	 * @param y
	 * @param preFloor
	 * @param strObjectType
	 * @return
	 */
	public PickModel pickModel(float x, float y, float preFloor, String strObjectType) {
		return JniUtil.pickModel(x, y, preFloor, strObjectType);
	}

	/**
	 * 高亮几何图形
	 * 
	 * @param ObjectID
	 * @param strObjectType
	 */
	public void highlight(int[] ObjectID, String strObjectType) {
		JniUtil.highlight(ObjectID, strObjectType);
	}

	/**
	 * 取消高亮
	 */
	public void unhighlight(String strObjectType) {
		JniUtil.unhighlight(strObjectType);
	}

	/**
	 * 设置字体
	 * 
	 * @param font_size
	 *            默认字体大小
	 * @param min_size
	 *            标记上路名设置为最小字体
	 * @param max_size
	 *            POI补足后设置为最大字体
	 * @param font_steps
	 *            从最小字体变到最大字体需要的级数
	 * @param text_r
	 * @param text_g
	 * @param text_b
	 * @param text_a
	 */
	public void setFont(int font_size, int min_size, int max_size,
			int font_steps, float text_r, float text_g, float text_b,
			float text_a) {
		JniUtil.setFont(font_size, min_size, max_size, font_steps, text_r,
				text_g, text_b, text_a);
	}

	/**
	 * 设置指南针角度
	 * 
	 * @param angle
	 */
	public void setMyCompassAngle(float angle) {
		JniUtil.setMyCompassAngle(angle);
	}

	/**
	 * 显示当前位置
	 * 
	 * @param mx
	 * @param my
	 */
	public void setMyMercatorLocation(double mx, double my) {
		JniUtil.setMyMercatorLocation(mx, my);
	}

	/**
	 * 地图字体设置
	 * 
	 * @param dpi
	 *            屏幕分辨率
	 */
	public void setDPI(int dpi) {
		JniUtil.setDPI(dpi);
	}

	/**
	 * 瓦片poi布局
	 * 
	 * @param nSize
	 * @param nGap
	 */
	public void layoutPOI(int nSize, int nGap) {
		JniUtil.layoutPOI(nSize, nGap);
	}

	/**
	 * 判断当前位置是否在层内
	 * 
	 * @param strFloorName
	 * @param x
	 * @param y
	 * @return 是否在层内
	 */
	public boolean isInFloor(String strFloorName, double x, double y) {
		return JniUtil.isInFloor(strFloorName, x, y);
	}

	/**
	 * c++清场
	 */
	public void cleanScene() {
		// Marks closing and stops rendering before the scene is cleaned, so later frames return
		// early instead of drawing.
		m_bClosing = true;
		this.closeMap();
		JniUtil.cleanScene();
	}

	/**
	 * 清除缓存
	 */
	public void removeTextureCache(String filename) {
		JniUtil.removeTextureCache(filename);
	}

	/**
	 * 获取当前的地图的中心点
	 * 
	 * @return
	 */
	public GeoPoint getMapCenter() {
		return JniUtil.getMapCenter();
	}

	/**
	 * 设置指南针及其他相关属性
	 * 
	 * @param con
	 *            指南针等HUD元素属性
	 */
	public void setCompassInfo(HUDElementInfo con) {

		JniUtil.setCompassInfo(con);

		// refresh() tags the frame as MAPEVENT_TYPE_OTHER and requests a draw so the new compass
		// settings appear.
		refresh();
	}

	/**
	 * 当前室内指南针配置
	 * 
	 * @return
	 */
	public HUDElementInfo getCompassInfo() {
		return JniUtil.getCompassInfo();
	}

	/**
	 * 重置指南针
	 */
	public void resetCompass() {
		JniUtil.resetCompass();
	}

	/**
	 * 配置是否显示中文或英文
	 * 
	 * @param isShowCH
	 * @param isShowEN
	 */
	public void configLanguageShow(boolean isShowCH, boolean isShowEN) {
		JniUtil.configLanguageShow(isShowCH, isShowEN);
	}

	/**
	 * 查询最近的space
	 * 
	 * @param filterSubclass
	 * @param floorName
	 * @param x
	 * @param y
	 * @return
	 */
	public SpaceResult getNearestSpace(String filterSubclass, String floorName,
			float x, float y) {
		return JniUtil.getNearestSpace(filterSubclass, floorName, x, y);

	}

	/**
	 * 当前楼方向
	 * 
	 * @return
	 */
	public float getCurBuildingAngle() {
		return JniUtil.getCurrentBuildingAngle();
	}

	/**
	 * 当前楼
	 * 
	 * @return
	 */
	public Building getCurBuilding() {
		// Built lazily from JniUtil; openMap also rebuilds it after each load.
		if (this.curBuilding == null) {
			return initBuilding();
		}
		return this.curBuilding;
	}

	private Building initBuilding() {
		Log.d("MapView", "initBuilding start");
		this.curBuilding = new Building();
		this.curBuilding.setMapView(this);

		// setName

		String strName = JniUtil.getCurrentBuildingName();
		// Name and ID are read from JniUtil at call time, so they match the map loaded most
		// recently before this call.
		this.curBuilding.setName(strName);

		// setBuildingID
		int ID = JniUtil.getCurrentBuildingID();
		this.curBuilding.setBuildingID(ID);

		// setFloors
		int countFloor = JniUtil.getFloorCount();

		// 楼层号从高到低排序
		Map<Float, String> floorNames = new TreeMap<Float, String>(
				new Comparator<Float>() {

					@Override
					public int compare(Float lhs, Float rhs) {
						// Orders floor numbers descending: compare(2, 1) gives -1, so 2 comes
						// before 1. With floors 2, 1 and -1, the iteration order is 2, 1, -1.
						// Equal numbers compare as 0.
						return lhs - rhs > 0.0f ? -1 : (((lhs - rhs) < 0.0f) ? 1
								: 0);
					}
				});

		// Floor names are fetched by index 0 to count-1 and keyed by their floor number; a count
		// of zero adds no floors.
		for (int i = 0; i < countFloor; i++) {
			String strFloorInfo = JniUtil.getFloorNameByIndex(i);

			float fNumber = JniUtil.getFloorNumberByName(strFloorInfo);
			// TreeMap keys are unique, so two floors with the same number keep only the later name
			// and produce a single Floor.
			floorNames.put(fNumber, strFloorInfo);
		}

		String currentFloor = JniUtil.getCurrentFloorName();

		for (Iterator<Map.Entry<Float, String>> it = floorNames.entrySet()
				.iterator(); it.hasNext();) {
			Floor floor = new Floor();
			floor.setBuilding(this.curBuilding);
			Map.Entry<Float, String> entry = it.next();
			Float next_number = entry.getKey();
			String next_name = entry.getValue();

			floor.setNumber(next_number);
			floor.setName(next_name);
			this.curBuilding.getFloors().add(floor);

			// curFloor is set only when a floor name exactly equals the current floor name from
			// JniUtil; if none matches, it is not set here.
			if (currentFloor.equals(next_name)) {
				this.curBuilding.setCurFloor(floor);
			}
		}

		return this.curBuilding;
	}

	/**
	 * 覆盖物控制层, 用于在地图上添加覆盖物
	 * 
	 * @return
	 */
	public OverLayer getOverLayer() {
		// Created on first request and kept until the view is detached.
		if (this.m_OverLayer == null) {
			this.m_OverLayer = new OverLayer(this);
		}
		return this.m_OverLayer;
	}

	/**
	 * 当前数据类型
	 * 
	 * @return
	 */
	public List<CodeNamePair> getDataTypeName() {
		return JniUtil.getDataTypeName();
	}

	/**
	 * 获取当前地图类型（室内 室外）
	 * 
	 * @return
	 */
	public String getBuildingType() {
		return JniUtil.getCurrentBuildingType();
	}

	/**
	 * 地图初始状态角度
	 * 
	 * @param angle
	 */
	public void setInitialMapAngle(float angle) {
		JniUtil.setCurrentBuildingInitialAngle(angle);
	}

	/**
	 * 地图初始状态比例尺
	 */
	public void resetInitialZoomScale() {
		JniUtil.resetInitialZoomScale();
	}

	/**
	 * 设置地图缩放级别，缩放中心
	 * 
	 * @param scale
	 * @param x_center
	 * @param y_center
	 */
	public void setMapScaleAndCenter(float scale, double x_center, double y_center) {
		JniUtil.setMapScaleAndCenter(scale, x_center, y_center);
	}

	/**
	 * 设置地图可缩放范围
	 * 
	 * @param minScale
	 * @param maxScale
	 */
	public void setScaleRange(double minScale, double maxScale) {
		JniUtil.setScaleRange(minScale, maxScale);
	}

	/**
	 * 将编辑的数据保存到内存
	 */
	public void saveBuildingInfo() {
		JniUtil.saveBuildingInfo();
	}

	/***
	 * 获取当前地图允许的最小比例尺
	 * 
	 * @return
	 */
	public double getMinScale() {
		return JniUtil.getMinScale();
	}

	/***
	 * 获取当前地图允许的最大比例尺
	 * 
	 * @return
	 */
	public double getMaxScale() {
		return JniUtil.getMaxScale();
	}

	/**
	 * updateSpaceAttr更新当前space的属性
	 * 
	 * @param nSpaceID
	 * @param strName
	 * @param strCHName
	 * @param strENName
	 * @param strSpaceType
	 */
	public void updateSpaceAttr(int nSpaceID, String strName, String strCHName,
			String strENName, String strSpaceType) {
		JniUtil.updateSpaceAttr(nSpaceID, strName, strCHName, strENName,
				strSpaceType);
	}

	/**
	 * 根据ID获取poi属性信息
	 * 
	 * @param id
	 * @return
	 */
	public POIInfoResult getPOIInfoByID(int id) {
		return JniUtil.getPOIInfoByID(id);
	}

	/**
	 * 根据ID获取space属性信息
	 * 
	 * @param id
	 * @return
	 */
	public SpaceResult getSpaceInfoByID(int id) {
		return JniUtil.getSpaceInfoByID(id);
	}

	/**
	 * 根据代码返回space对应id
	 * 
	 * @param key
	 * @return
	 */
	public List<Integer> getSpaceIDsByCode(String key) {
		return JniUtil.getSpaceIDsByCode(key);
	}

	/**
	 * 根据楼层号获取该楼层的所有poi
	 * 
	 * @param floor_number
	 * @return
	 */
	public List<POIInfoResult> getAllPOIs(float floor_number) {
		return JniUtil.getAllPOIs(floor_number);
	}

	/**
	 * 根据楼层号获取该楼层的所有space
	 * 
	 * @param floor_number
	 * @return
	 */
	public List<SpaceResult> getAllSpaces(float floor_number) {
		return JniUtil.getAllSpaces(floor_number);
	}

	/**
	 * 获取所有的link
	 * 
	 * @return
	 */
	public List<LinkInfo> getAllLinks() {
		return JniUtil.getAllLinks();
	}

	/**
	 * 更新修改POI和SPACE的LOGO信息
	 * @param ids id列表
	 * @param logoTypes logo列表
	 */
	public void updateLogo(int[] ids, String[] logoTypes) {
		JniUtil.updateLogo(ids, logoTypes);
	}
	
	public LinkInfo getNearestLink(double x, double y, String floor_name) {
		return JniUtil.getNearestLink( x, y, floor_name);
	}
	
	public boolean isInExclusionSpace(double x, double y, String floor_name) {
		return JniUtil.isInExclusionSpace( x, y, floor_name);
	}
	public float getNearestStairDistance(double x, double y, String floor_name) {
		return JniUtil.getNearestStairDistance( x, y, floor_name);
	}
	public boolean isPointInPolygon(double x, double y, List<GeoPoint> points) {
		return JniUtil.isPointInPolygon(x, y, points);
	}
}

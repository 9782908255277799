/*
 * Hosts the indoor 3D map as a ViewGroup. When the device supports OpenGL ES 2.0, it creates a GL
 * surface view, logo, scale and compass overlays, and a MapLayerManager that loads building
 * floors. Callers load a floor with loadMap, then query POIs, convert map coordinates to world and
 * screen space, and attach layers, icon labels, a route layer and AirView popups; onLayout pins
 * each AirView above its POI's screen point. Renderer callbacks update the scale and compass
 * views, and an orientation sensor updates the rotation angle while the view is attached. The
 * public add and remove view methods only act on AirView children.
 */
package com.jalbemex.framework.map3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.jalbemex.common.model.POI;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.core.model.Location;
import com.jalbemex.core.style.model.MapSkin;
import com.jalbemex.core.style.model.ShapeSkin;
import com.jalbemex.core.view.AirView;
import com.jalbemex.frm.map3d.helper.Bound;
import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.helper.Coordinate;
import com.jalbemex.frm.map3d.ifs.OnCoordinatePickUpCallBack;
import com.jalbemex.frm.map3d.ifs.OnMapLoadingCallBack;
import com.jalbemex.frm.map3d.ifs.OnMapViewTouchCallBack;
import com.jalbemex.frm.map3d.ifs.OnPoiSelectedCallBack;
import com.jalbemex.frm.map3d.ifs.OnRenderCallBack;
import com.jalbemex.frm.map3d.ifs.RenderCallBack;
import com.jalbemex.frm.map3d.layer.BasyLayer;
import com.jalbemex.frm.map3d.layer.LayerRouter;
import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;
import com.jalbemex.frm.map3d.model.MGround;
import com.jalbemex.frm.map3d.model.PointMarker;
import com.jalbemex.frm.map3d.util.RtmCoordUtil;
import com.jalbemex.frm.map3d.util.RtmMath;
import com.jalbemex.frm.map3d.util.RtmTouchControler;
import com.jalbemex.frm.map3d.view.CompassView;
import com.jalbemex.frm.map3d.view.LogoView;
import com.jalbemex.frm.map3d.view.ScaleView;
import com.jalbemex.frm.vmap.Shape;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 室内3D地图组件入口类
 *<br/>
 * 主要提供地图生成、室内漫游等功能
 *
 */
public class MapView extends ViewGroup {

	/** 地图渲染视图 */
	private MapSurfaceView renderView;


	/** 地图数据加载类 */
	private MapLayerManager mapLoader;
	
	/** 地图可否设置俯仰角 */
	private boolean pitchable = true;
	
	/** 地图可否设置旋转角 */
	private boolean rotateable = true;
	
	/** 地图可否缩放 */
	private boolean zoomable = true;
	
	/** 地图是否显示文字标签 */
	private boolean showLabel = true;
	
	/** 地图是否显示指南针 */
	private boolean showCompass = true;
	
	/** 地图是否显示Logo */
	private boolean showLogo = true;
	
	/** 地图是否显示图例 */
	private boolean showScale = true;
	
	/** 地图是否实时更新 */
	private boolean updateMap = true;

	/** 地图加载完毕标识位，内部使用 */
	private boolean loadOver = true;
	
	/** 指南针视图 */
	private CompassView compassView;	
	
	/** 地图Logo视图 */
	private LogoView logoView;
	
	/** 图例视图 */
	private ScaleView scaleView;
	
	/** 当前楼栋Id */
	private String currentBuildId;
	
	/** 当前楼层Id */
	private String currentFloor;
	
	/** 额外的图层集合 */
	private List<BasyLayer> layers;
	
	/** POI点列表 */
	private List<RtmIconLabel>iconLabels;
	

	/** 地图皮肤对象 */
	private MapSkin mapSkin;
	/**
	 * Created by initRouterLayer and dropped by removeRouterLayer; while it is navigating,
	 * setMyCurrentLocation forwards each successful fix to it.
	 */
	private LayerRouter routerLayer;
	
	/** 当前位置 */
	private Location currentLocation;
	/** 悬浮控件的显示等级列表 */
	private ArrayList<Integer> priorityShowLevels;

	/** 当前的位置模式 */
	private int locationMode = 2;

	/** 坐标选取回调函数*/
	OnCoordinatePickUpCallBack coordinatePickUpCallBack;
	
	/** 某个Poi点被选中了*/
	OnPoiSelectedCallBack poiSelectedCallBack;

	/** 渲染过程中的一些回调函数*/
	OnRenderCallBack renderCallBack;
	
	/** 插值器 */
	private AccelerateInterpolator interpolator;
	
	/** 系统传感器类 */
	private SensorManager sensorManager;
	
	/** 传感器对象，用于获取手机当前的方向 */
	private Sensor sensor;
	
	/** 手机当前的方向角度 */
	private float rotationAngle = 0;

	/**
	 * 获取当前地图旋转的角度
	 * @return RoationAngle
	 */
	float getRoationAngle() {
		// Holds the latest sensor azimuth after RtmMath.normalizeDegree, and stays 0 until the
		// first sensor event arrives.
		return rotationAngle;
	}

	/** 传感器监听器 */
	private SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// For the orientation sensor type, values[0] is the azimuth in degrees.
			float degree = (float) (event.values[0]);
			rotationAngle = RtmMath.normalizeDegree(degree);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * 设置点选虚拟点坐标监听器
	 * @param onCoordinatePickUp 点选虚拟点坐标监听器
	 */
	public void setOnCoordinatePickUp(OnCoordinatePickUpCallBack onCoordinatePickUp) {
		this.coordinatePickUpCallBack = onCoordinatePickUp;
	}
	
	/**
	 * 设置点选POI监听器
	 * @param onPoiSelected 点选POI监听器
	 */
	public void setOnPoiSelected(OnPoiSelectedCallBack onPoiSelected) {
		this.poiSelectedCallBack = onPoiSelected;
	}

	public void setOnMapLoadingCallBack(OnMapLoadingCallBack onMapLoadingCallBack){
		// The loader exists only when init found GLES 2.0 support; otherwise the callback is
		// silently dropped.
		if(mapLoader!=null){
			mapLoader.setOnMapLoadingCallBack(onMapLoadingCallBack);
		}
	}

	/**
	 * 设置渲染过程回调
	 * @param onRenderCallBack 渲染过程监听器
	 */
	public void setOnRenderCallBack(OnRenderCallBack onRenderCallBack){
		this.renderCallBack=onRenderCallBack;
	}

	private Context xContext;

	/**
	 * 传感器初始化
	 */
	private void registerSensor() {
		// When the device has no orientation sensor, sensor stays null, nothing is registered, and
		// onAttachedToWindow skips registration as well.
		sensorManager = (SensorManager) xContext.getSystemService(Context.SENSOR_SERVICE);

		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(sensorListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 地图构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 * @param defStyle 默认样式
	 */
	public MapView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		xContext=context;
		// Publishes this Context through the shared Graphics holder before init runs, because init
		// and the classes it creates run with this view as the current map.
		Graphics.xContext=xContext;
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registers the listener after a reattach, pairing with the unregister in
		// onDetachedFromWindow so no sensor updates arrive while detached.
		if (sensorManager != null && sensor != null) {
			sensorManager.registerListener(sensorListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures children as a wrapping flow of rows. Example: inner width 100 with children
		// 60x20, 50x30 and 30x10 gives rows (60) and (50,30), so width = max(80,60) = 80 and
		// height = 20 + 30 = 50.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;

		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();

		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				child.getLayoutParams();

				int cWidth = child.getMeasuredWidth() ;
				int cHeight =  child.getMeasuredHeight();
				
				// A child that would overflow the inner width starts a new row, so the finished
				// row's width and height are folded into the totals first.
				if (lineWidth + cWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
					width = Math.max(width, lineWidth);
					lineWidth = cWidth;
					height += lineHeight;
					lineHeight = cHeight;
				} else {
					lineWidth += cWidth;
					lineHeight = Math.max(lineHeight, cHeight);
				}
			}
		}
		// The last row is added to width and height after all children are processed.
		width = Math.max(lineWidth, width);
		height += lineHeight;
		
		// EXACTLY specs keep the parent's size; any other mode reports the padded content size,
		// which this code does not cap at the spec size.
		setMeasuredDimension(
				(widthMode == MeasureSpec.EXACTLY) ? widthSize : getPaddingLeft()
						+ width + getPaddingRight(),
				(heightMode == MeasureSpec.EXACTLY) ? heightSize
						: getPaddingTop() + height + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The surface, compass and scale views cover the whole view; only the logo and the
		// AirViews get smaller boxes.
		if (getChildCount() > 0){
			for (int i = 0; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				if (childView instanceof MapSurfaceView) {
					childView.layout(0, 0, getWidth(), getHeight());
				}
				else if(childView instanceof CompassView){
					childView.layout(0, 0, getWidth(), getHeight());
				}
				else if(childView instanceof LogoView){
					// Anchors the logo in a fixed 352 by 60 pixel box at the bottom-right corner.
					childView.layout(getWidth() - 352 ,getHeight() - 60, getWidth(), getHeight());
				}
				else if(childView instanceof ScaleView){
					childView.layout(0, 0, getWidth(), getHeight());
					
				}else if(childView instanceof AirView){
					AirView pv =(AirView) childView;
					int cWidth = childView.getMeasuredWidth();
					int cHeight = childView.getMeasuredHeight();
					// Places the popup centred over its POI with its bottom edge on that point.
					// Example: POI at screen (200,300) with a 100x50 popup gives layout(150, 230,
					// 250, 300), 20 pixels taller than measured.
					Vector2 v=toScreenCoordinate(pv.getPoi().getX(), pv.getPoi().getY_abs());
					childView.layout((int) ( v.x - cWidth /2 ), (int) (v.y - cHeight - 20) ,(int)(v.x + cWidth/2), (int)v.y);
				}
			}
		}
	}

	private void init() {
		// CopyOnWriteArrayList lets the layer list be iterated while other code adds or removes
		// layers.
		iconLabels = new LinkedList<RtmIconLabel>();
		layers = new CopyOnWriteArrayList<BasyLayer>();
		priorityShowLevels = new ArrayList<Integer>();
		interpolator = new AccelerateInterpolator();
		
		scaleView = new ScaleView(getContext());
		scaleView.setLayoutParams(new LayoutParams(480, 60));
		

		compassView = new CompassView(getContext());
		logoView = new LogoView(getContext());

		// The default skin is built before the loader is created, so the skin field is never null
		// unless setMapSkin passes null.
		initMapSkin();

		registerSensor();
		
		// Nothing below runs without GLES 2.0, so renderView and mapLoader stay null; the methods
		// that use them need this branch to have run.
		if(Graphics.isGLES2Support(xContext)){		//是否支持GLES2.0
			
			renderView = new MapSurfaceView(xContext, MapView.this);
			// The overridden removeAllViews only drops AirView children.
			if(getChildCount()>0)
				removeAllViews();
			
			// Each map gesture requests a new layout, so onLayout moves the AirViews to match the
			// moved camera.
			renderView.setOnMapTouchCallBack(new MapSurfaceView.MapInteractionListener() {

				@Override
				public void onMapInteraction() {
					if(getChildCount() > 2)
						requestLayout();
				}
			});
			// Uses super.addView because the overridden addView ignores anything that is not an
			// AirView.
			super.addView(renderView);
			
			// Links renderer events to the overlays: scale changes reach scaleView only while
			// showScale is on, angle changes always reach the compass, and render completion goes
			// to the user's callback if one is set.
			renderView.renderer.setRenderCallBack(new RenderCallBack(){

				@Override
				public void onScaleChanged(int _scale) {
					if(isShowScale()&&scaleView!=null){
						scaleView.setScale(_scale);
					}
				}

				@Override
				public void onRotateAngleChanged(float _angle) {
					if (compassView != null) {
						compassView.setAngle(_angle);
					}
				}

				@Override
				public void onRenderOver(boolean _result) {
					if(renderCallBack!=null){
						renderCallBack.onRenderOver(_result);
					}
					
				}
			});

			// ViewGroup draws children in the order they were added, so these overlays paint over
			// the map surface in this order.
			super.addView(logoView);
			super.addView(scaleView);
			super.addView(compassView);
			/* 初始化地图加载类 */
			mapLoader = new MapLayerManager(xContext, MapView.this);
		}
		
	}

	// 初始化默认地图皮肤
	private void initMapSkin() {
		// Builds the default skin from six ShapeSkin entries keyed 3 through 8, each with two hex
		// colour strings and 0.5f. All but the last entry get a thickness, rising from 0.5f to
		// 2.65f.
		mapSkin = new MapSkin();
		List<ShapeSkin>ssks=new ArrayList<ShapeSkin>();
		ShapeSkin invalidss = new ShapeSkin(3, "#fff7f1eb", "#ffc9c5c3", 0.5f);
		invalidss.setThickness(0.5f);
		ssks.add(invalidss);
		ShapeSkin unknownss=new ShapeSkin(4, "#ffe5e5e5", "#ffc9c5c3",0.5f);
		unknownss.setThickness(0.6f);
		ssks.add(unknownss);
		ShapeSkin shopss=new ShapeSkin(5,"#ffefefef","#ffc9c5c3",0.5f);
		shopss.setThickness(2.55f);
		ssks.add(shopss);
		ShapeSkin toiletss=new ShapeSkin(6,"#ffe5e5e5","#ffc9c5c3",0.5f);
		toiletss.setThickness(2.6f);
		ssks.add(toiletss);
		ShapeSkin stairsss=new ShapeSkin(7,"#fff9f2eb","#ffc9c5c3",0.5f);
		stairsss.setThickness(2.65f);
		ssks.add(stairsss);
		ShapeSkin groundss=new ShapeSkin(8,"#fff5f5f5","#ffc9c5c3",0.5f);
		
		ssks.add(groundss);
		mapSkin.setShape(ssks);
		mapSkin.setName("default");
		mapSkin.setTextColor("#ff331004");
		mapSkin.setBackgroundColor("#ffffffff");
		mapSkin.setTextSize(14);
	}

	/** 获取当前地图皮肤对象 */
	public MapSkin getMapSkin() {
		return mapSkin;
	}

	/**
	 * 设置地图皮肤对象
	 * @param mapSkin MapSkin对象
	 */
	public void setMapSkin(MapSkin mapSkin) {
		// Only stores the skin; refreshMap is what passes it to the loader.
		this.mapSkin = mapSkin;
	}

	/** 地图文字标签显示标识位 */
	public boolean isShowLabel() {
		return showLabel;
	}

	/** 设置地图是否显示文字标签 */
	public void setShowLabel(boolean showLabel) {
		this.showLabel = showLabel;
	}
	
	/** 地图指南针显示标识位 */
	public boolean isShowCompass() {
		return showCompass;
	}

	/** 指南针显示标识位 */
	public void setShowCompass(boolean showCompass) {
		this.showCompass = showCompass;
		if(compassView != null){
			compassView.setShow(showCompass);
		}
	}

	/** 设置指南针所在的位置 */
	public void setCompassPosition(float x, float y){
		if (compassView != null) {
			compassView.setOffset(x, y);
		}
	}
	
	/** 设置指南针图标 */
	public void setCompassIcon(Bitmap bitmap){
		if (compassView != null) {
			compassView.setIcon(bitmap);
		}
	}
	
	/** 地图logo显示标识位 */
	public boolean isShowLogo() {
		return showLogo;
	}

	/** 设置logo显示标识位 */
	public void setShowLogo(boolean showLogo) {
		this.showLogo = showLogo;
		if(logoView != null){
			logoView.setShowLogo(showLogo);
		}
	}

	/** 图例显示标识位 */
	public boolean isShowScale() {
		return showScale;
	}

	/**
	 * 设置图例显示标识位
	 * @param showScale 显示true,否则false
	 */
	public void setShowScale(boolean showScale) {
		this.showScale = showScale;
		if(scaleView!=null)
			scaleView.setShowScale(showScale);
	}

	/** 设置图例所在的位置 */
	public void setScalePosition(float x, float y){
		if (scaleView != null) {
			scaleView.setOffset(x, y);
		}
	}

	/** 地图的实时更新标识位 */
	public boolean isUpdateMap() {
		return updateMap;
	}

	/** 设置地图的实时更新状态 */
	public void setUpdateMap(boolean updateMap) {
		this.updateMap = updateMap;
	}
	
	/** 获取当前的楼栋id */
	public String getCurrentBuildId(){
		return currentBuildId;
	}
	
	/** 获取当前的楼层id */
	public String getCurrentFloor(){
		return currentFloor;
	}

	/** 地图加载完成标识位 */
	public boolean isLoadOver(){
		return loadOver;
	}

	/**
	 * loadMap sets this to false when a load starts; loadMap ignores further calls until it is set
	 * back to true.
	 */
	void setLoadOver(boolean loadOver){
		this.loadOver = loadOver;
	}

	/** 获取地图显示的角度 */
	public float getMapAngle() {
		float angle = 0;
		// Returns 0 when there is no loader.
		if(mapLoader != null)
			angle = mapLoader.getAngle();
		return angle;
	}
	
	/** 获取地图加载对象 */
	public MapLayerManager getRtmMapLoader() {
		return mapLoader;
	}
	
	/** 该方法用于设置俯仰角，内部使用 */
	public void setPitch(float mPitch) {
		// The call is ignored while pitching is disabled; setRoll does the same with rotateable.
		if (pitchable)
			renderView.setPitch(mPitch);
	}
	
	/** 该方法用于设置旋转角，内部使用 */
	public void setRoll(float mRoll) {
		if (rotateable)
			renderView.setRoll(mRoll);
	}
	
	/**
	 * 移动到指定位置
	 * @param worldCoor 世界坐标
	 */
	public void moveToCenter(Vector3 worldCoor) {
		renderView.moveToCenter(worldCoor);
	}
	
	/**
	 * 将坐标点从地图坐标转为世界坐标(专业用户才会用到)
	 * @param x 地图X轴坐标
	 * @param y 地图Y轴坐标
	 * @return 世界坐标，地面未就绪时为null
	 */
	public Vector3 toWorldCoordinate(float x, float y) {
		// Returns null until the ground and its matrix exist; the map point is first made relative
		// to the map centre, then given z 0 and projected by the ground matrix.
		MGround mg = renderView.renderer.getGround();
		Vector3 vector = null;
		if (mg != null && mg.getM() != null) {
			Vector2 center = RtmCoordUtil.convertRtmCoorM(x, y, getMapCenter().x, getMapCenter().y);
			Vector3 rbv3 = new Vector3(center, 0);
			vector = Vector3.prj(rbv3, mg.getM());
		}
		return vector;
	}
	
	/**
	 * 根据屏幕上一点坐标获取该点对应的地图虚拟坐标
	 * @return 室内坐标
	 */
	public Coordinate pickCoordinate(float x, float y){
		return renderView.pickCoordinate(x, y);
	}
	
	/** 获取MGround对象，建议调试使用 */
	public MGround getMGround(){
		return renderView.renderer.getGround();
	}

	/**
	 * 将坐标点从地图坐标转为屏幕坐标(专业用户才会用到)
	 * @param x 地图X轴坐标
	 * @param y 地图Y轴坐标
	 * @return 屏幕坐标
	 */
	public Vector2 toScreenCoordinate(float x, float y) {
		// Goes through toWorldCoordinate, so the ground must be ready first.
		Vector3 world = toWorldCoordinate(x, y);
		Vector3 screen = renderView.renderer.mapCamera.worldToScreen(world);
		// Subtracts the camera's y from the viewport height, so the result is measured from the
		// top of the view.
		return new Vector2(screen.x, Graphics.xViewPortHeight - screen.y);
	}

	/** 设置对地图实时触摸监听器 */
	public void setOnMapViewTouchListener(OnMapViewTouchCallBack listener) {
		renderView.setOnMapViewTouchListener(listener);
	}

	/** 设置虚拟点监听器，内部使用，不建议用户使用 */
	public void setMapViewListener(RtmTouchControler listener) {
		renderView.setMTouchControler(listener);
	}

	/** 返回地图悬浮控件的创建等级列表,内部使用 */
	public ArrayList<Integer> getPriorityShowLevels() {
		return priorityShowLevels;
	}

	/**  
	 * 设置悬浮控件的显示等级<br/>
	 * 空列表不替换当前等级
	 * @param levels 控件等级列表
	 */
	public void setPriorityShowLevels(ArrayList<Integer> levels) {
		// A null or empty list keeps the current levels, but the loader still re-prioritises its
		// floating views.
		if (levels != null && levels.size() > 0) {
			priorityShowLevels = levels;
		}
		// 重新调整地图悬浮控件
		mapLoader.prioritizeLevels();
	}
	
	/**
	 * 添加额外图层
	 * @param basyLayer
	 */
	public void addLayer(BasyLayer basyLayer){
		layers.add(basyLayer);
	}
	
	/**
	 * 移除额外图层
	 * @param basyLayer
	 */
	public void removeLayer(BasyLayer basyLayer){
		// On the copy-on-write list, remove drops only the first matching entry, so a layer added
		// twice needs two calls.
		if(layers.contains(basyLayer)){
			layers.remove(basyLayer);
		}
	}
	
	/**
	 * 清除所有额外图层
	 */
	public void clearLayers(){
		layers.clear();
	}
	
	/**根据地图当前边界点坐标获取地图边界对象*/
	public Bound getBound(){
		// The Bound constructor takes maximums before minimums: maxX, maxY, minX, minY.
		Bound bound=new Bound(getRtmMapLoader().getMaxX(), 
				getRtmMapLoader().getMaxY(), 
				getRtmMapLoader().getMinX(), 
				getRtmMapLoader().getMinY());
		return bound;
	}
	
	public List<BasyLayer> getLayers(){
		return layers;
	}
	
	/**
	 * 添加IconLabel
	 * @param mrIconLabel IconLabel
	 */
	public void addIconLabel(RtmIconLabel mrIconLabel){
		// Duplicates are kept, and RtmIconLabel equality only compares name, level and prefix.
		iconLabels.add(mrIconLabel);
	}

	/** 获取IconLabel列表 */
	public List<RtmIconLabel> getIconLabels() {
		return iconLabels;
	}

	/** 清除所有IconLabel */
	public void clearIconLabel(){
		iconLabels.clear();
	}


	/** 获取当前建筑地图宽度 */
	public int getBuildWidth(){
		return mapLoader.getMapWidth();
	}
	
	/** 获取当前建筑地图高度 */
	public int getBuildHeight(){
		return mapLoader.getMapHeight();
	}

	/** 获取地图中心点，内部使用*/
	public PointF getMapCenter(){
		return mapLoader.getMapCenter();
	}
	
	/** 位置图钉 */
	public PointMarker getLocationObj(){
		return renderView.renderer.getLocationObj();
	}
	
	/**  获取当前位置的坐标 */
	public Location getCurrentLocation() {
		return currentLocation;
	}

	public boolean isPitchable() {
		return pitchable;
	}

	public void setPitchable(boolean pitchable) {
		this.pitchable = pitchable;
	}

	public boolean isRotateable() {
		return rotateable;
	}

	public void setRotateable(boolean rotateable) {
		this.rotateable = rotateable;
	}

	public boolean isZoomable() {
		return zoomable;
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	/** 设置地图缩放级别 */
	public void setScale(float scale) {
		// Writes the renderer's zoom level directly; nothing here checks it against
		// Graphics.xMaxScale.
		renderView.renderer.zoomLevel = scale;
	}
	
	/** 获取地图当前的位置模式 */
	public int getLocationMode() {
		return locationMode;
	}
	
	/**
	 * 设置当前定位图标 
	 * @param normalIcon 正常图标
	 * @param highIcon 高亮图标
	 */
	public void setLocationIcon(Bitmap normalIcon, Bitmap highIcon) {
		renderView.renderer.setLocationIcon(normalIcon, highIcon);
	}

	/**
	 * 设置当前位置更新模式，模式3时将地图移回中心
	 * @param mode
	 */
	public void setLocationMode(int mode) {
		// Mode 3 also moves the camera back to the world origin; every mode is stored.
		if(mode==3){
			
			renderView.moveToCenter(new Vector3(0.0f, 0.0f, 0.0f));
		}
		locationMode = mode;
	}
	
	/**
	 * 设置当前位置信息,该功能用于设置当前位置
	 * @param rtmLocation RMLocation类对象
	 */
	public void setMyCurrentLocation(RMLocation rtmLocation) {
		// A null location clears the current position.
		if (null == rtmLocation) {
			if (currentLocation != null) {
				currentLocation = null;
			}
		} else {
			int errorCode = rtmLocation.getError();
			// Only error code 0 updates anything; every other code leaves the previous location
			// unchanged.
			switch (errorCode) {
			case 0:
				Location location = new Location(rtmLocation.getX(),
						rtmLocation.getY(), rtmLocation.getFloor(), rtmLocation.getBuildID());
				// The route layer is updated only while it is navigating, before the new location
				// is stored.
				if (routerLayer!=null &&routerLayer.isNavigating()) {
					//导航中则不断更新路线图层的位置
					routerLayer.updateLocation(location);
				}
				currentLocation = location;
				break;
			}
		}
	}
	
	public void removeRouterLayer() {
		// Stops navigation before clearing, so the layer is taken down completely before the
		// reference is dropped.
		if (null != routerLayer) {
			routerLayer.stopNavigate();
			routerLayer.clearLayer();
			routerLayer = null;
		}
		
	}

	public void initRouterLayer() {
		routerLayer = new LayerRouter(this, "router");
	}

	public void initRouterLayer(Color4 defineColor, Color4 keyPointColor, Color4 arrowColor) {
		// Each call replaces the route layer reference with a new layer named "router".
		routerLayer = new LayerRouter(this, "router");
		routerLayer.setRouterColor(defineColor);
		routerLayer.setKeyPathColor(keyPointColor);
		routerLayer.setArrowColor(arrowColor);
	}
	
	public LayerRouter getRouterLayer(){
		return routerLayer;
	}
	
	/**
	 * 获取传入坐标点最近的Poi点
	 *	@param checkX x坐标
	 *	@param checkY y坐标
	 *	@return 最近的Poi点
	 */
	public POI getNestestPoi(float checkX, float checkY){
		// index stays -1 if no shape has both a name and a centre.
		int index = -1;
		// Scans every named shape that has a centre, and keeps the one with the smallest squared
		// distance; the start value is larger than any real distance.
		double disMin = Float.MAX_VALUE;
		POI mPoi = null;
		if(mapLoader != null && mapLoader.getLayer() != null){
			Shape[] shapes = mapLoader.getLayer().shapes;
			for(int i = 0; i < shapes.length; i ++){
				if(!TextUtils.isEmpty(shapes[i].mName) && shapes[i].mCenter != null){
					// Shape centres are stored scaled by 1000, and the query uses absolute values.
					// Example: centre (5000,3000) and query (4,3) give (5-4)^2 + (3-3)^2 = 1.0.
					double dis = Math.pow((shapes[i].mCenter.mX / 1000.0f) - Math.abs(checkX), 2)
							+ Math.pow((shapes[i].mCenter.mY / 1000.0f) - Math.abs(checkY), 2);
					if(dis < disMin){
						index = i;
						disMin = dis;
					}
				}
			}
			// index stays -1 when no shape qualifies, and the method then returns null.
			if (index >= 0) {
				mPoi = new POI(shapes[index].mId, shapes[index].mName, getCurrentBuildId(),
						getCurrentFloor(), shapes[index].mCenter.mX / 1000.0f, shapes[index].mCenter.mY / 1000.0f);
				// The POI's class id is the shape's level as text.
				mPoi.setClassid(shapes[index].mLevel+"");
			}
		}
		return mPoi;
	}
	
	public POI getAroundPOI(String targetClassId,float x,float y){
		return mapLoader.getAroundPOI(targetClassId,x,y);
	}
	/**
	 * 根据 Poi名字获取Poi对象
	 *	@param name Poi名字
	 *	@param ignoreCase 是否模糊查找
	 *	@return Poi
	 */
	public POI getPoiByName(String name, boolean ignoreCase) {
		// An empty or null name returns null without asking the loader.
		return TextUtils.isEmpty(name) ? null:mapLoader.getPoiByName(name, ignoreCase);
	}
	
	/**
	 * 根据 Poi名字获取Poi对象列表
	 *	@param name Poi名字
	 *	@param ignoreCase 是否模糊查找
	 *	@return Poi列表
	 */
	public List<POI> getPoiArrayByName(String name, boolean ignoreCase) {
		return TextUtils.isEmpty(name) ? null
				: mapLoader.getPoiArrayByName(name, ignoreCase);
	}
	
	/**
	 * 加载地图数据
	 * @param buildId 所加载楼栋的id
	 * @param floor 所加载楼层的id
	 */
	public void loadMap(String buildId, String floor) {
		// A call made while a previous load is unfinished is ignored; the ids are recorded only
		// when a load actually starts.
		synchronized (floor) {
			if(loadOver){
				currentBuildId = buildId;
				currentFloor = floor;
				setLoadOver(false);
				mapLoader.loadMap(buildId, floor);
			}
		}
	}
	
	public void refreshMap(){
		// Does nothing while a load is in progress; otherwise it pushes the current skin to the
		// loader and calls its release.
		if(isLoadOver()){
			mapLoader.setMapSkin(mapSkin);
			mapLoader.release();
		}
	}
	
	/**
	 * 重置地图渲染视图
	 */
	public void reset(){
		if(renderView != null)
			renderView.reset();
	}
	
	/**
	 * 添加自定义视图,处理地物点击事件
	 * @param pView
	 */
	public void addPopView(AirView pView){
		addView(pView);
	}
	
	@Override
	public void addView(View child) {
		// Any child that is not an AirView is ignored, which is why init adds its own views
		// through super.addView.
		if (child instanceof AirView)
			super.addView(child);
	}
	
	@Override
	public void removeView(View view) {
		// Non-AirView children cannot be removed this way, so the map surface and overlays stay in
		// place.
		if(view instanceof AirView)
			super.removeView(view);
	}
	
	@Override
	public void removeAllViews() {
		
		// 倒序遍历，移除子视图后下标不会错位
		for(int i = super.getChildCount() - 1; i >= 0; i--){
			View view = getChildAt(i);
			// Removing by index from the end leaves the lower indices still to visit unchanged.
			if(view instanceof AirView)
				super.removeViewAt(i);
		}
	}
}

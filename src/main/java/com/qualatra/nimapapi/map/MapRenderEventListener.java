/*
 * Tracks the type of the pending render request and wraps each render in subclass hooks.
 * MapView.refresh sets the type and calls beforeRender, and the renderer calls afterRender after
 * every drawn frame.
 */
package com.qualatra.nimapapi.map;

public abstract class MapRenderEventListener {
	/**
	 * 此操作为默认值,属于地图操作时,开关不起作用
	 */
	public static final int MAPEVENT_TYPE_NULL=0;
	
	public static final int MAPEVENT_TYPE_FIRST=1;
	
	public static final int MAPEVENT_TYPE_BUILDING=2;
	
	public static final int MAPEVENT_TYPE_FLOOR=3;
	
	public static final int MAPEVENT_TYPE_OTHER=99;	

	/**
	 * 操作类型事件,点击后跳转, 放大后跳转,
	 * 默认情况下为 MAPEVENT_TYPE_NULL
	 */
	private int eventType = MAPEVENT_TYPE_NULL;
	
	private int eventRunning = 0;
	private MapView mapView = null;
	
	public MapRenderEventListener(MapView mapView){
		this.mapView = mapView;
	}

	public abstract void beforeRenderEvent();

	public abstract void afterRenderEvent();

	void beforeRender() {
		this.eventRunning = 1;
		this.beforeRenderEvent();
	}

	void afterRender() {
		this.eventRunning = 0;
		this.afterRenderEvent();
		// Reset only after the hook runs, so afterRenderEvent can still read the type of the frame
		// that just finished.
		this.eventType = MAPEVENT_TYPE_NULL;
	}

	/**
	 * 设置事件类型
	 *
	 * @param eventType
	 *            MAPEVENT_TYPE_XXXXX
	 */
	void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * 获取事件类型
	 *
	 * @return MAPEVENT_TYPE_XXXXX
	 */
	int getEventType() {
		return this.eventType;
	}
}

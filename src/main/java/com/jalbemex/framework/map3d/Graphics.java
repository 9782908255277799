/*
 * Holds process-wide mutable static rendering settings shared by the map code: viewport size,
 * camera frustum distances, label and icon scales, map size and scale, and texture limits. It also
 * holds a shared Context and a check for OpenGL ES 2.0 support. MapView stores its Context here
 * when it is constructed, and calls isGLES2Support before creating its GL surface.
 */
package com.jalbemex.framework.map3d;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class Graphics {

	/** 地图文字纹理宽度 */
	public static int xMapLabelTexWidth = 512;
	/** 地图文字纹理高度 */
	public static int xMapLabelTexHeight = 64;

	/** 窗口坐标X */
	public static int xViewPortx = 0;
	/** 窗口坐标Y */
	public static int xViewPorty = 0;
	/** 窗口宽度 */
	public static int xViewPortWidth = 0;
	/** 窗口高度 */
	public static int xViewPortHeight = 0;

	/** 文字标牌，缩放比例 */
	public static float xMapLabelScale = 0.0f;

	/** 位置标志缩放比例 */
	public static float xLocationScale = 0.0f;

	/** 图钉缩放比例 */
	public static float xPushPinScale = 0.0f;

	public static float xRouterIconScale = 0.0f;
	/** 摄像机距离MGground距离 */
	public static float xFrustumCameraZ = 0.0f;
	/** 摄像机近平面距离 */
	public static float xFrustumCameraNear = 0.0f;
	/** 摄像机远平面距离 */
	public static float xFrustumCameraFar = 0.0f;

	/** 屏幕显示比 */
	public static float xRatio = 0.0f;

	/** 最大缩放倍数 */
	public static float xMaxScale = 8.0f;

	/** 时间间隔 */
	public static double xDeltaTime = 0.0f;

	/** 地图宽度 */
	public static float xBuildWidth = 0.0f;
	/** 地图高度 */
	public static float xBuildHeight = 0.0f;
	/** 地图的基本缩放比例 */
	public static float xBaseScale = 0.0f;
	public static float xScale = 0.0f;

	/**
	 * Each MapView constructor sets this, so it holds the Context of the MapView constructed most
	 * recently.
	 */
	public static Context xContext;

	public static int xMaxTextureWidth = 512;
	public static int xMaxTexturHeight = 512;

	
	/**
	 * 判断手机是否支持OpenGL-ES2.0
	 * @param context 
	 * @return true/false
	 */
	public static boolean isGLES2Support(Context context)
	{
		// Reads the device's GLES requirement through the ActivityManager from the given Context.
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion puts the major version in the upper 16 bits, so any value at or above
		// 0x20000 means ES 2.0 or later.
		if(info.reqGlEsVersion >= 0x20000)
			return true;
		return false;
		
	}

}

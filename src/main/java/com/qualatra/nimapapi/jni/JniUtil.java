/*
 * Exposes a native 2D indoor map engine to Java through static JNI methods, all declared on one
 * class with no Java bodies. The NIMap2D library loads once, when the class is first initialized,
 * before any native method can run. Most methods are static synchronized, so they share one
 * monitor, the JniUtil class object, and run one at a time across threads. The methods without
 * that modifier take no lock and can run alongside them. Data goes in as primitives, strings,
 * arrays and lists of model types, and comes back as primitives, arrays, strings or model objects
 * built on the native side.
 */
package com.qualatra.nimapapi.jni;

import com.qualatra.nimapapi.Route.RouteItem;
import com.qualatra.nimapapi.geometry.CodeNamePair;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.geometry.LineString;
import com.qualatra.nimapapi.geometry.LinkInfo;
import com.qualatra.nimapapi.geometry.Mark;
import com.qualatra.nimapapi.geometry.POIInfoResult;
import com.qualatra.nimapapi.geometry.PickModel;
import com.qualatra.nimapapi.geometry.SpaceResult;
import com.qualatra.nimapapi.map.HUDElementInfo;

import java.util.List;

/**
 * Holds no instances or Java logic; each method is a native declaration that JNI binds by name to
 * the loaded library.
 */
public class JniUtil {
	/**
	 * Public, static and non-final, so any code can read or change it without holding the class
	 * monitor that the synchronized methods use.
	 */
	public static int _lock = 0;

	static{
		// Runs during class initialization. If the library cannot be found or linked,
		// System.loadLibrary throws UnsatisfiedLinkError and initialization fails, so later use of
		// the class fails too. The name is mapped to a platform file name, for example
		// libNIMap2D.so on Linux and Android.
		System.loadLibrary("NIMap2D");
	}
	/**
	 * Like every static synchronized method here, this holds the lock on JniUtil.class for the
	 * whole native call, so the other synchronized calls wait until it returns.
	 */
	public native static synchronized void init(int width,int height);
	public native static synchronized void resize(int width,int height);
	public native static synchronized void draw();
	
	public native static synchronized int loadMap(String mdbpath,String dbconfigpath);
	public native static synchronized void resetCompass();
	public native static synchronized void setMyCompassAngle(double angle);
	  
	/**
	 * Not synchronized, so it can run while another thread is inside a synchronized call such as
	 * switchScene; the lock gives no ordering between the two.
	 */
	public native static int getCurrentBuildingID();
	public native static synchronized List<CodeNamePair> getDataTypeName();
	public native static synchronized String getFloorNameByIndex(int index);
	public native static synchronized float getFloorNumberByName(String flname);
	public native static synchronized String getFloorNameByNumber(float flno);
	public native static synchronized void switchScene(int buildingid);
	public native static synchronized void switchFloor(String floor);
	public native static synchronized void resetInitialZoomScale();
	
	public native static synchronized void zoom(float factor);
	public native static synchronized void rotateFromPoint(float angle,float x,float y);
	public native static synchronized void rotate(float angle);
	/**
	 * Takes no lock, like getScale, getMaxScale and getMinScale, so a value read here can race
	 * with rotate or rotateFromPoint running on another thread.
	 */
	public native static float getRotateAngle();
	public native static synchronized void setScale(double scale);
	public native static synchronized void zoomByRatio(float ratio);
	public native static synchronized void panView(float x,float y);
	/**
	 * Each of the six conversions takes an x,y pair of doubles and returns a GeoPoint built by
	 * native code. By name they pair up as forward and inverse mappings between screen, Web
	 * Mercator, longitude-latitude and local Mercator coordinates.
	 */
	public native static synchronized GeoPoint screen2WebMercator(double x,double y);  
	public native static synchronized GeoPoint webMercator2Screen(double x,double y);  
	public native static synchronized GeoPoint lonLat2WebMercator(double x,double y);  
	public native static synchronized GeoPoint webMercator2LonLat(double x,double y); 
	public native static synchronized GeoPoint webMercator2LocalMercator(double x,double y); 
	public native static synchronized GeoPoint localMercator2WebMercator(double x,double y); 
	
	/**
	 * Returns the bounds as a raw double array; its length and element order are set by the native
	 * side, not by this declaration.
	 */
	public native static synchronized double[] getSceneBoundingBox();
	public native static synchronized void setMapCenter(double x,double y);
	public native static synchronized void setMyMercatorLocation(double x,double y);
	public native static synchronized String getCurrentFloorName();
	public native static synchronized void cleanScene();
	public native static String getSDKVersion();
	
	public native static synchronized float getCurrentFloorNumber();
	 
	//PixelScale
	public native static synchronized float getPixelScale();
	public native static double getScale();
	public native static double getMaxScale();
	public native static double getMinScale();
	//FontFile
	public native static void setFontFile(String FontFile);
	
	public native static synchronized GeoPoint getSpaceCenter(int index);
	public native static synchronized void setSpaceCenter(int SpaceId, boolean isforce);

	public native static String getCurrentBuildingName();

	/**
	 * Marks and lines can be added one at a time or as a list; the list forms cross into native
	 * code once for the whole list, under a single hold of the lock.
	 */
	public native static synchronized void addMarkList(List<Mark> list);
	public native static synchronized void addMark(Mark mark);
	public native static synchronized void setMarkVisible(int markId,boolean visible);
	public native static synchronized void deleteMark(int markId);
	public native static synchronized void deleteMarkByType(String type);
	public native static synchronized void setAllMarkVisible(boolean visible);
	/**
	 * Visibility queries here and in getAllMarkVisible, getLineVisible and getAllLineVisible
	 * return int rather than boolean, so callers compare the returned code themselves.
	 */
	public native static synchronized int getMarkVisible(int markId);
	public native static synchronized int getAllMarkVisible();
	public native static synchronized void updateMark(int markId,float dir,double x,double y, int width, int height,float factor);
	
	public native static synchronized void addLineList(List<LineString> list);
	public native static synchronized void addLine(LineString line);
	public native static synchronized void addLinePoint(int id, int x, int y);
	public native static synchronized void setLineVisible(int lineid,boolean visible);
	public native static synchronized void setAllLineVisible(boolean visible);
	public native static synchronized LineString getLineString(int lineid);
	public native static synchronized int getLineVisible(int lineid);
	public native static synchronized int getAllLineVisible();
	public native static synchronized void deleteLine(int lineid);
	public native static synchronized void setAddLineEnd();
	
	public native static synchronized int getFloorCount();
	public native static synchronized SpaceResult getFloorInfo(float floorNumber);
	public native static synchronized List<SpaceResult> getAllSpaces(float floorNumber);
	public native static float getCurrentBuildingAngle();
	public native static synchronized SpaceResult getNearestSpace(String spaceName,String spaceType,float mercatorX,float mercatorY);
	public native static synchronized boolean isInFloor(String floorname,double mercatorX,double mercatorY);
	public native static synchronized SpaceResult getSpaceInfoByID(int spaceId);
	public native static synchronized List<Integer> getSpaceIDsByCode(String spaceCode);
	
	public native static synchronized List<POIInfoResult> getAllPOIs(float floorNumber);
	public native static synchronized POIInfoResult getPOIInfoByID(int poiId);
	public native static synchronized void updateSpaceAttr(int spaceId,String stype,String sfloor,String sname,String scode);
	public native static synchronized void saveBuildingInfo();
    
	public native static void configLanguageShow( boolean mIsChinese,boolean allLanguages);
	
	public native static synchronized GeoPoint getMapCenter();
	/**
	 * Takes start and end points with their directions and link ID arrays, and returns a list of
	 * RouteItem. computeNaviPathEx below has no start link IDs and takes the end entrances as one
	 * String instead.
	 */
	public native static synchronized List<RouteItem> computeNaviPath(float startSourceDir,double startx,double starty,int[] startLinkIDs,float endSourceDir,double endx,double endy,int[] endLinkIDs,boolean isBackCalRoute);
	public native static synchronized List<RouteItem> computeNaviPathEx(float startSourceDir,double startx,double starty,float endSourceDir,double endx,double endy,String endEntranceFNIDs,boolean isBackCalRoute);
	public native static synchronized void clearRoute();
	public native static synchronized void resetNaviConfg(int[] firstConfig,int[] secondConfig);
	public native static void setCreateLink(boolean isCreate);
	public native static void setShowLink(boolean isshow);
	public native static synchronized LinkInfo getNearestLink(double x,double y,String dstLinkClass);
	public native static synchronized PickModel pickModel(float x,float y,float radius,String type);
	public native static double getGeoDistance(double x1,double y1,double x2,double y2);
	public native static synchronized void setMapScaleAndCenter(float scale, double x, double y);
	public native static void setScaleRange(double min, double max);
	public native static void setNaviPathStyle(int color, float dashLength, float spaceLength, float width, float alpha, float factor);
    public native static synchronized int isRouteWithin(float angle, double x, double y, double distance);
    public native static synchronized int importStyleFromJson(String jsonData);
    public native static float getAllPixelScale();
    public native static void setDPI(int dpi);
	public native static void layoutPOI(int poiId, int align);
	/**
	 * The polygon is passed as a Java List of GeoPoint objects, so native code reads each element
	 * through JNI; this call takes no lock.
	 */
	public native static boolean isPointInPolygon(double x, double y, List<GeoPoint> polygon);
	public native static synchronized float getNearestStairDistance(double x,double y,String floor);
	public native static void setFont(int font,int outline,int shadow,int highlight,float alpha,float factor,float offsetX,float offsetY);
	public native static synchronized boolean isInExclusionSpace(double x,double y,String nameID);
	public native static synchronized void clearOverLayer();
	public native static synchronized void highlight(int[] spaceIDs,String color);//给一组要素背景设置背景色
	public native static synchronized void unhighlight(String id);//取消一组要素的背景色
	/**
	 * Every search parameter is passed straight through, and the result comes back as one String
	 * rather than a typed model, so any parsing is up to the caller.
	 */
	public native static synchronized String search(String keyword,String cuurentCity,String geometry,
			float zoom, double center_x,double center_y,double screenRadius,int page,int pagesize);
	public native static synchronized HUDElementInfo getCompassInfo();
	/**
	 * Pairs with getCompassInfo, writing back the same HUDElementInfo type that it reads.
	 */
	public native static synchronized void setCompassInfo(HUDElementInfo info);
	public native static void setAnnoAnchor(boolean enable, int anchor, float offsetX, float offsetY, float width, float height);
	public native static synchronized void removeTextureCache(String imageCache);
	public native static synchronized void setCurrentBuildingInitialAngle(float angle);
	public native static synchronized void updateLogo(int[] indexArray, String[] urlArray);
	public native static synchronized String getCurrentBuildingType();
	
	/**
	 * Returns every link as LinkInfo objects, the same type getNearestLink returns for a single
	 * match.
	 */
	public native static synchronized List<LinkInfo> getAllLinks();
	
	

	/**
	 * Holds the class lock, so it cannot overlap draw or any other synchronized call, but unlocked
	 * readers such as getScale or getCurrentBuildingName are not held off.
	 */
	public native static synchronized void unloadScene(int sceneId);
}

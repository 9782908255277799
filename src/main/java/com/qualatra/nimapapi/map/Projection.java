package com.qualatra.nimapapi.map;

import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.jni.JniUtil;

/**
 * Static wrappers; every conversion is done by JniUtil and nothing is cached here.
 */
public class Projection {
    /**
     * Identifiers for the three coordinate systems named below; none of these methods reads them.
     */
    static public final int PROJECTION_LONLAT = 1;
    static public final int PROJECTION_MERCATOR = 2;
    static public final int PROJECTION_PIXEL = 3;

    /**
     * @param sx
     * @param sy
     * @return GeoPoint MercatorX MercatorY
     * @description 将屏幕X,Y转换为MercatorX,MercatorY
     */
    public static GeoPoint transformScreenToMercator(float sx, float sy) {
        return JniUtil.screen2WebMercator(sx, sy);
    }

    /**
     * @param MercatorX
     * @param MercatorY
     * @return GeoPoint ScreenX ScreenY
     * @description 将MercatorX,MercatorY转换为屏幕X,Y
     */
    public static GeoPoint transformMercatorToScreen(double MercatorX,
            double MercatorY) {
        return JniUtil.webMercator2Screen(MercatorX, MercatorY);
    }

    /**
     * @param longitude
     * @param latitude
     * @return GeoPoint MercatorX MercatorY
     * @description 将longitude,latitude转换为MercatorX,MercatorY
     */
    public static GeoPoint transformLonlatToMercator(double longitude,
            double latitude) {
        return JniUtil.lonLat2WebMercator(longitude, latitude);
    }

    /**
     * @param MercatorX
     * @param MercatorY
     * @return GeoPoint longitude, latitude
     * @description 将MercatorX,MercatorY转换为longitude,latitude
     */
    public static GeoPoint transformMercatorToLonlat(double MercatorX,
            double MercatorY) {
        return JniUtil.webMercator2LonLat(MercatorX, MercatorY);
    }

    /**
     * @param MercatorX
     * @param MercatorY
     * @return GeoPoint LocalMercatorX LocalMercatorY
     * @description 将MercatorX,MercatorY转换为LocalMercatorX ,LocalMercatorY
     */
    public static GeoPoint transformMercatorToLocalMercator(double MercatorX,
            double MercatorY) {
        // Converts to local Mercator natively; transformLocalMercatorToMercator is the reverse
        // call.
        return JniUtil.webMercator2LocalMercator(MercatorX, MercatorY);
    }

    /**
     * @param LocMercatorX
     * @param LocMercatorY
     * @return GeoPoint WebMercatorX WebMercatorY
     * @description 将LocMercatorX ,LocMercatorY转换为WebMercatorX WebMercatorY
     */
    public static GeoPoint transformLocalMercatorToMercator(
            double LocMercatorX, double LocMercatorY) {
        return JniUtil.localMercator2WebMercator(LocMercatorX, LocMercatorY);
    }

    /**
     * @param longitude
     * @param latitude
     * @return GeoPoint x y
     * @description 将Longitude,Latitude转换为屏幕像素坐标x,y
     */
    public static GeoPoint transformLonLatToScreen(double longitude,
            double latitude) {
        // Makes two native calls: longitude/latitude to Web Mercator, then Web Mercator to screen
        // pixels.
        GeoPoint mdc = transformLonlatToMercator(longitude, latitude);
        return JniUtil.webMercator2Screen(mdc.getX(), mdc.getY());
    }

    /**
     * @param startX_m
     * @param startY_m
     * @param endX_m
     * @param endY_m
     * @return double distance
     * @description 根据起始经纬度坐标，计算两点间地图距离
     */
    public static double getGeoDistance(double startX_m, double startY_m,
            double endX_m, double endY_m) {
        // Arguments go to the native call unchanged, in start X, start Y, end X, end Y order.
        return JniUtil.getGeoDistance(startX_m, startY_m, endX_m, endY_m);
    }
}

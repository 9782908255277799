package com.qualatra.nimapapi.search;

import com.qualatra.nimapapi.jni.JniUtil;
import com.qualatra.nimapapi.map.MapView;

public class Searcher {
    private MapView mv;

    /**
     * 构造函数
     */
    public Searcher(MapView mapView) {
        this.mv = mapView;
    }

    /**
     * 从导航引擎中搜索 POI
     * 
     * @param keyword
     * @param key_fields
     * @param typeCode
     * @param floorNumber
     * @param center_mx
     * @param center_my
     * @param dist
     * @param page_size
     * @param page_index
     * @return POI
     * @description 根据搜索参数检索POI
     * @sample JsonString
     */
    public static String search(String keyword, String key_fields,
            String typeCode, float floorNumber, double center_mx,
            double center_my, double dist, int page_size, int page_index) {
        // Static, so it needs no Searcher instance; the native result string is returned without
        // parsing.
        return JniUtil.search(keyword, key_fields, typeCode, floorNumber,
                center_mx, center_my, dist, page_size, page_index);
    }
}

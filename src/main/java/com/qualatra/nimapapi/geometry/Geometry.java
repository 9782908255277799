/*
 * Base for map geometries: each carries a feature ID and reports its kind through getType as one
 * of the int codes below.
 */
package com.qualatra.nimapapi.geometry;

/**
 * <ul>
 * <li>Geometry接口</li>
 * </ul>
 * <ul>
 * 使用方法：
 * <li> 获取GeoMetry的ID和类型</li>
 * </ul>
 */
public abstract class Geometry {

    public final static int Point = 0;
    public final static int Mark = 1;
    public final static int LineString = 2;
    public final static int Polygon = 3;
    public final static int POI = 4;

    private int m_FID;

    /**
     * -1 marks a geometry that has no ID yet.
     */
    public Geometry() {
        m_FID = -1;// 初始化ID
    }

    public int getFID() {
        return m_FID;
    }

    public void setFID(int fid) {
        m_FID = fid;
    }

    /**
     * 获取geometry的数据类型
     */
    public abstract int getType();
}

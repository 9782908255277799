/*
 * Describes a polyline for drawing: an ordered list of GeoPoints plus color, width, type and a
 * floor name. Points are appended with either addPoint overload, then read, replaced or removed by
 * index. Color is kept as one packed Android color int and split into channels when read.
 */
package com.qualatra.nimapapi.geometry;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * 	<li>绘制线类</li>
 * </ul>
 * <p>
 * 使用方法：<br>
 * <li>设置绘制颜色和颜色的RGB值，获取其中的线数据等</li>
 * <p>
 */
public class LineString extends Geometry {
    // 绘制线的颜色
    private int lineColor;
    // 绘制线的宽度
    private int lineWidth;
    // 绘制线的类型
    private int lineType;
    // 绘制线的List
    private List<GeoPoint> line;
    private String strFloorName;

    /**
     * 构造函数
     */
    public LineString() {
        // lineColor is left at 0, so every color channel of a fresh line reads 0 until a setter
        // runs.
        lineWidth = 1;
        lineType = 1;
        strFloorName = "";
    }

    /* (non-Javadoc)
     * @see com.qualatra.nimapapi.geometry.Geometry#getType()
     */
    @Override
    public int getType() {
        return LineString;
    }

    /**
     * 获取绘制线的颜色
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * 设置绘制线的颜色
     */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /**
     * 根据传入的参数设置绘制线的颜色RGB值
     */
    public void setLineColor(int red, int green, int blue) {
        // Color.rgb fixes alpha at 255, so any alpha from an earlier setLineColor(int) is lost.
        lineColor = Color.rgb(red, green, blue);
    }

    /**
     * 获取线条颜色中的red值
     */
    public int getLineColorRed() {
        return Color.red(lineColor);
    }

    /**
     * 获取线条颜色中的green值
     */
    public int getLineColorGreen() {
        return Color.green(lineColor);
    }

    /**
     * 获取线条颜色中的blue值
     */
    public int getLineColorBlue() {
        return Color.blue(lineColor);
    }

    /**
     * 获取楼层名称
     */
    public String getFloorName() {
        return strFloorName;
    }

    /**
     * 设置楼层名称
     */
    public void setFloorName(String value) {
        strFloorName = value;
    }

    /**
     * 获取线条宽度
     */
    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * 设置线条宽度
     */
    public void setLineWidth(int w) {
        lineWidth = w;
    }

    /**
     * 获取线条类型
     */
    public int getLineType() {
        return lineType;
    }

    /**
     * 设置线条类型
     */
    public void setLineType(int type) {
        lineType = type;
    }

    /**
     * 给线数据添加点
     */
    public void addPoint(GeoPoint pt) {
        // The list is created on the first add, so a new line holds no list at all.
        if (line == null) {
            line = new ArrayList<GeoPoint>();
        }
        line.add(pt);
    }

    /**
     * 获取线点数据个数
     */
    public int getPointsCount() {
        // Returns zero before any point is added, even though no list exists yet.
        return (line == null) ? 0 : line.size();
    }

    /**
     * 增加线点数据
     * @param x Mercator坐标系下X坐标
     * @param y Mercator坐标系下Y坐标
     */
    public void addPoint(double x, double y) {
        // Wraps the raw coordinates in a new GeoPoint before appending it.
        GeoPoint pt = new GeoPoint();
        pt.setX(x);
        pt.setY(y);
        if (line == null) {
            line = new ArrayList<GeoPoint>();
        }
        line.add(pt);
    }

    /**
     * 获取线上指定索引值点数据
     */
    public GeoPoint getPoint(int index) {
        // Index-based reads need at least one prior addPoint; with no points the list is null and
        // the call throws.
        return line.get(index);
    }

    /**
     * 获取线上指定索引值点数据的X坐标
     */
    public double getPointX(int index) {
        return line.get(index).getX();
    }

    /**
     * 获取线上指定索引值点数据的Y坐标
     */
    public double getPointY(int index) {
        return line.get(index).getY();
    }

    /**
     * 设置线上指定索引值点数据
     */
    public void setPoint(int index, GeoPoint pt) {
        line.set(index, pt);
    }

    /**
     * 删除线上指定索引值点数据
     */
    public void RemovePoint(int index) {
        // Removes by position, so every later point moves down one index.
        line.remove(index);
    }
}

/*
 * Carries one POI result: center point, name, type, ID, floor number and the IDs of linked Links.
 * The scalars are plain fields. The Link IDs live in a lazily created list that addLinkID appends
 * to and setLinkList replaces as a whole.
 */
package com.qualatra.nimapapi.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>关于POI的返回信息的类</li>
 * </ul>
 * <ul>
 * 使用方法：
 * <li>用来保存POI的所需信息如POI的中心点座标、POI的名称、编号、类型，以及所在楼层等信息</li>
 * </ul>
 */
public class POIInfoResult {
    private double poiCenterX, poiCenterY;
    private String poiname;
    private String poitype;
    /**
     * Stays null until addLinkID or setLinkList runs; getLinkID needs it set first.
     */
    private List<Integer> linkIDList;
    private int nPoiID;
    private float floorNumber;

    public POIInfoResult() {
        poiname = "";
        poitype = "";
        nPoiID = -1;
        // -10000 marks a floor number not yet set, just as -1 does for nPoiID.
        floorNumber = -10000;
    }

    /**
     * 获取poi中心点X
     */
    public double getCenterX() {
        return poiCenterX;
    }

    /**
     * 设置poi中心点X
     */
    public void setCenterX(double x) {
        poiCenterX = x;
    }

    /**
     * 获取poi中心点Y
     */
    public double getCenterY() {
        return poiCenterY;
    }

    /**
     * 设置poi中心点Y
     */
    public void setCenterY(double y) {
        poiCenterY = y;
    }

    /**
     * 获取poi的唯一编号
     */
    public int getID() {
        return nPoiID;
    }

    /**
     * 设置poi的唯一编号
     */
    public void setID(int id) {
        nPoiID = id;
    }

    /**
     * 获取poi的名称
     */
    public String getName() {
        return poiname;
    }

    /**
     * 设置poi的名称
     */
    public void setName(String name) {
        poiname = name;
    }

    /**
     * 获取poi所在楼层号
     */
    public float getFloorNumber() {
        return floorNumber;
    }

    /**
     * 设置poi所在楼层号
     */
    public void setFloorNumber(float floor_number) {
        floorNumber = floor_number;
    }

    /**
     * 获取poi的类型
     */
    public String getPOIType() {
        return poitype;
    }

    /**
     * 设置poi的类型
     */
    public void setPOIType(String type) {
        poitype = type;
    }

    /**
     * 给link列表添加元素
     */
    public void addLinkID(int id) {
        if (linkIDList == null) {
            linkIDList = new ArrayList<Integer>();
        }
        linkIDList.add(id);
    }

    public int getLinksCount() {
        // Returns zero while the list is still null.
        return linkIDList == null ? 0 : linkIDList.size();
    }

    public int getLinkID(int index) {
        return linkIDList.get(index);
    }

    /**
     * Returns the internal list itself, or null before any Link ID is stored; changes made through
     * it change this object.
     */
    public List<Integer> getLinkList() {
        return linkIDList;
    }

    /**
     * Copies the entries into this object's own list rather than keeping the argument. An existing
     * list is cleared and refilled, so a list obtained earlier from getLinkList sees the new
     * contents. A null argument leaves an empty list, after which getLinksCount is 0.
     */
    public void setLinkList(List<Integer> linkIDList) {
        if (this.linkIDList == null) {
            this.linkIDList = new ArrayList<Integer>();
        }
        this.linkIDList.clear();
        if (linkIDList != null) {
            this.linkIDList.addAll(linkIDList);
        }
    }
}

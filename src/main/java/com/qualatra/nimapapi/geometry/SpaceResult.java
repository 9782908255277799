/*
 * Carries one space result: center point, ID, name, code, type, floor number, linked Link IDs and
 * nested point lists. The Link ID list is created lazily by addLinkID or setLinkList. The point
 * lists are stored by reference, exactly as handed to setPointList.
 */
package com.qualatra.nimapapi.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <strong>SpaceResult</strong>是关于Space结果信息的类.
 * </p>
 * <p>
 * 使用方法：<br>
 * <li>用来保存space的所需信息如space的中心点座标、space的名称、编号、类型，以及所在楼层等信息</li>
 * <p>
 */
public class SpaceResult {
    private List<Integer> linkIDList;
    /**
     * Outer list of point lists, null until setPointList runs.
     */
    private List<List<GeoPoint>> pointList;
    private double spaceCenterX, spaceCenterY;
    private int nSpaceID;
    private String spacename;
    private String spacecode;
    private String spacetype;
    private float floorNumber;

    public SpaceResult() {
        nSpaceID = -1;
        spacename = "";
        spacecode = "";
        spacetype = "";
        // -10000 marks a floor number not yet set.
        floorNumber = -10000;
    }

    /** 获取space中心点X **/
    public double getCenterX() {
        return spaceCenterX;
    }

    /** 设置space中心点X **/
    public void setCenterX(double x) {
        spaceCenterX = x;
    }

    /** 获取space中心点Y **/
    public double getCenterY() {
        return spaceCenterY;
    }

    /** 设置space中心点Y **/
    public void setCenterY(double y) {
        spaceCenterY = y;
    }

    /** 获取space的唯一编号 **/
    public int getID() {
        return nSpaceID;
    }

    /** 设置space的唯一编号 **/
    public void setID(int id) {
        nSpaceID = id;
    }

    /** 获取space的名称 **/
    public String getName() {
        return spacename;
    }

    /** 设置space的名称 **/
    public void setName(String name) {
        spacename = name;
    }

    /** 获取space所在楼层号 **/
    public float getFloorNumber() {
        return floorNumber;
    }

    /** 设置space所在楼层号 **/
    public void setFloorNumber(float floor_number) {
        floorNumber = floor_number;
    }

    /** 获取space的类型 **/
    public String getSpaceType() {
        return spacetype;
    }

    /** 设置space的类型 **/
    public void setSpaceType(String type) {
        spacetype = type;
    }

    /** 获取space的CODE **/
    public String getSpaceCode() {
        return spacecode;
    }

    /** 设置space的CODE **/
    public void setSpaceCode(String code) {
        spacecode = code;
    }

    /** 给link列表添加LinkID **/
    public void addLinkID(int id) {
        if (linkIDList == null) {
            linkIDList = new ArrayList<Integer>();
        }
        linkIDList.add(id);
    }

    /** 获取Space连接的LINKIDList的个数 **/
    public int getLinksCount() {
        // Needs addLinkID or setLinkList first; while the list is null this call throws.
        return linkIDList.size();
    }

    /** 根据索引来获取Space连接的LinkID **/
    public int getLinkID(int index) {
        return linkIDList.get(index);
    }

    /** 获取LinkIDList **/
    public List<Integer> getLinkList() {
        // Returns the internal list, or null before any ID is stored.
        return linkIDList;
    }

    /** 设置LinkIDList **/
    public void setLinkList(List<Integer> linkIDList) {
        // Copies the entries into this object's own list. An existing list is cleared and
        // refilled, so earlier getLinkList results see the change, and a null argument leaves the
        // list empty.
        if (this.linkIDList == null) {
            this.linkIDList = new ArrayList<Integer>();
        }
        this.linkIDList.clear();

        if (linkIDList != null) {
            this.linkIDList.addAll(linkIDList);
        }
    }

    /** 获取Space的点集合 **/
    public List<List<GeoPoint>> getPointList() {
        return pointList;
    }

    /** 设置Space的点集合 **/
    public void setPointList(Object pointList) {
        // Takes any Object and casts it unchecked: a non-list fails here with ClassCastException,
        // while wrong element types surface only when elements are read. A null argument stores
        // null.
        this.pointList = (List<List<GeoPoint>>) pointList;
    }
}

/*
 * Describes what a tap on the map hit: a type code with a matching name constant, the tap
 * position, the IDs and codes of the hit item, a floor number and any linked Link IDs. Every field
 * has a plain getter and setter except the Link IDs. Those live in a list created by the first
 * addLinkID.
 */
package com.qualatra.nimapapi.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * 点击返回类
 * </ul>
 * <ul>
 * 使用方法： <li>设置点的type,ID,name等，获取对应的点击</li>
 * </ul>
 */
public class PickModel {
    /**
     * Codes for the type field; the constructor defaults to TYPE_SPACE, not TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FLOOR = 1;
    public static final int TYPE_POI = 2;
    public static final int TYPE_SPACE = 3;
    public static final int TYPE_OVERLAY_MARK = 4;
    public static final int TYPE_OVERLAY_POLYLINE = 5;

    /**
     * Text names for the nonzero type codes; TYPE_NONE has no name constant.
     */
    public static final String NAME_FLOOR = "FLOOR";
    public static final String NAME_POI = "POI";
    public static final String NAME_SPACE = "SPACE";
    public static final String NAME_OVERLAY_MARK = "OVERLAY_MARK";
    public static final String NAME_OVERLAY_POLYLINE = "OVERLAY_POLYLINE";

    private double x, y;
    private int type;
    private String name;
    private String spaceCode;
    private String spaceType;
    private String relativeInfo;
    private int ID;
    /**
     * This list is created only by addLinkID, and there is no setter for the whole list.
     */
    private List<Integer> linkIDList;
    private String markType;
    private float floorNumber;// 浮点数表示楼层号

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public String getRelativeInfo() {
        return relativeInfo;
    }

    public void setRelativeInfo(String info) {
        this.relativeInfo = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(String type) {
        this.spaceType = type;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public void setSpaceCode(String code) {
        this.spaceCode = code;
    }

    public String getMarkType() {
        return markType;
    }

    public void setMarkType(String type) {
        this.markType = type;
    }

    public float getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(float floorNumber) {
        this.floorNumber = floorNumber;
    }

    public PickModel() {

        x = 0;
        y = 0;
        type = TYPE_SPACE;
        name = "";
        ID = -1;
        spaceType = "";
        spaceCode = "";
        markType = "";
        // -9999999 marks a floor number not yet set.
        floorNumber = -9999999.0f;
        //楼层的外表面CODE
        relativeInfo = "";
    }

    public void addLinkID(int id) {
        if (linkIDList == null) {
            linkIDList = new ArrayList<Integer>();
        }
        linkIDList.add(id);
    }

    /**
     * Needs at least one addLinkID call first; before that the list is null and this call throws.
     */
    public int getLinksCount() {
        return linkIDList.size();
    }

    public int getLinkID(int index) {
        return linkIDList.get(index);
    }

    /**
     * Returns null until the first addLinkID, and after that the internal list itself.
     */
    public List<Integer> getLinkList() {
        return linkIDList;
    }

}

/*
 * Holds one link's ID together with its start and end coordinates and floor numbers; each value is
 * set one at a time and read back as stored.
 */
package com.qualatra.nimapapi.geometry;

/**
 * 两点决定的一条线的数据
 */
public class LinkInfo {
    private int nLinkID;
    private double startX, startY;
    private double endX, endY;
    /**
     * Floors are float, the same as Floor numbers.
     */
    private float startFloor, endFloor;

    /**
     * -1 marks an unset ID and unset floors; coordinates start at the Java default 0.0, so they
     * have no unset marker.
     */
    public LinkInfo() {
        nLinkID = -1;
        startFloor = -1;
        endFloor = -1;
    }

    // 获取起点X
    public double getStartX() {
        return startX;
    }

    // 设置起点X
    public void setStartX(double x) {
        startX = x;
    }

    // 获取起点Y
    public double getStartY() {
        return startY;
    }

    // 设置起点Y
    public void setStartY(double y) {
        startY = y;
    }

    // 获取终点X
    public double getEndX() {
        return endX;
    }

    // 设置终点X
    public void setEndX(double x) {
        endX = x;
    }

    // 获取终点Y
    public double getEndY() {
        return endY;
    }

    // 设置终点Y
    public void setEndY(double y) {
        endY = y;
    }

    // 获取该线的link_id
    public int getID() {
        return nLinkID;
    }

    // 设置该线的link_id
    public void setID(int id) {
        nLinkID = id;
    }

    // 设置起点楼层号
    public void setStartFloor(float floor_number) {
        startFloor = floor_number;
    }

    // 获取起点楼层号
    public float getStartFloor() {
        return startFloor;
    }

    // 设置终点楼层号
    public void setEndFloor(float floor_number) {
        endFloor = floor_number;
    }

    // 获取终点楼层号
    public float getEndFloor() {
        return endFloor;
    }
}

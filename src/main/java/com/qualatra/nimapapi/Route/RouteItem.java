/*
 * Holds one route node's map coordinates, floor number and tip text, with getters for the
 * coordinates and the floor.
 */
package com.qualatra.nimapapi.Route;

/**
 * 路径上的一个节点
 */
public class RouteItem {
    public double x;
    public double y;
    public float floorNumber;
    public String tip;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public float getFloorNumber() {
        return floorNumber;
    }
}

/*
 * Plain holder for one floor's number, name and owning Building; Building matches floors by number
 * to decide on a switch and passes the name to the map controller.
 */
package com.qualatra.nimapapi.building;

/**
 * <ul>
 * <li>楼层类</li>
 * </ul>
 * <ul>
 * 使用方法：
 * <li>通过GetFloor可以获取楼层号，楼层名称等，</li>
 * </ul>
 */
public class Floor {
    private Building building;
    private float floorNumber; // 楼层号，-1F -> -1；B1 -> -1；F1 -> 1
    private String name; // 楼层名称，F1,F-1,BF1

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public float getNumber() {
        return floorNumber;
    }

    public void setNumber(float num) {
        this.floorNumber = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

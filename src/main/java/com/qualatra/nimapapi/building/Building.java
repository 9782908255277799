/*
 * Models one building as a list of floors plus a current floor, and keeps the map view in step
 * with that current floor. The number and name overloads of setCurFloor search the floor list and
 * hand the first match to the Floor overload, and only that overload drives MapView. setMapView
 * must run before any switch to a different floor. curFloor must already be set before the number
 * or name overloads or getCurFloorNumber are used.
 */
package com.qualatra.nimapapi.building;

import com.qualatra.nimapapi.map.MapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Building {
    /**
     * Stays -1 until setBuildingID is called.
     */
    private int buildingID = -1;
    private int index;
    private String name;
    private MapView mapView;

    private Floor curFloor; // 当前楼层
    private List<Floor> floors = new ArrayList<Floor>();
    private float defaultAngle = 0.0f;

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getDefaultAngle() {
        return defaultAngle;
    }

    public void setDefaultAngle(float defaultAngle) {
        this.defaultAngle = defaultAngle;
    }

    public int getFloorCount() {
        return floors.size();
    }

    public List<Floor> getFloors() {
        return floors;
    }

    public void setFloors(List<Floor> floors) {
        this.floors = floors;
    }

    public Floor getCurFloor() {
        return curFloor;
    }

    public float getCurFloorNumber() {
        return curFloor.getNumber();
    }

    /**
     * The first call only records the floor and leaves the map alone. Later calls act only when
     * the floor number differs: the map switches by floor name and refreshes, and only then does
     * curFloor change. An equal number leaves everything as it is.
     */
    public void setCurFloor(Floor newFloor) {
        if (curFloor == null) {
            curFloor = newFloor;
            return;
        }
        if (newFloor.getNumber() != curFloor.getNumber()) {
            mapView.getMapController().switchFloor(newFloor.getName());
            mapView.refresh(3);
            curFloor = newFloor;
        }
    }

    /**
     * Matching uses exact float equality, and with no match the current floor stays.
     */
    public void setCurFloor(float floorNumber) {
        if (floorNumber != curFloor.getNumber()) {
            for (Floor floor : floors) {
                if (floor.getNumber() == floorNumber) {
                    setCurFloor(floor);
                    break;
                }
            }
        }
    }

    public void setCurFloor(String strFloor) {
        if (strFloor != curFloor.getName()) {
            for (Floor floor : floors) {
                if (floor.getName().equals(strFloor)) {
                    setCurFloor(floor);
                    break;
                }
            }
        }
    }

    public Floor getFloorByName(String strFloor) {
        for (Floor floor : floors) {
            if (floor.getName().equals(strFloor)) {
                return floor;
            }
        }
        return null;
    }

    public Floor getFloorByNumber(float floornumber) {
        for (Floor floor : floors) {
            if (floor.getNumber() == floornumber) {
                return floor;
            }
        }
        return null;
    }

    public int getBuildingID() {
        return buildingID;
    }

    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }
}

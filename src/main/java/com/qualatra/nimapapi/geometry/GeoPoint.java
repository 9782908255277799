/*
 * A two-coordinate geometry that starts at (0, 0) and can be set field by field or copied from
 * another point; it reports the Point type to its Geometry base.
 */
package com.qualatra.nimapapi.geometry;

/**
 * 点(墨卡托坐标, 或屏幕像素)
 */
public class GeoPoint extends Geometry {
    private double x;
    private double y;

    public GeoPoint() {
        super();
        x = 0;
        y = 0;
    }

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

    /**
     * Copies both coordinates from point, which must not be null; later changes to point do not
     * affect this one.
     */
    public void setGeoPoint(GeoPoint point) {
        this.x = point.getX();
        this.y = point.getY();
    }

    @Override
    public int getType() {
        return Point;
    }
}

/*
 * Base RelativeLayout that stores a point's id, name, class code, coordinates, altitude and floor
 * number. set and each getter are synchronized on the instance, so a getter never runs in the
 * middle of a set. Until set is called, the coordinates read 0 and the floor reads 1.
 */
package com.qualatra.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class PoiView extends RelativeLayout {
    protected Integer fid   = null;
    protected String name   = null;
    protected String classCode    = null;
    protected double latitude   = 0.0;
    protected double longitude  = 0.0;
    protected double altitude  = 0.0;
    protected float floorNumber = 1.0f;
    
	public PoiView(Context context) {
		super(context);
	}
    
	/**
	 * Replaces all seven fields under one lock. LocationMark overrides this method and calls it
	 * first, before it touches the view.
	 */
	public synchronized void set(Integer fid, String name, String classCode, double latitude, double longitude, double altitude, float floorNumber) {
        this.fid = fid;
        this.name = name;
        this.classCode = classCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.floorNumber = floorNumber;
    }

    public synchronized Integer getFid() {
        return fid;
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized String getClassCode() {
        return classCode;
    }

    public synchronized double getLatitude() {
        return latitude;
    }

    public synchronized double getLongitude() {
        return longitude;
    }
    
    public synchronized double getAltitude() {
        return altitude;
    }
    
    public synchronized float getfloorNumber() {
        return floorNumber;
    }
}

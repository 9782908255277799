/*
 * Groups one point's screen position, world position and geographic position under a single
 * Serializable object. The constructor and setters keep the given vector references rather than
 * copies, so later changes to those vectors show through the getters. Serializing succeeds only if
 * the held Vector2 and Vector3 objects are themselves serializable.
 */
package com.jalbemex.frm.map3d.helper;

import com.jalbemex.frm.map3d.math.Vector2;
import com.jalbemex.frm.map3d.math.Vector3;

import java.io.Serializable;

public class Coordinate implements Serializable
{
	private Vector2 screenCoordinate;
	private Vector3 worldCoordinate;
	private Vector2 geoCoordinate;

	public Coordinate(Vector2 screenCoor, Vector3 worldCoor, Vector2 geoCoor)
	{
		this.screenCoordinate = screenCoor;
		this.worldCoordinate = worldCoor;
		this.geoCoordinate = geoCoor;
	}

	public Vector2 getScreenCoordinate()
	{
		return screenCoordinate;
	}

	public void setScreenCoordinate(Vector2 screenCoor)
	{
		this.screenCoordinate = screenCoor;
	}
	
	public Vector3 getWorldCoordinate()
	{
		return worldCoordinate;
	}
	
	public void setWorldCoordinate(Vector3 worldCoor)
	{
		this.worldCoordinate = worldCoor;
	}
	
	public Vector2 getGeoCoordinate()
	{
		return geoCoordinate;
	}
	
	public void setGeoCoordinate(Vector2 geoCoor)
	{
		this.geoCoordinate = geoCoor;
	}
}

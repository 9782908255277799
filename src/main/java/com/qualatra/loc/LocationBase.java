/*
 * Holds the latest indoor position for subclasses that receive fixes, and tags each fix with a
 * compass heading. Subclasses pass raw coordinates to addPoint. addPoint converts them using the
 * radio metadata read by loadFingerprint, rejects same-floor jumps faster than 10 units per
 * second, and updates mCurrentPoint, which the getters read. Accelerometer and magnetometer events
 * update mRotate continuously, and onPause and onResume remove and restore that listener.
 */
package com.qualatra.loc;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.Utility;
import com.qualatra.indoordata.IndoorHelper;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.map.Projection;
import com.qualatra.support.RadioMeta;

/**
 * 告知定位结果
 */
public abstract class LocationBase {
	public static final String TAG = "LocationBase";
	/**
	 * Status codes passed to OnLocationReceiver.onReceive; subclasses send STATUS_SUCC for a fix
	 * and STATUS_ERR for failures.
	 */
	public static int STATUS_ERR = -1;
	public static int STATUS_SUCC = 0;
	public static int STATUS_INFO = 2;
	/**
	 * Coordinate metadata set by loadFingerprint; while it is null, coordinateTrans returns
	 * coordinates unchanged.
	 */
	private RadioMeta _locationDataInfo = null;
	OnLocationReceiver	_listener = null;
	protected boolean _isInit = false;
	LocationPoint mLastPoint = null;
	/**
	 * The accepted position; it stays null until the first addPoint, and until then the getters
	 * return null or 0.
	 */
	LocationPoint mCurrentPoint = null;
	private SensorManager sensorManager = null;
	private Sensor aSensor = null;
	private Sensor mSensor = null;
	/**
	 * Latest raw reading from each sensor; both are combined on every sensor event to recompute
	 * mRotate.
	 */
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
	/**
	 * Azimuth in degrees, from -180 to 180, stamped onto each point as it is added.
	 */
	double mRotate = 0;

	public LocationBase(Context context, String indoorid, OnLocationReceiver listener)
	{
		_isInit = false;
		// On any invalid argument the constructor returns before setting anything, so
		// sensorManager stays null and onResume and onPause do nothing.
		if (context  == null || listener == null ||CommonUtil.isBlank(indoorid))
			return;
		
		_context 		= context;
		_listener 		= listener;
		_indoorID		= indoorid;
		sensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
		aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		sensorManager.registerListener(myListener, aSensor,SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(myListener, mSensor,SensorManager.SENSOR_DELAY_NORMAL);
	}
	

	/**
	 * Restores both sensors that onPause removed; onPause unregisters the listener from all
	 * sensors in one call.
	 */
	public void onResume()
	{
		if (sensorManager == null)
			return;
		sensorManager.registerListener(myListener, aSensor,SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(myListener, mSensor,SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void onPause()
	{
		if (sensorManager != null)
			sensorManager.unregisterListener(myListener);
	}
	
	public void onDestroy()
	{
		
	}
	
	/**
	 * Field initializers run before the constructor body, so declaring _indoorID and _context here
	 * does not reset the values the constructor assigns.
	 */
	protected String _indoorID = null;

	public boolean isinit()
	{
		return _isInit;
	}
	
	protected Context _context = null;
	
	
	/**
	 * A position in projected map coordinates with floor, heading and creation time in
	 * milliseconds; the creation time drives the speed check.
	 */
	private class LocationPoint
	{
		public double x;
		public double y;
		public double rotate;
		public String floorName = null;
		public long createtime = 0;
		
		public LocationPoint(double x, double y, double rotate, String floorname)
		{
			setPoint(x,y,rotate,floorname);
		}
		
		public void setPoint(double x, double y,double rotate, String floorname)
		{
			this.x = x;
			this.y = y;
			this.floorName = floorname;
			this.rotate = rotate;
			createtime = System.currentTimeMillis();
		}
		
		/**
		 * Copies the creation time too, so the accepted point keeps the time of the fix it came
		 * from.
		 */
		public void setPoint(LocationPoint point)
		{
			this.x = point.x;
			this.y = point.y;
			this.floorName = point.floorName;
			this.rotate = point.rotate;
			this.createtime = point.createtime;
		}
		
		@Override
		public String toString()
		{
			return String.format("X:%f    Y:%f   FloorName:%s   rotate:%f   Time:%d",x, y, floorName, rotate, createtime);
		}
	}
	
	/**
	 * Converts the raw fix and stamps it with the current heading and time. It then either starts
	 * mCurrentPoint or overwrites it in place; a fix rejected by the speed check is dropped and
	 * the previous position is kept.
	 */
	protected void addPoint(double x, double y, String floorName)
	{
		double[] xy = coordinateTrans(x, y);
		LocationPoint tempPoint = new LocationPoint(xy[0], xy[1], mRotate,floorName);
		if (mCurrentPoint == null)
		{
			mCurrentPoint = new LocationPoint(xy[0], xy[1], mRotate,floorName);
		}
		else 
		{
			if (IsSpeedLegal(tempPoint, mCurrentPoint))
			{
				mCurrentPoint.setPoint(tempPoint);
			}
		}
	}
	
	/**
	 * A point on another floor is always accepted. On the same floor, 30 units in 2 s gives 15 and
	 * is rejected, while 12 units in 2 s gives 6 and is kept.
	 */
	private boolean IsSpeedLegal(LocationPoint currentPoint, LocationPoint lastPoint)
	{

		boolean paramReturn = true;
		if (lastPoint.floorName.equals(currentPoint.floorName))
		{
			if (getSpeed(currentPoint, lastPoint)>10.0f)
				paramReturn = false;
		}
		return paramReturn;
		
	}
	
	public GeoPoint getCurrentPoint()
	{
		GeoPoint point = null;
		if (mCurrentPoint == null)
		{
			return null;
		}
		else
		{
			point = new GeoPoint();
			point.setX(mCurrentPoint.x);
			point.setY(mCurrentPoint.y);
		}
		return point;
	}
	
	public String getCurrentFloorName()
	{
		if (mCurrentPoint == null)
		{
			return null;
		}
		else return mCurrentPoint.floorName;
	}
	
	public double getCurrentRotate()
	{
		if (mCurrentPoint == null)
		{
			return 0;
		}
		else return mCurrentPoint.rotate;
	}
	
	
    /**
     * Type "1" is projected from longitude/latitude to Mercator, and "2" passes through. Any other
     * or blank type maps pixels from a top-left origin: pixelLeftTopX 100, widthPerPixel 0.5 and
     * lx 20 give 110; pixelLeftTopY 500, heightPerPixel 0.5 and ly 40 give 480.
     */
    private double[] coordinateTrans(double lx, double ly)
    {
    	double[] ds = null;
    	if (_locationDataInfo == null)
    		return  new double[]{lx, ly};
    	
    	if (!CommonUtil.isBlank(_locationDataInfo.coordType) && _locationDataInfo.coordType.equals("1")) 
    	{
    		GeoPoint temp = Projection.transformLonlatToMercator(lx, ly);
    		ds = new double[2];
    		ds[0] = temp.getX();
    		ds[1] = temp.getY();
    	} 
    	else if(!CommonUtil.isBlank(_locationDataInfo.coordType) && _locationDataInfo.coordType.equals("2"))
    	{
    		ds = new double[2];
    		ds[0] = lx;
    		ds[1] = ly;
    	}
    	else 
    	{
    		double x = _locationDataInfo.pixelLeftTopX + _locationDataInfo.widthPerPixel * lx;
    		double y = _locationDataInfo.pixelLeftTopY - _locationDataInfo.heightPerPixel * ly;
    		ds = new double[2];
        	ds[0] = x;
        	ds[1] = y;    	
    	}
    	return ds;
    }
    
    /**
     * Distance divided by the time gap in seconds; start is the newer point, so a later fix gives
     * a positive gap.
     */
    private double getSpeed(LocationPoint start, LocationPoint end)
    {
    	double length = Utility.getDistance(start.x, start.y, end.x, end.y);
    	// Milliseconds are converted to fractional seconds, so a 2500 ms gap counts as 2.5 s.
    	double time = (start.createtime-end.createtime)/1000.0;
    	return length/time;
    }
    

	
	public void loadFingerprint()
	{		
		_locationDataInfo =IndoorHelper.readRadioMeta(_context, CommonUtil.getCityID(_indoorID), _indoorID);
	}

	/**
	 * Each event replaces the stored vector for its sensor type, then rebuilds the rotation matrix
	 * from both stored vectors; values[0] is the azimuth in radians.
	 */
	final SensorEventListener myListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			float[] values = new float[3];
			float[] R = new float[9];
			if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			{
				accelerometerValues = sensorEvent.values;
			}
			if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			{
				magneticFieldValues = sensorEvent.values;
			}
			SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
			SensorManager.getOrientation(R, values);
			mRotate = Math.toDegrees(values[0]);
		}	 
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

}

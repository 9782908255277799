/*
 * Produces fixes from a bound local locating service and feeds them into the position tracking
 * inherited from LocationBase. The constructor binds to LGY_Service, and once it connects,
 * loadFingerprint runs. loadFingerprint loads the fingerprint database from the building's radio
 * folder, registers a receiver for ACT_UPDATE_LOCAL broadcasts and starts navigation for the
 * building. Each broadcast is decoded by TYPE and STATUS into a position for addPoint and a status
 * and message for the listener. onDestroy stops the service and releases the binding.
 */
package com.qualatra.loc;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.qualatra.common.CommonUtil;
import com.qualatra.indoordata.IndoorHelper;

import java.io.File;

import jxl.LocalLocateCore.protocol.LGY_Service;

public class LocationWIFI extends LocationBase 
{

	public LocationWIFI(Context context, String indoorid, OnLocationReceiver listener) 
	{
		super(context, indoorid, listener);
		
		 Intent bindservice = new Intent(_context, LGY_Service.class);		 
		 _context.bindService(bindservice, serConnLocate, Context.BIND_AUTO_CREATE);
	}
	
	
	private LGY_Service locateService_Wifi = null;
	private UpdateReceiver updateRece ;
	
	/**
	 * For either location-update type with status 0, the receiver reads FLOOR, X and Y, with -1
	 * for a missing coordinate, and passes them to addPoint.
	 */
	private class UpdateReceiver extends BroadcastReceiver 
	{
			@Override
			public void onReceive(Context ctx, Intent intent) 
			{
				int type = intent.getIntExtra("TYPE", -1);
				int status = intent.getIntExtra("STATUS", -1);
				String curFloor ;
				double mX; 
				double mY;
				// Code and Message start as an error, so any status without its own case,
				// including status 0 of the offline-data type, reports STATUS_ERR with the default
				// message.
				int Code = STATUS_ERR;
				String Message = "未知错误";
				switch (type) 
				{
					case 142802948: // MyLoc 定位更新
						switch (status) 
						{
						case 0: 
							curFloor = intent.getStringExtra("FLOOR");
							mX = intent.getDoubleExtra("X", -1);
							mY = intent.getDoubleExtra("Y", -1);
							addPoint(mX, mY, curFloor);	
							Code = STATUS_SUCC;
							Message = "定位成功";
							break;
						case -5: // 不存在数据库
							Code = STATUS_ERR;
							Message = "MyLoc--不存在数据库";
							break;
						case -1: // 未定位到
							Code = STATUS_ERR;
							Message = "MyLoc--未定位到";
							break;
							
						default:
							break;
						}
						break;
						
					case -2004746236: // Navi 定位更新
						switch (status) 
						{
						case -1://未定位到
							Code = STATUS_ERR;
							Message = "Navi--未定位到";
							break;
						case -5:
							Code = STATUS_ERR;
							Message = "Navi--不存在数据库";
							break;
						case -6:
							Code = STATUS_ERR;
							Message = "Navi--导航时定位时间过长";
							break;
						case 0:
							curFloor = intent.getStringExtra("FLOOR");
							mX = intent.getDoubleExtra("X", -1);
							mY = intent.getDoubleExtra("Y", -1);
							addPoint(mX, mY, curFloor);
							Code = STATUS_SUCC;
							Message = "定位成功";
							break;
							
						default:
							break;
						}
						break;
					case -2004746238: // 载入离线数据
						switch (status) 
						{
						case 0:
							
							break;
						case -2://数据已存在
							Code = STATUS_ERR;
							Message = "载入离线数据--数据已存在";
							break;
		
						default:
							break;
						}
						
						break;
						
					default:
						Code = STATUS_ERR;
						Message = "未知错误";
						break;
				}
				// Every broadcast, whatever its outcome, marks the locator initialised and
				// notifies the listener once.
				_isInit = true;
				if (_listener != null) _listener.onReceive(Code, Message);

			}
	}
	
	
	 @Override
	 public synchronized  void  loadFingerprint()
	 {		
		super.loadFingerprint();
		try 
		{
			if (locateService_Wifi != null) {
				
				String locationDataPath =
						IndoorHelper.getLocationDataPath(
								 _context, 
								 CommonUtil.getCityID(_indoorID),
								 _indoorID);  
							
				locateService_Wifi.loadFingerprintDB(locationDataPath+File.separator+"radio");

				// Removing the previous receiver before registering again keeps a repeated call
				// from delivering each broadcast twice.
				if (updateRece != null) 
					_context.unregisterReceiver(updateRece);
				else 
					updateRece = new UpdateReceiver();
				
				IntentFilter updateFilter = new IntentFilter("ACT_UPDATE_LOCAL");
				// On API 33 and later the receiver is registered as not exported, so only
				// broadcasts from within the app reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
					_context.registerReceiver(updateRece, updateFilter, Context.RECEIVER_NOT_EXPORTED);
				else
					_context.registerReceiver(updateRece, updateFilter);

				// Navigation starts after the receiver is in place, so updates sent once it runs
				// have a receiver.
				locateService_Wifi.startNavigate(_indoorID);
				
				
			}
		} catch (Exception e) {
			// Any failure while loading or registering is reported to the listener as STATUS_ERR.
			e.printStackTrace();
			if (_listener != null) _listener.onReceive(STATUS_ERR, "载入定位数据失败");
		}
	 }
	 
		 
	 @Override 
	 public void onDestroy() 
	 {
		super.onDestroy();
		// Service teardown happens only if the service connected; the binding is always released.
		// The receiver is unregistered inside the same branch.
		if (locateService_Wifi != null) 
		{
			// Navigation is stopped before the service itself is stopped and detached.
			locateService_Wifi.stopNavigate();
			locateService_Wifi.stop();
			locateService_Wifi.onUnbind(null);
			if (updateRece!=null)
				_context.unregisterReceiver(updateRece);
		}
		_context.unbindService( serConnLocate);
	 }
	
	
	 /**
	  * BIND_AUTO_CREATE creates the service if needed; the class-name check limits the binder cast
	  * to LGY_Service, and connecting triggers loadFingerprint.
	  */
	 private ServiceConnection serConnLocate = new ServiceConnection()
	 {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			if (name.getClassName().equals(
					"jxl.LocalLocateCore.protocol.LGY_Service")) 
			{
				locateService_Wifi =((LGY_Service.GY_Binder) service).getService();
				
				loadFingerprint();   
				
			}
		}

		// A disconnect leaves locateService_Wifi set.
		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
		}
	 };
}

/*
 * Blocks the calling thread for one location fix. It listens on every enabled provider, with
 * callbacks delivered on a temporary HandlerThread, and waits on a latch for the first fix or the
 * timeout. It then unregisters, stops the thread, and if no fix arrived, takes the newest
 * last-known location across those providers.
 */
package com.brarivia.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;

import com.brarivia.util.L;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程上阻塞取一次位置：等定位结果，超时则用最后已知位置，都没有时为 null
 */
public class LocationGetter {

	private final LocationManager locationManager;
	/**
	 * volatile because the listener writes it on the HandlerThread while the waiting thread reads
	 * it.
	 */
	private volatile Location location;

	public LocationGetter(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * @param timeout 最长等待的毫秒数
	 * @param minDistance 更新的最小距离（米）
	 */
	@SuppressLint("MissingPermission")
	public Location getLocation(int timeout, int minDistance) {
		if (locationManager == null) {
			return null;
		}
		List<String> providers = locationManager.getProviders(true);
		if (providers == null || providers.isEmpty()) {
			return null;
		}
		location = null;
		final CountDownLatch latch = new CountDownLatch(1);
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location l) {
				location = l;
				latch.countDown();
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		HandlerThread thread = new HandlerThread("LocationGetter");
		thread.start();
		try {
			for (String provider : providers) {
				// Zero minimum time. The first update from any provider releases the latch, and
				// later ones only overwrite the field until removeUpdates.
				locationManager.requestLocationUpdates(provider, 0, minDistance, listener, thread.getLooper());
			}
			latch.await(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			L.printStackTrace(e);
		} finally {
			// Runs on every path out of the wait, including interruption or a failing request, so
			// the listener is unregistered and the thread stopped.
			locationManager.removeUpdates(listener);
			thread.quit();
		}
		if (location == null) {
			for (String provider : providers) {
				try {
					Location last = locationManager.getLastKnownLocation(provider);
					// The newest fix by time wins; for example, a fix stamped 5000 replaces one
					// stamped 3000.
					if (last != null && (location == null || last.getTime() > location.getTime())) {
						location = last;
					}
				} catch (SecurityException e) {
					L.printStackTrace(e);
				}
			}
		}
		return location;
	}
}

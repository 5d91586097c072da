/*
 * Wraps the platform LocationManager to deliver a location to an OnResponse callback. isEnable
 * checks permission and provider state; initLocation picks a provider, answers with the last known
 * fix when there is one, and otherwise registers a listener that stays registered, updating
 * mLocation, until destroy removes it.
 */
package org.velbevik.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;

import com.dalvofen.ajframe.listener.OnResponse;

import java.util.List;

public class LocationInfo {
	/**
	 * 2,000,000 ms is about 33 minutes between updates.
	 */
	private static final int UPDATE_TIME =2000000;			//定位更新的最小时间间隔(毫秒)
	private static final int UPDATE_DISTANCE = 5;		// 定位更新的最小距离(米)
	private Context mContext;
	private LocationManager locationManager;
	private LocationListener locationListener;
	private String provider;
	
	private boolean isFinish;
	private Location mLocation;

	
	public LocationInfo(Context context) {
		this.mContext = context;
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * 定位是否可用
	 * @return
	 */
	public boolean isEnable() {
		// Needs fine or coarse permission, plus either GPS enabled or the network provider enabled
		// while NetCheck.isConnected is true.
		return selfPermissionGranted() 
				&& (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) 
				|| (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && NetCheck.isConnected(mContext)));
	}
	
	private boolean selfPermissionGranted() {
		boolean fineLocation = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)  == PermissionChecker.PERMISSION_GRANTED;
		boolean coarseLocation = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)  == PermissionChecker.PERMISSION_GRANTED;
		
		return fineLocation || coarseLocation;
	}
	
	/**
	 * 初始化地理位置
	 */
	public void initLocation(final OnResponse response) {
		if (response != null) {
			// Only enabled providers are listed, and the network provider is preferred over GPS.
			// No permission check is made here; without permission the platform location calls
			// throw SecurityException.
			List<String> providers = locationManager.getProviders(true);
			if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			}
			
			if (provider != null) {
				mLocation = locationManager.getLastKnownLocation(provider);
			}
			
			// A last known fix answers at once, and no listener is registered.
			if (mLocation != null) {
				response.onSuccess(mLocation);
			} else {
				locationListener = new LocationListener() {
					
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
						switch (status) {
						case LocationProvider.OUT_OF_SERVICE:
							break;
						case LocationProvider.TEMPORARILY_UNAVAILABLE:
							break;
						case LocationProvider.AVAILABLE:
							break;
						default:
							break;
						}
					}
					
					@Override
					public void onProviderEnabled(String provider) {
					}
					
					@Override
					public void onProviderDisabled(String provider) {
					}
					
					@Override
					public void onLocationChanged(Location location) {
						if (location != null) {
							// Only the first fix reaches the callback, since mLocation is null
							// just until then; later fixes only update mLocation.
							if (response != null && mLocation == null) {
								response.onSuccess(location);
							}
							mLocation = location;
						}
					}
				};
				
				// The listener is registered only when a provider was found; otherwise the caller
				// is told that no location comes.
				if (provider != null) {
					// This overload delivers updates on the calling thread's Looper, so
					// initLocation must run on a thread that has one.
					locationManager.requestLocationUpdates(provider, 
							UPDATE_TIME, 
							UPDATE_DISTANCE, locationListener);
				} else {
					response.onFailure();
				}
			}
		}
	}
	
	public void destroy() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		// After this the instance can't be used again, as isEnable and initLocation would
		// dereference the null manager.
		locationManager =  null;
		mContext = null;
		isFinish = false;
		System.gc();
	}
}

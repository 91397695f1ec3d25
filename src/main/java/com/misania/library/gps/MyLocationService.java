/*
 * Runs as a started service that listens to both the network and GPS providers. It broadcasts each
 * fix that MyLocationHelper.isBetterLocation ranks better than the last one a listener broadcast.
 * onStart first broadcasts the better of the two last known locations, then registers both
 * listeners at 3 s / 2 m. The first GPS fix unregisters the network listener, and GPS going out of
 * service registers it again. When the start intent asks for a single fix, the first listener
 * callback removes that listener and stops the service. Each broadcast carries a Geocoder address,
 * looked up on a worker thread, plus the latitude and longitude.
 */
package com.misania.library.gps;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位服务：同时监听网络和GPS定位，将更好的位置以广播发送给界面
 */
public class MyLocationService extends Service 
{
	private static final String TAG = "LocationService";

	private Boolean isOnlyOne = false;// 只定位一次
	/**
	 * Set once the first GPS fix has removed the network listener, and cleared when GPS goes out
	 * of service and the network listener is added back.
	 */
	private Boolean isRemoveNet = false;
	/**
	 * The fix both listeners compare against; only listener callbacks update it, not the
	 * last-known broadcast in onStart.
	 */
	private Location currentBestLocation;
	private LocationManager locationManager;
    private MyLocationHelper locHelper=new MyLocationHelper();
    /**
     * minTime is in milliseconds and minDistance in metres; both listeners use them.
     */
    private long minTime = 3000;//3s
    private float minDistance = 2;//2m

    /** 网络定位监听 */
	private LocationListener locLnrNet = new LocationListener() 
	{
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{
			switch (status) 
			{
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前Network状态为服务区外状态");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前Network状态为暂停服务状态");
				break;
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前Network状态为可见状态");
				break;
			}
		}

		@Override
		public void onProviderEnabled(String provider) 
		{
			Log.i(TAG, "当前Network可用");
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location singleLoc) 
		{
			Log.d(TAG, "Get the current position \n" + singleLoc);
			boolean bIsbetter=locHelper.isBetterLocation(singleLoc,currentBestLocation);
        	if(bIsbetter)
        	{
        		currentBestLocation=singleLoc;
				sendBroadcast2UI(singleLoc);
        	}
			// In single-fix mode the service stops after the first callback, even if that fix was
			// not better. stopSelf leads to onDestroy, which removes both listeners.
			if (isOnlyOne) 
			{
				locationManager.removeUpdates(this);
				stopSelf();
			}
		}
	};

	/** GPS定位监听 */
	private LocationListener locLnrGps = new LocationListener() 
	{
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{
			switch (status) 
			{
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前GPS状态为服务区外状态");
				// Falls back to network updates while GPS is out of service. Clearing isRemoveNet
				// lets the next GPS fix remove them again.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,minTime,minDistance,locLnrNet);
				isRemoveNet = false;
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前GPS状态为暂停服务状态");
				break;
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前GPS状态为可见状态");
				break;
			}
		}

		@Override
		public void onProviderEnabled(String provider) 
		{
		}

		@Override
		public void onProviderDisabled(String provider) 
		{
		}

		@Override
		public void onLocationChanged(Location singleLoc) 
		{
			Log.d(TAG, "Get the current position \n" + singleLoc);
			if (singleLoc != null && !isRemoveNet) 
			{
				locationManager.removeUpdates(locLnrNet);
				isRemoveNet = true;
			}
        	boolean bIsbetter = locHelper.isBetterLocation(singleLoc, currentBestLocation);
        	if(bIsbetter)
        	{
        		currentBestLocation=singleLoc;
        		sendBroadcast2UI(singleLoc);
        	}
			if (isOnlyOne) 
			{
				Log.d(TAG, "Service is removeUpdates LocationListener...");
				// Only this listener is removed here; the network listener goes in onDestroy after
				// stopSelf.
				locationManager.removeUpdates(this);
				stopSelf();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
        //获取LocationManager对象
        locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		Log.d(TAG, "Service is started...");
		if (intent != null)
		{
			// The intent can be null when the system restarts the service, and isOnlyOne then
			// keeps its field value.
			isOnlyOne = intent.getBooleanExtra(GPSUtils.EXTRA_LOCATION_IS_ONLY_ONE, false);
		}
		// getProvider returns null for a provider the device lacks; with neither present the
		// service stops at once.
		if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) == null 
				&& locationManager.getProvider(LocationManager.GPS_PROVIDER) == null)
		{
			Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
			stopSelf();	
		}
		else 
		{
			//获取最后一个已知位置作为当前位置
			Location locNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location locGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Example: with no network fix and a GPS fix, isBetterLocation(null, gps) is false, so
			// the GPS fix is sent. When both are null, the null network fix is sent and only
			// logged.
			if (locHelper.isBetterLocation(locNet, locGps)) 
			{
				Log.e(TAG, "Location is locNet...");
                //发送广播给界面进行更新
				sendBroadcast2UI(locNet);
			} 
			else 
			{
				Log.e(TAG, "Location is locGps...");
				//发送广播给界面进行更新
				sendBroadcast2UI(locGps);
			}
			// Only providers the device has are registered; a present but disabled provider is
			// still registered.
			if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)
			{
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime,minDistance, locLnrNet);
			}
			if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null)
			{
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime,minDistance, locLnrGps);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// Both listeners are removed whichever were registered, covering the single-fix stop and
		// an outside stop.
		locationManager.removeUpdates(locLnrNet);
		locationManager.removeUpdates(locLnrGps);
		super.onDestroy();
	}

	@Override
	public boolean stopService(Intent intent) {
		Log.e(TAG, "stopService is here...");
		return super.stopService(intent);
	}

	/**
	 * Null locations are logged and never broadcast, so receivers always get coordinates from a
	 * real fix. The address lookup goes over the network, so it and the broadcast run on their
	 * own thread.
	 */
	private void sendBroadcast2UI(final Location singleLoc) 
	{
		if (singleLoc == null)
		{
			Log.e(TAG, "Location is null...");
		}
		else 
		{
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					Intent locationIntent = new Intent();
					locationIntent.setAction(GPSUtils.ACTION_LOCATION);
					locationIntent.setPackage(getPackageName());
					// getLocationDetail may return an empty string, so receivers can get real
					// coordinates with an empty address.
					locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO,getLocationDetail(singleLoc));
					locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO_LATITUDE,singleLoc.getLatitude());
					locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO_LONGITUDE,singleLoc.getLongitude());
					sendBroadcast(locationIntent);
				}
			}).start();
		}
	}

	/**
	 * 通过Geocoder获取位置的详细地址
	 */
	private String getLocationDetail(Location location)
	{
		// Stays empty when the location is null, the geocoder finds nothing or the lookup throws
		// IOException.
		String result="";
		if(location!=null)
		{
			Log.d(TAG, "Get the current Location \n" + location.toString());
			Geocoder gc = new Geocoder(this, Locale.getDefault());
			try 
			{
				// Synchronous lookup that asks for at most one result; sendBroadcast2UI calls it off
				// the main thread.
				List<Address> lstAddress = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				StringBuilder sb = new StringBuilder();
				if (lstAddress != null && lstAddress.size() > 0) 
				{
					Log.d(TAG, "Get the current Address \n" + lstAddress.get(0).toString());
					Address address = lstAddress.get(0);
					// Parts are joined without separators and end with a newline. For example,
					// lines "A" and "B" with feature "C" give "ABC\n".
					sb.append(address.getAddressLine(0) != null ? address.getAddressLine(0) : "");
					sb.append(address.getAddressLine(1) != null ? address.getAddressLine(1) : "");
					sb.append(address.getFeatureName() != null ? address.getFeatureName() : "").append("\n");
					result=sb.toString();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return result;
	}
}// end LocationService

/*
 * Shows the device's position on a Baidu map. On creation it initialises the map SDK, checks GPS
 * through MyLocationHelper, registers a receiver for the location action and starts
 * MyLocationService. Each broadcast the receiver gets carries an address string and coordinates.
 * The receiver passes them to ShowCurrLocation with a null Location, which puts the address in the
 * text view and moves a single marker and the map centre to the coordinates. The map view's
 * resume, pause and destroy calls follow the activity's lifecycle, and the receiver is
 * unregistered in onDestroy.
 */
package com.misania.library.gps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import brisatro.belnedex.activity.R;

public class GetLocationUseMyActivity extends Activity{  
	  
    TextView show;  
    MapView mMapView;  
    BaiduMap mBaiduMap;  
    LocationBroadcastReceiver receiver;  
          
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        
        // Called before setContentView so the map SDK is ready when the layout's MapView is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());
        
        setContentView(R.layout.gps_location_myservice);  
          
        show = (TextView)findViewById(R.id.gps_location_myservice_locinfo);  
        mMapView = (MapView)findViewById(R.id.gps_location_myservice_locmap);  
        mBaiduMap= mMapView.getMap();  
          
        MyLocationHelper myLoaction=new MyLocationHelper();
        // This only opens the settings screen when the GPS provider is off. The service is started
        // either way, so network fixes can still arrive.
        myLoaction.openGPSSettings(GetLocationUseMyActivity.this);
        StartLocationService();
    }  
      
    /**
     * The receiver is registered before the service is started, so it is already in place for the
     * service's first broadcast of the last known location.
     */
    public void StartLocationService()  
    {  
        //step 1.注册广播接收器  
        IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction(GPSUtils.ACTION_LOCATION);  
        receiver = new LocationBroadcastReceiver();  
        registerReceiver(receiver, myIntentFilter);  
          
        //step 2.开启服务  
        Intent intent = new Intent();  
        intent.setClass(this, MyLocationService.class);  
        startService(intent);  
    }  
      
    /**
     * The only caller here passes a null curLoc, so the else branch runs. That branch replaces the
     * text with the address and recentres the map, while the non-null branch appends details and
     * leaves the map alone.
     */
    private void ShowCurrLocation(Location curLoc,double latitude,double longitude,String currLoc)  
    {  
        if(curLoc!=null)  
        {    
    		Log.e("Location", " Location not null");
			String strInfo = "位置信息："	+ curLoc.getProvider() + ":" + curLoc.toString();
			strInfo += " \n经度：" + curLoc.getLongitude();  
			strInfo += " \n纬度：" + curLoc.getLatitude();  
			strInfo += " \n高度：" + curLoc.getAltitude();  
			strInfo += " \n速度：" + curLoc.getSpeed();  
			strInfo += " \n方向：" + curLoc.getBearing();  
            // Appending keeps earlier readings, separated by a blank line, so the text grows with
            // every call.
            show.setText(show.getText().toString() + "\r\n \r\n"+strInfo);  
        }  
        else  
        {  
    		Log.e("Location", "Location null");
            show.setText(currLoc);  
            LatLng cenpt = new LatLng(latitude, longitude);  
            onGetGeoResult(cenpt);
        }  
    } 
    
    private void onGetGeoResult(LatLng result){  
        // Clearing first keeps exactly one marker; without it every broadcast would leave another
        // marker behind.
        mBaiduMap.clear();  
        MarkerOptions overlay = new MarkerOptions().position(result).icon(BitmapDescriptorFactory  
                .fromResource(R.drawable.icon_marka));  
        mBaiduMap.addOverlay(overlay);  
        // newLatLng changes only the centre, so the user's zoom level is kept.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(result);  
        mBaiduMap.setMapStatus(update);  
    }  
          
    private class LocationBroadcastReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            if(intent.getAction().equals(GPSUtils.ACTION_LOCATION)){  
                String currLoc=intent.getStringExtra(GPSUtils.EXTRA_LOCATION_INFO);  
                // A missing extra falls back to 0, which would put the marker at latitude 0,
                // longitude 0.
                double latitude=intent.getDoubleExtra(GPSUtils.EXTRA_LOCATION_INFO_LATITUDE, 0);  
                double longitude=intent.getDoubleExtra(GPSUtils.EXTRA_LOCATION_INFO_LONGITUDE, 0);  
                ShowCurrLocation(null,latitude,longitude,currLoc);  
            }  
        }  
    }  
      
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        mMapView.onDestroy();  
        // Pairs with registerReceiver in StartLocationService. The service is not stopped here and
        // keeps running after the activity is gone.
        unregisterReceiver(receiver);  
    }  
  
    @Override  
    protected void onResume() {  
        super.onResume();  
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理  
        mMapView.onResume();  
    }  
  
    @Override  
    protected void onPause() {  
        super.onPause();  
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理  
        mMapView.onPause();  
    }  
}

/*
 * Groups location logic used by the service and the activity. It ranks two fixes by age, accuracy
 * and provider, sends the user to the location settings screen when GPS is off, and does forward
 * and reverse geocoding through the Google Geocoding web API. The two blocking HTTP methods read
 * the whole JSON reply and take the first result. The two GetMy... methods run those methods on a
 * new thread and send the outcome as a package-scoped ACTION_LOCATION broadcast with the same
 * extras the service uses. The class keeps no fields besides a constant.
 */
package com.misania.library.gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体的位置业务逻辑功能
 * 
 */
public class MyLocationHelper {

	// Utilizing definition of “a significantly newer location”
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	  */
	public boolean isBetterLocation(Location location, Location currentBestLocation) {
	    // Starts as not better; only the three accepting branches below set it to true.
	    boolean bIsBetter=false;
	    
		// The order of these checks matters when both are null: the result is true. For example,
		// the service's onStart with no last known fixes gets true and passes the null network fix
		// on.
		if (currentBestLocation == null) {
		    // A new location is always better than no location
			return true;
		}
		if (location == null) {
			// No new location is never better than an existing one
			return false;
		}
	    // Check whether the new location fix is newer or older
	    long timeDelta = location.getTime() - currentBestLocation.getTime();
	    // timeDelta is in milliseconds. A fix 150000 ms newer exceeds 120000 and wins regardless
	    // of accuracy; one 150000 ms older loses.
	    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;    
	    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;   
	    boolean isNewer = timeDelta > 0;  
	    if(isSignificantlyNewer)
	    {
	    	bIsBetter=true;
	    }
	    else if (isSignificantlyOlder) 
	    {
	    	bIsBetter=false;
	    } 
		else //timeDelta in TWO_MINUTES
	    {
		    // Check whether the new location fix is more or less accurate
	        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	        // Accuracy is a radius in metres, so a positive delta means a wider, worse fix. The
	        // int cast truncates, so 10.7 against 10.2 gives 0 and counts as neither more nor less
	        // accurate.
	        boolean isLessAccurate = accuracyDelta > 0;
	        boolean isMoreAccurate = accuracyDelta < 0;
	        // A fix whose radius is more than 200 m wider can still win only through neither
	        // branch below.
	        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
	        // Check if the old and new location are from the same provider
	    	boolean isFromSameProvider=isSameProvider(location.getProvider(),currentBestLocation.getProvider());
	    	// Determine location quality using a combination of timeliness and accuracy
	    	if(isMoreAccurate)
	    	{//the new has more accuracy
	    		// A more accurate fix wins even if older. For example, 30 s older with a 5 m
	    		// radius against 20 m gives a delta of -15, so it is better.
	    		bIsBetter=true;
	    	} 
	    	else if(isNewer && ! isLessAccurate)
	    	{
	    		bIsBetter=true;
	    	} 
	    	else if (isNewer && !isSignificantlyLessAccurate&& isFromSameProvider) 
	    	{
	    		// Example: 30 s newer with a delta of 150 is accepted from the same provider but
	    		// rejected from a different one. A delta of 250 is rejected either way.
	    		bIsBetter=true;
	    	}	
	    }
	    return bIsBetter;
	}

	/** Checks whether two providers are the same */
	public boolean isSameProvider(String provider1, String provider2) {
	    // Two null providers count as the same.
	    if (provider1==null) {
	      return provider2==null;
	    }
	    return provider1.equals(provider2);
	}
	
	/**
	* 打开GPS设置页面
	* @param activity 父上下文
	*/
	public void openGPSSettings(Activity activity) 
	{ 
		// 判断GPS模块是否开启，如果没有则打开设置页面 
		LocationManager alm=(LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network location being off never opens the settings
		// screen.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) 
		{ 
			Log.d("GPS","GPS模块正常");
		}
		else
		{
			Toast.makeText(activity,"请开启GPS！",Toast.LENGTH_SHORT).show(); 
	        
			Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// The method returns at once without waiting for the settings result, so the caller
			// carries on with GPS possibly still off.
			activity.startActivityForResult(intent,0);
		}
	}

    /**
     * Blocking network call, so it must not run on Android's main thread. It returns {longitude,
     * latitude}.
     */
    public double[] GetLocationInfoFromGoogle(String strAddress) throws JSONException, ClientProtocolException, IOException 
    {
        // The address is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the query.
        String url = "http://maps.googleapis.com/maps/api/geocode/json?address="+URLEncoder.encode(strAddress, "UTF-8")+"&sensor=false";
        HttpClient client = new DefaultHttpClient();  
        HttpGet getter = new HttpGet(url);  
        getter.addHeader("Accept-Charset", "GBK;q=0.7,*;q=0.3");
        getter.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
        HttpResponse response = client.execute(getter);
        HttpEntity entity = response.getEntity();
        StringBuilder strB = new StringBuilder(); 
        // The body is decoded as UTF-8, whatever the Accept-Charset header above lists first.
        InputStreamReader isr = new InputStreamReader(entity.getContent(),   "utf-8");
         
        int ch ;
        while ((ch = isr.read()) != -1) { 
            strB.append((char) ch); 
        } 
        
        JSONObject jsonObj =new JSONObject(strB.toString());
         
        // Only the first result is used. An empty results array makes getJSONObject(0) throw
        // JSONException, which propagates to the caller.
        JSONObject lng = jsonObj.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location"); 
        double d_lng = lng.getDouble("lng");
        double d_lat = lng.getDouble("lat");
        
    	// Longitude goes first; GetMyLocationFromGoogleAPI reads index 1 as latitude and index 0
    	// as longitude to match.
    	double[] loc=new double[2];
    	loc[0]=d_lng;
    	loc[1]=d_lat;

    	return loc;
    }
    public String GetAddressFromGoogle(double dLat,double dLng) throws JSONException, ClientProtocolException, IOException 
    {
    	// The doubles are joined with Java's default formatting, so 39.9 and 116.4 give
    	// latlng=39.9,116.4.
    	String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="+ dLat + "," + dLng +"&sensor=false";

        HttpClient client = new DefaultHttpClient();  
        HttpGet getter = new HttpGet(url);  
        getter.addHeader("Accept-Charset", "GBK;q=0.7,*;q=0.3");  
        getter.addHeader("Accept-Language", "zh-CN,zh;q=0.8");  
        HttpResponse response = client.execute(getter);
        HttpEntity entity = response.getEntity();
        StringBuilder strB = new StringBuilder(); 
        InputStreamReader isr = new InputStreamReader(entity.getContent(),   "utf-8");     
         
        int ch ;
        while ((ch = isr.read()) != -1) { 
            strB.append((char) ch); 
        }     
         
        JSONObject jsonObj =new JSONObject(strB.toString());
        JSONArray jsonarr=jsonObj.getJSONArray("results");
        // Returns the first result's formatted_address; empty results throw JSONException as in
        // the forward lookup.
        String strFormat=jsonarr.getJSONObject(0).getString("formatted_address");

        return strFormat;
    }

    /** 在后台线程中根据经纬度查询地址，并以广播发送结果 */
    public void GetMyAddressFromGoogleAPI(final Context context, final double latitude, final double longitude) 
    {
        Thread thread_get=new Thread(new Runnable(){
		 		@Override
				 public void run()
				{
        			try 
        			{
						// Runs on the new thread, so the blocking HTTP call stays off the caller's
						// thread.
						String currAddress=GetAddressFromGoogle(latitude,longitude);
						Intent locationIntent = new Intent();  
						locationIntent.setAction(GPSUtils.ACTION_LOCATION);  
						// Setting the package limits delivery to receivers in this app.
						locationIntent.setPackage(context.getPackageName());
						locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO,currAddress);  
						locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO_LATITUDE,latitude);  
						locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO_LONGITUDE,longitude); 
						context.sendBroadcast(locationIntent); 
					} 
        			catch (ClientProtocolException e) 
        			{
						// On any failure the trace is printed and no broadcast is sent, so
						// receivers hear nothing for this request.
						e.printStackTrace();
					} 
        			catch (IOException e) 
        			{
						e.printStackTrace();
					}
        			catch (JSONException e) 
        			{
						e.printStackTrace();
					} 
		 		}
         });    
        thread_get.start();
    }
    
    /** 在后台线程中根据地址查询经纬度，并以广播发送结果 */
    public void GetMyLocationFromGoogleAPI(final Context context, final String address) 
    {
        Thread thread_get=new Thread(new Runnable(){
		 		@Override
				 public void run()
				{
        			try 
        			{
        				// 返回值为 {经度, 纬度}
        				double[] latlng=GetLocationInfoFromGoogle(address);
						Intent locationIntent = new Intent();  
						locationIntent.setAction(GPSUtils.ACTION_LOCATION);  
						locationIntent.setPackage(context.getPackageName());
						// The extra carries the caller's input address, not the geocoder's
						// formatted address.
						locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO,address);  
						locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO_LATITUDE,latlng[1]);  
						locationIntent.putExtra(GPSUtils.EXTRA_LOCATION_INFO_LONGITUDE,latlng[0]); 
						context.sendBroadcast(locationIntent); 
					} 
        			catch (ClientProtocolException e) 
        			{
						e.printStackTrace();
					} 
        			catch (IOException e) 
        			{
						e.printStackTrace();
					}
        			catch (JSONException e) 
        			{
						e.printStackTrace();
					} 
		 		}
         });    
        thread_get.start();
    }
}//end MyLocationHelper

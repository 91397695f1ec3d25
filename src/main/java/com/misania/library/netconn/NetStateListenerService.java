/*
 * Watches connectivity broadcasts while the service runs and starts a background version query
 * each time the network goes from down to up. onCreate registers the inner receiver and builds one
 * VersionCheckThread, and onDestroy unregisters the receiver. On each broadcast the receiver
 * fetches the ConnectivityManager, asks CheckNetConnectState for the current state, and compares
 * it with the static isLastNetConnected flag. Because that flag is static, it survives service
 * restarts within the same process.
 */
package com.misania.library.netconn;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.misania.library.update.VersionCheckThread;

/**
 * 
 * 网络状态监听服务：网络由断开变为连接时，在后台检查新版本
 * 
 */
public class NetStateListenerService extends Service {

	private String LOG_TAG = "MessageNoticeService";	
	
	private ConnectivityManager connManager;
	
	/**
	 * Starts false, so the first connected broadcast after the process starts triggers a version
	 * check.
	 */
	private static boolean isLastNetConnected = false;
	private NetworkInfo info;  
    
    private VersionCheckThread versionThread;	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
		
        IntentFilter mFilter = new IntentFilter();  
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        registerReceiver(mReceiver, mFilter);
        
        versionThread = new VersionCheckThread(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(mReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}
	
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // 网络改变时触发该广播  
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){ 
                Log.d(LOG_TAG, "网络状态已经改变");   							
 				// Must be assigned before CheckNetConnectState runs, because that method
 				// dereferences connManager.
 				connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean isNetConnected = CheckNetConnectState();
				// Only a false-to-true transition starts a query. Repeated connected broadcasts
				// keep the flag true and do nothing, and a disconnected broadcast resets it to
				// false.
				if (isNetConnected && isLastNetConnected == false) {
					isLastNetConnected = true;
					
					versionThread.GetQueryResultThread();
				}				
				else {
					isLastNetConnected = isNetConnected;
				}
            }  
            else{
            	
				isLastNetConnected = false;
            }  
        }
		
    };
    
	/**
	 * Returns true when the active network is connected. If querying the active network throws, it
	 * checks the Wi-Fi state and then the mobile network state instead.
	 */
	private boolean CheckNetConnectState(){   
        boolean isConnect = true;  
        try {
			info = connManager.getActiveNetworkInfo();  
			if(info != null && info.isConnected()){  
			    String name = info.getTypeName();  
			    Log.d(LOG_TAG, "当前网络名称：" + name);
			}
			else {
			    isConnect = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			
			isConnect = false;
			
			//如果存在WIFI,则直接为打开状态
			NetworkInfo wifiNet = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (NetworkInfo.State.CONNECTED == wifiNet.getState()) {
			    //WIFI打开
				Log.d(LOG_TAG, "正在使用WIFI网络");   
				
				isConnect = true;
			}  
			else {
				//再获取GPRS更准确
				NetworkInfo gprsNet = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
				
				if(NetworkInfo.State.CONNECTED == gprsNet.getState())  
				{  
				    //手机网络打开  
					Log.d(LOG_TAG, "正在使用GPRS网络");
					
					isConnect = true;
				}
			}
		} 
        
		if (!isConnect) {
		    Log.d(LOG_TAG, "没有可用网络");   
		}
		
        return isConnect;  
    } 
}

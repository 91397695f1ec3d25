/*
 * Starts NetStateListenerService whenever a broadcast reaches this receiver; the intent's action
 * and extras are never examined, so every delivery issues a start request.
 */
package com.misania.library.netconn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自启动类，接收到广播时启动网络状态监听服务
 *
 */
public class LaunchReceiver  extends BroadcastReceiver {
	/** 
     * 接收广播触发此方法 
     */  
    @Override  
    public void onReceive(Context context, Intent intent) {  
    	Intent tIntent = new Intent(context,NetStateListenerService.class);
    	context.startService(tIntent);
    }  
}

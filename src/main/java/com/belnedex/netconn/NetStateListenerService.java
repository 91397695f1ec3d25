/*
 * Background service that listens for connectivity-change broadcasts from onCreate until
 * onDestroy. On each change it checks whether a network is connected and, when the static flag
 * shows it was not connected before, asks VersionCheckThread to run its latest-version query. The
 * flag starts false, so the first connected broadcast in a process triggers a query; later
 * connected broadcasts do not until a disconnect clears it. The service cannot be bound.
 */
package com.belnedex.netconn;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.IBinder;
import android.util.Log;

import com.belnedex.update.VersionCheckThread;

public class NetStateListenerService extends Service {

    private String LOG_TAG = "MessageNoticeService";

    /**
     * Static, so the last state survives the service being recreated within the same process.
     */
    private static boolean isLastNetConnected = false;//上次网络是否连接

    private ConnectivityManager connManager;
    private NetworkInfo info;
    
    private VersionCheckThread versionThread;
    
    

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d(LOG_TAG, "网络状态已经改变");
                
                // CheckNetConnectState reads connManager, so it must be assigned here before that
                // call.
                connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                
                // 判断当前是否网络连接
                
                boolean isNetConnected = CheckNetConnectState();
                // The version query runs only when connected while the flag is clear. A
                // disconnected state clears the flag.
                if (isNetConnected && !isLastNetConnected){
                    isLastNetConnected = true;
                    versionThread.GetQueryResultThread();//获得最新版本查询结果任务
                }else if (!isNetConnected){
                    isLastNetConnected = false;
                }

            }else{
                isLastNetConnected = false;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册网络状态监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        
        // The receiver runs on the main thread, so a broadcast for the registration above is
        // handled only after onCreate returns and versionThread is set.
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

    /**
     * Counts the active network as connected when it is connected. If that lookup throws, Wi-Fi
     * and then mobile are checked one by one.
     */
    private boolean CheckNetConnectState() {
        // Holds true and is returned only on the connected paths.
        boolean connected = true;
        try {
            info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                Log.d(LOG_TAG, "当前网络名称：" + info.getTypeName());
                return connected;
            }
            // 其他情况，都认为网络无连接
            Log.d(LOG_TAG, "没有可用网络");
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Wi-Fi is checked first; mobile is queried only when Wi-Fi is not connected.
            NetworkInfo wifiNet = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (State.CONNECTED == wifiNet.getState()) {
                // 有WIFI
                Log.d(LOG_TAG, "正在使用WIFI网络");
                return connected;
            } else {// 没有WIFI，则查询GPRS 是否可用
                NetworkInfo gprsNet = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (State.CONNECTED == gprsNet.getState()) {
                    Log.d(LOG_TAG, "正在使用GPRS网络");
                    return connected;
                }
            }
            Log.d(LOG_TAG, "没有可用网络");
            return false;
        }
    }
}

/*
 * Static hooks around the main screen's lifetime. AfterStartup starts an update check when the
 * MainCache flag is set, and starts the network listener service if it is not already running.
 * BeforeClose stops the polling service, logs out and exits through ExitApplication, which
 * recycles the caches.
 */
package com.misania.qsclient.main;

import android.content.Context;
import android.content.Intent;

import com.misania.library.netconn.NetStateListenerService;
import com.misania.library.update.UpdateQsClient;
import com.misania.qsclient.main.cache.MainCache;
import com.misania.qsclient.msgpush.PollingService;
import com.misania.qsclient.msgpush.manager.PollingManager;
import com.misania.qsclient.user.manager.LoginManager;
import com.belnedex.manager.UtilMethodManager;

public class QsMainManager {
	
	public static void AfterStartup(Context context){
		/**
		 * 检查更新
		 */
		if(MainCache.getInstance().isCheckUpdate()){
			UpdateQsClient mUpdateManager = new UpdateQsClient(context);
			mUpdateManager.StartCheckUpdateInfoThread();
			// The flag is cleared right after the check starts, so later AfterStartup calls skip
			// it until something sets it again.
			MainCache.getInstance().setCheckUpdate(false);
		}
		/**
		 * 启动网络监听
		 */
		if(!UtilMethodManager.isServiceRunning(context, NetStateListenerService.class.getName())){
			Intent tIntent = new Intent(context, NetStateListenerService.class);
			context.startService(tIntent);
		}
	}
/**
 * 
* @Title: BeforeClose 
* @Description: TODO(关闭前的处理) 
* @param @param context
 */
	public static void BeforeClose(Context context){
		//停止轮循服务
		PollingManager.stopPollingService(context,PollingService.class, "belnedex.service.PollingService");
		//退出登录
		LoginManager.LogigOutThread(context);
		// Exit comes last, after polling is stopped and logout is requested.
		ExitApplication.getApplication().exitApp(false);
	}
}

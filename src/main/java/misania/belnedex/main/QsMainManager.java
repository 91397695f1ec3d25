/*
 * Startup and shutdown steps for the main screen. AfterStartup starts the update check only while
 * the ExitApplication flag is set, clears the flag at once, and starts NetStateListenerService
 * only if it is not already running. BeforeClose stops the polling service, starts the logout
 * thread and then calls ExitApplication.exit. That exit call must come last, because it ends the
 * process.
 */
package misania.belnedex.main;

import android.content.Context;
import android.content.Intent;

import com.belnedex.manager.UtilMethodManager;
import com.belnedex.netconn.NetStateListenerService;
import com.belnedex.update.UpdateQsClient;

import misania.belnedex.msgpush.PollingService;
import misania.belnedex.msgpush.manager.PollingManager;
import misania.belnedex.user.manager.LoginManager;

/**
 * 主界面业务逻辑类
 * 
 */
public class QsMainManager {
	// 启动后处理
	public static void AfterStartup(Context context) {
		/*************************** 检测版本升级 ****************************/
		if (ExitApplication.getInstance().isCheckUpdate()) {
			// 检测升级Manager
			UpdateQsClient mUpdateManager = new UpdateQsClient(context);
			mUpdateManager.StartCheckUpdateInfoThread();
			// Cleared right after the check thread starts, so another main-screen creation in the
			// same process skips the check.
			ExitApplication.getInstance().setCheckUpdate(false);
		}

		/*************************** 启动网络监听 ******************************/
		if (!UtilMethodManager.isServiceRunning(context, NetStateListenerService.class.getName())) {
			// The running-service check guards against starting a second NetStateListenerService
			// when the main screen is created again.
			Intent tIntent = new Intent(context, NetStateListenerService.class);
			context.startService(tIntent);
		}
	}

	// 关闭前处理
	public static void BeforeClose(Context context) {
		// 停止消息轮询服务
		PollingManager.stopPollingService(context, PollingService.class, "belnedex.service.PollingService");
		// 调用注销Manager
		LoginManager.LogigOutThread(context);
		// 关闭App
		ExitApplication.getInstance().exit();
	}
}

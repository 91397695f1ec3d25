/*
 * Receives the result of the background version query. On code 1 it compares msg.obj with the
 * installed version through VersionManager and, if the result is newer, posts a status-bar
 * notification; code 2 only logs a failed query.
 */
package com.misania.library.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.misania.library.ws.WSInvokeThread;
import com.misania.sdk.manager.VersionManager;
import com.misania.sdk.utils.SysNoticeUtils;

public class VersionCheckHandler extends Handler {
	private WSInvokeThread webThread;

	private Context mContext;

	public VersionCheckHandler(Context context) {
		mContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CheckApkVersion(msg);
			break;
			
		case 2:
			Log.d("新版本", "查询新版本失败，请检查网络！");
			
			break;
		default:
			break;
		}
	}

	// 检查最新的版本
	private void CheckApkVersion(Message msg) {
		// 检查是否有最新的版本，是就通知更新
		// 直接用机器版本号比较，大于才更新
		if (VersionManager.CheckApkVersion(mContext, msg.obj)) {
			// 消息通知栏通知
			SysNoticeUtils.CreateOpenAppNotice(
					mContext,"通关一点通更新",
					"有新版本，请及时更新",
					65536);
		}
	}

	public WSInvokeThread getWebThread() {
		return webThread;
	}

	/**
	 * Only stores the query thread for later retrieval; nothing in this class reads it.
	 */
	public void setWebThread(WSInvokeThread webThread) {
		this.webThread = webThread;
	}
}

package com.misania.qsclient.msgpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.manager.MsgPushManager;
import com.misania.qsclient.user.entity.LoginUserBean;

/**
 * 轮询服务：用户已登录时查询未读消息数量
 */
public class PollingService extends Service {
	public static final String ACTION = "belnedex.service.PollingService";
	/** 轮询间隔（秒） */
	public static final int INTERVAL_SECONDS = 300;
	/** 查询的消息类型：未读 */
	public static final String READ_TYPE_UNREAD = "0";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoginUserBean user = UserCache.getInstance().getLoginUserInfo();
		if (user != null && user.isLogined()) {
			MsgPushManager.GetUnReadMsgNumThread(this, user.getSessionBean().getLoginUserName(),
					READ_TYPE_UNREAD, user.getSessionBean().getUserId());
		}
		return START_NOT_STICKY;
	}
}

/*
 * Posts a status bar notification with the app's small icon, with the message as both ticker and
 * content text, under the given title. ID.UPDATE (1<<16 = 65536) and ID.NEW_SUB (65537) keep the
 * two kinds of notice apart, since posting again with the same id replaces the earlier one.
 */
package com.misania.sdk.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import brisatro.belnedex.activity.R;

public class SysNoticeUtils {
	
	/**
	 * NOTICEID
	 *
	 */
	public static final class ID {
		/** 系统升级更新通知KEY */
		public static final int UPDATE = (1<<16);
		/** 消息推送升级更新通知KEY */
		public static final int NEW_SUB = (1<<16)+1;
		
		private ID () {};
	}
	
	/*消息通知
	  mContext 上下文
	  NOTIFICATION_ID  ID
	  */
	public static void CreateOpenAppNotice(Context mContext,String title,String message,int NOTIFICATION_ID)
	{
		//消息通知服务
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = new Notification(
				R.drawable.app_log_qs_small,
				message,
				System.currentTimeMillis());
		// This assignment replaces any earlier flags, while lights and sound are OR-ed together
		// from the defaults.
		notice.flags = Notification.FLAG_AUTO_CANCEL;
		notice.defaults = Notification.DEFAULT_LIGHTS
		| Notification.DEFAULT_SOUND;
		notice.setLatestEventInfo(mContext, title, message, null);
		// notify the user
		nm.notify(NOTIFICATION_ID, notice);
	}
	
	private SysNoticeUtils() {}
}

package com.misania.qsclient.msgpush.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 用AlarmManager定时启动轮询服务
 */
public class PollingManager {

	public static void startPollingService(Context context, int seconds, Class<?> serviceClass, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
				seconds * 1000L, getPendingIntent(context, serviceClass, action));
	}

	public static void stopPollingService(Context context, Class<?> serviceClass, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(getPendingIntent(context, serviceClass, action));
		context.stopService(new Intent(context, serviceClass));
	}

	private static PendingIntent getPendingIntent(Context context, Class<?> serviceClass, String action) {
		Intent intent = new Intent(context, serviceClass);
		intent.setAction(action);
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}

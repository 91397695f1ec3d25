package com.fenbenix;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 Activity 栈，用于退出时关闭所有界面
 */
public class AasAppManager {

	private static AasAppManager instance;
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private AasAppManager() {
	}

	public static AasAppManager getAppManager() {
		if (instance == null) {
			instance = new AasAppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 关闭所有 Activity；不在后台运行时结束进程
	 */
	public void AppExit(Context context, Boolean isBackground) {
		// finish() removes the activity from the stack, so iterate over a copy
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
		if (!isBackground) {
			System.exit(0);
		}
	}
}

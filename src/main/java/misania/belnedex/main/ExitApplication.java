/*
 * Process-wide holder for the list of activities, the logged-in user bean, the push status bean
 * and an update-check flag, all reached through getInstance. getInstance lazily creates its own
 * object with the private constructor, so this state lives in that object rather than in any
 * instance the framework creates. exit finishes every registered activity and then ends the
 * process. RecycleCache asks the user and push factories to drop their caches.
 */
package misania.belnedex.main;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import misania.belnedex.msgpush.entity.PushStatusBean;
import misania.belnedex.msgpush.entity.PushStatusFactory;
import misania.belnedex.user.entity.LoginUserBean;
import misania.belnedex.user.entity.LoginUserFactory;

/**
 * Application底层封装，方便关闭App，以及保存一些参数
 * 
 */
public class ExitApplication extends Application {
	static ExitApplication instance;
	/**
	 * Starts true; QsMainManager clears it after the first update check, so later startups in the
	 * same process skip the check.
	 */
	boolean checkUpdate = true;

	/**
	 * Activities are only ever added, never removed, so exit finishes every one that was
	 * registered.
	 */
	List<Activity> ActivityList = new ArrayList<Activity>();
	LoginUserBean LoginUserInfo = new LoginUserBean();
	PushStatusBean PushStatusInfo = new PushStatusBean();

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	private ExitApplication() {
	}

	public void addActivity(Activity activity) {
		ActivityList.add(activity);
	}

	public void exit() {
		try {
			for (Activity activity : this.ActivityList) {
				activity.finish();
			}
			// Ends the process right after finishing the activities, so nothing after exit() in a
			// caller runs.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 内存优化
	public void RecycleCache() {
		// A failure in either recycle call is only printed, and the gc request below still runs.
		try {
			LoginUserFactory.RecycleUserCache();
			PushStatusFactory.RecycleMsgCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	public LoginUserBean getLoginUserInfo() {
		return LoginUserInfo;
	}

	public void setLoginUserInfo(LoginUserBean loginUserInfo) {
		LoginUserInfo = loginUserInfo;
	}

	public PushStatusBean getPushStatusInfo() {
		return PushStatusInfo;
	}

	public void setPushStatusInfo(PushStatusBean pushMsgInfo) {
		PushStatusInfo = pushMsgInfo;
	}

	public boolean isCheckUpdate() {
		return checkUpdate;
	}

	public void setCheckUpdate(boolean checkUpdate) {
		this.checkUpdate = checkUpdate;
	}
}

/*
 * Application subclass whose exitApp releases the user, home and main caches before handing off to
 * the base class exit.
 */
package com.misania.qsclient.main;

import com.fenbenix.AasApplication;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.qsclient.main.cache.MainCache;
import com.misania.qsclient.main.cache.UserCache;

public class ExitApplication extends AasApplication{
	public void exitApp(Boolean force) {
		// A failure while recycling is printed and swallowed, so super.exitApp still runs.
		try {
			UserCache.getInstance().recycleCache();
			HomeCache.getInstance().recycleCache();
			MainCache.getInstance().recycleCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.exitApp(force);
	}
}

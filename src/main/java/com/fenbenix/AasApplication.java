/*
 * Application base that keeps a static reference to itself and lazily creates and caches the app
 * manager and the injector. It also offers empty hooks around its own creation and around each
 * AasActivity's creation. Activities reach the injector through getInjector, so a replacement
 * passed to setInjector must be in place before the first activity is created.
 */
package com.fenbenix;

import android.app.Application;

public class AasApplication extends Application {

	private static AasApplication application;
	private AasAppManager mAppManager;
	private AasInjector mInjector;

	@Override
	public void onCreate() {
		onPreCreateApplication();
		super.onCreate();
		// getApplication returns null until this line has run.
		application = this;
		onAfterCreateApplication();
	}

	protected void onPreCreateApplication() {
	}

	protected void onAfterCreateApplication() {
	}

	public static AasApplication getApplication() {
		return application;
	}

	public AasAppManager getAppManager() {
		if (mAppManager == null) {
			mAppManager = AasAppManager.getAppManager();
		}
		return mAppManager;
	}

	public AasInjector getInjector() {
		if (mInjector == null) {
			mInjector = AasInjector.getInstance();
		}
		return mInjector;
	}

	public void setInjector(AasInjector injector) {
		mInjector = injector;
	}

	public void onActivityCreating(AasActivity activity) {
	}

	public void onActivityCreated(AasActivity activity) {
	}
	
	/**
	 * Exit all of activities
	 * @param backGround  Indicate whether the process running in the background
	 */
	public void exitApp(Boolean backGround) {
		getAppManager().AppExit(this, backGround);
	}
}

/*
 * Keeps one process-wide instance holding a single flag, checkUpdate, which reads true until
 * setCheckUpdate changes it.
 */
package com.misania.qsclient.main.cache;

public class MainCache {
	
	private static MainCache instance = null;
	
	private MainCache() {
	}
	/**
	 * 懒汉式单例，首次调用时创建实例
	 */
	public static MainCache getInstance() {
		if(instance == null){
			instance = new MainCache();
		}
		return instance;
	}

	boolean checkUpdate = true;
	
	public boolean isCheckUpdate() {
		return checkUpdate;
	}
	public void setCheckUpdate(boolean checkUpdate) {
		this.checkUpdate = checkUpdate;
	}
	
	public void recycleCache() {
	}
	
}

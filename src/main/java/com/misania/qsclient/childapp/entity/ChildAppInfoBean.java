/*
 * Plain holder describing one child app for display: its icon and background resource ids, name,
 * description, whether the description is expanded, and the activity class to open. Each field has
 * a getter and setter.
 */
package com.misania.qsclient.childapp.entity;

public class ChildAppInfoBean {

	int ResourceId;

	String AppName;

	/**
	 * Holds the activity class itself, set directly rather than looked up from a title as AppMap
	 * does.
	 */
	Class<?> AppPortalClass;

	int BackgroundResId;

	String AppDesc;

	boolean IsDescExpand;

	public int getResourceId() {
		return ResourceId;
	}

	public void setResourceId(int resourceId) {
		ResourceId = resourceId;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public Class<?> getAppPortalClass() {
		return AppPortalClass;
	}

	public void setAppPortalClass(Class<?> appPortalClass) {
		AppPortalClass = appPortalClass;
	}

	public int getBackgroundResId() {
		return BackgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		BackgroundResId = backgroundResId;
	}

	public String getAppDesc() {
		return AppDesc;
	}

	public void setAppDesc(String appDesc) {
		AppDesc = appDesc;
	}

	public boolean isIsDescExpand() {
		return IsDescExpand;
	}

	public void setIsDescExpand(boolean isDescExpand) {
		IsDescExpand = isDescExpand;
	}

}

/*
 * Plain holder for one child app entry: a resource id, name, description, background resource id,
 * the Class to open, and a flag for whether its description is expanded. Each getter and setter
 * reads or writes its field directly with no checks.
 */
package misania.belnedex.childapp.entity;

public class ChildAppInfoBean {
	int ResourceId;
	String AppName;
	String AppDesc;
	int BackgroundResId;
	Class<?> AppPortalClass;
	boolean IsDescExpand;

	public int getResourceId() {
		return ResourceId;
	}

	public void setResourceId(int resourceId) {
		this.ResourceId = resourceId;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		this.AppName = appName;
	}

	public Class<?> getAppPortalClass() {
		return AppPortalClass;
	}

	public void setAppPortalClass(Class<?> appPortalClass) {
		this.AppPortalClass = appPortalClass;
	}

	public int getBackgroundResId() {
		return BackgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.BackgroundResId = backgroundResId;
	}

	public String getAppDesc() {
		return AppDesc;
	}

	public void setAppDesc(String appDesc) {
		this.AppDesc = appDesc;
	}

	public boolean isIsDescExpand() {
		return IsDescExpand;
	}

	public void setIsDescExpand(boolean isDescExpand) {
		this.IsDescExpand = isDescExpand;
	}
}

/*
 * Holds one business app's fields as strings. AppInfoFactory fills it from a server row, and
 * ChildAppFragment saves and reloads it as a list through FileStore.
 */
package com.misania.qsclient.childapp.entity;

public class AppInfoBean {
	String bizAppGuid;

	/**
	 * Used both as the list's display text and as the title AppMap matches to choose the activity.
	 */
	String bizAppTtile;

	String bizAppDesc;

	String bizAppType;

	String bizAppLink;

	String bizAppPic;

	/**
	 * Used as the URL when loading the app's icon.
	 */
	String bizAppPicLink;

	/**
	 * Derived from the picture link by ImageLoadManager.GetLocalName when the bean is built.
	 */
	String bizAppPicLocalPath;

	public String getBizAppGuid() {
		return bizAppGuid;
	}

	public void setBizAppGuid(String bizAppGuid) {
		this.bizAppGuid = bizAppGuid;
	}

	public String getBizAppTtile() {
		return bizAppTtile;
	}

	public void setBizAppTtile(String bizAppTtile) {
		this.bizAppTtile = bizAppTtile;
	}

	public String getBizAppDesc() {
		return bizAppDesc;
	}

	public void setBizAppDesc(String bizAppDesc) {
		this.bizAppDesc = bizAppDesc;
	}

	public String getBizAppType() {
		return bizAppType;
	}

	public void setBizAppType(String bizAppType) {
		this.bizAppType = bizAppType;
	}

	public String getBizAppLink() {
		return bizAppLink;
	}

	public void setBizAppLink(String bizAppLink) {
		this.bizAppLink = bizAppLink;
	}

	public String getBizAppPic() {
		return bizAppPic;
	}

	public void setBizAppPic(String bizAppPic) {
		this.bizAppPic = bizAppPic;
	}

	public String getBizAppPicLink() {
		return bizAppPicLink;
	}

	public void setBizAppPicLink(String bizAppPicLink) {
		this.bizAppPicLink = bizAppPicLink;
	}

	public String getBizAppPicLocalPath() {
		return bizAppPicLocalPath;
	}

	public void setBizAppPicLocalPath(String bizAppPicLocalPath) {
		this.bizAppPicLocalPath = bizAppPicLocalPath;
	}

}

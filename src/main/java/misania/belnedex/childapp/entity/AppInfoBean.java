/*
 * Holds the fields of one business app as strings, filled by AppInfoFactory from a server row and
 * saved and reloaded as a list by ChildAppFragment through QsFileManager. The title is shown as
 * the row title and also serves as the key AppMap uses to find the activity to launch, so changing
 * it changes which screen opens.
 */
package misania.belnedex.childapp.entity;

public class AppInfoBean {
	String bizAppGuid;
	String bizAppTtile;
	String bizAppDesc;
	String bizAppType;
	String bizAppLink;
	String bizAppPic;
	/**
	 * Link passed to the image loader, paired with the local path below.
	 */
	String bizAppPicLink;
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

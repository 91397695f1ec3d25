/*
 * Holds the key facts about one application record as strings: id, title, description, type,
 * picture link, version, price, issue date and provider, plus a local picture path. SysinfoFactory
 * fills every field and takes the local path from ImageLoadManager.
 */
package com.misania.qsclient.bizquery.entity;

/**
 * 
 * 系统关键信息
 *
 */
public class SysinfoBean {
	/**
	 * Fields are package-private with no initial value. Each getter returns null until its setter,
	 * or code in the same package, assigns the field.
	 */
	String bizAppGuid;
	/**
	 * The field and its accessors are spelled bizAppTtile, and SysinfoFactory calls
	 * setBizAppTtile, so a rename must cover all of them together.
	 */
	String bizAppTtile;
	String bizAppDesc;
	String bizAppType;
	String bizAppPicLink;
	String AppVersion;
	String AppPrice;
	String IssueDate;
	String ServiceProvider;
	
	/**
	 * Unlike PartnerBean, this bean keeps the picture link as read from the row alongside this
	 * local path.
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
	public String getBizAppPicLink() {
		return bizAppPicLink;
	}
	public void setBizAppPicLink(String bizAppPicLink) {
		this.bizAppPicLink = bizAppPicLink;
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getAppPrice() {
		return AppPrice;
	}
	public void setAppPrice(String appPrice) {
		AppPrice = appPrice;
	}
	public String getIssueDate() {
		return IssueDate;
	}
	public void setIssueDate(String issueDate) {
		IssueDate = issueDate;
	}
	public String getServiceProvider() {
		return ServiceProvider;
	}
	public void setServiceProvider(String serviceProvider) {
		ServiceProvider = serviceProvider;
	}
	public String getBizAppPicLocalPath() {
		return bizAppPicLocalPath;
	}
	public void setBizAppPicLocalPath(String bizAppPicLocalPath) {
		this.bizAppPicLocalPath = bizAppPicLocalPath;
	}
	
	
}

package com.misania.qsclient.user.entity;

/**
 * 登录历史记录
 */
public class LoginHisBean {
	String dbTime;
	String loginNum;
	String mobileIMEI;
	String mobileModel;
	String mobileVersion;
	public String getDbTime() {
		return dbTime;
	}
	public void setDbTime(String dbTime) {
		this.dbTime = dbTime;
	}
	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}
	public String getMobileIMEI() {
		return mobileIMEI;
	}
	public void setMobileIMEI(String mobileIMEI) {
		this.mobileIMEI = mobileIMEI;
	}
	public String getMobileModel() {
		return mobileModel;
	}
	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	public void setMobileVersion(String mobileVersion) {
		this.mobileVersion = mobileVersion;
	}
}

/*
 * Keeps one process-wide record of the logged-in user and of the push-message paging state,
 * created on the first getInstance call. Both beans start as new, empty objects and can be
 * replaced through the setters. recycleCache wipes them in place and leaves them in the cache.
 */
package com.misania.qsclient.main.cache;

import com.misania.qsclient.msgpush.entity.PushStatusBean;
import com.misania.qsclient.user.entity.LoginUserBean;

public class UserCache {
	private static UserCache instance = null;
	
	private UserCache() {
		
	}
	public static UserCache getInstance() {
		if(null == instance) {
			instance = new UserCache();
		}
		return instance;
	}
	
	LoginUserBean LoginUserInfo = new LoginUserBean();
	PushStatusBean PushStatusInfo = new PushStatusBean();
	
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
	
	/**
	 * Each list is cleared before its reference is nulled, so any other holder of the same list
	 * object also sees it empty. The user bean is then marked as not logged in.
	 */
	public void recycleCache() {
		if(LoginUserInfo != null){
			LoginUserInfo.getArrearSystemList().clear();
			LoginUserInfo.getHintInfoList().clear();
			LoginUserInfo.getResourcePermissionList().clear();
			LoginUserInfo.setOrganizationInformation(null);
			LoginUserInfo.setOrgUserInformation(null);
			LoginUserInfo.setArrearSystemList(null);
			LoginUserInfo.setHintInfoList(null);
			LoginUserInfo.setResourcePermissionList(null);
			LoginUserInfo.setSessionBean(null);
			LoginUserInfo.setLogined(false);
		}
		if(PushStatusInfo != null){
			PushStatusInfo.getSubMsgList().clear();
			PushStatusInfo.setSubMsgList(null);
			// Paging goes back to page 0, not on the last page, with the first-resume flag set.
			PushStatusInfo.setFirstResume(true);
			PushStatusInfo.setLastPage(false);
			PushStatusInfo.setPageNo(0);
		}
	}

}

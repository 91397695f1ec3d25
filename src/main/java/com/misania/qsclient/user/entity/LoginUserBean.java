/*
 * Holds the logged-in user's state as cached by UserCache: organization and user info beans,
 * permission, arrear-system and hint lists, a session bean and a logged-in flag. The instance
 * initializer gives every new bean non-null members, so a fresh bean works as a logged-out
 * placeholder. LoginUserFactory later fills it in and sets the flag.
 */
package com.misania.qsclient.user.entity;

import java.util.ArrayList;
import java.util.List;

public class LoginUserBean
{
	public LoginUserBean()
	{
		// The flag starts false; only setLogined(true), as called by LoginUserFactory, marks the
		// user logged in.
		this.isLogined = false;
	}
	
	//如果为真，则为登录，否则为未登录。
	boolean isLogined = false;
	
	OrganizationInformationBean OrganizationInformation;
	public OrganizationInformationBean getOrganizationInformation() {
		return OrganizationInformation;
	}
	public void setOrganizationInformation(
			OrganizationInformationBean organizationInformation) {
		OrganizationInformation = organizationInformation;
	}

	OrgUserInformationBean OrgUserInformation;
	public OrgUserInformationBean getOrgUserInformation() {
		return OrgUserInformation;
	}
	public void setOrgUserInformation(OrgUserInformationBean orgUserInformation) {
		OrgUserInformation = orgUserInformation;
	}
	
	List<ResourcePermissionBean> ResourcePermissionList;

	public List<ResourcePermissionBean> getResourcePermissionList() {
		return ResourcePermissionList;
	}

	public void setResourcePermissionList(
			List<ResourcePermissionBean> resourcePermissionList) {
		ResourcePermissionList = resourcePermissionList;
	}
	
	List<ArrearSystemBean> ArrearSystemList;
	public List<ArrearSystemBean> getArrearSystemList() {
		return ArrearSystemList;
	}

	public void setArrearSystemList(List<ArrearSystemBean> arrearSystemList) {
		ArrearSystemList = arrearSystemList;
	}
	
	List<HintInfoBean> HintInfoList;
	
	public List<HintInfoBean> getHintInfoList() {
		return HintInfoList;
	}

	public void setHintInfoList(List<HintInfoBean> hintInfoList) {
		HintInfoList = hintInfoList;
	}
	
	SessionBean SessionBean;

	public SessionBean getSessionBean() {
		return SessionBean;
	}

	public void setSessionBean(SessionBean sessionBean) {
		SessionBean = sessionBean;
	}
	
	{
		// Runs before the constructor body for every new bean. The null maps leave both info beans
		// with null fields, while the lists and the session start empty rather than null.
		OrganizationInformation = new OrganizationInformationBean(null);
		OrgUserInformation = new OrgUserInformationBean(null);
		ResourcePermissionList = new ArrayList<ResourcePermissionBean>();
		ArrearSystemList = new ArrayList<ArrearSystemBean>();
		HintInfoList = new ArrayList<HintInfoBean>();
		SessionBean = new SessionBean();
	}


	public boolean isLogined() 
	{
		return isLogined;
	}
	
	public void setLogined(boolean isLogined) 
	{
		this.isLogined = isLogined;
	}


}

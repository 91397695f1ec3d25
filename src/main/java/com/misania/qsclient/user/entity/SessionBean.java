/*
 * Holds the current login session's user id, ticket id, password, login name and organization
 * code. The constructor sets all five to empty strings, so the getters return non-null values
 * unless a setter was given null.
 */
package com.misania.qsclient.user.entity;

public class SessionBean 
{
	//TicketId:本次登录产生的ticketId
	
	public SessionBean()
	{
		this.LoginUserName = "";
		this.Password = "";
		this.UserId = "";
		this.TicketId = "";
		this.OrgCode = "";
	}
	
	private String UserId; 
	private String TicketId;
	private String Password;
	private String LoginUserName;
	private String OrgCode;	
		
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getTicketId() {
		return TicketId;
	}
	public void setTicketId(String ticketId) {
		TicketId = ticketId;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getLoginUserName() {
		return LoginUserName;
	}
	/**
	 * UserInfoFragment shows this value in its info panel after login.
	 */
	public void setLoginUserName(String loginUserName) {
		LoginUserName = loginUserName;
	}
	public String getOrgCode() {
		return OrgCode;
	}
	public void setOrgCode(String orgCode) {
		OrgCode = orgCode;
	}
	
}

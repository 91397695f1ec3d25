/*
 * Builds a Request for a named web method, filling user id, ticket and org code from the logged-in
 * session held by ExitApplication. It adds the phone info from PhoneManager and wraps the caller's
 * params map as Args. The map is stored as given, and Pages stays null, so the serialized request
 * has no paging block.
 */
package com.android.webservice;

import android.content.Context;

import com.android.tool.PhoneManager;

import java.util.Map;

import misania.belnedex.main.ExitApplication;

public class WSInvokeUtils
{
	public static Request CreateNewRequest(Context appContext, String webMethodName,
	        Map<String, Object> params)
	{
		// 参数最外层是Request对象
		Request requestObj = new Request();
		requestObj.ServiceMethod = webMethodName;

		// 身份验证信息
		requestObj.UserId = ExitApplication.getInstance().getLoginUserInfo().getSessionBean().getUserId();
		requestObj.Ticket = ExitApplication.getInstance().getLoginUserInfo().getSessionBean().getTicketId();
		requestObj.OrgCode = ExitApplication.getInstance().getLoginUserInfo().getSessionBean().getOrgCode();

		// 手机的一些相关信息
		requestObj.MobileInfo = PhoneManager.getInstance(appContext).GetPhoneInfo();

		// 请求参数信息
		requestObj.Args = requestObj.new ArgsInfo();
		requestObj.Args.params = params;

		return requestObj;
	}
}

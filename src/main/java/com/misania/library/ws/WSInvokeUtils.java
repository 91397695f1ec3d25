/*
 * Builds a Request for the service's generic invoke method. It fills the user id, ticket and org
 * code from the logged-in session in UserCache, the phone details from PhoneManager, and the
 * caller's params as Args.
 */
package com.misania.library.ws;

import android.content.Context;

import com.misania.qsclient.main.cache.UserCache;
import com.misania.sdk.tool.PhoneManager;

import java.util.Map;

public class WSInvokeUtils {
	
	public static Request CreateNewRequest(Context context, String webMethodName,  
			Map<String, Object> params) {
		//构造服务调用参数表
		Request requestObj = new Request();
		requestObj.ServiceMethod = webMethodName;
		
		//用户相关信息
		requestObj.UserId = UserCache.getInstance().getLoginUserInfo().getSessionBean().getUserId();
		requestObj.Ticket = UserCache.getInstance().getLoginUserInfo().getSessionBean().getTicketId();
		requestObj.OrgCode = UserCache.getInstance().getLoginUserInfo().getSessionBean().getOrgCode();
				
        //手机端相关信息
        requestObj.MobileInfo = PhoneManager.getInstance(context).GetPhoneInfo();
        // ArgsInfo is an inner class, so it has to be created through the Request instance.
        requestObj.Args = requestObj.new ArgsInfo();
        requestObj.Args.params = params;
        
        return requestObj;
	}
}

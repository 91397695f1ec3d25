/*
 * Logs a user in through two chained web-service calls and logs them out again. ValidateUserThread
 * sends a "Login" request; on success it stores a SessionBean in UserCache and then calls
 * GetUserInfoThread. GetUserInfoThread sends "GetUserInfo", builds the logged-in user from the
 * reply, starts message polling and only then fires the LoginSuccessListener. Each request is
 * serialized into one "requestString" argument of the generic "InvokeServiceMethod" call and run
 * on a new WSInvokeThread, with results delivered through a GetWSResultHandler. LogigOutThread
 * clears the cached login flag and sends "Logout" without waiting for a result.
 */
package com.misania.qsclient.user.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.PollingService;
import com.misania.qsclient.msgpush.manager.PollingManager;
import com.misania.qsclient.user.entity.LoginUserFactory;
import com.misania.qsclient.user.entity.SessionBean;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.tool.PhoneManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class LoginManager {
	static String saveUserPreferencesKey = "BelneDex";

	/**
	 * Callback fired once the whole login chain has finished; test also calls it directly.
	 */
	public interface LoginSuccessListener {
		void LoginSuccess();
	}

	/*
	 * 验证用户登录，通过WebService
	 */
	public static void ValidateUserThread(final Context context, final String userName, final String password,
			final boolean isSave, final LoginSuccessListener listener) {
		// Endpoint and namespace come from string resources, so the same values serve login,
		// user-info and logout calls.
		final String serviceUrl = context.getResources().getString(R.string.login_webservice_url);
		final String serviceNamespace = context.getResources().getString(R.string.login_webservice_namespace);

		// Both fields must be non-empty; otherwise no request is sent and only a toast is shown.
		if (!StringHelper.IsNullOrEmpty(userName) && !StringHelper.IsNullOrEmpty(password)) {
			// ============================2.创建请求====================================
			Request request = new Request();
			request.ServiceMethod = "Login";
			// UserId, Ticket and OrgCode are blank because no session exists yet; the ticket is
			// only issued by this call's reply.
			request.UserId = "";
			request.Ticket = "";
			request.OrgCode = "";
			request.MobileInfo = PhoneManager.getInstance(context).GetPhoneInfo();// 取手机信息

			// Args is an inner class of Request, so it must be created through the request
			// instance.
			request.Args = request.new ArgsInfo();
			// LinkedHashMap keeps the parameters in the order they are put.
			request.Args.params = new LinkedHashMap<String, Object>();
			request.Args.params.put("UserLoginId", userName);
			request.Args.params.put("Password", password);
			request.Args.params.put("ClientType", android.R.style.Animation_Dialog);

			// ====================3.调用WebService====================
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			// The whole Request goes over the wire as its string form inside one parameter of the
			// generic service method.
			params.put("requestString", request.toString());
			String methodName = "InvokeServiceMethod";

			Handler ValidateHandler = new GetWSResultHandler(context, new GetWSResultHandler.InvokeResultSuccessListener() {
				@Override
				public void UpdateCurrViewLayout(Object resultObj) {

				}

				@Override
				public void OnGetServerSucResult(String methodName, Object resultObj) {
					Response res = (Response) resultObj;
					// Success needs both ResultValue "0" and a non-empty DataSet; for example "0"
					// with zero tables falls to the failure toast.
					if (res.Info.ResultValue.equals("0") && res.DataSet.Size() != 0) {
						// ===================缓存用户信息============================
						String ticket = res.DataSet.GetDataTable("Data").GetDataRow(0).get("Ticket").toString();
						String userId = res.DataSet.GetDataTable("Data").GetDataRow(0).get("UserId").toString();
						String orgCode = res.DataSet.GetDataTable("Data").GetDataRow(0).get("OrgCode").toString();

						// =========保存用户名（密码不存）===================
						if (isSave) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("UserName", userName);
							map.put("UserId", userId);
							SharePreferenceStore.saveLoginUserInfoAll(context, map);
						}

						// The session is cached before GetUserInfoThread is started, so the
						// follow-up request runs after the ticket and user id are in UserCache.
						SessionBean SessionInfo = new SessionBean();
						SessionInfo.setUserId(userId);
						SessionInfo.setLoginUserName(userName);
						SessionInfo.setPassword(password);
						SessionInfo.setTicketId(ticket);
						SessionInfo.setOrgCode(orgCode);
						UserCache.getInstance().getLoginUserInfo().setSessionBean(SessionInfo);
						// ===============获得用户相信信息=======================
						GetUserInfoThread(context, listener);
					} else {
						// Failure is logged and the server's message is shown; the listener is not
						// called.
						Log.e("UserLoginActivity", res.Info.ResultMessage);
						Toast.makeText(context, "登录失败!" + res.Info.ResultMessage, Toast.LENGTH_LONG).show();
					}
				}
			}, null);
			// A new thread and handler are made on every call; doStart launches the invocation.
			WSInvokeThread webThread = new WSInvokeThread(ValidateHandler, context, serviceUrl, serviceNamespace);
			webThread.doStart(methodName, params);
		} else {
			Toast.makeText(context, "请输入用户名和密码！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Completes a login with fixed session values and a locally built Response, with no network
	 * call, then runs the same user-building step and listener as the real path.
	 */
	public static void test(LoginSuccessListener listener) {
		SessionBean SessionInfo = new SessionBean();
		SessionInfo.setUserId("test");
		SessionInfo.setLoginUserName("测试用户");
		SessionInfo.setPassword("123456");
		SessionInfo.setTicketId("123456");
		SessionInfo.setOrgCode("123123112");
		UserCache.getInstance().getLoginUserInfo().setSessionBean(SessionInfo);
		Response res = new Response();
		res.Info = res.new Info();
		res.Info.ResultValue = "0";
		res.Info.ResultMessage = "";
		
		
		res.DataSet = new DataSet();

		// Table order matters: the rows below are added by index, so 0 is OrganizationInformation,
		// 1 OrgUserInformation and 4 HintInfoList.
		res.DataSet.AddDataTable(new DataTable("OrganizationInformation"));
		res.DataSet.AddDataTable(new DataTable("OrgUserInformation"));
		res.DataSet.AddDataTable(new DataTable("ResourcePermission"));
		res.DataSet.AddDataTable(new DataTable("ArrearSystemList"));
		res.DataSet.AddDataTable(new DataTable("HintInfoList"));
		
		//组织信息
		Map<String, Object> OrganizationInfo = new HashMap<String, Object>();
		OrganizationInfo.put("OrgCode", "123123");
		OrganizationInfo.put("CusCode", "123123");
		OrganizationInfo.put("Name", "cvvbsdfasd");
		
		//用户信息
		Map<String, Object> OrgUserInfo = new HashMap<String, Object>();
		OrgUserInfo.put("Id", "123123");
		OrgUserInfo.put("IsManager", "123123");
		OrgUserInfo.put("Name", "1adfasdf");
		
		//提示App信息
		Map<String, Object> hintApp = new HashMap<String, Object>();
		hintApp.put("HintInfo", "afdsasdfasdfqawer24rasdtg3q4rtfadfg234rfsdfg3gbfgb34bfg3gbdfb3b");
		

		// Tables 2 and 3 are left without rows.
		res.DataSet.GetDataTable(0).AddDataRow(OrganizationInfo);
		res.DataSet.GetDataTable(1).AddDataRow(OrgUserInfo);
		res.DataSet.GetDataTable(4).AddDataRow(hintApp);
		
		LoginUserFactory.CreateLoginUserByResponse(res);
		if (listener != null) {
			listener.LoginSuccess();
		}
	}

	public static void GetUserInfoThread(final Context context, final LoginSuccessListener listener) {
		final String serviceUrl = context.getResources().getString(R.string.login_webservice_url);
		final String serviceNamespace = context.getResources().getString(R.string.login_webservice_namespace);

		// Built with WSInvokeUtils and no extra arguments.
		Request request = WSInvokeUtils.CreateNewRequest(context, "GetUserInfo", null);

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";

		Handler GetUserHandler = new GetWSResultHandler(context, new GetWSResultHandler.InvokeResultSuccessListener() {
			@Override
			public void UpdateCurrViewLayout(Object resultObj) {

			}

			@Override
			public void OnGetServerSucResult(String methodName, Object resultObj) {
				Response res = (Response) resultObj;
				// Uses the same success test as the login reply.
				if (res.Info.ResultValue.equals("0") && res.DataSet.Size() != 0) {
					// The user is built before polling starts and before the listener fires, so
					// listeners see the completed user data.
					LoginUserFactory.CreateLoginUserByResponse(res);
					// 登录后开始轮询未读消息
					PollingManager.startPollingService(context, PollingService.INTERVAL_SECONDS, PollingService.class, PollingService.ACTION);
					if (listener != null) {
						listener.LoginSuccess();
					}

				} else {
					Log.e("UserLoginActivity", res.Info.ResultMessage);
					Toast.makeText(context, "登录失败!" + res.Info.ResultMessage, Toast.LENGTH_LONG).show();
				}
			}
		}, null);

		WSInvokeThread webThread = new WSInvokeThread(GetUserHandler, context, serviceUrl, serviceNamespace);

		webThread.doStart(methodName, params);
	}

	/*
	 * 用户注销，通过WebService
	 */
	public static void LogigOutThread(final Context context) {

		// The flag is cleared before the request is built, so a repeated call does nothing even if
		// this request fails.
		if (UserCache.getInstance().getLoginUserInfo().isLogined()) {
			UserCache.getInstance().getLoginUserInfo().setLogined(false);
			try {
				
				final String serviceUrl = context.getResources().getString(R.string.login_webservice_url);
				final String serviceNamespace = context.getResources().getString(R.string.login_webservice_namespace);

				// ============================2.创建请求====================================
				Request request = WSInvokeUtils.CreateNewRequest(context, "Logout", null);

				// ====================3.调用WebService====================
				Map<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("requestString", request.toString());
				String methodName = "InvokeServiceMethod";

				// A null handler means the logout reply is never examined, and no progress dialog
				// is shown.
				WSInvokeThread webThread = new WSInvokeThread(null, context, serviceUrl, serviceNamespace);
				webThread.setShowProgressDialog(false);
				webThread.doStart(methodName, params);
			} catch (Exception ex) {
				// Errors while building or starting the request are only printed; the user stays
				// marked as logged out.
				ex.printStackTrace();
			}
		}
	}
}

/*
 * Runs login against the web service in two chained requests, plus logout. ValidateUserThread
 * sends a Login request with the typed credentials. On a zero result it reads the ticket, user id
 * and org code, optionally saves the name and id to shared preferences, stores a new SessionBean
 * on the global user, and only then calls GetUserInfoThread. That second request's success
 * response goes to LoginUserFactory before the listener fires, so the listener runs only once the
 * global user is filled. The test method builds the same end state from fixed values without any
 * network call.
 */
package misania.belnedex.user.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.helper.StringHelper;
import com.android.tool.PhoneManager;
import com.android.webservice.GetWSResultHandler;
import com.android.webservice.Request;
import com.android.webservice.Response;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.user.entity.LoginUserFactory;
import misania.belnedex.user.entity.SessionBean;

import brisatro.belnedex.activity.R;

public class LoginManager {
    public interface LoginSuccessListener {
        void LoginSuccess();
    }

    /**
     * Name of the private SharedPreferences file where a saved login's user name and user id are
     * written.
     */
    static String saveUserPreferencesKey = "BelneDex";

    /**
     * 校验用户登录
     * @param context       上下文
     * @param userName      用户名
     * @param password      密码
     * @param isSave  是否保存
     * @param listener      登录成功接口
     */
    public static void ValidateUserThread(final Context context, final String userName, final String password, final boolean isSave, final LoginSuccessListener listener) {
        // Endpoint and namespace come from string resources, so changing the server needs no code
        // change.
        String serviceUrl = context.getResources().getString(R.string.login_webservice_url);
        String serviceNamespace = context.getResources().getString(R.string.login_webservice_namespace);
        // Null or empty input only shows a toast and sends nothing, so the listener is not called
        // in that case.
        if (StringHelper.IsNullOrEmpty(userName) || StringHelper.IsNullOrEmpty(password)) {
            Toast.makeText(context, "请输入用户名和密码！", Toast.LENGTH_LONG).show();
        } else {
            Request request = new Request();
            request.ServiceMethod = "Login";
            // Login is the first call, so there is no user id, ticket or org code yet; they are
            // sent as empty strings.
            request.UserId = "";
            request.Ticket = "";
            request.OrgCode = "";
            request.MobileInfo = PhoneManager.getInstance(context).GetPhoneInfo();
            request.Args = request.new ArgsInfo();
            request.Args.params = new LinkedHashMap<String, Object>();
            request.Args.params.put("UserLoginId", userName);
            request.Args.params.put("Password", password);
            request.Args.params.put("ClientType", android.R.style.Animation_Dialog);

            Map<String, Object> params = new LinkedHashMap<String, Object>();
            // The whole request travels as its toString text in a single requestString argument of
            // the generic InvokeServiceMethod operation.
            params.put("requestString", request.toString());
            final String methodName = "InvokeServiceMethod";

            // Only OnGetServerSucResult does work here; the view-update callback is left empty
            // because this step changes no view.
            Handler ValidateHandler = new GetWSResultHandler(context, new GetWSResultHandler.InvokeResultSuccessListener() {
                @Override
                public void UpdateCurrViewLayout(Object obj) {

                }

                @Override
                public void OnGetServerSucResult(String methodName, Object obj) {
                    Response res = (Response) obj;
                    // Success needs both ResultValue "0" and at least one table; a zero result
                    // with an empty DataSet takes the failure branch and shows the server message.
                    if (res.Info.ResultValue.equals("0") && res.DataSet.Size() != 0) {
                        // All three values come from the first row of the Data table in the Login
                        // response.
                        String ticket = res.DataSet.GetDataTable("Data").GetDataRow(0).get("Ticket").toString();
                        String userId = res.DataSet.GetDataTable("Data").GetDataRow(0).get("UserId").toString();
                        String orgCode = res.DataSet.GetDataTable("Data").GetDataRow(0).get("OrgCode").toString();

                        // Only the user name and id are saved, never the password; commit writes
                        // synchronously before the session is built.
                        if (isSave) {
                            SharedPreferences saveUserPreferences = context.getSharedPreferences(saveUserPreferencesKey, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = saveUserPreferences.edit();
                            editor.putString("UserName", userName);
                            editor.putString("UserId", userId);
                            editor.commit();
                        }

                        // A new SessionBean replaces the global one rather than updating it, so
                        // any caller still holding the old one keeps its earlier values.
                        SessionBean SessionInfo1 = new SessionBean();
                        SessionInfo1.setUserId(userId);
                        SessionInfo1.setLoginUserName(userName);
                        SessionInfo1.setPassword(password);
                        SessionInfo1.setTicketId(ticket);
                        SessionInfo1.setOrgCode(orgCode);

                        //将SessionBean Copy到全局变量
                        ExitApplication.getInstance().getLoginUserInfo().setSessionBean(SessionInfo1);

                        // The second request starts only after the session is stored, and a failed
                        // Login never reaches it.
                        GetUserInfoThread(context, listener);
                    } else {
                        // The failure branch logs and shows the server message but does not call
                        // the listener.
                        Log.e("UserLoginActivity", res.Info.ResultMessage);
                        Toast.makeText(context, "登录失败!" + res.Info.ResultMessage, Toast.LENGTH_LONG).show();
                    }
                }

            }, null);

            WSInvokeThread webThread = new WSInvokeThread(ValidateHandler, context, serviceUrl, serviceNamespace);
            webThread.doStart(methodName, params);
        }
    }


    /**
     * Builds a logged-in state from fixed values without a network call. It stores a session, then
     * fills a Response with the five tables the factory reads and passes it to LoginUserFactory,
     * as GetUserInfoThread would on success.
     */
    public static void test(LoginSuccessListener listener){
        SessionBean SessionInfo1 = new SessionBean();
        SessionInfo1.setUserId("test");
        SessionInfo1.setLoginUserName("测试用户");
        SessionInfo1.setPassword("123456");
        SessionInfo1.setTicketId("123456");
        SessionInfo1.setOrgCode("123123112");

        //将SessionBean Copy到全局变量
        ExitApplication.getInstance().getLoginUserInfo().setSessionBean(SessionInfo1);

        Response res = new Response();
        // Info is an inner class, so it has to be created through the Response instance.
        res.Info = res.new Info();
        res.Info.ResultValue = "0";
        res.Info.ResultMessage = "";
        res.DataSet = new DataSet();
       // The rows below are added by table index and rely on this order: 0 is
       // OrganizationInformation, 1 is OrgUserInformation and 4 is HintInfoList.
       res.DataSet.AddDataTable( new DataTable("OrganizationInformation"));
        res.DataSet.AddDataTable( new DataTable("OrgUserInformation"));
        res.DataSet.AddDataTable( new DataTable("ResourcePermission"));
         res.DataSet.AddDataTable( new DataTable("ArrearSystemList"));
        res.DataSet.AddDataTable( new DataTable("HintInfoList"));
        Map<String, Object> map = new HashMap<>();
        map.put("OrgCode", "123123");
        map.put("CusCode", "123123");
        map.put("Name", "cvvbsdfasd");
        Map<String, Object> map1 = new HashMap<>();
        map1.put("Id", "123123");
        map1.put("IsManager", "123123");
        map1.put("Name", "1adfasdf");
        Map<String, Object> map2 = new HashMap<>();
        map2.put("HintInfo", "afdsasdfasdfqawer24rasdtg3q4rtfadfg234rfsdfg3gbfgb34bfg3gbdfb3b");

        // ResourcePermission and ArrearSystemList get no rows, so the user ends with empty
        // permission and arrears lists and a single hint.
        res.DataSet.GetDataTable(0).AddDataRow(map);
        res.DataSet.GetDataTable(1).AddDataRow(map1);
        res.DataSet.GetDataTable(4).AddDataRow(map2);

        LoginUserFactory.CreateLoginUserByResponse(res);
        // Here the listener runs right after the factory call, in the same call, unlike the
        // network flow where it runs from the result callback.
        if (listener != null) listener.LoginSuccess();
    }

    /**
     * 获取用户信息
     * @param context   上下文
     * @param listener  登录成功接口
     */
    public static void GetUserInfoThread(final Context context, final LoginSuccessListener listener) {
        String serviceUrl = context.getResources().getString(R.string.login_webservice_url);
        String serviceNamespace = context.getResources().getString(R.string.login_webservice_namespace);

        // Unlike Login, this request is built by WSInvokeUtils from the context instead of being
        // filled field by field here.
        Request request = WSInvokeUtils.CreateNewRequest(context, "GetUserInfo", null);

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("requestString", request.toString());
        final String methodName = "InvokeServiceMethod";

        Handler GetUserHandler = new GetWSResultHandler(context, new GetWSResultHandler.InvokeResultSuccessListener() {
            @Override
            public void UpdateCurrViewLayout(Object obj) {

            }

            @Override
            public void OnGetServerSucResult(String methodName, Object obj) {
                Response res = (Response) obj;
                // Same success rule as the Login step: ResultValue "0" and a non-empty DataSet.
                if (res.Info.ResultValue.equals("0") && res.DataSet.Size() != 0) {
                    //登录成功并且获取到User信息，创建User对象
                    LoginUserFactory.CreateLoginUserByResponse(res);

                    // A null listener is allowed; the global user is still filled.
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

    /**
     * 用户注销
     * @param context
     */
    public static void LogigOutThread(Context context) {
        // Only a logged-in user triggers the Logout call, and the flag is cleared first so that a
        // repeated call sends nothing. The other user data stay in the global object, since
        // RecycleUserCache is not called here.
        if (ExitApplication.getInstance().getLoginUserInfo().isLogined()) {
            ExitApplication.getInstance().getLoginUserInfo().setLogined(false);
            // Errors while building or starting the request are printed and dropped; the flag
            // stays false either way.
            try {
                String serviceUrl = context.getResources().getString(R.string.login_webservice_url);
                String serviceNamespace = context.getResources().getString(R.string.login_webservice_namespace);

                Request request = WSInvokeUtils.CreateNewRequest(context, "Logout", null);

                Map<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("requestString", request.toString());
                final String methodName = "InvokeServiceMethod";

                // No result handler is given and no progress dialog is shown, so nothing here
                // reads the logout result.
                WSInvokeThread webThread = new WSInvokeThread(null, context, serviceUrl, serviceNamespace);
                webThread.setShowProgressDialog(false);
                webThread.doStart(methodName, params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

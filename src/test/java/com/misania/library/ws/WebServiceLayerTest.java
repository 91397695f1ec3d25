package com.misania.library.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.misania.testsupport.Jobs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class WebServiceLayerTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    /** What WSInvokeThread hands back to its handler. */
    private static Message call(String url, String method, Map<String, Object> params) throws Exception {
        final Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        };
        WSInvokeThread thread = new WSInvokeThread(handler, RuntimeEnvironment.getApplication(), url, "http://tempuri.org/");
        thread.setShowProgressDialog(false);
        thread.doStart(method, params);
        Jobs.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static Map<String, Object> invoke(Request request) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("requestString", request.toString());
        return params;
    }

    private static Request request(String method, String ticket, Map<String, Object> args) {
        Request request = new Request();
        request.ServiceMethod = method;
        request.Ticket = ticket;
        request.MobileInfo = "868000000000009|Android15|robolectric";
        request.Args = request.new ArgsInfo();
        request.Args.params = args;
        return request;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void requestTextRoundTrips() {
        Map<String, Object> args = new LinkedHashMap<String, Object>();
        args.put("BillNo", "COSU2000001");
        args.put("IEFlag", "I");
        Request sent = request("GetBillInfo", "T-1", args);
        sent.UserId = "U1001";
        sent.OrgCode = "3702910001";
        Request read = new Request().ParseFromString(sent.toString());
        assertEquals("GetBillInfo", read.ServiceMethod);
        assertEquals("U1001", read.UserId);
        assertEquals("T-1", read.Ticket);
        assertEquals("3702910001", read.OrgCode);
        assertEquals(sent.MobileInfo, read.MobileInfo);
        assertEquals(args, read.Args.params);
    }

    @Test
    public void invokeAnswersBecomeDataSets() throws Exception {
        Map<String, Object> login = new LinkedHashMap<String, Object>();
        login.put("UserLoginId", "zhangsan");
        login.put("Password", "123456");
        Message msg = call(string(R.string.login_webservice_url), "InvokeServiceMethod", invoke(request("Login", "", login)));
        assertEquals(1, msg.what);
        assertEquals("InvokeServiceMethod", msg.getData().getString("method"));
        assertTrue(msg.getData().getString("requestString").contains("<ServiceMethod>Login</ServiceMethod>"));
        Response res = new Response();
        res.SetResponseObject(msg.obj);
        assertEquals("0", res.Info.ResultValue);
        assertEquals("Info", res.DataSet.GetDataTable(0).getName());
        String ticket = res.DataSet.GetDataTable("Data").GetDataRow(0).get("Ticket").toString();

        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("EntryId", "420120261000000001");
        entry.put("OrgCusCode", "3702910001");
        msg = call(string(R.string.customs_webservice_url), "InvokeServiceMethod", invoke(request("GetPreInput", ticket, entry)));
        res.SetResponseObject(msg.obj);
        Map<String, Object> head = res.DataSet.GetDataTable("ENTRY_HEAD").GetDataRow(0);
        assertEquals("420120261000000001", head.get("ENTRY_ID"));
        assertEquals("", head.get("MANUAL_NO"));
        assertEquals(3, res.DataSet.GetDataTable("ENTRY_LIST").Size());
        assertEquals(2, res.DataSet.GetDataTable("ENTRY_CONTAINER").Size());

        msg = call(string(R.string.customs_webservice_url), "InvokeServiceMethod", invoke(request("GetPreInput", "unknown", entry)));
        res.SetResponseObject(msg.obj);
        assertEquals("-1008", res.Info.ResultValue);
    }

    @Test
    public void searchAnswersParse() throws Exception {
        String url = string(R.string.WebUrl_IP_Address) + string(R.string.WebUrl_GetMftDocuStatus);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("billNo", "COSU2000001");
        params.put("clientPara", "x");
        Message msg = call(url, string(R.string.Webmethod_GetMftDocuStatus), params);
        ResponseForSearch single = ResponseForSearch.ParseSingleRowResult(msg.obj.toString());
        assertEquals("1", single.HeadInfo.ResultCode);
        assertEquals("COSU2000001", single.DataItemList.get(0).get("提单号"));

        params = new LinkedHashMap<String, Object>();
        params.put("hsCode", "8471");
        params.put("goodsName", "");
        params.put("clientPara", "x");
        msg = call(string(R.string.WebUrl_IP_Address) + string(R.string.WebUrl_GetGoodsInfo), string(R.string.Webmethod_GetGoodsInfo), params);
        ResponseForSearch rows = ResponseForSearch.ParseDataSetResult(msg.obj.toString());
        assertEquals(2, rows.DataItemList.size());
        assertEquals("8471300000", rows.DataItemList.get(0).get("CODE_TS"));
    }

    @Test
    public void faultsAndRefusedConnectionsFail() throws Exception {
        Message msg = call(string(R.string.WebUrl_ApkLatestVersion), "NoSuchMethod", new LinkedHashMap<String, Object>());
        assertEquals(2, msg.what);
        assertEquals("调用服务出错：未知的服务方法：NoSuchMethod", msg.getData().getString("error"));

        msg = call("http://127.0.0.1:1/none.asmx", "GetVersion", new LinkedHashMap<String, Object>());
        assertEquals(2, msg.what);
        assertEquals("读取响应数据失败，请检查网络！", msg.getData().getString("error"));
        assertEquals("GetVersion", msg.getData().getString("method"));
    }
}

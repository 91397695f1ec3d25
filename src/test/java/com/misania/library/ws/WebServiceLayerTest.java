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
    public void faultsAndRefusedConnectionsFail() throws Exception {
        Message msg = call(string(R.string.WebUrl_ApkLatestVersion), "NoSuchMethod", new LinkedHashMap<String, Object>());
        assertEquals(2, msg.what);
        assertTrue(msg.getData().getString("error").startsWith("调用服务出错："));

        msg = call("http://127.0.0.1:1/none.asmx", "GetVersion", new LinkedHashMap<String, Object>());
        assertEquals(2, msg.what);
        assertEquals("读取响应数据失败，请检查网络！", msg.getData().getString("error"));
        assertEquals("GetVersion", msg.getData().getString("method"));
    }
}

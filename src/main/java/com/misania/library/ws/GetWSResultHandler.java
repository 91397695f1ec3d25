/*
 * Receives the outcome of a service call as a Message and dispatches it to the caller's success or
 * failure listener on this handler's thread. For what 1, obj carries the result and the data
 * bundle carries the method name under "method". A SoapPrimitive goes straight to the success
 * listener. A SoapObject is parsed into a Response and passed through SessionManager's check
 * before it counts as success. Any other object, or any exception, goes to the failure listener.
 * What 2 shows a network toast, 5 forwards a finished download to UpdateCurrViewLayout, and 6 is
 * ignored.
 */
package com.misania.library.ws;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.misania.qsclient.user.manager.SessionManager;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 调用web服务处理返回信息
 *
 */
public class GetWSResultHandler extends Handler {
    Context mContext;
    InvokeResultSuccessListener mSucListener;
    InvokeResultFailListener mFailListener;
    /**
     * Set from each what-1 message so the toast and failure listener can name the method; it keeps
     * the previous value until overwritten.
     */
    String mWebMethodName;

    public GetWSResultHandler(Context context, InvokeResultSuccessListener sucListener,
                              InvokeResultFailListener failListener) {
        this.mContext = context;
        this.mSucListener = sucListener;
        this.mFailListener = failListener;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("handleMessage", "msg" + msg.what);
        switch (msg.what) {
            case 1:// 成功返回数据
                String message = "";
                try {
                    mWebMethodName = msg.getData().getString("method");
                    // Primitive results skip Response parsing and the session check; the listener
                    // gets the raw SoapPrimitive and the outer method name.
                    if (msg.obj instanceof SoapPrimitive) {
                        if (mSucListener != null) {
                            mSucListener.OnGetServerSucResult(mWebMethodName, msg.obj);
                        }
                        break;
                    } else if (msg.obj instanceof SoapObject) {
                        Response res = new Response();
                        res.SetResponseObject(msg.obj);
                        // A non-empty message means failure: control leaves this branch and
                        // reaches the failure listener with that text.
                        message = SessionManager.CheckIsSessionOutOrFail(res, mContext);
                        if (message == null || message.isEmpty()) {
                            if (mSucListener != null) {
                                // Reports the method named inside the "requestString" XML when
                                // that string is present, otherwise the outer name.
                                String actualMehtod = getInnerMethodName(mWebMethodName, msg.getData().getString("requestString", ""));
                                mSucListener.OnGetServerSucResult(actualMehtod, res);
                                Log.e("Response", "mWebMethodName: " + actualMehtod + " ; res: " + res.toString());
                            }
                            res = null;
                            System.gc();
                            break;
                        }
                    } else {
                        // Any result that is neither SOAP type is a failure, and its text becomes
                        // the failure message.
                        message = msg.obj.toString();
                    }
                } catch (Exception e) {
                    // Exceptions thrown while parsing the Response or inside the success listener
                    // also land here.
                    e.printStackTrace();
                    Toast.makeText(mContext,
                            "访问服务" + mWebMethodName + "失败!" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    message = e.getMessage();
                }
                // Reached for every what-1 outcome except the two success breaks; a null failure
                // listener drops the message.
                if (mFailListener != null) {
                    mFailListener.OnGetServerFailMsg(mWebMethodName, message);
                }
                break;
            case 2:// 返回数据失败
                Toast.makeText(mContext, "访问服务，请检查网络！",
                        Toast.LENGTH_SHORT).show();
                break;
            case 5:// 下载完成后，更新布局内容
                Log.e("DOWN_OVER", "DOWN_OVER" + msg.obj);
                if (mSucListener != null) {
                    mSucListener.UpdateCurrViewLayout(msg.obj);
                }
                break;
            case 6:
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 获取SOAP内部WebService的真实方法名称
     */
    private String getInnerMethodName(String outMethod, String requestString) {
        // An empty requestString, or an exception escaping the parse, keeps outMethod. Parsed XML
        // without a ServiceMethod element yields "".
        try {
            if (requestString != null && !requestString.isEmpty()) {
                Request resquest = new Request();
                outMethod = resquest.ParseFromString(requestString).ServiceMethod;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return outMethod;
    }

    /**
     * 调用服务成功的事件
     *
     */
    public interface InvokeResultSuccessListener {
        /**
         * response is a raw SoapPrimitive or a parsed Response, depending on the result type.
         */
        void OnGetServerSucResult(String webMethodName, Object response);

        void UpdateCurrViewLayout(Object object);
    }

    /**
     * 调用服务失败的事件
     *
     */
    public interface InvokeResultFailListener {
        void OnGetServerFailMsg(String webMethodName, String failMsg);
    }
}

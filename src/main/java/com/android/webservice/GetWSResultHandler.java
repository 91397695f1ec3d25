/*
 * Runs on the handler's thread and turns the messages posted by a web-service call into listener
 * callbacks. A `what` of 1 carries the result in `obj` and the method name under the "method"
 * bundle key. A SoapPrimitive goes straight to the success listener, and a SoapObject is parsed
 * into a Response and checked by SessionManager first. Anything else, or any exception, goes to
 * the fail listener with an error string. A `what` of 5 hands `obj` to UpdateCurrViewLayout, 2
 * shows a network toast, 6 is ignored, and other codes fall to Handler's default handling.
 */
package com.android.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import misania.belnedex.user.manager.SessionManager;

public class GetWSResultHandler extends Handler
{
	InvokeResultSuccessListener mSucListener;
	InvokeResultFailListener mFailListener;
	Context mContext;
	String mWebMethodName;


	public GetWSResultHandler(Context context,
	        InvokeResultSuccessListener sucListener, InvokeResultFailListener failListener)
	{
		this.mContext = context;
		this.mSucListener = sucListener;
		this.mFailListener = failListener;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Log.e("handleMessage", "msg" + msg.what);
		switch (msg.what)
		{
			case 1:
				String errorStr = null;
				try
				{
					// The name is kept in a field so the catch block's toast and the fail callback
					// below can still name the method when parsing throws.
					mWebMethodName = msg.getData().getString("method");

					if (msg.obj instanceof SoapPrimitive)
					{
						if (mSucListener != null)
						{
							mSucListener.OnGetServerSucResult(mWebMethodName, msg.obj);
						}
						// This break leaves the switch, so a primitive result never reaches the
						// fail listener.
						break;
					}
					else if (msg.obj instanceof SoapObject)
					{
						// 解析服务返回信息
						Response res = new Response();
						res.SetResponseObject(msg.obj);

						// 检查登录超时信息，如有则重新登录
						errorStr = SessionManager.CheckIsSessionOutOrFail(res,
						        mContext);

						// A null or empty string from the session check means no timeout or
						// failure, and only then is the parsed Response delivered. Otherwise
						// control falls through to the fail listener with that string.
						if (errorStr == null || errorStr.isEmpty())
						{
							Log.e("Response", "mWebMethodName: " + mWebMethodName
							        + " ; res: " + res.toString());
							if (mSucListener != null)
							{
								// 将业务回调交给最终实现的接口完成
								mSucListener.OnGetServerSucResult(mWebMethodName, res);
							}
							System.gc();
							break;
						}
					}
					else
					{
						// A null `obj` matches neither type and throws here, so it ends in the
						// catch block with the exception message as the error.
						errorStr = msg.obj.toString();
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					errorStr = e.getMessage();
					Toast.makeText(mContext, "访问服务" + mWebMethodName + "失败!" + errorStr,
					        Toast.LENGTH_SHORT).show();
				}

				// Reached on every case-1 path that did not break early: a non-SOAP result, a
				// non-empty session error, or an exception.
				if (mFailListener != null)
				{
					mFailListener.OnGetServerFailMsg(mWebMethodName, errorStr);
				}
				break;

			case 5:
				Log.e("DOWN_OVER", "DOWN_OVER" + msg.obj);
				if (mSucListener != null)
				{
					mSucListener.UpdateCurrViewLayout(msg.obj);
				}
				break;

			case 2:
				Toast.makeText(mContext, "访问服务，请检查网络！",
				        Toast.LENGTH_SHORT).show();
				break;
			case 6:
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}

	// 异步回调接口-服务调用数据成功
	public interface InvokeResultSuccessListener
	{
		void OnGetServerSucResult(String webMethod, Object result);

		void UpdateCurrViewLayout(Object result);
	}

	// 异步回调接口-服务调用出现异常
	public interface InvokeResultFailListener
	{
		void OnGetServerFailMsg(String webMethod, String errorStr);

	}

}

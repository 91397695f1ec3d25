/*
 * Runs one SOAP call on a background thread and reports the outcome to a caller's Handler. doStart
 * stores the method name and parameter maps, shows an optional progress dialog and starts the
 * thread. run then builds the header elements, body and SOAP 1.1 envelope, calls the service
 * through HttpTransportSE, and keeps the first property of the reply body. It posts a `what`=1
 * message with that result, or a `what`=2 message with an error text. Thread.start allows one
 * start per instance, so each call needs a new WSInvokeThread.
 */
package com.android.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.helper.StringHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class WSInvokeThread extends Thread
{
	private Handler contextHandler = null;
	private WSThreadHandler localHandler = null;
	private Context context;

	String url = "http://10.0.2.2:3423/TestService.asmx?wsdl";
	String nameSpace = "http://tempuri.org/";
	String methodName = null;
	String soapHeaderName = null;
	Map<String, Object> requestBodyParams = null;
	Map<String, Object> requestHeaderParams = null;
	Object responseObj = null;

	ProgressDialog progressDialog = null;

	private boolean isShowProgressDialog = true;

	public WSInvokeThread(Handler hander, Context context, String url,
	        String namespace)
	{
		this.contextHandler = hander;

		this.context = context;
		this.url = url;
		this.nameSpace = namespace;

		if (localHandler == null)
		{
			// This handler receives the message sent by the dialog's cancel button.
			localHandler = new WSThreadHandler(this, context);
		}
	}

	public void doStart(String methodName, Map<String, Object> bodyParams,
	        String soapHeaderName, Map<String, Object> headerParams)
	{
		this.methodName = methodName;
		this.requestBodyParams = bodyParams;
		this.soapHeaderName = soapHeaderName;
		this.requestHeaderParams = headerParams;

		// 显示ProgressDialog
		ShowProcessDialog();

		// 启动线程
		this.start();
	}

	public void doStart(String methodName, Map<String, Object> bodyParams)
	{
		this.doStart(methodName, bodyParams, null, null);
	}

	private void ShowProcessDialog()
	{
		if (this.isShowProgressDialog)
		{
			this.progressDialog = new ProgressDialog(this.context);
			this.progressDialog.setTitle("网络连接");
			this.progressDialog.setMessage("正在请求，请稍等......");
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setCancelable(true);
			this.progressDialog.setButton(
			        ProgressDialog.BUTTON_NEGATIVE, "取消",
			        new DialogInterface.OnClickListener()
			        {
				        @Override
				        public void onClick(DialogInterface dialog, int i)
				        {
					        // Cancel posts `what` 0 to the thread's own WSThreadHandler, not to
					        // the caller's handler.
					        Message msg = localHandler.obtainMessage(0, 0, 0);
					        localHandler.sendMessage(msg);
				        }
			        });
			this.progressDialog.show();
		}
	}

	@Override
	public void run()
	{
		super.run();

		try
		{
			// 此方法在URL地址正确的情况下，响应等待时间为请求超时时间
			CallWebService();

			// 回调
			SendCallSuccessMsg();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			SendCallFailedMsg(e.getMessage());
		}
		finally
		{
			// On success CallWebService has already run FreeResources; running it here also covers
			// the failure path.
			FreeResources();

			interrupt();
		}
	}

	/**
	 * Call Web Service
	 */
	protected void CallWebService() throws Exception
	{
		Element[] header = GetRequestSoapHeader();
		SoapObject request = GetRequestSoapObject();
		SoapSerializationEnvelope envelope = GetSoapSerializationEnvelope(
		        header, request);
		// The transport timeout is 60000 ms.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 60000);
		androidHttpTransport.debug = true;

		try
		{
			Log.i("Service", "Begin to call webservice:");

			Log.d("Service", request.toString());
			Log.e("Service", request.toString());

			String SOAP_ACTION = "";
			// Joins namespace and method with exactly one slash: namespace x/ or x with method M
			// both give x/M.
			if (nameSpace.endsWith("/"))
			{
				SOAP_ACTION = nameSpace + methodName;
			}
			else
			{
				SOAP_ACTION = nameSpace + "/" + methodName;
			}

			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.i("Service", "End call webservice:");
		}
		catch (ConnectTimeoutException e1)
		{
			e1.printStackTrace();
			// Must come before the IOException catch, since ConnectTimeoutException is an
			// IOException subclass and the compiler would reject it as unreachable. Each transport
			// error becomes a plain Exception whose message run forwards as the error text.
			throw new Exception("连接超时，请检查网络！");
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
			throw new Exception("读取响应数据失败，请检查网络！");
		}
		catch (XmlPullParserException e2)
		{
			e2.printStackTrace();
			throw new Exception("消息解析异常，请重新操作！");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			System.gc();
		}

		// Runs only after the call returned. It throws on a fault or unexpected body, which run
		// turns into a failure message.
		ParseResponse(envelope.bodyIn);

		FreeResources();
	}

	private SoapObject GetRequestSoapObject()
	{
		SoapObject request = new SoapObject(nameSpace, methodName);

		// Without body parameters the request holds only the method element.
		if (requestBodyParams == null || requestBodyParams.isEmpty())
		{
			return request;
		}

		// Property which holds input
		// parameters
		Set<Map.Entry<String, Object>> kvs = this.requestBodyParams.entrySet();
		Iterator<Map.Entry<String, Object>> iter = kvs.iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey().toString();
			Object value = entry.getValue();
			request.addProperty(key, value);
		}

		return request;
	}

	private Element[] GetRequestSoapHeader()
	{
		Element[] soapHeader = null;

		// A header is sent only when both a header name and at least one header parameter are
		// given; otherwise headerOut stays null.
		if (StringHelper.IsNullOrEmpty(this.soapHeaderName)
		        || this.requestHeaderParams == null || this.requestHeaderParams.isEmpty())
		{
			return soapHeader;
		}

		// One header element named by soapHeaderName in the service namespace gets one child
		// element per parameter, each holding the value as text.
		soapHeader =
		        new Element[] { new Element().createElement(nameSpace, this.soapHeaderName) };

		Set<Map.Entry<String, Object>> kvs = this.requestHeaderParams.entrySet();
		Iterator<Map.Entry<String, Object>> iter = kvs.iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey().toString();
			Object value = entry.getValue();

			Element element = new Element().createElement(nameSpace, key);
			element.addChild(Node.TEXT, value);
			soapHeader[0].addChild(Node.ELEMENT, element);
		}

		return soapHeader;
	}

	private SoapSerializationEnvelope GetSoapSerializationEnvelope(
	        Element[] soapHeader, SoapObject request)
	{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		        SoapEnvelope.VER11);
		// dotNet makes ksoap2 use the encoding style ASP.NET services expect.
		envelope.dotNet = true;
		envelope.bodyOut = request;
		envelope.headerOut = soapHeader;
		return envelope;
	}

	private void ParseResponse(Object obj) throws Exception
	{
		// 解析Web服务传送过来的结果信息
		if (obj.getClass().equals(SoapObject.class))
		{
			responseObj = ((SoapObject) obj).getProperty(0);
			Log.i("Service", "Call webservice success!");
			// Replies longer than 512 characters log only their length.
			if (responseObj.toString().length() > 512)
			{
				Log.e("Service", "Size: " + responseObj.toString().length());
			}
			else
			{
				Log.e("Service", responseObj.toString());
			}
		}
		else if (obj.getClass().equals(SoapFault.class))
		{
			SoapFault faultObj = (SoapFault) obj;
			throw new Exception("调用服务出错：" + faultObj.faultstring);
		}
		else
		{
			throw new Exception("返回结果异常：" + obj.toString());
		}
	}

	private void SendCallSuccessMsg()
	{
		// 向上层消息接收者发消息
		Log.i("Service", "Success to call webservice: methodname[" + methodName);

		DismissProgressDialog();

		// Without a caller handler the dialog is still dismissed, but no result is delivered.
		if (contextHandler != null)
		{
			Bundle b = new Bundle();
			b.putString("method", methodName);

			Message message = contextHandler.obtainMessage();
			// Code 1 is the one GetWSResultHandler treats as a finished call; the method name
			// travels in the bundle.
			message.what = 1;
			message.obj = responseObj;
			message.setData(b);
			contextHandler.sendMessage(message);

			try
			{
				interrupt();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	private void SendCallFailedMsg(String errorStr)
	{
		Log.i("Service", "Fail to call webservice: methodname[" + methodName);

		DismissProgressDialog();

		if (contextHandler != null)
		{
			// An empty or missing exception message is replaced by a generic text, so the bundle
			// always carries an error.
			if (errorStr == null || errorStr.equals(""))
				errorStr = "访问服务器异常，请稍后重试！";

			Bundle b = new Bundle();
			b.putString("error", errorStr);
			b.putString("method", methodName);

			Message message = contextHandler.obtainMessage();
			message.setData(b);
			// The error travels only in the bundle under "error"; `obj` is not set for this code.
			message.what = 2;
			contextHandler.sendMessage(message);

			try
			{
				interrupt();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	private void FreeResources()
	{
		// Only non-empty maps are cleared. Since doStart stored the caller's map itself, clearing
		// also empties the caller's map.
		if (this.requestBodyParams != null
		        && !this.requestBodyParams.isEmpty())
		{
			this.requestBodyParams.clear();
			this.requestBodyParams = null;
		}

		if (this.requestHeaderParams != null
		        && !this.requestHeaderParams.isEmpty())
		{
			this.requestHeaderParams.clear();
			this.requestHeaderParams = null;
		}

		System.gc();
	}

	/**
	 * 关闭进度条
	 */
	public void DismissProgressDialog()
	{
		// Locks on the thread object, so the worker thread and other callers dismiss the dialog
		// one at a time.
		synchronized (this)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Overrides Thread.destroy to interrupt the thread and clear the parameter maps.
	 */
	public void destroy()
	{
		interrupt();
		FreeResources();
	}

	public boolean isShowProgressDialog()
	{
		return this.isShowProgressDialog;
	}

	/**
	 * Takes effect only if set before doStart, which reads it when deciding to show the dialog.
	 */
	public void setShowProgressDialog(boolean isShowProgressDialog)
	{
		this.isShowProgressDialog = isShowProgressDialog;
	}
}

/*
 * Runs one SOAP web-service call on a background thread and reports the outcome to a Handler
 * supplied by the caller. doStart records the method name and the body and header maps, shows an
 * optional cancellable progress dialog, then starts the thread. run builds the header and body,
 * wraps them in a .NET-style envelope, posts it through HttpTransportSE and keeps the first
 * property of the reply. Success posts what=1 with the result in obj, and any exception posts
 * what=2 with its message under "error". The dialog's cancel button goes through WSThreadHandler,
 * which dismisses the dialog and interrupts this thread.
 */
package com.misania.library.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.misania.sdk.helper.StringHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通过<code>HttpTransportSE</code>调用WebService的线程，调用结果通过调用者的Handler返回
 */
public class WSInvokeThread extends Thread {
	/**
	 * 调用线程中使用的调用者Handler
	 */
	private Handler contextHandler = null;
	/**
	 * 线程内部使用的Handler，用来响应一些外部事件，比如用户取消操作等
	 */
	private WSThreadHandler localHandler = null;

	/**
	 * 待请求的url地址
	 */
	String url = "http://10.0.2.2:3423/TestService.asmx?wsdl";
	/**
	 * 待请求的ws的命名空间
	 */
	String nameSpace = "http://tempuri.org/";

	/**
	 * Used as the body element name, as the tail of the SOAP action, and as the "method" value
	 * echoed in both result bundles.
	 */
	String methodName = null;
	/**
	 * Name of the single header element; when it is null or empty, no header is built even if
	 * header params exist.
	 */
	String soapHeaderName = null;
	/**
	 * Each entry becomes one body property, in the map's iteration order; FreeResources later
	 * empties this same map object.
	 */
	Map<String, Object> requestBodyParams = null;
	Map<String, Object> requestHeaderParams = null;

	/**
	 * Filled by ParseResponse and handed to the caller as message.obj.
	 */
	Object responseObj = null;

	/**
	 * Created only when isShowProgressDialog is true at doStart time; otherwise it stays null.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * 是否显示进度条
	 */
	private boolean isShowProgressDialog = true;
	private Context context;

	/**
	 * The local Handler runs on the context's main looper, so cancel clicks are processed on the
	 * UI thread; url and nameSpace replace the field defaults.
	 */
	public WSInvokeThread(Handler handler, Context context,
			String webServiceAddress, String nameSpace) {
		contextHandler = handler;
		this.context = context;
		this.url = webServiceAddress;
		this.nameSpace = nameSpace;
		if (localHandler == null) {
			localHandler = new WSThreadHandler(this, context);
		}
	}

	/**
	 * 调用运行方法
	 */
	public void doStart(String methodName, Map<String, Object> bodyParams,
			String headerName, Map<String, Object> headerParams) {
		// These fields must be set before start() so that run sees them. Because the dialog is
		// built here, call this from the UI thread. A Thread can be started only once, so each
		// instance serves one call.
		this.methodName = methodName;
		this.requestBodyParams = bodyParams;
		this.soapHeaderName = headerName;
		this.requestHeaderParams = headerParams;

		// The dialog is shown before start so that it exists before the worker can reach
		// DismissProgressDialog.
		ShowProcessDialog();
		this.start();
	}

	public void doStart(String methodName, Map<String, Object> bodyParams) {
		doStart(methodName, bodyParams, null, null);
	}

	/**
	 * The cancel button posts what=0 to localHandler. The dialog is also cancelable, so the back
	 * key closes it without sending that message, and the call keeps running.
	 */
	private void ShowProcessDialog() {
		if (isShowProgressDialog) {
			progressDialog = new ProgressDialog(this.context);
			progressDialog.setTitle("网络连接");
			progressDialog.setMessage("正在请求，请稍等......");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Message msg = localHandler.obtainMessage(0, 0, 0);
							localHandler.sendMessage(msg);
						}
					});
			progressDialog.show();
		}
	}

	/**
	 * Exceptions from building, sending or parsing all end in one failure message; the finally
	 * block clears the parameter maps however the call ends.
	 */
	@Override
	public void run() {
		super.run();

		try {
			CallWebService();
			SendCallSuccessMsg();
			FreeResources();
		} catch (Exception ex) {
			ex.printStackTrace();
			SendCallFailedMsg(ex.getMessage());
		} finally {
			FreeResources();
			interrupt();
		}
	}

	/**
	 * 调用web服务
	 * 
	 * @throws Exception
	 */
	protected void CallWebService() throws Exception {
		// 构造请求头
		Element[] headers = GetRequestSoapHeader();
		// 构造请求实体
		SoapObject soapReq = GetRequestSoapObject();

		// 创建SoapSerializationEnvelope 对象，同时指定soap版本号
		SoapSerializationEnvelope envelope = GetSoapSerializationEnvelope(
				headers, soapReq);

		// The namespace and method are joined with exactly one slash: namespace "ns/" or "ns" with
		// method "GetData" both give "ns/GetData".
		String SOAP_ACTION = null;

		// 创建HttpTransportSE对象。传递WebService服务地址
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 60000);
		// The transport times out after 60000 ms; debug keeps the raw request and response text on
		// the transport object.
		androidHttpTransport.debug = true;

		try {
			Log.i("Service", "Begin to call webservice:");
			// 请求体中含有用户凭据，只记录方法名
			Log.d("Service", "methodname[" + methodName);
			// 调用WebService
			if (nameSpace.endsWith("/")) {
				SOAP_ACTION = nameSpace + methodName;
			} else {
				SOAP_ACTION = nameSpace + "/" + methodName;
			}
			// Blocks this worker thread until the reply arrives; the parsed body lands in
			// envelope.bodyIn.
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Log.i("Service", "End call webservice:");
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// ConnectTimeoutException is an IOException subclass, so it has to be caught before
			// the IOException clause. Each message thrown here becomes the error text the user
			// sees.
			throw new Exception("连接超时，请检查网络！");
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("读取响应数据失败，请检查网络！");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new Exception("消息解析异常，请重新操作！");
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any other exception is rethrown unchanged, so its own message reaches the failure
			// bundle.
			throw ex;
		} finally {
			System.gc();
		}

		// 解析结构
		ParseResponse(envelope.bodyIn);
	}

	/**
	 * A null or empty body map yields a body object with no properties.
	 */
	private SoapObject GetRequestSoapObject() {
		SoapObject soapReq = new SoapObject(nameSpace, methodName);

		// 安装参数
		if (requestBodyParams != null && !requestBodyParams.isEmpty()) {
			Set<Map.Entry<String, Object>> entrys = requestBodyParams.entrySet();
			Iterator<Map.Entry<String, Object>> it = entrys.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				soapReq.addProperty(entry.getKey().toString(), entry.getValue());
			}
		}

		return soapReq;
	}

	/**
	 * Returns null unless the header name is non-empty and the map has entries. Otherwise it
	 * returns one element holding a child per entry; for example, name "Auth" with {"User": "u"}
	 * gives Auth containing User with the text u.
	 */
	private Element[] GetRequestSoapHeader() {
		Element[] headers = null;
		if (!StringHelper.IsNullOrEmpty(soapHeaderName)
				&& requestHeaderParams != null && !requestHeaderParams.isEmpty()) {
			headers = new Element[1];

			Element httpHeaders = new Element().createElement(nameSpace,
					soapHeaderName);
			headers[0] = httpHeaders;
			Set<Map.Entry<String, Object>> entrys = requestHeaderParams.entrySet();
			Iterator<Map.Entry<String, Object>> it = entrys.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();

				Element httpHeader = new Element().createElement(nameSpace,
						entry.getKey().toString());
				httpHeader.addChild(Node.TEXT, entry.getValue());
				httpHeaders.addChild(Node.ELEMENT, httpHeader);
			}
		}

		return headers;
	}

	private SoapSerializationEnvelope GetSoapSerializationEnvelope(
			Element[] headers, SoapObject soapReq) {
		SoapSerializationEnvelope envelope;
		// 110 is the value of ksoap2's SoapEnvelope.VER11, so a SOAP 1.1 envelope is sent.
		envelope = new SoapSerializationEnvelope(110);
		// 按.NET编写的webservice的方式进行编码
		envelope.dotNet = true;
		// 把SoapObject对象指定给SoapSerializationEnvelope对象
		envelope.bodyOut = soapReq;
		envelope.headerOut = headers;
		return envelope;
	}

	/**
	 * The class test is exact, so only a plain SoapObject counts as success. A SoapFault raises
	 * its faultstring, anything else raises its text, and a null body throws from getClass; all of
	 * these reach SendCallFailedMsg through run.
	 */
	private void ParseResponse(Object retObj) throws Exception {
		if (retObj.getClass().equals(SoapObject.class)) {
			// 处理返回对象
			SoapObject result = (SoapObject) retObj;
			// 先获取返回的对象
			SoapObject soapRet = result;
			// Only the first property is kept; any further properties of the reply are dropped.
			Object retObject = soapRet.getProperty(0);
			responseObj = retObject;

			Log.i("Service", "Call webservice success!");
			// Short results are logged whole and longer ones only by length: a 2000-character
			// result logs "Size: 2000".
			Log.e("Service", responseObj.toString().length() > 512 ? "Size: "
					+ responseObj.toString().length() : responseObj.toString());
		} else if (retObj.getClass().equals(SoapFault.class)) {
			SoapFault fault = (SoapFault) retObj;
			// 查询消息失败
			throw new Exception("调用服务出错：" + fault.faultstring);
		} else {
			throw new Exception("返回结果异常：" + retObj.toString());
		}
	}

	/**
	 * Runs before FreeResources, which is why requestBodyParams can still be read here to echo
	 * "requestString" beside "method".
	 */
	private void SendCallSuccessMsg() {
		Log.i("Service", "Success to call webservice: " + "methodname["
				+ methodName);

		DismissProgressDialog();
		if (contextHandler != null) {
			Bundle b = new Bundle();
			b.putString("method", methodName);
			if (requestBodyParams != null && requestBodyParams.containsKey("requestString"))
			{
				b.putString("requestString", requestBodyParams.get("requestString").toString());
			}
			
			Message message = contextHandler.obtainMessage();
			message.what = 1;
			message.obj = responseObj;
			message.setData(b);
			contextHandler.sendMessage(message);
			
			//发送成功后即退出本线程
			try {
				// This only sets the interrupt flag; run still returns through its finally block.
				this.interrupt();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * A null or empty message is replaced by a default prompt; the failure message carries its
	 * text only in the bundle and leaves obj unset.
	 */
	private void SendCallFailedMsg(String errorStr) {
		Log.i("Service", "Fail to call webservice: " + "methodname["
				+ methodName);

		DismissProgressDialog();
		if (contextHandler != null) {
			if (errorStr==null || errorStr.equals("")) {
				errorStr = "访问服务器异常，请稍后重试！";
			}
			
			Bundle b = new Bundle();
			b.putString("error", errorStr);
			b.putString("method", methodName);
			
			Message message = contextHandler.obtainMessage();
			message.setData(b);
			message.what = 2;
			contextHandler.sendMessage(message);
			//发送失败后即退出本线程
			try {
				this.interrupt();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Empties the caller's own map objects in place, so maps passed to doStart must not be reused
	 * afterwards.
	 */
	private void FreeResources() {
		if (requestBodyParams != null && !requestBodyParams.isEmpty()) {
			requestBodyParams.clear();
			requestBodyParams = null;
		}

		if (requestHeaderParams != null && !requestHeaderParams.isEmpty()) {
			requestHeaderParams.clear();
			requestHeaderParams = null;
		}

		System.gc();
	}

	/**
	 * Locked on this because both the worker thread and WSThreadHandler call it; the isShowing
	 * check makes repeated calls harmless.
	 */
	public void DismissProgressDialog() {
		synchronized (this) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void destroy() {
		// Interrupts the thread and empties the parameter maps, but leaves an open progress dialog
		// in place.
		interrupt();
		FreeResources();
	}

	/**
	 * @return the isShowProgressDialog
	 */
	public boolean isShowProgressDialog() {
		return isShowProgressDialog;
	}

	/**
	 * @param isShowProgressDialog
	 *            the isShowProgressDialog to set
	 */
	public void setShowProgressDialog(boolean isShowProgressDialog) {
		// Takes effect only when set before doStart, because the dialog is created there.
		this.isShowProgressDialog = isShowProgressDialog;
	}
}

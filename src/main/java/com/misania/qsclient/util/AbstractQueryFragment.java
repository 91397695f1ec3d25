/*
 * Base fragment for screens that run one web-service query and show its result. onCreate calls
 * OnCreateInit, which takes the context and the service endpoint from the subclass. onCreateView
 * inflates the subclass layout, then binds widgets and then listeners. GetQueryResultThread wraps
 * the subclass's method name and arguments in a Request, runs it on a WSInvokeThread and passes
 * the Response to ShowResult.
 */
package com.misania.qsclient.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractQueryFragment extends Fragment{
	protected Context parentContext;
	/**
	 * Placeholder defaults; OnCreateInit overwrites both with the subclass's values.
	 */
	protected String serviceUrl = "http://203.0.113.10/MobileService/DataService.asmx?wsdl";
	protected String serviceNamespace = "Brisatro.QuickService.Mobile.Service";
	protected WSInvokeThread webThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so parentContext and the endpoint are set before any widget or
		// query code uses them.
		OnCreateInit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(GetShowLayoutId(), container, false);
		// Widgets are bound before listeners are attached to them.
		InitViewWidgt(rootView);
		SetViewListener();
		return rootView;
	}

	 protected abstract int GetShowLayoutId();

	 protected abstract void InitViewWidgt(View rootView);

	 protected abstract void SetViewListener();
	 
	protected void OnCreateInit(){
		parentContext = this.getActivity();
		serviceUrl = GetWebServiceUrl();
		serviceNamespace = GetWebServiceNamespace();	
	 }
	 
	 
	 protected abstract String GetWebServiceUrl();
	 
	 protected abstract String GetWebServiceNamespace();
	 
	 protected abstract String GetWebMethodName();
	 
	 /**
	  * Receives the raw Response from the success callback, whatever its result code; checking
	  * that code is left to the subclass.
	  */
	 public abstract void ShowResult(Response res);

	/**
	 * The map becomes the request's arguments for the method named by GetWebMethodName.
	 */
	protected void GetQueryResultThread(Map<String, Object> map) {
		// ============================2.创建请求====================================
		Request request = WSInvokeUtils.CreateNewRequest(parentContext, GetWebMethodName(), map);
		
		Handler GetQueryResultHandler = new GetWSResultHandler(parentContext, new GetWSResultHandler.InvokeResultSuccessListener() {
			@Override
			public void UpdateCurrViewLayout(Object resultObj) {

			}

			@Override
			public void OnGetServerSucResult(String methodName, Object resultObj) {
				AbstractQueryFragment.this.ShowResult((Response) resultObj);
			}
		}, null);

		// The field holds only the latest thread; each new query replaces it.
		webThread = new WSInvokeThread(GetQueryResultHandler, parentContext, serviceUrl, serviceNamespace);
		// ====================3.调用WebService====================
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}

}

/*
 * Starts a silent web-service query for the latest app version and routes its result to a
 * VersionCheckHandler created once per instance. The endpoint URL, namespace and method name are
 * read from string resources on every call.
 */
package com.misania.library.update;

import android.content.Context;

import com.misania.library.ws.WSInvokeThread;

import brisatro.belnedex.activity.R;

/**
 * 后台版本检查类，查询最新版本并交由VersionCheckHandler处理
 * 
 */
public class VersionCheckThread {

	private VersionCheckHandler GetQueryResultHandler;
	
	private Context mContext;

	// 调用WS线程服务
	private WSInvokeThread webThread;

	public VersionCheckThread(Context context) {
		mContext = context;
		
		GetQueryResultHandler = new VersionCheckHandler(context);
	}

	public void GetQueryResultThread() {
		// Each call builds a fresh WSInvokeThread with the progress dialog disabled, starts it,
		// and only then records it on the handler.
		webThread = new WSInvokeThread(GetQueryResultHandler, mContext,
				GetWebServiceUrl(), GetWebServiceNamespace());
		
		//不显示进度圈
		webThread.setShowProgressDialog(false);

		webThread.doStart(GetWebMethodName(), null);
		GetQueryResultHandler.setWebThread(webThread);
	}

	// 获取WebService信息
	private String GetWebMethodName() {
		return mContext.getResources().getString(R.string.Webmethod_GetVersion);
	}

	private String GetWebServiceUrl() {
		return mContext.getResources().getString(R.string.WebUrl_ApkLatestVersion);
	}

	private String GetWebServiceNamespace() {
		return mContext.getResources().getString(R.string.WebNamespace_Version);

	}

}

/*
 * Base Fragment for search pages: it creates a SearchFragmentHandler bound to itself, and
 * subclasses override ShowQueryRreuslt to receive query results.
 */
package com.misania.qsclient.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.misania.library.ws.WSInvokeThread;

/*-------------------------------------------------------------------------
 * 功能描述: //查询页面Fragment基类，使用页面继承这个Fragment，查询结果由Handler回调ShowQueryRreuslt
 * ---------------------------------------------------------------------------*/
public  class SearchFragmentInterface extends Fragment {
	/**
	 * The context and handler are set in onCreate, so they are null before it runs.
	 */
	protected Context mParentContext;
	protected SearchFragmentHandler mHandler;
	
	
	/**
	 * The web thread, URL and namespace are not assigned in this class.
	 */
	protected WSInvokeThread webThread;
	protected String serviceUrl;
	protected String serviceNamespace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParentContext = this.getActivity();
		mHandler = new SearchFragmentHandler(mParentContext,this);
	}

	/**
	 * Does nothing by default; a subclass that does not override it drops the results.
	 */
	public void ShowQueryRreuslt(String result,Message msg)
	{
		
	}

	public WSInvokeThread getWebThread() {
		return webThread;
	}

}

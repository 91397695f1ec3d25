/*
 * Looks up an organisation's registration record by the code the user enters and shows the first
 * row returned. onCreateView sets the registration-info URL and namespace, then wires the widgets;
 * the code field gets input history and all-caps display when it is created. A press closes the
 * keyboard and rejects an empty code. Otherwise StartCallServiceThread uppercases the code,
 * records it in history, and starts a WSInvokeThread with tradeCode and the phone info.
 * ShowQueryRreuslt renders the reply into resultLayout.
 */
package com.misania.qsclient.search.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.ResponseForSearch;
import com.misania.library.ws.WSInvokeThread;
import com.misania.qsclient.search.SearchFragmentInterface;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.AllCapTransformationMethod;
import com.misania.sdk.tool.KeyboardManager;
import com.misania.sdk.tool.PhoneManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class OrgInfoFragment extends SearchFragmentInterface
{
	private LinearLayout resultLayout;
	private AutoCompleteTextView txtOrgCusCode;
	private Button btnQuery;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.search_orginfo,container,false);
		
		//获取程序的web service地址
		serviceUrl = getResources().getString(R.string.WebUrl_IP_Address)
				+ getResources().getString(R.string.WebUrl_GetCopRegisterInfo);
		
		//获取程序的web service命名空间
		serviceNamespace = getResources().getString(R.string.WebNamespace);
		
		//初始化JAVA页面控件
		InitViewWidgt(view);
		
		//初始化页面控件事件
		SetViewListener();
		
		return view;
	}
	


	/**
	 * 初始JAVA控件
	 * @param view 父view的引用
	 */
	private void InitViewWidgt(View view)
	{
		//初始化页面控件
		resultLayout = (LinearLayout)view.findViewById(R.id.search_org_result);
		btnQuery = (Button)view.findViewById(R.id.search_org_btn_query);
		txtOrgCusCode = (AutoCompleteTextView)view.findViewById(R.id.search_org_txt_orgcuscode);
		
		//获取用户的输入历史记录
		txtOrgCusCode.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ORG_CUS_CODE"));
		
		// The all-caps transformation affects display only; the stored and sent value is
		// uppercased separately before the call.
		txtOrgCusCode.setTransformationMethod(new AllCapTransformationMethod());
	}
	

	/** 
	*  初始页面控件事件
	 */
	private void SetViewListener()
	{
		//查询按钮事件监听
		btnQuery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//关闭软键盘
				KeyboardManager.CloseInput(mParentContext);
				
				//如果查询条件为空，提示出来
				if(StringHelper.IsNullOrEmpty(txtOrgCusCode.getText().toString()))
				{
					Toast.makeText(mParentContext, "海关编码为空", Toast.LENGTH_LONG).show();
				}
				else
				{
					StartCallServiceThread();
				}
			}
		});
	}
	

	/**
	 * 启动调用线程
	 */
	private void StartCallServiceThread()
	{
		try
		{
			//获取web service方法的名称
			String Method = getResources().getString(R.string.Webmethod_GetCopRegisterInfo);
			
			//定义web service的输入参数
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			
			// Uppercased before it is saved and before it is sent, so "ab12" is stored and sent as
			// "AB12".
			String tradecode = txtOrgCusCode.getText().toString().toUpperCase(Locale.getDefault());
			
			//保存用户的输入记录
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ORG_CUS_CODE", tradecode);
			
			//更新AutoCompleteTextView的字典
			txtOrgCusCode.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ORG_CUS_CODE"));
			
			//添加web界面调用参数
			params.put("tradeCode", tradecode);
			
			//添加系统的默认参数
			params.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());
			
			//创建调用线程
			webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
			
			//并且启动线程
			webThread.doStart(Method, params);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			// Only exceptions thrown while preparing or starting the call land here; the user gets
			// a generic error toast.
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}
	

	/** 
	*  显示查询结果
	 */
	@Override
	public void ShowQueryRreuslt(String resultMsg, Message msg)
	{
		//清空界面上显示的查询结果
		resultLayout.removeAllViews();
		
		ResponseForSearch result = ResponseForSearch.ParseSingleRowResult(resultMsg);
		
		// Any ResultCode other than "1", for example "0", leaves resultLayout empty and toasts the
		// prefix followed by ResultText.
		if(!result.HeadInfo.ResultCode.equals("1"))
		{
			Toast.makeText(mParentContext, "查询结果为空-" + result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		}
		else
		{
			// Only the first returned row is turned into views.
			CreateViewManager.CreateResultView(result.DataItemList.get(0), mParentContext, resultLayout);
		}
	}
}

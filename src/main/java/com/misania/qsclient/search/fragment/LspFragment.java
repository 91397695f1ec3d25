/*
 * Queries a document's status by the number the user enters and shows the single record returned.
 * onCreateView sets the service URL and namespace before wiring the widgets, so both are ready
 * when the button handler runs. A press closes the keyboard and rejects an empty number with a
 * toast. Otherwise StartCallServiceThread records the number in input history and sends it,
 * together with the phone info, through a WSInvokeThread. ShowQueryRreuslt then renders the reply
 * into resultLayout.
 */
package com.misania.qsclient.search.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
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
import com.misania.sdk.tool.KeyboardManager;
import com.misania.sdk.tool.PhoneManager;

import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class LspFragment extends SearchFragmentInterface
{
	private LinearLayout resultLayout;
	private AutoCompleteTextView txtLspId;
		
	private Button btnQuery;
	

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.search_lsp,container,false);
		
		//获取程序的web service地址
	    serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) 
	    					+ getResources().getString(R.string.WebUrl_GetLspDocuStatus);
		
		//获取程序的web service命名空间
		serviceNamespace = getResources().getString(R.string.WebNamespace);
		
		//初始JAVA控件
		InitViewWidgt(view);
		
		//设置查询按钮监听
		SetViewListener();
		
		return view;
	}
	

	/**
	 * 初始化页面控件
	 * @param view 父view
	 */
	private void InitViewWidgt(View view)
	{
		//初始化页面控件
		resultLayout = (LinearLayout)view.findViewById(R.id.search_lsp_result);
		txtLspId = (AutoCompleteTextView)view.findViewById(R.id.search_lsp_txt_lspid);
		
		// Phone input type asks for a dial-pad keyboard. Unlike the other search screens, this
		// field gets no all-caps transformation.
		txtLspId.setInputType(InputType.TYPE_CLASS_PHONE);
		
		btnQuery = (Button)view.findViewById(R.id.search_lsp_btn_query);
		
		//获取输入的历史记录
		txtLspId.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "LSP_ID"));
	}
	

	/** 
	*  初始化页面控件事件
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
				if(StringHelper.IsNullOrEmpty(txtLspId.getText().toString()))
				{
					Toast.makeText(mParentContext, "通关单号为空", Toast.LENGTH_LONG).show();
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
			String Method = getResources().getString(R.string.Webmethod_GetLspDocuStatus);
			
			// The number is not uppercased, so the history entry and the docuId parameter both
			// keep exactly what the user typed.
			String lspId = txtLspId.getText().toString();
			
			//保存用户的输入记录
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "LSP_ID", lspId);
			
			//更新AutoCompleteTextView的字典
			txtLspId.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "LSP_ID"));
			
			//定义web service的输入参数
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			// docuId followed by clientPara is the whole parameter set, and LinkedHashMap keeps
			// that order.
			params.put("docuId", lspId);
			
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
			
			// Only exceptions thrown while preparing or starting the call land here; the user sees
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
		
		// Any ResultCode other than "1" leaves the cleared resultLayout empty and shows the prefix
		// plus ResultText.
		if(!result.HeadInfo.ResultCode.equals("1"))
		{
			Toast.makeText(mParentContext, "查询结果为空-" + result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		}
		else
		{
			// Only the first row of DataItemList is displayed.
			CreateViewManager.CreateResultView(result.DataItemList.get(0), mParentContext, resultLayout);
		}
	}
}

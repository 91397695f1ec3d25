/*
 * Lets the user look up a vessel by IMO number or ship name, and shows the single record that
 * comes back. onCreateView resolves the service URL, namespace and method name from resources,
 * then wires up the widgets. A button press closes the keyboard and checks that at least one field
 * is filled. StartCallServiceThread then saves both inputs to history and hands the parameters to
 * a WSInvokeThread built with the inherited mHandler. ShowQueryRreuslt renders the reply into
 * resultLayout.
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

public class ImoInfoFragment extends SearchFragmentInterface
{
	private LinearLayout resultLayout;
	
	private AutoCompleteTextView txtImoNo;
	private AutoCompleteTextView txtTransName;
	
	
	private Button btnQuery;
	
	//service的web方法的名称
	private String serviceMethodName;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.search_imo, container, false);
		
		//获取程序的web service地址
		serviceUrl = getResources().getString(R.string.WebUrl_IP_Address)
				+ getResources().getString(R.string.WebUrl_GetMftDocuStatus);
		
		//获取程序的web service命名空间
		serviceNamespace = getResources().getString(R.string.WebNamespace);
		
		serviceMethodName = getResources().getString(R.string.Webmethod_GetIMOPara);
		
		//初始化页面控件
		InitViewWidgt(rootView);
		
		//初始化页面控件事件
		SetViewListener();
		
		return rootView;
	}
	
	
	/**
	 * 初始化页面控件
	 * @param view 父view
	 */
	private void InitViewWidgt(View view)
	{
		//初始化页面控件
		resultLayout = (LinearLayout) view.findViewById(R.id.search_imo_result);
		btnQuery = (Button) view.findViewById(R.id.search_imo_btn_query);
		txtImoNo = (AutoCompleteTextView) view.findViewById(R.id.search_imo_txt_imono);
		txtTransName = (AutoCompleteTextView)view.findViewById(R.id.search_imo_txt_transname);
		
		//获取输入的历史记录
		txtTransName.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
		// History lists sit under the INPUT_SAVE_HIS_MFT group. TRANS_NAME is the same key
		// ManifestFragment uses, so ship names entered on either screen are read from one list.
		txtImoNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "IMO_NO"));
	}

	
	/** 
	*  初始化页面控件事件
	 */
	private void SetViewListener()
	{
		// A transformation method only changes how the text is displayed, so the underlying text
		// can still be lower case; StartCallServiceThread uppercases it before it is used.
		txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		txtImoNo.setTransformationMethod(new AllCapTransformationMethod());
		
		//查询按钮事件监听
		btnQuery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//关闭软键盘
				KeyboardManager.CloseInput(mParentContext);
				
				// The query is refused only when both fields are empty. A ship name alone with no
				// IMO number still goes ahead.
				if(StringHelper.IsNullOrEmpty(txtImoNo.getText().toString()) && StringHelper.IsNullOrEmpty(txtTransName.getText().toString()))
				{
					Toast.makeText(mParentContext, "请填写IMO号或船名进行查询！", Toast.LENGTH_LONG).show();
				}
				else
				{
					//启动调用线程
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
			// Uppercased with the default locale so the saved and sent value matches what the
			// all-caps display showed.
			String transName = txtTransName.getText().toString().toUpperCase(Locale.getDefault());
			String imoNo = txtImoNo.getText().toString().toUpperCase(Locale.getDefault());
			
			//定义web service的输入参数
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			// LinkedHashMap keeps insertion order, so the map iterates as vessel, imo, clientPara.
			// A blank field is still put in as an empty string.
			params.put("vessel", transName);
			params.put("imo", imoNo);
			
			//保存用户的输入记录
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME", transName);
			// Both values are passed to history even when one of them is empty, because only the
			// both-empty case was rejected earlier.
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "IMO_NO", imoNo);
			
			//更新AutoCompleteTextView的字典
			txtTransName.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
			// The adapters are rebuilt right after saving, so they are reloaded from the history
			// that now includes this query's values.
			txtImoNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "IMO_NO"));
			
			//添加系统的默认参数
			params.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());
			
			//启动web service调用线程
			webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
			// The new thread replaces whatever the inherited webThread field held before, on every
			// press.
			webThread.doStart(serviceMethodName, params);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Only exceptions thrown while building parameters or starting the thread reach here;
			// the user gets a generic error toast.
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}
	

	/**
	 * 显示查询结果
	 */
	@Override
	public void ShowQueryRreuslt(String resultMsg, Message msg)
	{
		//清空界面上显示的查询结果
		resultLayout.removeAllViews();
		
		ResponseForSearch result = ResponseForSearch.ParseSingleRowResult(resultMsg);
		
		// ResultCode "1" counts as success. Any other code, for example "0", leaves resultLayout
		// empty, since it was cleared above, and toasts the fixed prefix followed by the server's
		// ResultText.
		if(!result.HeadInfo.ResultCode.equals("1"))
		{
			Toast.makeText(mParentContext, "查询结果为空-" + result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		}
		else
		{
			// Only the first data row is rendered, to match the single-row parse above.
			CreateViewManager.CreateResultView(result.DataItemList.get(0), mParentContext, resultLayout);
		}
	}
}

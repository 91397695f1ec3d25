/*
 * Searches a manifest record by bill number and shows the first row returned. The screen also has
 * ship name and voyage fields: all three get all-caps display and input history.
 * CheckInputValidate requires only the bill number, and only that value goes into the service
 * parameters. A press closes the keyboard, validates, saves all three inputs to history, and
 * starts a WSInvokeThread with the inherited mHandler. ShowQueryRreuslt later fills resultLayout
 * with the reply.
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

public class ManifestFragment extends SearchFragmentInterface
{
	private LinearLayout resultLayout;
	
	private AutoCompleteTextView txtTransName;
	private AutoCompleteTextView txtVoyageNo;
	private AutoCompleteTextView txtBillNo;
	
	private Button btnQuery;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.search_mft,container,false);
		
		//获取程序的web service地址
		serviceUrl = getResources().getString(R.string.WebUrl_IP_Address)
				+ getResources().getString(R.string.WebUrl_GetMftDocuStatus);
		
		//获取程序的web service命名空间
		serviceNamespace = getResources().getString(R.string.WebNamespace);
		
		//初始化JAVA的页面控件
		InitViewWidgt(view);
		
		//设置查询按钮的事件
		SetViewListener();
		
		return view;
	}
	

	/**
	 * 初始化JAVA的页面控件
	 */
	private void InitViewWidgt(View view)
	{
		//初始化页面控件
		txtTransName = (AutoCompleteTextView)view.findViewById(R.id.search_mft_txt_transname);
		txtVoyageNo = (AutoCompleteTextView)view.findViewById(R.id.search_mft_txt_voyageno);
		txtBillNo = (AutoCompleteTextView)view.findViewById(R.id.search_mft_txt_billno);
		resultLayout = (LinearLayout)view.findViewById(R.id.search_mft_result);
		
		btnQuery = (Button) view.findViewById(R.id.search_mft_btn_query);
		
		//获取输入的历史记录
		txtTransName.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
		txtVoyageNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
		// Each field reads its own history key in the INPUT_SAVE_HIS_MFT group. TRANS_NAME is the
		// same list that ImoInfoFragment reads and writes.
		txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
	}
	

	/** 
	*  设置查询按钮事件
	 */
	private void SetViewListener()
	{
		// These transformations change only the displayed text, which is why
		// StartCallServiceThread uppercases each value itself.
		txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		txtVoyageNo.setTransformationMethod(new AllCapTransformationMethod());
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		
		//注册查询按钮事件
		btnQuery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//关闭软键盘
				KeyboardManager.CloseInput(mParentContext);
				
				// A failed check has already shown its own toast, so nothing else happens when
				// this returns false.
				if(CheckInputValidate())
				{
					StartCallServiceThread();
				}
			}
		});
	}
	
	
	/**
	 * 检查用户输入的有效性
	 * @return true验证通过，flase验证未通过
	 */
	private boolean CheckInputValidate()
	{
		// Starts as valid and flips only on an empty bill number; ship name and voyage may both be
		// blank.
		boolean ret = true;
		
		if(StringHelper.IsNullOrEmpty(txtBillNo.getText().toString()))
		{
			Toast.makeText(mParentContext, "提单号为空", Toast.LENGTH_LONG).show();
			ret = false;
		}
		
		return ret;
	}
	

	/**
	 * 启动调用线程
	 */
	private void StartCallServiceThread()
	{
		try
		{
			//获取文本框中填入的信息
			String transName = txtTransName.getText().toString().toUpperCase(Locale.getDefault());
			String voyageNo = txtVoyageNo.getText().toString().toUpperCase(Locale.getDefault());
			// Uppercased with the default locale so the history entry and the billNo parameter
			// match the all-caps display.
			String BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
			
			//保存用户的输入记录
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME", transName);
			// Ship name and voyage are saved even though they are never sent, so they only feed
			// future suggestions. Empty values are passed to history too.
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO", voyageNo);
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
			
			//更新AutoCompleteTextView的字典
			txtTransName.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
			txtVoyageNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
			// The adapters are rebuilt right after saving, so they are reloaded from the history
			// that now includes this query's values.
			txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
			
			//定义web service的输入参数
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			
			//获取web service方法的名称
			String Method = getResources().getString(R.string.Webmethod_GetMftDocuStatus);
			
			//添加调用过程的文本界面信息
			params.put("billNo", BillNo);
			
			//添加系统的默认参数
			params.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());
			
			//启动web service调用线程
			webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
			// The new thread replaces the inherited webThread reference on each press.
			webThread.doStart(Method, params);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			// Only exceptions thrown while preparing or starting the call reach this handler,
			// which shows a generic error toast.
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}


	/** 
	*  将查询结果信息显示在页面布局中
	 */
	@Override
	public void ShowQueryRreuslt(String resultMsg, Message msg)
	{
		//清空界面上显示的查询结果
		resultLayout.removeAllViews();
		
		ResponseForSearch result = ResponseForSearch.ParseSingleRowResult(resultMsg);
		
		// ResultCode "1" is success. Any other code leaves the cleared layout empty and toasts the
		// prefix followed by ResultText.
		if(!result.HeadInfo.ResultCode.equals("1"))
		{
			Toast.makeText(mParentContext, "查询结果为空-" + result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		}
		else
		{
			// Only the first returned row is rendered.
			CreateViewManager.CreateResultView(result.DataItemList.get(0), mParentContext, resultLayout);
		}
	}
}

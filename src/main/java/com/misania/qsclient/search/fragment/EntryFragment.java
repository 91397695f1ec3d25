/*
 * Looks up a status record either by an entry id or by a bill number, switching between the two
 * with a tab radio group, and shows the single returned row in resultLayout. onCreateView sets
 * serviceUrl and serviceNamespace before binding widgets, so every later query can use them. The
 * query button closes the keyboard, validates input, and then StartCallServiceThread builds the
 * parameters, stores the input in history and starts a WSInvokeThread on mHandler; the reply
 * arrives in ShowQueryRreuslt. The scan button launches the ZXing scanner, and onActivityResult
 * writes the scanned text into the field picked by isEntryId and queries at once.
 */
package com.misania.qsclient.search.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

public class EntryFragment extends SearchFragmentInterface {

	String TAG = "EntryFragment";

	private LinearLayout entryParams;
	private AutoCompleteTextView txtEntryId;
	private LinearLayout mftParams;
	private AutoCompleteTextView txtTransName;
	private AutoCompleteTextView txtVoyageNo ;
	private AutoCompleteTextView txtBillNo ;
	private LinearLayout resultLayout;
	private ImageView btnBarCode ;
	private ImageView btnQuery;
	/**
	 * Mode flag read by validation, the query and the scan result. It starts true, so the entry id
	 * field is used until the mft tab is checked.
	 */
	boolean isEntryId = true;
	private RadioGroup radioQueryParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_entry, container,false);	

		// The endpoint is the server address resource followed by the service path resource.
		serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) + getResources().getString(R.string.WebUrl_GetEntryDocuStatus);
		serviceNamespace = getResources().getString(R.string.WebNamespace);

		InitViewWidgt(rootView);			
		SetViewListener();

		return rootView;
	}

	private void InitViewWidgt(View rootView){

		entryParams = (LinearLayout)rootView.findViewById(R.id.search_entry_params_entryinfo);
		txtEntryId = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_entryid);
		mftParams = (LinearLayout)rootView.findViewById(R.id.search_entry_params_mftinfo);
		txtTransName = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_transname);
		txtVoyageNo = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_voyageno);
		txtBillNo = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_billno);
		resultLayout = (LinearLayout)rootView.findViewById(R.id.search_entry_result);
		btnBarCode = (ImageView)rootView.findViewById(R.id.search_entry_btn_barcode) ;
		btnQuery = (ImageView)rootView.findViewById(R.id.search_entry_btn_query);
		radioQueryParams =(RadioGroup)rootView.findViewById(R.id.search_entry_tab);

		// Apply input history
		txtTransName.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
		txtVoyageNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
		txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
		txtEntryId.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
	}

	private void SetViewListener(){

		// Phone-style keypad for the entry id.
		txtEntryId.setInputType(InputType.TYPE_CLASS_PHONE);
		txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		txtVoyageNo.setTransformationMethod(new AllCapTransformationMethod());
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());

		btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");	
				try {
					// Request code 0 is the value onActivityResult checks for to recognise the
					// scan reply.
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					// Reached when no installed app handles the SCAN action.
					Toast.makeText(mParentContext, "未找到扫码程序", Toast.LENGTH_LONG).show();
				}
			}
		});

		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.CloseInput(mParentContext);
				if(CheckInputValidate()){
					StartCallServiceThread();
				}
			}
		});

		radioQueryParams.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Old results are cleared on every tab change, so a result from one mode is never
				// left showing under the other.
				resultLayout.removeAllViews();// Clear all views on screen
				switch (checkedId) {
				case R.id.search_entry_tab_btn_entry:
					entryParams.setVisibility(View.VISIBLE);
					mftParams.setVisibility(View.GONE);
					isEntryId = true;
					break;
				case R.id.search_entry_tab_btn_mft:
					entryParams.setVisibility(View.GONE);
					mftParams.setVisibility(View.VISIBLE);
					isEntryId = false;
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Entry mode only needs a non-empty entry id. Bill mode also needs at least 6 characters:
	 * "ABC12" (5) is rejected and "ABC123" is accepted. Each rejection shows a toast and returns
	 * false.
	 */
	private boolean CheckInputValidate(){

		boolean result = false;		
		if(isEntryId){
			// 报关单号
			String entryNo = txtEntryId.getText().toString();
			if(StringHelper.IsNullOrEmpty(entryNo)){
				Toast.makeText(mParentContext,"报关单号为空",Toast.LENGTH_LONG).show();
			}else {
				result = true;
			}
		}else {
			//提单号
			String billNo = txtBillNo.getText().toString();
			if(StringHelper.IsNullOrEmpty(billNo)||billNo.length()<6){
				Toast.makeText(mParentContext,"提单号为空或低于5位",Toast.LENGTH_LONG).show();
			}else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Start to call Web service
	 */
	private void StartCallServiceThread() {

		try {

			String methodName;
			Map<String, Object> params;
			// A LinkedHashMap keeps the parameters in insertion order: the id or bill number
			// first, then clientPara.
			params = new LinkedHashMap<String, Object>();
			//Check whether query by entryid
			if(isEntryId){
				// The web method name depends on the mode, while serviceUrl stays the same.
				methodName = getResources().getString(R.string.Webmethod_GetEntryDocuStatus_Entry);
				String EntryId = txtEntryId.getText().toString();
				params.put("entryId", EntryId);
				
				// The value is saved before the request starts, and the adapter is rebound
				// straight away so the new entry appears among the suggestions.
				SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ENTRY", EntryId);
				// 更新输入索引
				txtEntryId.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
			}else {

				methodName = getResources().getString(R.string.Webmethod_GetEntryDocuStatus_Mft2);
				// The bill number is upper-cased in the default locale before it is sent and
				// stored, so history keeps the upper-case form. The entry id is sent exactly as
				// typed.
				String BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
				params.put("billNo", BillNo);

				SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
				// 更新输入索引
				txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
			}
			
			// 客户端参数
			params.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());
			// A new WSInvokeThread is made for every query. Its result goes to mHandler, which
			// leads to ShowQueryRreuslt.
			webThread = new WSInvokeThread(mHandler,mParentContext, serviceUrl, serviceNamespace);
			webThread.doStart(methodName,params);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String resultMsg, Message msg) {
		// Clears the previous result, then parses the reply as a single row. A ResultCode of "1"
		// renders the first item of DataItemList into resultLayout through CreateViewManager; any
		// other code shows a toast with ResultText.
		resultLayout.removeAllViews();
		ResponseForSearch result =ResponseForSearch.ParseSingleRowResult(resultMsg);
		if(!result.HeadInfo.ResultCode.equals("1")){
			Toast.makeText(mParentContext, "查询结果为空-"+result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		}else {
			// Call create tool class
			CreateViewManager.CreateResultView(result.DataItemList.get(0), mParentContext, resultLayout);			
		}
	}

	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Result of obtain barcode
		if (requestCode == 0) {  
			// Extras are read only on RESULT_OK, so a cancelled scan changes nothing.
			if (Activity.RESULT_OK == resultCode) { 
				// 获取解码的条型码 
				String result = data.getExtras().getString("SCAN_RESULT"); 
				String format = data.getExtras().getString("SCAN_RESULT_FORMAT");
				Log.e(TAG, format);
				// Optional extras fall back to "" or -1 when absent. Each value is written to the
				// log.
				String type = data.getExtras().getString("SCAN_RESULT_TYPE", "");
				Log.e(TAG, type);
				String RESULT_UPC_EAN_EXTENSION = data.getExtras().getString("SCAN_RESULT_UPC_EAN_EXTENSION", "");
				Log.e(TAG, RESULT_UPC_EAN_EXTENSION);
				int orientation = data.getExtras().getInt("SCAN_RESULT_ORIENTATION", -1);  
				Log.e(TAG, String.valueOf(orientation));
				String ecLevel = data.getExtras().getString("SCAN_RESULT_ERROR_CORRECTION_LEVEL", "");   
				Log.e(TAG, ecLevel); 

				// An empty scan does nothing. Otherwise the call goes straight to
				// StartCallServiceThread, so CheckInputValidate's length rule is not applied to
				// scanned values.
				if(!StringHelper.IsNullOrEmpty(result)){
					if(isEntryId){
						txtEntryId.setText(result);
					}else {
						txtBillNo.setText(result);
					}			
					StartCallServiceThread();
				}
			} 
		}
	} 

}

/*
 * Runs a two-step goods lookup. A search by goods code and/or name fills a list, and tapping a row
 * fetches that code's element details into a dialog. Both requests go to the same serviceUrl
 * through WSInvokeThread and mHandler, and ShowQueryRreuslt tells them apart by the "method" entry
 * in the Message data. The list reply is kept in GoddsInfoResult and the tapped row's code and
 * name in selectedGoodsCode and selectedGoodsName, so the element dialog relies on an earlier
 * successful list query.
 */
package com.misania.qsclient.search.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.ResponseForSearch;
import com.misania.library.ws.WSInvokeThread;
import com.misania.qsclient.search.SearchFragmentInterface;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.tool.KeyboardManager;
import com.misania.sdk.tool.PhoneManager;

import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class HsCodeFragment extends SearchFragmentInterface {

	private AutoCompleteTextView txtGoodsCode;
	private AutoCompleteTextView txtGoodsName;
	private ListView goodsLsit ;
	private Button btnQuery;
	/**
	 * Last successful list reply. Its DataItemList is also the list adapter's data, so list
	 * positions index straight into it.
	 */
	private ResponseForSearch GoddsInfoResult;
	/**
	 * Code and name of the tapped row, read later as the element dialog's header.
	 */
	private String selectedGoodsCode;
	private String selectedGoodsName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_hscode, container,false);

		//Read web url
		serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) + getResources().getString(R.string.WebUrl_GetGoodsInfo);
		serviceNamespace = getResources().getString(R.string.WebNamespace);

		InitViewWidgt(rootView);			
		SetViewListener();

		return rootView;
	}

	private void InitViewWidgt(View rootView){
		txtGoodsCode = (AutoCompleteTextView)rootView.findViewById(R.id.search_hscode_txt_hscode);
		txtGoodsName = (AutoCompleteTextView)rootView.findViewById(R.id.search_hscode_txt_hsname);
		goodsLsit = (ListView)rootView.findViewById(R.id.search_hscode_result_list);
		btnQuery = (Button)rootView.findViewById(R.id.search_hscode_btn_query);

		// Apply input history
		txtGoodsCode.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_CODE"));
		txtGoodsName.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_NAME"));
	}

	private void SetViewListener(){

		txtGoodsCode.setInputType(InputType.TYPE_CLASS_PHONE);//Phone-style numeric keypad

		goodsLsit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//Read selected goods Code
				selectedGoodsCode = ((TextView)view.findViewById(R.id.search_hscode_listview_item_hscode)).getText().toString();		
				//Read Goods code and name response.	
				selectedGoodsCode = GoddsInfoResult.DataItemList.get(position).get("CODE_TS").toString();
				selectedGoodsName = GoddsInfoResult.DataItemList.get(position).get("G_NAME").toString();
				StartCallElementServiceThread(selectedGoodsCode);
			}
		});

		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.CloseInput(mParentContext);

				// At least one of the two fields must be filled.
				if(StringHelper.IsNullOrEmpty(txtGoodsCode.getText().toString())&&StringHelper.IsNullOrEmpty(txtGoodsName.getText().toString())){
					Toast.makeText(mParentContext, "请填写商品编码或商品名称！", Toast.LENGTH_LONG).show();
				}else {
					int Codelength = txtGoodsCode.getText().toString().length();
					int Namelength = txtGoodsName.getText().toString().length();
					// Then either a code of at least 4 characters or a name of at least 2 is
					// required. Code "12" with name "a" is rejected, code "12" with name "ab"
					// passes, and code "1234" with an empty name passes.
					if(Codelength < 4 && Namelength < 2 ){
						Toast.makeText(mParentContext, "请填写不少于4位的商品编码或不少于2位的商品名称！", Toast.LENGTH_LONG).show();
					}else {
						StartCallGoodsInfoServiceThread(); 
					}
				}
			}
		});

	}

	/**
	 * Start to call web Service to get Goods Code and name .
	 */
	private void StartCallGoodsInfoServiceThread() {

		try {
			String methodName = getResources().getString(R.string.Webmethod_GetGoodsInfo);
			String hsCode = txtGoodsCode.getText().toString();
			String hsname = txtGoodsName.getText().toString();
			Map<String, Object> params;
			params = new LinkedHashMap<String, Object>();
			// Both fields are sent even when one is empty, followed by the client info, in
			// insertion order.
			params.put("hsCode", hsCode);
			params.put("goodsName", hsname);
			params.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());

			// Save hs code and goods nmae into cache
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_CODE", hsCode);
			SharePreferenceStore.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_NAME", hsname);

			// Rebind hs code and goods name history.
			txtGoodsCode.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_CODE"));
			txtGoodsName.setAdapter(SharePreferenceStore.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_NAME"));

			webThread = new WSInvokeThread(mHandler,mParentContext, serviceUrl, serviceNamespace);
			webThread.doStart(methodName,params);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Start to call web Service to get element info.
	 */
	private void StartCallElementServiceThread(String selectedGoodsCode) {
		
		try {
			String methodName = getResources().getString(R.string.Webmethod_GetGoodsElementInfo);	
			Map<String, Object> params;
			params = new LinkedHashMap<String, Object>();

			// The element request carries only the tapped code and the client info, and it uses
			// the same serviceUrl as the list search.
			params.put("hsCode", selectedGoodsCode);
			params.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());

			webThread = new WSInvokeThread(mHandler,mParentContext, serviceUrl, serviceNamespace);
			webThread.doStart(methodName,params);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String result, Message msg) {
		//Check the method zone.
		String methodname =	msg.getData().getString("method");
		if(methodname.equals(getResources().getString(R.string.Webmethod_GetGoodsInfo))){
			ShowQueryGoodsResult(result);
		}else {
			ShowQueryElementResult(result);
		}		
	}


	/**
	 * Show HS code and goods name search result.
	 * @param resultMsg Response from web Service.
	 */
	private void ShowQueryGoodsResult(String resultMsg){

		//Save response into global variable once it succeeds.
		ResponseForSearch parsedResult = ResponseForSearch.ParseDataSetResult(resultMsg);

		// On a failure code the previous GoddsInfoResult and list stay in place, so row taps keep
		// working against the old data.
		if(!parsedResult.HeadInfo.ResultCode.equals("1")){
			Toast.makeText(mParentContext, "查询结果为空-"+parsedResult.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		}else {
			GoddsInfoResult = parsedResult;
			//Bind data to listview
			goodsLsit.setAdapter(new SimpleAdapter(mParentContext, GoddsInfoResult.DataItemList, 
					R.layout.search_hscode_listview_item, new String[]{"CODE_TS","G_NAME"},
					new int[]{R.id.search_hscode_listview_item_hscode,R.id.search_hscode_listview_item_hsname}));

			// The adapter is already set when this check runs, so an empty result shows an empty
			// list as well as the toast.
			if(GoddsInfoResult.DataItemList == null || GoddsInfoResult.DataItemList.size() ==0 ){
				Toast.makeText(mParentContext, "查询结果为空.", Toast.LENGTH_LONG).show();
			}		
		}			
	}

	/**
	 * Show element result.
	 * @param resultMsg Response from web Service.
	 */
	private void ShowQueryElementResult(String resultMsg){

		// Parsed as a multi-row data set. Each row becomes one line in the dialog's list.
		ResponseForSearch result = ResponseForSearch.ParseDataSetResult(resultMsg);

		if(!result.HeadInfo.ResultCode.equals("1")){
			Toast.makeText(mParentContext, "查询结果为空-"+result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		}else {			
			if(result.DataItemList == null || result.DataItemList.size() ==0 ){
				Toast.makeText(mParentContext, "查询结果为空.", Toast.LENGTH_LONG).show();
			}else {		
				CreateElementDialog(result);
			}			
		}			
	}

	/**
	 * Create custom dialog to show element result
	 * @param result Response from web service.
	 */
	@SuppressLint("InflateParams")
	private void CreateElementDialog(ResponseForSearch result){

	    // The dialog has no title bar. Its layout is inflated without a parent, which is why
	    // InflateParams is suppressed.
	    final Dialog dialog = new Dialog(mParentContext);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    LayoutInflater inflater = LayoutInflater.from(mParentContext);
	    View layout = inflater.inflate(R.layout.search_hscode_element, null);

	    TextView hsName = (TextView)layout.findViewById(R.id.search_hscode_element_txt_goods_name);		
	    TextView hsCode = (TextView)layout.findViewById(R.id.search_hscode_element_txt_goods_code);
	    Button btnClose = (Button)layout.findViewById(R.id.search_hscode_element_btn_close);
	    ListView elementList = (ListView)layout.findViewById(R.id.search_hscode_element_listview_result);

	    btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();// When closed, dispose
			}
		});
	    
	    // Bind element data.
	    hsName.setText(selectedGoodsName);
	    hsCode.setText(selectedGoodsCode);
	    // Each element row shows its ELEMENT_NULL and ELEMENT values in the item layout's two
	    // TextViews.
	    elementList.setAdapter(new SimpleAdapter(mParentContext, result.DataItemList, 
				R.layout.search_hscode_element_listview_item, new String[]{"ELEMENT_NULL","ELEMENT"},
				new int[]{R.id.search_hscode_elemnt_listview_item_isnull,R.id.search_hscode_elemnt_listview_item_elemnt}));

	    dialog.setContentView(layout);
	    dialog.show();
	}
}

/*
 * Queries a document status web service by one of two keys, an entry id or a bill number, chosen
 * with a radio group through the isEntryId flag. A query starts either from the query button after
 * CheckInputValidate passes, or straight after a ZXing scan returns a value. Both paths go through
 * StartCallServiceThread, which saves the input to history and starts a WSInvokeThread built with
 * the shared handler. The response comes back through ShowQueryRreuslt, which renders one data row
 * into resultLayout.
 */
package misania.belnedex.search.fragment;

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

import com.android.helper.StringHelper;
import com.android.tool.AllCapTransformationMethod;
import com.android.tool.KeyboardManager;
import com.android.tool.PhoneManager;
import com.android.webservice.ResponseForSearch;
import com.android.webservice.WSInvokeThread;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.search.SearchFragmentInterface;

import brisatro.belnedex.activity.R;

public class EntryFragment extends SearchFragmentInterface {
	String TAG = "EntryFragment";
	
	private LinearLayout  entryParams,mftParams,resultLayout;
	private AutoCompleteTextView txtEntryId,txtTransName,txtVoyageNo,txtBillNo;
	private ImageView  btnBarCode,btnQuery;
	private RadioGroup radioQueryParams;
	/**
	 * True selects the entry-id path in validation, in the query and in scan handling; only the
	 * radio listener changes it.
	 */
	boolean isEntryId = true;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup roo1ContainerView, final Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.search_entry, roo1ContainerView,false);

		// The endpoint is the configured host string followed by the service path; both fields
		// must be set here before StartCallServiceThread builds a WSInvokeThread from them.
		serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) + getResources().getString(R.string.WebUrl_GetEntryDocuStatus);
		serviceNamespace = getResources().getString(R.string.WebNamespace);
		
		InitViewWidgt(rootView);
		SetViewListener();
		return rootView;
	}
	
	private void InitViewWidgt(View rootView)
	{
		entryParams = (LinearLayout)rootView.findViewById(R.id.search_entry_params_entryinfo);
		txtEntryId = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_entryid);
		mftParams = (LinearLayout)rootView.findViewById(R.id.search_entry_params_mftinfo);
		txtTransName = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_transname);
		txtVoyageNo = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_voyageno);
		txtBillNo = (AutoCompleteTextView)rootView.findViewById(R.id.search_entry_txt_billno);
		resultLayout = (LinearLayout)rootView.findViewById(R.id.search_entry_result);
		btnBarCode = (ImageView) rootView.findViewById(R.id.search_entry_btn_barcode);
		btnQuery = (ImageView)rootView.findViewById(R.id.search_entry_btn_query);
		radioQueryParams = (RadioGroup)rootView.findViewById(R.id.search_entry_tab);
		
		// Each box gets its own suggestion list from saved input history, keyed per field under
		// the shared INPUT_SAVE_HIS_MFT group.
		txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
		txtVoyageNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
		txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
		txtEntryId.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
	}
	
	private void SetViewListener()
	{
		// The phone input type brings up a digit-oriented keyboard for the entry id.
		txtEntryId.setInputType(InputType.TYPE_CLASS_PHONE);
		// A TransformationMethod alters only the displayed text, not what getText() returns, so
		// the bill number is uppercased again before it is sent.
		txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		txtVoyageNo.setTransformationMethod(new AllCapTransformationMethod());
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		
		btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				try {
					// Request code 0 is the value onActivityResult checks to recognise this scan's
					// result.
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					// If no app handles the SCAN action, a toast is shown instead of crashing.
					Toast.makeText(mParentContext, "未找到扫码程序", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.CloseInput(mParentContext);
				if(CheckInputValidate())
				{
					StartCallServiceThread();
				}
			}
		});
		
		radioQueryParams.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing the result area on every switch keeps an answer for one key type from
				// showing under the other.
				resultLayout.removeAllViews();
				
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
	 * 检查输入内容的有效性
	 * 
	 * @return true：输入正确，false：有错误内容
	 */
	private boolean CheckInputValidate()
	{
		boolean result = false;
		
		// Only the field of the current mode is checked; txtTransName and txtVoyageNo are not read
		// here.
		if(isEntryId)
		{
			if(StringHelper.IsNullOrEmpty(txtEntryId.getText().toString()))
			{
				Toast.makeText(mParentContext, "报关单号为空", Toast.LENGTH_LONG).show();
				return result;
			}
		}
		else
		{
			String billNo = txtBillNo.getText().toString();
			// A bill number needs at least 6 characters: "ABC12" (length 5) is rejected, "ABC123"
			// (length 6) passes.
			if(StringHelper.IsNullOrEmpty(billNo) ||billNo.length()<6)
			{
				Toast.makeText(mParentContext, "提单号为空或低于5位", Toast.LENGTH_LONG).show();
				return result;
			}
		}
		
		return true;
	}
	
	/**
	 * 启动访问服务
	 */
	private void StartCallServiceThread()
	{
		try{
			String methodName = "";
			// LinkedHashMap keeps the parameters in insertion order, the key first and clientPara
			// last, when handed to doStart.
			Map<String,Object> params = new LinkedHashMap<String,Object>();
		
			if(isEntryId)
			{
				methodName = getResources().getString(R.string.Webmethod_GetEntryDocuStatus_Entry);
				String EntryId = txtEntryId.getText().toString();
				params.put("entryId",  EntryId);
				// Saving and then rebuilding the adapter makes the value just used appear among
				// the suggestions at once.
				UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ENTRY", EntryId);
				txtEntryId.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
			}
			else
			{
				methodName = getResources().getString(R.string.Webmethod_GetEntryDocuStatus_Mft2);
				String BillNo=txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
				params.put("billNo", BillNo);
				UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
				txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
			}
			// Device details from PhoneManager are added to the request in both modes.
			params.put("clientPara",PhoneManager.getInstance(mParentContext).GetPhoneInfo());
		
			// A new WSInvokeThread is built for each query from the shared handler, context and
			// endpoint, and doStart runs the method chosen above.
			webThread = new WSInvokeThread(mHandler, mParentContext,serviceUrl,serviceNamespace);
			webThread.doStart(methodName,params);
		}
		catch (Exception e)
		{
			// Any error while reading resources, saving history or starting the call is logged and
			// shown as a toast.
			e.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String resultMsg, Message msg) {
		// The result area is cleared first so results from earlier queries do not stack up.
		resultLayout.removeAllViews();
		ResponseForSearch result = ResponseForSearch.ParseSingleRowResult(resultMsg);
		// ResultCode "1" is the only success value; any other code shows the server's ResultText
		// in a toast, and on success only DataItemList.get(0) is rendered.
		if(!result.HeadInfo.ResultCode.equals("1"))
			Toast.makeText(mParentContext, "查询结果为空-"+result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		else
			UtilMethodManager.CreateResultView(result.DataItemList.get(0), mParentContext, resultLayout);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		  
	    // Only request code 0 with RESULT_OK is handled, so a cancelled scan changes nothing.
	    if (requestCode == 0) {
	    	if (Activity.RESULT_OK == resultCode)
	    	{   
	    		// Reads the scanned text plus format, type, extension, orientation and
	    		// error-correction level; apart from the text these values are only logged.
	    		String result = data.getExtras().getString("SCAN_RESULT");
	    		String format = data.getExtras().getString("SCAN_RESULT_FORMAT");
	    		Log.e(TAG, format);
	    		String type = data.getExtras().getString("SCAN_RESULT_TYPE");
	    		Log.e(TAG, type);
	    		String RESULT_UPC_EAN_EXTENSION = data.getExtras().getString("SCAN_RESULT_UPC_EAN_EXTENSION", "");
	    		Log.e(TAG, RESULT_UPC_EAN_EXTENSION);
	    		int orientation = data.getExtras().getInt("SCAN_RESULT_ORIENTATION", -1);
	    		Log.e(TAG, String.valueOf(orientation));
	    		String ecLevel = data.getExtras().getString("SCAN_RESULT_ERROR_CORRECTION_LEVEL", "");
	    		Log.e(TAG, ecLevel);
	    	  
	    		// A non-empty scan fills the field of the current mode and queries at once through
	    		// StartCallServiceThread, without going through CheckInputValidate.
	    		if(!StringHelper.IsNullOrEmpty(result))
	    		{
	    			if(isEntryId)
	    				txtEntryId.setText(result);
	    			else
	    				txtBillNo.setText(result);
	    			StartCallServiceThread();
	    		}
	    	}   
	    }
	  }
}

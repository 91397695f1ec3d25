/*
 * Looks up goods codes in two stages against one web service: a search by code or name fills a
 * list, and tapping a row asks for that code's element list, shown in a dialog. Both calls share
 * serviceUrl and mHandler, so ShowQueryRreuslt tells them apart by the method name carried in the
 * Message data. The search response is kept in GoddsInfoResult and the tapped row's code and name
 * in fields, because the dialog built when the second response arrives reads them. A row tap
 * therefore follows a successful search.
 */
package misania.belnedex.search.fragment;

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

import com.android.helper.StringHelper;
import com.android.tool.KeyboardManager;
import com.android.tool.PhoneManager;
import com.android.webservice.ResponseForSearch;
import com.android.webservice.WSInvokeThread;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.search.SearchFragmentInterface;

import brisatro.belnedex.activity.R;

public class HsCodeFragment  extends SearchFragmentInterface {

	private AutoCompleteTextView txtGoodsCode,txtGoodsName;
	private Button btnQuery;
	private ListView goodsLsit;
	/**
	 * Holds the last successful search response; its DataItemList is also the list adapter's data,
	 * so a row position indexes the same map here.
	 */
	private ResponseForSearch GoddsInfoResult;
	/**
	 * Set on each row tap and read later by CreateElementDialog for the dialog header.
	 */
	private String selectedGoodsCode,selectedGoodsName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_hscode, container,false);
		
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
		
		// Code and name boxes each get suggestions from their own history key.
		txtGoodsCode.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_CODE"));
		txtGoodsName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_NAME"));
	}
	
	private void SetViewListener() {
		// The phone input type brings up a digit-oriented keyboard for the goods code.
		txtGoodsCode.setInputType(InputType.TYPE_CLASS_PHONE);
		
		goodsLsit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedGoodsCode  = ((TextView)view.findViewById(R.id.search_hscode_listview_item_hscode)).getText().toString();
				// Code and name are taken from the stored response by row position, using the same
				// CODE_TS and G_NAME keys the list adapter shows.
				selectedGoodsCode = GoddsInfoResult.DataItemList.get(position).get("CODE_TS").toString();
				selectedGoodsName = GoddsInfoResult.DataItemList.get(position).get("G_NAME").toString();
				StartCallElementServiceThread(selectedGoodsCode);
			}
		});
		
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.CloseInput(mParentContext);
				// With both boxes empty only a toast is shown and no call is made.
				if(StringHelper.IsNullOrEmpty(txtGoodsCode.getText().toString()) && StringHelper.IsNullOrEmpty(txtGoodsName.getText().toString()))
					Toast.makeText(mParentContext, "请填写商品编码或商品名称！", Toast.LENGTH_LONG).show();
				else
				{
					int Codelength=txtGoodsCode.getText().toString().length();
					int Namelength=txtGoodsName.getText().toString().length();
					// A search needs a code of at least 4 characters or a name of at least 2: code
					// "0101" with an empty name passes, while code "010" with name "a" is
					// rejected.
					if(Codelength<4&&Namelength<2)
						Toast.makeText(mParentContext, "请填写不少于4位的商品编码或不少于2位的商品名称！", Toast.LENGTH_LONG).show();
				    else
						StartCallGoodsInfoServiceThread();
				}
			}
		});
	}
	
	/**
	 * 启动访问商品编码服务
	 */
	private void StartCallGoodsInfoServiceThread(){
		try{
			String methodName = getResources().getString(R.string.Webmethod_GetGoodsInfo);
			String hsCode = txtGoodsCode.getText().toString();
			String hsname = txtGoodsName.getText().toString();
			// LinkedHashMap keeps hsCode, goodsName and clientPara in insertion order when handed
			// to doStart.
			Map<String,Object> params = new LinkedHashMap<String,Object>();
			
			params.put("hsCode", hsCode);
			params.put("goodsName", hsname);
			params.put("clientPara",PhoneManager.getInstance(mParentContext).GetPhoneInfo());
			
			// Both values are passed to history, an empty one included, and the adapters are
			// rebuilt so new entries show as suggestions.
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_CODE", hsCode);
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_NAME", hsname);
			txtGoodsCode.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_CODE"));
			txtGoodsName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "HS_NAME"));
			
			// A new WSInvokeThread is built for each search from the shared handler, context and
			// endpoint.
			webThread = new WSInvokeThread(mHandler, mParentContext,serviceUrl,serviceNamespace);
			webThread.doStart(methodName,params);
		}
		catch (Exception e) {
			// Any error while building or starting the call is logged and shown as a toast.
			e.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 启动访问要素查询服务
	 */
	private void StartCallElementServiceThread(String selectedGoodsCode){
		try{
			String methodName = getResources().getString(R.string.Webmethod_GetGoodsElementInfo);
			Map<String,Object> params = new LinkedHashMap<String,Object>();
			
			// Only the code and device info are sent; the name stays in selectedGoodsName for the
			// dialog.
			params.put("hsCode", selectedGoodsCode);
			params.put("clientPara",PhoneManager.getInstance(mParentContext).GetPhoneInfo());
			
			webThread = new WSInvokeThread(mHandler, mParentContext,serviceUrl,serviceNamespace);
			webThread.doStart(methodName,params);
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String result, Message msg) {
		// The "method" entry in the Message data names the call that produced this result;
		// anything other than the goods-search method is treated as an element result.
		String methodname = msg.getData().getString("method");
		if(methodname.equals(getResources().getString(R.string.Webmethod_GetGoodsInfo)))
			ShowQueryGoodsResult(result);
		else
			ShowQueryElementResult(result);
	}
	
	/**
	 * 查询商品编码结果处理
	 * @param resultMsg
	 */
	private void ShowQueryGoodsResult(String resultMsg){
		// ResultCode "1" is the only success value; any other code shows the server's ResultText
		// in a toast.
		ResponseForSearch goodsResult =  ResponseForSearch.ParseDataSetResult(resultMsg);
		
		if(!goodsResult.HeadInfo.ResultCode.equals("1"))
			Toast.makeText(mParentContext, "查询结果为空-"+goodsResult.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		else
		{
			// Stored only on success, so a failed search leaves the previous list and stored
			// response in place, and row taps still match what is shown.
			GoddsInfoResult = goodsResult;
			goodsLsit.setAdapter(new SimpleAdapter(mParentContext, GoddsInfoResult.DataItemList,
					R.layout.search_hscode_listview_item,new String[]{"CODE_TS","G_NAME"},
					new int[]{R.id.search_hscode_listview_item_hscode,R.id.search_hscode_listview_item_hsname}));
			// A success with no rows still replaces the adapter, then gets its own toast.
			if(GoddsInfoResult.DataItemList==null||GoddsInfoResult.DataItemList.size()==0)
				Toast.makeText(mParentContext, "查询结果为空.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 查询要素列表结果处理
	 * @param resultMsg
	 */
	private void ShowQueryElementResult(String resultMsg){
		ResponseForSearch result =  ResponseForSearch.ParseDataSetResult(resultMsg);

		if(!result.HeadInfo.ResultCode.equals("1"))
			Toast.makeText(mParentContext, "查询结果为空-"+result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
		else
		{
			// An empty element list shows a toast and opens no dialog.
			if(result.DataItemList==null||result.DataItemList.size()==0)
				Toast.makeText(mParentContext, "查询结果为空.", Toast.LENGTH_LONG).show();
			else
				CreateElementDialog(result);
		}
	}
	
	/**
	 * 创建要素列表
	 * @param rs
	 */
	@SuppressLint("InflateParams")
	private void CreateElementDialog(ResponseForSearch rs){
		// A fresh dialog is built for each element response; the layout is inflated without a
		// parent because setContentView attaches it to the dialog window.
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
				// Cancelling closes this dialog only; the goods list behind it stays as it was.
				dialog.cancel();
			}
		});
		
		// The header shows the code and name of the most recent row tap.
		hsName.setText(selectedGoodsName);
		hsCode.setText(selectedGoodsCode);
		// Each element row maps its ELEMENT_NULL and ELEMENT values to two text views.
		elementList.setAdapter(new SimpleAdapter(mParentContext, rs.DataItemList,
				R.layout.search_hscode_element_listview_item,new String[]{"ELEMENT_NULL","ELEMENT"},
				new int[]{R.id.search_hscode_elemnt_listview_item_isnull,R.id.search_hscode_elemnt_listview_item_elemnt}));
		
		dialog.setContentView(layout);
		dialog.show();
	}
}

/*
 * Looks up a clearance document by its id through a web service. onCreateView fixes the endpoint
 * URL and namespace, sets up a single id field with phone-style input, and wires the query button.
 * A click closes the keyboard, rejects an empty id, saves the id to the shared input history and
 * refreshes its suggestions. It then starts a WSInvokeThread on the inherited mHandler.
 * ShowQueryRreuslt clears the result area and renders the first row of a successful reply, or
 * shows a toast with the server's text otherwise.
 */
package misania.belnedex.search.fragment;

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

/**
 * 通关单查询
 */
public class LspFragment extends SearchFragmentInterface {

	private AutoCompleteTextView txtLspId;
	private LinearLayout resultLayout;
	private Button btnQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_lsp, container, false);

		// The URL joins the shared address resource with the clearance status path; the method
		// name is read from resources in StartCallServiceThread at each query.
		this.serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) + getResources().getString(R.string.WebUrl_GetLspDocuStatus);
		this.serviceNamespace = getResources().getString(R.string.WebNamespace);

		InitViewWidgt(rootView);
		SetViewListener();
		return rootView;
	}

	private void InitViewWidgt(View v) {
		this.resultLayout = (LinearLayout) v.findViewById(R.id.search_lsp_result);
		this.txtLspId = (AutoCompleteTextView) v.findViewById(R.id.search_lsp_txt_lspid);
		// TYPE_CLASS_PHONE shows the phone keypad for this field; unlike the other search screens,
		// no upper-case transformation is applied.
		this.txtLspId.setInputType(InputType.TYPE_CLASS_PHONE);
		this.btnQuery = (Button) v.findViewById(R.id.search_lsp_btn_query);
		// History key "LSP_ID" sits in the same "INPUT_SAVE_HIS_MFT" store that the other search
		// fragments use.
		this.txtLspId.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "LSP_ID"));
	}

	private void SetViewListener() {
		this.btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭键盘
				KeyboardManager.CloseInput(mParentContext);
				// Only an empty id is rejected; there is no format or length check before the
				// request is built.
				if (StringHelper.IsNullOrEmpty(txtLspId.getText().toString())) {
					Toast.makeText(mParentContext, "通关单号为空", Toast.LENGTH_LONG).show();
					return;
				}

				StartCallServiceThread();
			}
		});
	}

	private void StartCallServiceThread() {
		try {
			String mehtod = getResources().getString(R.string.Webmethod_GetLspDocuStatus);
			// The id is sent and saved exactly as typed, with no case conversion.
			String lspId = txtLspId.getText().toString();
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "LSP_ID", lspId);
			// Rebuilding the adapter right after saving puts the new id into the suggestions at
			// once.
			txtLspId.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "LSP_ID"));

			Map<String, Object> para = new LinkedHashMap<String, Object>();
			// The service receives the id under "docuId", followed by the device info from
			// PhoneManager under "clientPara", in that order.
			para.put("docuId", lspId);
			para.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());

			this.webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
			this.webThread.doStart(mehtod, para);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String result, Message msg) {
		// Clearing first means a non-"1" result code leaves the area empty instead of keeping the
		// last document's data.
		resultLayout.removeAllViews();
		ResponseForSearch rs = ResponseForSearch.ParseSingleRowResult(result);
		if (!rs.HeadInfo.ResultCode.equals("1")) {
			Toast.makeText(mParentContext, "查询结果为空-" + rs.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
			return;
		}
		// Only the first data row is drawn, since the reply is parsed as a single row.
		UtilMethodManager.CreateResultView(rs.DataItemList.get(0), mParentContext, resultLayout);
	}

}

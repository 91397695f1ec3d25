/*
 * Looks up an enterprise's registration information by its customs code through a web service.
 * onCreateView fixes the endpoint URL and namespace and sets up one history-backed code field
 * displayed in capitals. A click closes the keyboard, rejects an empty code, and saves the
 * upper-cased code to the input history, refreshing the suggestions. It then starts a
 * WSInvokeThread on the inherited mHandler. ShowQueryRreuslt clears the result area and renders
 * the first row of a reply whose result code is "1", or shows a toast with the server's text
 * otherwise.
 */
package misania.belnedex.search.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * 企业备案信息查询
 */
public class OrgInfoFragment extends SearchFragmentInterface {

	private AutoCompleteTextView txtOrgCusCode;
	private LinearLayout resultLayout;
	private Button btnQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_orginfo, container, false);

		// The URL joins the shared address resource with the registration-info path; the matching
		// method name is read per query in StartCallServiceThread.
		this.serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) + getResources().getString(R.string.WebUrl_GetCopRegisterInfo);
		this.serviceNamespace = getResources().getString(R.string.WebNamespace);

		InitViewWidgt(rootView);
		SetViewListener();
		return rootView;
	}

	private void InitViewWidgt(View v) {
		this.resultLayout = (LinearLayout) v.findViewById(R.id.search_org_result);
		this.btnQuery = (Button) v.findViewById(R.id.search_org_btn_query);
		this.txtOrgCusCode = (AutoCompleteTextView) v.findViewById(R.id.search_org_txt_orgcuscode);
		// Suggestions come from the "ORG_CUS_CODE" entry of the shared "INPUT_SAVE_HIS_MFT"
		// history store.
		this.txtOrgCusCode.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ORG_CUS_CODE"));
		// 全部输入大写
		this.txtOrgCusCode.setTransformationMethod(new AllCapTransformationMethod());
	}

	private void SetViewListener() {
		this.btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭键盘
				KeyboardManager.CloseInput(mParentContext);
				// Only an empty code is refused; any non-empty text is sent as is apart from
				// upper-casing.
				if (StringHelper.IsNullOrEmpty(txtOrgCusCode.getText().toString())) {
					Toast.makeText(mParentContext, "海关编码为空", Toast.LENGTH_LONG).show();
					return;
				}

				StartCallServiceThread();
			}
		});
	}

	private void StartCallServiceThread() {
		try {
			String mehtod = getResources().getString(R.string.Webmethod_GetCopRegisterInfo);
			// Upper-casing here makes the sent and saved text match what the capitalising
			// transformation displays.
			String cusCode = txtOrgCusCode.getText().toString().toUpperCase(Locale.getDefault());

			// 保存海关编码到历史记录
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ORG_CUS_CODE", cusCode);
			// The adapter is rebuilt right after saving so the new code is offered as a suggestion
			// on the next entry.
			txtOrgCusCode.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "ORG_CUS_CODE"));

			Map<String, Object> para = new LinkedHashMap<String, Object>();
			// The service takes the code under "tradeCode", followed by device info under
			// "clientPara"; LinkedHashMap keeps that order.
			para.put("tradeCode", cusCode);
			para.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());

			// Each query creates a new WSInvokeThread and stores it in the inherited webThread
			// field.
			this.webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
			this.webThread.doStart(mehtod, para);
		} catch (Exception e) {
			// Errors while preparing or starting the call are printed and shown only as a generic
			// query-error toast.
			e.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String result, Message msg) {
		// Old results are cleared before the reply is checked, so a failed lookup shows no stale
		// company data.
		resultLayout.removeAllViews();
		ResponseForSearch rs = ResponseForSearch.ParseSingleRowResult(result);
		// Any result code other than "1" counts as no data, and the toast shows the server's
		// ResultText.
		if (!rs.HeadInfo.ResultCode.equals("1")) {
			Toast.makeText(mParentContext, "查询结果为空-" + rs.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
			return;
		}
		// Only the first data row of the single-row parse is rendered into resultLayout.
		UtilMethodManager.CreateResultView(rs.DataItemList.get(0), mParentContext, resultLayout);
	}

}

/*
 * Looks up vessel data by IMO number or vessel name through a web service. onCreateView reads the
 * endpoint URL, namespace and method name from string resources, then wires up the two input
 * fields and the query button. A click closes the keyboard and requires at least one filled field.
 * It then upper-cases both values, stores them in the input history that feeds the fields'
 * suggestions, and starts a WSInvokeThread bound to the inherited mHandler. ShowQueryRreuslt
 * parses the reply and renders its first data row into resultLayout, or shows a toast with the
 * server's text when the result code is not "1".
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
 * 查询IMO 
 */
public class ImoInfoFragment extends SearchFragmentInterface {

	/**
	 * Read once in onCreateView and reused for every query; the other fragments instead look up
	 * their method name inside StartCallServiceThread.
	 */
	private String serviceMethodName;

	private AutoCompleteTextView txtImoNo, txtTransName;
	private LinearLayout resultLayout;
	private Button btnQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_imo, container, false);

		// The URL is the shared address resource followed by a path resource, here the manifest
		// status path, while the IMO-specific part comes from serviceMethodName.
		this.serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) + getResources().getString(R.string.WebUrl_GetMftDocuStatus);
		this.serviceNamespace = getResources().getString(R.string.WebNamespace);
		this.serviceMethodName = getResources().getString(R.string.Webmethod_GetIMOPara);

		InitViewWidgt(rootView);
		SetViewListener();
		return rootView;
	}

	private void InitViewWidgt(View v) {
		this.resultLayout = (LinearLayout) v.findViewById(R.id.search_imo_result);

		this.btnQuery = (Button) v.findViewById(R.id.search_imo_btn_query);
		this.txtImoNo = (AutoCompleteTextView) v.findViewById(R.id.search_imo_txt_imono);
		this.txtTransName = (AutoCompleteTextView) v.findViewById(R.id.search_imo_txt_transname);
		// Suggestions come from the "INPUT_SAVE_HIS_MFT" history store, keyed per field; the
		// "TRANS_NAME" key is also used by ManifestFragment's vessel field, so both screens share
		// those suggestions.
		this.txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
		this.txtImoNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "IMO_NO"));
	}

	private void SetViewListener() {
		//全部输入大写
		this.txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		this.txtImoNo.setTransformationMethod(new AllCapTransformationMethod());
		
		this.btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//关闭键盘
				KeyboardManager.CloseInput(mParentContext);
				// The query is blocked only when both fields are empty; an IMO number with a blank
				// vessel name, or the reverse, passes.
				if (StringHelper.IsNullOrEmpty(txtImoNo.getText().toString())
						&& StringHelper.IsNullOrEmpty(txtTransName.getText().toString())) {
					Toast.makeText(mParentContext, "请填写IMO号或船名进行查询！", Toast.LENGTH_LONG).show();
					return;
				}
				StartCallServiceThread();
			}
		});
	}

	private void StartCallServiceThread() {
		try {
			// AllCapTransformationMethod only changes what is displayed, so the text itself is
			// upper-cased here before it is sent and saved.
			String transname = txtTransName.getText().toString().toUpperCase(Locale.getDefault());
			String imoNo = txtImoNo.getText().toString().toUpperCase(Locale.getDefault());

			// LinkedHashMap keeps insertion order, so the parameters reach doStart as vessel, imo,
			// clientPara.
			Map<String, Object> para = new LinkedHashMap<String, Object>();
			para.put("vessel", transname);
			para.put("imo", imoNo);

			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME", transname);
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "IMO_NO", imoNo);

			// The adapters are rebuilt after saving so the values just entered show up in the
			// suggestions right away.
			txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
			txtImoNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "IMO_NO"));

			para.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());

			// Each click creates a new thread object and stores it in the inherited webThread
			// field, replacing any earlier reference.
			this.webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
			this.webThread.doStart(this.serviceMethodName, para);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String result, Message msg) {

		// Old results are cleared before the reply is checked, so a failed query leaves the area
		// empty rather than showing the previous vessel.
		resultLayout.removeAllViews();

		ResponseForSearch rs = ResponseForSearch.ParseSingleRowResult(result);
		// Any result code other than "1" is treated as no result, and the toast appends the
		// server's ResultText.
		if (!rs.HeadInfo.ResultCode.equals("1")) {
			Toast.makeText(mParentContext, "查询结果为空-" + rs.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
			return;
		}

		// Only the first row of DataItemList is rendered, matching the single-row parse above.
		UtilMethodManager.CreateResultView(rs.DataItemList.get(0), mParentContext, resultLayout);
	}

}

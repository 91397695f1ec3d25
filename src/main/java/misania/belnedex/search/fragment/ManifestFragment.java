/*
 * Queries manifest status by bill number through a web service. onCreateView fixes the endpoint
 * URL and namespace and wires three history-backed fields for vessel name, voyage number and bill
 * number, all shown in capitals. A click closes the keyboard and passes only if CheckInputValidate
 * finds a bill number. It then upper-cases and saves all three values to the input history,
 * refreshes the suggestions and starts a WSInvokeThread on the inherited mHandler.
 * ShowQueryRreuslt renders the first row of a reply whose result code is "1", and otherwise shows
 * a toast with the server's text.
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
 * 舱单查询
 */
public class ManifestFragment extends SearchFragmentInterface {

	/**
	 * Only txtBillNo feeds the request; txtTransName and txtVoyageNo are read solely for the input
	 * history.
	 */
	private AutoCompleteTextView txtTransName, txtVoyageNo, txtBillNo;
	private LinearLayout resultLayout;
	private Button btnQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_mft, container, false);

		// The same manifest status path is used by ImoInfoFragment, which pairs it with its own
		// method name.
		this.serviceUrl = getResources().getString(R.string.WebUrl_IP_Address) + getResources().getString(R.string.WebUrl_GetMftDocuStatus);
		this.serviceNamespace = getResources().getString(R.string.WebNamespace);

		InitViewWidgt(rootView);
		SetViewListener();
		return rootView;
	}

	private void InitViewWidgt(View v) {
		this.txtTransName = (AutoCompleteTextView) v.findViewById(R.id.search_mft_txt_transname);
		this.txtVoyageNo = (AutoCompleteTextView) v.findViewById(R.id.search_mft_txt_voyageno);
		this.txtBillNo = (AutoCompleteTextView) v.findViewById(R.id.search_mft_txt_billno);
		this.resultLayout = (LinearLayout) v.findViewById(R.id.search_mft_result);
		this.btnQuery = (Button) v.findViewById(R.id.search_mft_btn_query);
		// "TRANS_NAME" is also the key ImoInfoFragment uses, so vessel-name suggestions are shared
		// between the two screens.
		this.txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
		this.txtVoyageNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
		this.txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
	}

	private void SetViewListener() {
		// 全部输入大写
		this.txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		this.txtVoyageNo.setTransformationMethod(new AllCapTransformationMethod());
		this.txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		this.btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭键盘
				KeyboardManager.CloseInput(mParentContext);

				// The button does nothing more than close the keyboard when validation fails; the
				// validator has already shown its toast.
				if (!CheckInputValidate())
					return;
				StartCallServiceThread();
			}
		});
	}

	/**
	 * Only the bill number is required; an empty vessel name or voyage number still passes.
	 */
	private boolean CheckInputValidate() {
		boolean up = true;
		// 检查输入的信息是否合法
		if (StringHelper.IsNullOrEmpty(txtBillNo.getText().toString())) {
			Toast.makeText(mParentContext, "提单号为空", Toast.LENGTH_LONG).show();
			// Returning a flag rather than exiting early would let further checks be appended,
			// each adding its own toast.
			up = false;
		}
		return up;
	}

	private void StartCallServiceThread() {
		try {
			// Each value is upper-cased with the default locale because AllCapTransformationMethod
			// only changes how the text is displayed.
			String transName = txtTransName.getText().toString().toUpperCase(Locale.getDefault());

			String voyageNo = txtVoyageNo.getText().toString().toUpperCase(Locale.getDefault());

			String billNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());

			// All three fields are written to history before the request is built, so values are
			// remembered even when the call later fails.
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME", transName);
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO", voyageNo);
			UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL", billNo);

			txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
			txtVoyageNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
			txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));

			Map<String, Object> para = new LinkedHashMap<String, Object>();
			// The method name is looked up at each query rather than stored on the fragment.
			String mehtod = getResources().getString(R.string.Webmethod_GetMftDocuStatus);
			// The request carries only "billNo" and the device info under "clientPara"; vessel and
			// voyage are not sent.
			para.put("billNo", billNo);
			para.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());

			// Each query replaces the inherited webThread reference with a fresh thread bound to
			// mHandler.
			this.webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
			this.webThread.doStart(mehtod, para);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void ShowQueryRreuslt(String result, Message msg) {
		// Old results are removed up front, so an unsuccessful reply leaves the area blank.
		resultLayout.removeAllViews();
		ResponseForSearch rs = ResponseForSearch.ParseSingleRowResult(result);
		// A result code other than "1" is treated as no data, and the toast appends the server's
		// ResultText.
		if (!rs.HeadInfo.ResultCode.equals("1")) {
			Toast.makeText(mParentContext, "查询结果为空-" + rs.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
			return;
		}
		// Only the first item of DataItemList is turned into views by UtilMethodManager.
		UtilMethodManager.CreateResultView(rs.DataItemList.get(0), mParentContext, resultLayout);
	}

}

/*
 * Queries the tally status of a shipment by bill number or container id through a web service and
 * shows the answer inside this fragment. onCreateView builds the service address into the
 * inherited serviceUrl and serviceNamespace fields, binds the widgets and attaches the query
 * button listener. A click closes the keyboard, requires a bill or container number, saves all
 * four inputs to the input history, and starts a WSInvokeThread that reports to the inherited
 * mHandler. ShowQueryRreuslt then parses the returned text and renders its first data row into
 * resultLayout, replacing any earlier result.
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

public class TallyFragment extends SearchFragmentInterface {
	private AutoCompleteTextView txtTransName;
	private AutoCompleteTextView txtVoyageNo;
	private AutoCompleteTextView txtBillNo;
	private AutoCompleteTextView txtContaId;
	private LinearLayout resultLayout;
	private Button btnQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_tally, container,
				false);

		// The service URL is the configured address with the method path appended; both it and the
		// namespace must be set here, before any click can reach StartCallServiceThread, which
		// passes them to the thread.
		String address = getResources().getString(R.string.WebUrl_IP_Address);
		serviceUrl = new StringBuilder(address)
				.append(getResources().getString(
						R.string.WebUrl_GetMftDocuStatus)).toString();
		serviceNamespace = getResources().getString(R.string.WebNamespace);

		// InitViewWidgt must run first, because SetViewListener dereferences the widget fields it
		// assigns.
		this.InitViewWidgt(rootView);
		this.SetViewListener();

		return rootView;
	}

	private void InitViewWidgt(View rootView) {
		txtTransName = (AutoCompleteTextView) rootView
				.findViewById(R.id.search_tally_txt_transname);
		txtVoyageNo = (AutoCompleteTextView) rootView
				.findViewById(R.id.search_tally_txt_voyageno);
		txtBillNo = (AutoCompleteTextView) rootView
				.findViewById(R.id.search_tally_txt_billno);
		txtContaId = (AutoCompleteTextView) rootView
				.findViewById(R.id.search_tally_txt_contaid);

		resultLayout = (LinearLayout) rootView
				.findViewById(R.id.search_tally_result);
		btnQuery = (Button) rootView.findViewById(R.id.search_tally_btn_query);

		// 根据保存的历史输入显示下拉框内容
		txtTransName.setAdapter(SharePreferenceStore
				.GetStringFromInputHis(mParentContext,
						"INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
		// Each field reads history under the same group and key that StartCallServiceThread
		// writes, so values saved by earlier queries appear as suggestions.
		txtVoyageNo.setAdapter(SharePreferenceStore
				.GetStringFromInputHis(mParentContext,
						"INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
		txtBillNo.setAdapter(SharePreferenceStore
				.GetStringFromInputHis(mParentContext,
						"INPUT_SAVE_HIS_MFT", "BILL"));
		txtContaId.setAdapter(SharePreferenceStore
				.GetStringFromInputHis(mParentContext,
						"INPUT_SAVE_HIS_MFT", "CONTA_ID"));
	}

	private void SetViewListener() {
		// A transformation method changes only how the text is displayed, not what getText()
		// returns, which is why StartCallServiceThread upper-cases each value itself.
		txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		txtVoyageNo.setTransformationMethod(new AllCapTransformationMethod());
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		txtContaId.setTransformationMethod(new AllCapTransformationMethod());

		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is closed on every click, even when validation then fails.
				KeyboardManager.CloseInput(mParentContext);

				// 验证是否可以进行查询
				if (CheckInputValidate()) {
					StartCallServiceThread();
				}
			}
		});
	}

	/**
	 * Returns false and shows a toast only when both bill number and container id are empty;
	 * either one alone passes, and the trans name and voyage number are never required.
	 */
	private boolean CheckInputValidate() {
		boolean result = true;
		String billnoStr = txtBillNo.getText().toString();
		String containoStr = txtContaId.getText().toString();
		if (StringHelper.IsNullOrEmpty(billnoStr)
				&& StringHelper.IsNullOrEmpty(containoStr)) {
			Toast.makeText(mParentContext, "请输入提单号或集装箱号！",
					Toast.LENGTH_LONG).show();
			result = false;
		}
		return result;
	}

	/**
	 * 启动线程，异步调用WebService
	 */
	private void StartCallServiceThread() {
		// Cleared first so that if an exception occurs before the new thread is built, the field
		// does not still point at the previous query's thread.
		webThread = null;
		String methodName = "";
		try {
			// Upper-casing uses the device's default locale, and these upper-cased values are what
			// get saved to history and sent.
			String transname = txtTransName.getText().toString()
					.toUpperCase(Locale.getDefault());
			String voyageno = txtVoyageNo.getText().toString()
					.toUpperCase(Locale.getDefault());

			String billnoStr = txtBillNo.getText().toString()
					.toUpperCase(Locale.getDefault());
			String containoStr = txtContaId.getText().toString()
					.toUpperCase(Locale.getDefault());

			// 每次查询时保存历史记录
			SharePreferenceStore.SaveString2InputHis(mParentContext,
					"INPUT_SAVE_HIS_MFT", "TRANS_NAME",
					transname);
			SharePreferenceStore.SaveString2InputHis(mParentContext,
					"INPUT_SAVE_HIS_MFT", "VOYAGE_NO",
					voyageno);
			SharePreferenceStore.SaveString2InputHis(mParentContext,
					"INPUT_SAVE_HIS_MFT", "BILL",
					billnoStr);
			SharePreferenceStore.SaveString2InputHis(mParentContext,
					"INPUT_SAVE_HIS_MFT", "CONTA_ID",
					containoStr);

			// 每次查询时更新下拉框内容
			txtTransName.setAdapter(SharePreferenceStore
					.GetStringFromInputHis(mParentContext,
							"INPUT_SAVE_HIS_MFT",
							"TRANS_NAME"));
			// Adapters are rebuilt after saving so the values just entered show up in the
			// drop-downs straight away.
			txtVoyageNo.setAdapter(SharePreferenceStore
					.GetStringFromInputHis(mParentContext,
							"INPUT_SAVE_HIS_MFT",
							"VOYAGE_NO"));
			txtBillNo.setAdapter(SharePreferenceStore
					.GetStringFromInputHis(mParentContext,
							"INPUT_SAVE_HIS_MFT", "BILL"));
			txtContaId.setAdapter(SharePreferenceStore
					.GetStringFromInputHis(mParentContext,
							"INPUT_SAVE_HIS_MFT",
							"CONTA_ID"));

			// LinkedHashMap keeps insertion order, so the lookup key goes first and clientPara
			// second.
			Map<String, Object> rpc = new LinkedHashMap<String, Object>();
			// The bill number wins when both are filled: with bill "ABC1" and container "XYZ9",
			// only billNo=ABC1 is sent, using the first method. The else branch depends on
			// CheckInputValidate having ensured the container id is not empty.
			if (!StringHelper.IsNullOrEmpty(billnoStr)) {
				methodName = getResources().getString(
						R.string.Webmethod_GetTallyStatusInfo1); // 提单号
				rpc.put("billNo", billnoStr); // 提单号
			} else {
				methodName = getResources().getString(
						R.string.Webmethod_GetTallyStatusInfo2); // 箱号
				rpc.put("contaId", containoStr); // 箱号
			}

			String clientPara = PhoneManager.getInstance(mParentContext)
					.GetPhoneInfo();
			rpc.put("clientPara", clientPara);// 客户端手机信息

			// 启动线程，进行查询
			webThread = new WSInvokeThread(mHandler, mParentContext,
					serviceUrl, serviceNamespace);
			webThread.doStart(methodName, rpc);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示查询结果
	 */
	@Override
	public void ShowQueryRreuslt(String resultMsg, Message msg) {
		// Old result views are removed before parsing, so a failed query also leaves the area
		// empty.
		this.resultLayout.removeAllViews();

		ResponseForSearch result = ResponseForSearch
				.ParseSingleRowResult(resultMsg);

		// 根据查询结果显示界面
		if (!result.HeadInfo.ResultCode.equals("1")) {
			Toast.makeText(mParentContext,
					"查询结果为空-" + result.HeadInfo.ResultText, Toast.LENGTH_LONG)
					.show();
		} else {
			// 根据返回数据动态创建结果视图
			CreateViewManager.CreateResultView(result.DataItemList.get(0),
					mParentContext, this.resultLayout);
		}
	}
}

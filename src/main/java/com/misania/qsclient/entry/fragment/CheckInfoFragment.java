/*
 * Queries the check status of a customs declaration number and shows its status and completion
 * time. The number is either typed into an AutoCompleteTextView fed from the INPUT_SAVE_HIS_MFT /
 * ENTRY input history, or filled in from a barcode scan returned to onActivityResult under request
 * code 0. Either way, a one-entry EntryId map goes to the inherited GetQueryResultThread.
 * ShowResult reads the first row of the Data table and passes two labelled values to
 * CreateViewManager; the URL, namespace and method name come from string resources.
 */
package com.misania.qsclient.entry.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import brisatro.belnedex.activity.R;
import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.Response;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.KeyboardManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckInfoFragment extends AbstractQueryFragment {

	private AutoCompleteTextView txtEntryId;
	private ImageView btnQuery;
	// 二维码
	private ImageView btnBarCode;
	private LinearLayout resultLayout;

	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_check;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		resultLayout = (LinearLayout) rootView.findViewById(brisatro.belnedex.activity.R.id.customs_check_result);
		txtEntryId = (AutoCompleteTextView) rootView.findViewById(brisatro.belnedex.activity.R.id.customs_check_txt_entryid);
		btnQuery = (ImageView) rootView.findViewById(brisatro.belnedex.activity.R.id.customs_check_btn_query);
		btnBarCode = (ImageView) rootView.findViewById(brisatro.belnedex.activity.R.id.customs_check_btn_barcode);
		// 从填写历史中加载INPUT_SAVE_HIS_MFT
		txtEntryId.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext,
				"INPUT_SAVE_HIS_MFT", "ENTRY"));
	}

	@Override
	protected void SetViewListener() {
		btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 0 must match the check in onActivityResult. If no app handles the
				// scan action, a toast is shown instead.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(parentContext, "未找到扫码程序", Toast.LENGTH_LONG).show();
				}
			}
		});

		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 清空原有的Layout
				resultLayout.removeAllViews();

				KeyboardManager.CloseInput(parentContext);
				// The old result has already been cleared above, so an empty input leaves the
				// result area blank as well as showing the toast.
				if (StringHelper.IsNullOrEmpty(txtEntryId.getText().toString())) {
					Toast.makeText(parentContext, "请输入报关单号！", Toast.LENGTH_LONG).show();
					return;
				}
				Map<String, Object> par = new LinkedHashMap<String, Object>();
				// The number is saved to history and the adapter is reloaded before the query
				// starts, so the suggestion list grows whatever the query's outcome.
				par.put("EntryId", txtEntryId.getText().toString());
				//输入的条件保存到历史纪录中
				SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT",
						"ENTRY", txtEntryId.getText().toString());
				//保存完之后，再初始化一次
				txtEntryId.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext,
						"INPUT_SAVE_HIS_MFT", "ENTRY"));
				GetQueryResultThread(par);
			}
		});
	}

	@Override
	protected String GetWebMethodName() {
		return getResources().getString(brisatro.belnedex.activity.R.string.customs_webmethod_check);
	}

	@Override
	public void ShowResult(Response res) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		// Only row 0 of the Data table is read, using the keys Status and ComleteTime exactly as
		// spelled. Both values go through toString, so each key must hold a non-null value.
		result.put("状态", res.DataSet.GetDataTable("Data").GetDataRow(0).get("Status").toString());
		result.put("完成时间", res.DataSet.GetDataTable("Data").GetDataRow(0).get("ComleteTime")
				.toString());
		CreateViewManager.CreateResultView(result, parentContext, resultLayout);
	}

	@Override
	protected String GetWebServiceUrl() {
		return getResources().getString(brisatro.belnedex.activity.R.string.customs_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return getResources().getString(brisatro.belnedex.activity.R.string.customs_webservice_namespace);
	}

	// 解析二维码返回信息
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理二维码扫描结果
		if (requestCode == 0) {
			// 处理扫描结果（在界面上显示）
			if (Activity.RESULT_OK == resultCode) {
				// A non-empty scan result is queried directly. Unlike the button path, it neither
				// clears resultLayout first nor saves the number to history.
				String result = data.getExtras().getString("SCAN_RESULT");
				if (!StringHelper.IsNullOrEmpty(result)) {
					txtEntryId.setText(result);
					Map<String, Object> par = new LinkedHashMap<String, Object>();
					par.put("EntryId", txtEntryId.getText().toString());
					GetQueryResultThread(par);
				}
			}
		}
	}
}

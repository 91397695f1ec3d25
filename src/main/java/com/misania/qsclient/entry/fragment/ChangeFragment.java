/*
 * Looks up a customs declaration by its number and shows its head record as labelled rows. The
 * number comes either from the AutoCompleteTextView, whose suggestions are loaded from saved input
 * history, or from a barcode scan whose result arrives in onActivityResult under request code 0.
 * Both paths go through GetEntryPreInfoParams, which saves the number to history, refreshes the
 * suggestions and builds the request parameters, and then call the inherited GetQueryResultThread.
 * ShowResult maps fields of the first ENTRY_HEAD row to display labels and hands them to
 * CreateViewManager.
 */
package com.misania.qsclient.entry.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.Response;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.KeyboardManager;

import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class ChangeFragment extends AbstractQueryFragment {
	private String PassInEntryId=null;	
	private AutoCompleteTextView txtEntryid;// 报关单号
	private ImageView btnQuery;// 查询
	private ImageView btnBarCode;//二维码

	private LinearLayout queryView;
	private Button btnOpenQueryView;

	// 详细信息
	private LinearLayout entryHeadView; // 表头信息
	/**
	 * Rebuilt on every ShowResult call, so rows from an earlier query never carry over.
	 */
	private Map<String, Object> entryHeadInfoMap;
	
	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_change;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		txtEntryid = (AutoCompleteTextView) rootView
				.findViewById(R.id.customs_change_txt_entryid);
		btnQuery = (ImageView) rootView.findViewById(R.id.customs_change_btn_query);
		btnBarCode = (ImageView) rootView.findViewById(R.id.customs_change_btn_barcode);

		queryView = (LinearLayout) rootView.findViewById(R.id.customs_change_queryview);
		btnOpenQueryView = (Button) rootView
				.findViewById(R.id.customs_change_open_queryview);

		entryHeadView = (LinearLayout) rootView.findViewById(R.id.customs_change_result_detail_head);

		// The parameter panel starts open and the reopen button starts hidden; the reopen click
		// restores this same pair of states.
		queryView.setVisibility(View.VISIBLE);
		btnOpenQueryView.setVisibility(View.GONE);
		// 从填写历史中加载INPUT_SAVE_HIS_MFT
		txtEntryid.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext,
				"INPUT_SAVE_HIS_MFT", "ENTRY"));
	}

	@Override
	protected void SetViewListener() {
		
		btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This is an implicit intent, so any installed app that handles the scan action
				// can answer it. Request code 0 must match the check in onActivityResult.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					// Reached when no app on the device handles the scan action, so the button
					// shows a toast instead of throwing.
					Toast.makeText(parentContext, "未找到扫码程序", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				KeyboardManager.CloseInput(parentContext);
				// Null or empty input stops here with a toast, so nothing is saved to history and
				// no query starts.
				if (StringHelper.IsNullOrEmpty(txtEntryid.getText().toString())) {
					Toast.makeText(parentContext, "请填写正确报关单号！", Toast.LENGTH_LONG).show();
					return;
				}
				// The typed number is saved to history before the query starts, so it becomes a
				// suggestion whatever the query's outcome.
				Map<String, Object> par = GetEntryPreInfoParams();
				GetQueryResultThread(par);
			}
		});
		
		btnOpenQueryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btnOpenQueryView.setVisibility(View.GONE);
				queryView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public String getPassInEntryId() {
		return PassInEntryId;
	}

	public void setPassInEntryId(String passInEntryId) {
		PassInEntryId = passInEntryId;
	}

	@Override
	public void ShowResult(Response resultMsg) {
		entryHeadInfoMap = new LinkedHashMap<String, Object>();
		// Without an ENTRY_HEAD table the map stays empty, but CreateResultView is still called
		// with it. Only row 0 is read.
		if (resultMsg.DataSet.ContainDataTable("ENTRY_HEAD")) {
			Map<String, Object> resultHead = resultMsg.DataSet.GetDataTable("ENTRY_HEAD")
					.GetDataRow(0);
			// Each field falls back to an empty string when its key is absent. ENTRY_ID alone is
			// converted with toString; the other values are stored as the objects they are. The
			// insertion order, from 报关单号 first to 备注 last, is the order CreateResultView receives.
			entryHeadInfoMap.put("报关单号", !resultHead.containsKey("ENTRY_ID") ? ""
					: resultHead.get("ENTRY_ID").toString());
			entryHeadInfoMap.put("备案号", !resultHead.containsKey("MANUAL_NO") ? ""
					: resultHead.get("MANUAL_NO"));
			entryHeadInfoMap.put("进出口岸", !resultHead.containsKey("I_E_PORT_NAME") ? ""
					: resultHead.get("I_E_PORT_NAME"));
			entryHeadInfoMap.put("船名", !resultHead.containsKey("TRAF_NAME") ? ""
					: resultHead.get("TRAF_NAME"));
			entryHeadInfoMap.put("航次", !resultHead.containsKey("VOYAGE_NO") ? ""
					: resultHead.get("VOYAGE_NO"));
			entryHeadInfoMap.put("境内货源目的地", !resultHead.containsKey("DISTRICT_CODE_NAME") ? ""
					: resultHead.get("DISTRICT_CODE_NAME"));
			entryHeadInfoMap.put("合同号", !resultHead.containsKey("CONTR_NO") ? ""
					: resultHead.get("CONTR_NO"));
			entryHeadInfoMap.put("提单号", !resultHead.containsKey("BILL_NO") ? ""
					: resultHead.get("BILL_NO"));
			entryHeadInfoMap.put("运抵启运国", !resultHead.containsKey("TRADE_COUNTRY_NAME") ? ""
					: resultHead.get("TRADE_COUNTRY_NAME"));
			entryHeadInfoMap.put("贸易方式", !resultHead.containsKey("TRADE_MODE_NAME") ? ""
					: resultHead.get("TRADE_MODE_NAME"));
			entryHeadInfoMap.put("成交方式", !resultHead.containsKey("TRANS_MODE_NAME") ? ""
					: resultHead.get("TRANS_MODE_NAME"));
			entryHeadInfoMap.put("结汇方式", !resultHead.containsKey("PAY_WAY_NAME") ? ""
					: resultHead.get("PAY_WAY_NAME"));
			entryHeadInfoMap.put("运费", !resultHead.containsKey("FEE_RATE") ? ""
					: resultHead.get("FEE_RATE"));
			entryHeadInfoMap.put("保险费", !resultHead.containsKey("INSUR_RATE") ? ""
					: resultHead.get("INSUR_RATE"));
			entryHeadInfoMap.put("杂费", !resultHead.containsKey("OTHER_RATE") ? ""
					: resultHead.get("OTHER_RATE"));
			entryHeadInfoMap.put("件数", !resultHead.containsKey("PACK_NO") ? ""
					: resultHead.get("PACK_NO"));
			entryHeadInfoMap.put("毛重", !resultHead.containsKey("GROSS_WT") ? ""
					: resultHead.get("GROSS_WT"));
			entryHeadInfoMap.put("净重", !resultHead.containsKey("NET_WT") ? ""
					: resultHead.get("NET_WT"));
			entryHeadInfoMap.put("包装种类", !resultHead.containsKey("WRAP_TYPE_NAME") ? ""
					: resultHead.get("WRAP_TYPE_NAME"));
			entryHeadInfoMap.put("备注", !resultHead.containsKey("NOTE_S") ? ""
					: resultHead.get("NOTE_S"));
		}
		CreateViewManager.CreateResultView(entryHeadInfoMap, parentContext, entryHeadView);
	}
	
	/**
	 * Has side effects besides building the map: it writes the current text to the
	 * INPUT_SAVE_HIS_MFT / ENTRY history and reloads the adapter, so the new value shows among the
	 * suggestions. It returns EntryId and then the logged-in user's organisation CusCode, in that
	 * insertion order.
	 */
	private Map<String, Object> GetEntryPreInfoParams() {
		// 输入的条件保存到历史纪录中
		SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT",
				"ENTRY", txtEntryid.getText().toString());
		// 保存完之后，再初始化一次
		txtEntryid.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext,
				"INPUT_SAVE_HIS_MFT", "ENTRY"));

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("EntryId", txtEntryid.getText().toString());
		// Taken from the cached login user's organisation info rather than from any widget.
		params.put("OrgCusCode", UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
		return params;
	}
	
	@Override
	protected String GetWebServiceUrl() {
		return getResources().getString(R.string.customs_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return getResources().getString(R.string.customs_webservice_namespace);
	}

	@Override
	protected String GetWebMethodName() {
		return getResources().getString(R.string.customs_webmethod_change);
	}

	// 解析二维码返回信息
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理二维码扫描结果
		if (requestCode == 0) {
			// 处理扫描结果（在界面上显示）
			if (Activity.RESULT_OK == resultCode) {
				// A non-empty scan result replaces the typed text and then takes the same path as
				// the query button, including the save to history. Unlike the button, it skips
				// closing the keyboard and the empty-text toast.
				String result = data.getExtras().getString("SCAN_RESULT");
				if (!StringHelper.IsNullOrEmpty(result)) {
					txtEntryid.setText(result);
					Map<String, Object> par = GetEntryPreInfoParams();
					GetQueryResultThread(par);
				}
			}
		}
	}
}

/*
 * Looks up the head record of a customs declaration by its number and lists its fields as
 * label/value rows. The number is typed into a field that suggests earlier entries, or it is
 * filled by an external barcode scanner whose reply arrives in onActivityResult. Both the query
 * button and a successful scan go through GetEntryPreInfoParams. That method saves the number to
 * input history, refreshes the suggestions and builds the request parameters. It then hands them
 * to the inherited GetQueryResultThread. ShowResult copies selected columns from the first
 * ENTRY_HEAD row into an ordered map and passes it to UtilMethodManager.CreateResultView.
 */
package misania.belnedex.entry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.helper.StringHelper;
import com.android.tool.KeyboardManager;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

public class ChangeFragment extends AbstractQueryFragment {

	private AutoCompleteTextView txtEntryid;
	private ImageView btnQuery, btnBarCode;
	private LinearLayout queryView, entryHeadView;
	private Button btnOpenQueryView;
	private Map<String, Object> entryHeadInfoMap;
	
	private String PassInEntryId=null;

	@Override
	protected void InitViewWidgt(View rootView) {
		txtEntryid = (AutoCompleteTextView) rootView
				.findViewById(R.id.customs_change_txt_entryid);
		btnQuery = (ImageView) rootView
				.findViewById(R.id.customs_change_btn_query);
		btnBarCode = (ImageView) rootView
				.findViewById(R.id.customs_change_btn_barcode);
		queryView = (LinearLayout) rootView
				.findViewById(R.id.customs_change_queryview);
		btnOpenQueryView = (Button) rootView
				.findViewById(R.id.customs_change_open_queryview);
		entryHeadView = (LinearLayout) rootView
				.findViewById(R.id.customs_change_result_detail_head);

		queryView.setVisibility(View.VISIBLE);
		btnOpenQueryView.setVisibility(View.GONE);
		 // Suggestions come from the history stored under the INPUT_SAVE_HIS_MFT / ENTRY keys.
		 // CheckInfoFragment reads and writes the same keys, so a number entered on either screen
		 // is offered on both.
		 txtEntryid.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
	}

	@Override
	protected void SetViewListener() {
		btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the external scanner by intent action. Request code 0 is what
				// onActivityResult checks to recognise the scanner's reply.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				startActivityForResult(intent, 0);
			}
		});

		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.CloseInput(parentContext);
				// An empty field ends here with a toast and no request is made. Any non-empty text
				// is sent as typed.
				if (StringHelper.IsNullOrEmpty(txtEntryid.getText().toString())) {
					Toast.makeText(parentContext, "请填写正确报关单号！", Toast.LENGTH_LONG).show();
					return;
				} else {
					
					// GetEntryPreInfoParams also records the number in history, so only numbers
					// that pass the check above are saved.
					GetQueryResultThread(GetEntryPreInfoParams());
				}
			}
		});

		btnOpenQueryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Brings the query inputs back and hides this button again.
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
		
		// Each call starts from a fresh map, so labels from an earlier result never carry over. If
		// the reply has no ENTRY_HEAD table, the map stays empty and an empty map is still passed
		// on below.
		entryHeadInfoMap = new LinkedHashMap<String, Object>();// 实例化headerMap

			if (resultMsg.DataSet.ContainDataTable("ENTRY_HEAD")) {
				// Only row 0 of ENTRY_HEAD is read; any later rows are not shown.
				Map<String, Object> resultHead = resultMsg.DataSet
						.GetDataTable("ENTRY_HEAD").GetDataRow(0);
		
				// Each label falls back to an empty string when its column key is absent from the
				// row. For example, a row without MANUAL_NO shows 备案号 with a blank value. Only the
				// entry id is turned into a String; the other values are passed as the objects the
				// row holds.
				entryHeadInfoMap.put("报关单号", !resultHead.containsKey("ENTRY_ID") ? "": resultHead.get("ENTRY_ID").toString());// 报关单号
				entryHeadInfoMap.put("备案号", !resultHead.containsKey("MANUAL_NO") ? "": resultHead.get("MANUAL_NO")); // 备案号
				entryHeadInfoMap.put("进出口岸", !resultHead.containsKey("I_E_PORT_NAME") ? "": resultHead.get("I_E_PORT_NAME")); // 进出口岸
				entryHeadInfoMap.put("船名", !resultHead.containsKey("TRAF_NAME") ? "": resultHead.get("TRAF_NAME"));// 船名
				entryHeadInfoMap.put("航次", !resultHead.containsKey("VOYAGE_NO") ? "": resultHead.get("VOYAGE_NO"));// 航次
				entryHeadInfoMap.put("境内货源目的地", !resultHead.containsKey("DISTRICT_CODE_NAME") ? "": resultHead.get("DISTRICT_CODE_NAME"));// 境内货源目的地
				entryHeadInfoMap.put("合同号", !resultHead.containsKey("CONTR_NO") ? "": resultHead.get("CONTR_NO"));// 合同号
				entryHeadInfoMap.put("提单号", !resultHead.containsKey("BILL_NO") ? "": resultHead.get("BILL_NO"));// 提单号
				entryHeadInfoMap.put("运抵启运国", !resultHead.containsKey("TRADE_COUNTRY_NAME") ? "": resultHead.get("TRADE_COUNTRY_NAME"));// 运抵启运国
				entryHeadInfoMap.put("贸易方式", !resultHead.containsKey("TRADE_MODE_NAME") ? "": resultHead.get("TRADE_MODE_NAME"));// 贸易方式
				entryHeadInfoMap.put("成交方式", !resultHead.containsKey("TRANS_MODE_NAME") ? "": resultHead.get("TRANS_MODE_NAME"));// 成交方式
				entryHeadInfoMap.put("结汇方式", !resultHead.containsKey("PAY_WAY_NAME") ? "": resultHead.get("PAY_WAY_NAME"));// 结汇方式
				entryHeadInfoMap.put("运费", !resultHead.containsKey("FEE_RATE") ? "": resultHead.get("FEE_RATE"));// 运费
				entryHeadInfoMap.put("保险费", !resultHead.containsKey("INSUR_RATE") ? "": resultHead.get("INSUR_RATE"));// 保险费
				entryHeadInfoMap.put("杂费", !resultHead.containsKey("OTHER_RATE") ? "": resultHead.get("OTHER_RATE"));// 杂费
				entryHeadInfoMap.put("件数", !resultHead.containsKey("PACK_NO") ? "": resultHead.get("PACK_NO"));// 件数
				entryHeadInfoMap.put("毛重", !resultHead.containsKey("GROSS_WT") ? "": resultHead.get("GROSS_WT"));// 毛重
				entryHeadInfoMap.put("净重", !resultHead.containsKey("NET_WT") ? "": resultHead.get("NET_WT"));// 净重
				entryHeadInfoMap.put("包装种类", !resultHead.containsKey("WRAP_TYPE_NAME") ? "": resultHead.get("WRAP_TYPE_NAME"));// 包装种类
				entryHeadInfoMap.put("备注", !resultHead.containsKey("NOTE_S") ? "": resultHead.get("NOTE_S"));// 备注

			}
			
		
		
		UtilMethodManager.CreateResultView(entryHeadInfoMap, parentContext,
				entryHeadView);// 动态创建布局内容
	}

	private Map<String, Object> GetEntryPreInfoParams() {
		// Saving to history and resetting the adapter happen before the parameters are built.
		// Every call therefore changes stored history as well as returning the map.
		UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY", txtEntryid.getText().toString());
		txtEntryid.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
        Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("EntryId", txtEntryid.getText().toString());
		// OrgCusCode comes from the organization of the logged-in user held by the ExitApplication
		// singleton. This line depends on that login info being present.
		params.put("OrgCusCode",
				ExitApplication.getInstance().getLoginUserInfo()
						.getOrganizationInformation().CusCode);
		return params;
	}

	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_change;
	}

	@Override
	protected String GetWebMethodName() {
		return getResources().getString(R.string.customs_webmethod_change);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// 扫码返回的结果
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies to request 0 with RESULT_OK are handled. A cancelled scan or a blank
		// SCAN_RESULT leaves the field unchanged and starts no query.
		if (requestCode == 0) {
			if (Activity.RESULT_OK == resultCode) {
				String qrCodeResult = data.getExtras().getString("SCAN_RESULT");
				if (!StringHelper.IsNullOrEmpty(qrCodeResult)) {
					txtEntryid.setText(qrCodeResult);
					// A successful scan fills the field and queries at once. It goes through the
					// same parameter builder, so the scanned number is also saved to history.
					this.GetQueryResultThread(GetEntryPreInfoParams());
				}
			}
		}
		
	}

}

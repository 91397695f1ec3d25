/*
 * Queries the check status of a customs declaration and shows its status and completion time. The
 * number is typed into a field with history suggestions or filled by an external barcode scanner.
 * Either way it is sent as the single EntryId parameter through the inherited
 * GetQueryResultThread. ShowResult reads the first row of the reply's Data table and hands two
 * labelled values to UtilMethodManager.CreateResultView in resultLayout.
 */
package misania.belnedex.entry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.helper.StringHelper;
import com.android.tool.KeyboardManager;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

public class CheckInfoFragment extends AbstractQueryFragment {

	private AutoCompleteTextView txtEntryId;
	private ImageView btnQuery, btnBarCode;
    private LinearLayout resultLayout;
	

	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_check;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		this.resultLayout = (LinearLayout)(rootView.findViewById(R.id.customs_check_result));
		this.txtEntryId = (AutoCompleteTextView) rootView
				.findViewById(R.id.customs_check_txt_entryid);
		this.btnQuery = (ImageView) rootView
				.findViewById(R.id.customs_check_btn_query);
		this.btnBarCode = (ImageView) rootView
				.findViewById(R.id.customs_check_btn_barcode);
		// Suggestions use the INPUT_SAVE_HIS_MFT / ENTRY history that ChangeFragment shares, so
		// numbers from either screen appear here.
		txtEntryId.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
				
	}

	@Override
	protected void SetViewListener() {
		btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				startActivityForResult(intent, 0);
			}
		});

		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Old rows are cleared before the input is checked, so even a rejected click
				// leaves the result panel empty.
				resultLayout.removeAllViews();
				KeyboardManager.CloseInput(parentContext);
				if (StringHelper.IsNullOrEmpty(txtEntryId.getText().toString())) {
					Toast.makeText(parentContext, "请输入报关单号！", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					
					// Only EntryId is sent here; ChangeFragment's request also carries the
					// organization's customs code.
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("EntryId", txtEntryId.getText().toString());
					
					// The number is saved and the adapter rebuilt before the query, so the new
					// entry is offered the next time the field is typed in.
					UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY", txtEntryId.getText().toString());
					txtEntryId.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
					GetQueryResultThread(map);
				}
			}
		});

	}

	@Override
	protected String GetWebMethodName() {
        return getResources().getString(R.string.customs_webmethod_check);
	}

	@Override
	public void ShowResult(Response res) {
		LinkedHashMap<String, Object> formatResMap = new LinkedHashMap<String, Object>();
		// Both values come from row 0 of the Data table. The keys Status and ComleteTime must
		// match the reply's column names exactly as written. The labels 状态 and 完成时间 appear in that
		// order because the map is a LinkedHashMap.
		formatResMap.put("状态",res.DataSet.GetDataTable("Data").GetDataRow(0).get("Status").toString());
		formatResMap.put("完成时间", res.DataSet.GetDataTable("Data").GetDataRow(0).get("ComleteTime").toString());
		
		UtilMethodManager.CreateResultView(formatResMap, parentContext, resultLayout);
		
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
		// Request code 0 matches the one used when the scanner was launched. Other codes, a non-OK
		// result or a blank SCAN_RESULT start nothing.
		if (requestCode == 0) {
			if (Activity.RESULT_OK == resultCode) {
				String qrCodeResult = data.getExtras().getString("SCAN_RESULT");
				if (!StringHelper.IsNullOrEmpty(qrCodeResult)) {
					this.txtEntryId.setText(qrCodeResult);
					// The scan path builds the same single-key map as the query button and sends
					// it straight away.
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("EntryId", txtEntryId.getText().toString());
					GetQueryResultThread(map);
				}
			}
		}
		
	}
}

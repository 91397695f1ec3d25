/*
 * Looks up the status history of one customs entry number through a web service and lists each
 * event's name and time. The number comes from typed input, a barcode scan or a caller through
 * setPassInEntryId, and each path ends in GetEntryStatusServiceParams and GetQueryResultThread.
 * Building the parameters also saves the number to the input history, so the suggestions grow with
 * every query. ShowResult replaces the shared result list with the service rows and SetResultData
 * rebinds the list view to it.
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

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.userview.PagingDisplayListView;
import com.misania.library.ws.Response;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.tool.KeyboardManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class StatusFlowFragment extends AbstractQueryFragment {

	private AutoCompleteTextView txtEntryid;
	private ImageView btnQuery;
	private ImageView btnBarCode;
	private PagingDisplayListView lvResult;
	private List<Map<String, Object>> statusListResult;
	private LinearLayout resultColumn;
	/**
	 * Entry number handed in from outside; onResume queries it once, after the view exists.
	 */
	private String PassInEntryId = null;
	/**
	 * Starts true so nothing is queried automatically until setPassInEntryId clears it; onResume
	 * sets it back after that single query.
	 */
	private boolean hasQuery = true;

	@Override
	protected void InitViewWidgt(View rootView) {
		txtEntryid = (AutoCompleteTextView) rootView.findViewById(R.id.customs_statusflow_txt_entryid);
		btnQuery = (ImageView) rootView.findViewById(R.id.customs_statusflow_btn_query);
		btnBarCode = (ImageView) rootView.findViewById(R.id.customs_statusflow_btn_barcode);
		lvResult = (PagingDisplayListView) rootView.findViewById(R.id.customs_statusflow_result);
		resultColumn = (LinearLayout) rootView.findViewById(R.id.customs_statusflow_result_column);
		// The column header stays hidden until SetResultData first runs.
		resultColumn.setVisibility(View.INVISIBLE);
		txtEntryid.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
	}

	@Override
	protected void SetViewListener() {
		btnBarCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				try {
					// Request code 0 is the value onActivityResult checks to recognise the scan
					// result.
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(parentContext, "未找到扫码程序", Toast.LENGTH_LONG).show();
				}
			}
		});
		btnQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old rows are cleared and the list redrawn before the input is checked, so an
                // empty input still blanks the previous result.
                if (statusListResult != null)
                    statusListResult.clear();
                else
                    statusListResult = new ArrayList<Map<String, Object>>();
                SetResultData();
                KeyboardManager.CloseInput(parentContext);
                if (StringHelper.IsNullOrEmpty(txtEntryid.getText().toString())) {
                    Toast.makeText(parentContext, "请填写报关单号！", Toast.LENGTH_LONG).show();
                    return;
                }
                GetQueryResultThread(GetEntryStatusServiceParams());
            }
		});
	}

    @Override
    public void onResume() {
        super.onResume();
        if (!StringHelper.IsNullOrEmpty(getPassInEntryId()) && !hasQuery){
            txtEntryid.setText(getPassInEntryId());
            GetQueryResultThread(GetEntryStatusServiceParams());
            hasQuery = true;
        }
    }

    public String getPassInEntryId() {
        return PassInEntryId;
    }

    public void setPassInEntryId(String passInEntryId) {
        // Marks the new number as not yet queried.
        PassInEntryId = passInEntryId;
        hasQuery = false;
    }

    @Override
	public void ShowResult(Response res) {
		// The ENTRY_INFO rows replace the list; each row must carry the two column keys bound in
		// SetResultData.
		statusListResult = (List<Map<String, Object>>) res.DataSet.GetDataTable("ENTRY_INFO").getDataRows();
		SetResultData();
	}

	private void SetResultData() {
		// A new adapter is built on every call. The two keys map in order onto the two item
		// TextViews, name then time.
		lvResult.SetAdapterForListView(lvResult.new PagingListViewSimpleAdapter(parentContext, statusListResult, R.layout.customs_statusflow_status_item, new String[] { "事件名称", "事件时间" }, new int[] {
				R.id.customs_statusflow_item_statusname, R.id.customs_statusflow_item_statustime }) {});
		resultColumn.setVisibility(View.VISIBLE);
	}

	private Map<String, Object> GetEntryStatusServiceParams() {
		// Saving before reading back means the number just queried is in the refreshed
		// suggestions.
		SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY", txtEntryid.getText().toString());
		txtEntryid.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
		// LinkedHashMap keeps EntryId ahead of OrgCusCode when the map is iterated.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("EntryId", txtEntryid.getText().toString());
		// The organization code comes from the logged-in user held in UserCache.
		params.put("OrgCusCode", UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);

		return params;
	}

	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_statusflow;
	}

	@Override
	protected String GetWebMethodName() {
		return getResources().getString(R.string.customs_webmethod_status);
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
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (Activity.RESULT_OK == resultCode) {
				// The scanner puts the decoded text in the SCAN_RESULT extra. A cancelled scan or
				// an empty result leaves the field and the list as they are.
				String result = data.getExtras().getString("SCAN_RESULT");
				if (!StringHelper.IsNullOrEmpty(result)) {
					txtEntryid.setText(result);
					// Unlike the query button, this path does not clear the old rows first.
					GetQueryResultThread(GetEntryStatusServiceParams());
				}
			}
		}
	}
}

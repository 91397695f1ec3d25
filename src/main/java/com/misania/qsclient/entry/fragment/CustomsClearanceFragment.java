/*
 * Looks up the clearance dates of customs declaration entries by entry number, by date range, or
 * by both, and shows a row count above the list. The entry number can be typed, with suggestions
 * taken from a stored input history under "INPUT_SAVE_HIS_MFT"/"ENTRY", or read with an external
 * barcode scanner. Both the query button and a successful scan build their parameters through
 * GetEntryClearanceParams, which also adds the current number to that history. ShowResult takes
 * the ENTRY_INFO rows and binds them through SetResultData.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.userview.DateTimeRangeView;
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
import java.util.Objects;

import brisatro.belnedex.activity.R;

//报关单结关查询
public class CustomsClearanceFragment extends AbstractQueryFragment {

    private PagingDisplayListView lvEntryResult;
    /**
     * Null until the first query. After that it is either emptied in place by the query button or
     * replaced by ShowResult.
     */
    private List<Map<String, Object>> entryListResult;

    private AutoCompleteTextView txtEntryid;
    private RadioButton rbOrgType_Agent;
    private DateTimeRangeView txtAgentDate;
    private ImageView btnQuery, btnBarCode;
    private TextView txtEntryCount;
    private LinearLayout queryView, resultColumnName;
    private Button btnOpenQueryView;

    @Override
    protected int GetShowLayoutId() {
        return R.layout.customs_clearance;
    }

    @Override
    protected String GetWebMethodName() {
        return getResources().getString(R.string.customs_webmethod_clearance);
    }

    @Override
    protected void InitViewWidgt(View view) {

        rbOrgType_Agent = view.findViewById(R.id.customs_clear_orgtype_agent);
        txtAgentDate = view.findViewById(R.id.customs_clear_txt_agentdate);
        txtEntryid = view.findViewById(R.id.customs_clear_txt_entryid);
        btnQuery = view.findViewById(R.id.customs_clear_btn_query);
        btnBarCode = view.findViewById(R.id.customs_clear_btn_barcode);
        queryView = view.findViewById(R.id.customs_clear_queryview);
        btnOpenQueryView = view.findViewById(R.id.customs_clear_open_queryview);
        txtEntryCount = view.findViewById(R.id.customs_clear_entrycount);
        lvEntryResult = view.findViewById(R.id.customs_clear_result);
        resultColumnName = view.findViewById(R.id.customs_clear_result_column_name);

        // The result column header is made INVISIBLE rather than GONE, so its space stays reserved
        // until SetResultData shows it.
        queryView.setVisibility(View.VISIBLE);
        btnOpenQueryView.setVisibility(View.GONE);
        resultColumnName.setVisibility(View.INVISIBLE);
        txtEntryCount.setText(null);
        txtEntryid.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
    }

    @Override
    protected void SetViewListener() {

        btnBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the scanner through the ZXing SCAN intent action with request code 0,
                // which onActivityResult checks for. If no installed app handles the action, a
                // toast reports that no scanner was found.
                Intent scan = new Intent("com.google.zxing.client.android.SCAN");
                try {
                    startActivityForResult(scan, 0);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(parentContext, "未找到扫码程序", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When both dates are empty, an entry number is required. When either date is
                // filled, the range must pass ValidateDateInput, and the entry number is then
                // optional. For example, an empty range with an entry number goes ahead. A range
                // with only a begin date goes ahead only if validation accepts it.
                if (StringHelper.IsNullOrEmpty(txtAgentDate.GetBeginViewText()) && StringHelper.IsNullOrEmpty(txtAgentDate.GetEndViewText())) {//日期都为空
                    if (StringHelper.IsNullOrEmpty(txtEntryid.getText().toString())) {//报关单号也为空
                        Toast.makeText(parentContext, "请输入时间范围或报关单号", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!txtAgentDate.ValidateDateInput()) { //日期至少有一个非空
                    return;
                }

                // Emptying and rebinding before the request clears the old rows and resets the
                // count to 0 while the new query runs.
                if (entryListResult != null) {
                    entryListResult.clear();
                } else {
                    entryListResult = new ArrayList<>();
                }

                SetResultData();
                KeyboardManager.CloseInput(parentContext);
                GetQueryResultThread(GetEntryClearanceParams());

                btnOpenQueryView.setVisibility(View.VISIBLE);
                queryView.setVisibility(View.GONE);
            }
        });

        btnOpenQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnOpenQueryView.setVisibility(View.GONE);
                queryView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void ShowResult(Response res) {

        entryListResult = res.DataSet.GetDataTable("ENTRY_INFO").getDataRows();

        SetResultData();
    }

    /**
     * Binds the three keys to the three item views by index and writes the count, so 12 rows gives
     * "报关单数量：12条". entryListResult must not be null here. Both callers assign it first.
     */
    private void SetResultData() {
        lvEntryResult.SetAdapterForListView(Objects.requireNonNull(lvEntryResult).new PagingListViewSimpleAdapter(parentContext,

                entryListResult, R.layout.customs_clearance_entrylist_item,

                new String[]{"报关单号", "申报时间", "结关时间"},

                new int[]{R.id.customs_clear_entryitem_entryid,
                        R.id.customs_clear_entryitem_agentdate,
                        R.id.customs_clear_entryitem_cleardate}) {
        });

        txtEntryCount.setText("报关单数量：" + String.valueOf(entryListResult.size()) + "条");
        resultColumnName.setVisibility(View.VISIBLE);
    }

    private Map<String, Object> GetEntryClearanceParams() {

        // Saving the typed number and reloading the autocomplete adapter here means every query,
        // from the button or from a scan, adds its number to the suggestion history before the
        // parameters are built.
        SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY", txtEntryid.getText().toString());
        txtEntryid.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));

        Map<String, Object> params = new LinkedHashMap<>();

        // EntryId is sent even when it is empty, for example when the query was made by date range
        // alone.
        params.put("EntryId", txtEntryid.getText().toString());
        params.put("CopType", rbOrgType_Agent.isChecked() ? "2" : "0");
        params.put("OrgCusCode", UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
        params.put("DeclFromDate", txtAgentDate.GetBeginDateTime());
        params.put("DeclToDate", txtAgentDate.GetEndDateTime());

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

    /**
     * 处理条码扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (Activity.RESULT_OK == resultCode) {
                // Reads the scanned text from the SCAN_RESULT extra. A successful scan then
                // queries at once. Unlike the query button, this path skips the date checks, does
                // not empty the current list, and leaves the query form's visibility unchanged.
                String contents = data.getExtras().getString("SCAN_RESULT");

                if (!StringHelper.IsNullOrEmpty(contents)) {
                    txtEntryid.setText(contents);
                    GetQueryResultThread(GetEntryClearanceParams());
                }
            }
        }
    }
}

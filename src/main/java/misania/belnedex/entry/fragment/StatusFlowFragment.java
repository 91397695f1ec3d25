/*
 * Looks up the status history of one customs entry number and lists each event with its time. The
 * number comes from the text field, from a barcode scan returned to onActivityResult, or from
 * setPassInEntryId, which arms one automatic query for the next onResume. Each path builds the
 * same parameter map, which also saves the number to input history, and passes it to
 * GetQueryResultThread from AbstractQueryFragment. ShowResult then stores the ENTRY_INFO rows and
 * SetResultData rebinds the list. The layout, web method, URL and namespace come from resources
 * through the overridden getters.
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
import com.android.userview.PagingDisplayListView;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

public class StatusFlowFragment extends AbstractQueryFragment {

    private AutoCompleteTextView txtEntryid;
    private ImageView btnQuery;
    private ImageView btnBarCode;
    private PagingDisplayListView lvResult;
    private LinearLayout resultColumn;

    /**
     * Rows shown in the list; emptied by the query button and replaced by ShowResult, and
     * SetResultData binds whatever list this field holds at that moment.
     */
    private List<Map<String, Object>> statusListResult;

    /**
     * Entry number handed in from outside; it is only used by onResume, and only while hasQuery is
     * false.
     */
    private String PassInEntryId = null;
    /**
     * Starts true so a fresh fragment never queries on its own; setPassInEntryId sets it to false,
     * and onResume sets it back to true after one query, so a handed-in number is queried exactly
     * once.
     */
    private boolean hasQuery = true;

    @Override
    protected void InitViewWidgt(View view) {
        this.txtEntryid = (AutoCompleteTextView) view.findViewById(R.id.customs_statusflow_txt_entryid);
        this.btnQuery = (ImageView) view.findViewById(R.id.customs_statusflow_btn_query);
        this.btnBarCode = (ImageView) view.findViewById(R.id.customs_statusflow_btn_barcode);
        this.lvResult = (PagingDisplayListView) view.findViewById(R.id.customs_statusflow_result);

        // 结果列
        this.resultColumn = (LinearLayout) view.findViewById(R.id.customs_statusflow_result_column);
        // INVISIBLE rather than GONE keeps the header's space in the layout; SetResultData makes
        // it visible.
        this.resultColumn.setVisibility(View.INVISIBLE);

        // 初始化输入历史记录
        txtEntryid.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));
    }

    @Override
    protected void SetViewListener() {
        // 二维码扫描按钮点击事件
        this.btnBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                // Request code 0 is the value onActivityResult switches on to recognise the scan
                // result.
                startActivityForResult(intent, 0);
            }
        });

        // 查询按钮点击事件
        this.btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清空结果
                if (statusListResult != null)
                    statusListResult.clear();
                else
                    statusListResult = new ArrayList<Map<String, Object>>();
                // Rebinding the now empty list clears the old results before validation, so stale
                // rows disappear even when the field turns out to be empty and no query is sent.
                SetResultData();

                KeyboardManager.CloseInput(parentContext);
                // An empty field only shows a toast; no parameters are built, so nothing is saved
                // to input history.
                if (StringHelper.IsNullOrEmpty(txtEntryid.getText().toString())) {
                    Toast.makeText(parentContext, "请填写报关单号！", Toast.LENGTH_LONG).show();
                } else {
                    GetQueryResultThread(GetEntryStatusServiceParams());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Needs both a non-empty handed-in number and an armed flag; with either missing, resuming
        // only calls the superclass.
        if (!(StringHelper.IsNullOrEmpty(getPassInEntryId())) && !hasQuery) {
            txtEntryid.setText(getPassInEntryId());

            GetQueryResultThread(GetEntryStatusServiceParams());
            hasQuery = true;
        }
    }

    public String getPassInEntryId() {
        return PassInEntryId;
    }

    public void setPassInEntryId(String passInEntryId) {
        this.PassInEntryId = passInEntryId;
        // Re-arms the one-shot query even when the same number is set again.
        hasQuery = false;
    }

    @Override
    public void ShowResult(Response res) {
        // Replaces the list object instead of filling the old one; the next query-button press
        // then clears this new list.
        statusListResult = res.DataSet.GetDataTable("ENTRY_INFO").getDataRows();
        SetResultData();
    }

    /**
     * 设置结果的数据
     */
    private void SetResultData() {
        // The two Chinese keys are the column names read from each result row and are mapped in
        // order onto the name and time TextViews; the trailing {} creates an anonymous subclass of
        // the list's inner adapter class.
        this.lvResult.SetAdapterForListView(lvResult.new PagingListViewSimpleAdapter(
                parentContext, this.statusListResult, R.layout.customs_statusflow_status_item,
                new String[]{"事件名称", "事件时间"}, new int[]{
                R.id.customs_statusflow_item_statusname,
                R.id.customs_statusflow_item_statustime
        }) {});

        // 显示边框
        resultColumn.setVisibility(View.VISIBLE);
    }

    /**
     * 组装状态查询的参数
     *
     * @return
     */
    private Map<String, Object> GetEntryStatusServiceParams() {

        // 初始化输入历史记录
        UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY", txtEntryid.getText().toString());
        // Rebinding the adapter right after saving makes the number just entered appear among the
        // suggestions.
        txtEntryid.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "ENTRY"));

        // LinkedHashMap keeps insertion order, so the map iterates EntryId first, then OrgCusCode
        // taken from the logged-in user's organization.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("EntryId", txtEntryid.getText().toString());
        params.put("OrgCusCode", ExitApplication.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
        return params;
    }

    /* -- implement method -- */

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

    // 二维码解析完成的事件
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 0:
                // Only a successful scan with a non-empty SCAN_RESULT fills the field and queries;
                // a cancelled scan leaves the field as it was.
                if (Activity.RESULT_OK == resultCode) {
                    String result = intent.getExtras().getString("SCAN_RESULT");
                    if (!(StringHelper.IsNullOrEmpty(result))) {
                        txtEntryid.setText(result);
                        GetQueryResultThread(GetEntryStatusServiceParams());
                    }
                }
                break;
            default:
                break;
        }
    }
}

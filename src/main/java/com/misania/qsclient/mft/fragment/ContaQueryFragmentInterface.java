/*
 * Android query screen that reads a bill number and a container number, checks them, and sends
 * them with IEFlag and TrafMode to a web method named by string resources, through the inherited
 * GetQueryResultThread. ShowResult turns a Response into titled groups for an expandable list. The
 * isOpenQuery flag switches the screen between the input form and the result view, and the query
 * button changes its label and action to match. Every submitted pair is saved to a
 * shared-preference input history, which feeds the autocomplete suggestions of both text fields.
 */
package com.misania.qsclient.mft.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.qsclient.mft.adapter.MftExpandableAdapter;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.tool.AllCapTransformationMethod;
import com.misania.sdk.tool.KeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class ContaQueryFragmentInterface extends AbstractQueryFragment {

    /**
     * Empty by default and set through setIEFlag. It is sent as a query parameter. In ShowResult,
     * only the value "I" picks the import tally title; any other value, including empty, gives the
     * export title.
     */
    protected String IEFlag = "";

    /**
     * Holds the last upper-cased bill number read on submit, or a value passed to setBillNo;
     * onResume copies it back into the text box when it is non-empty.
     */
    protected String BillNo = "";

    protected AutoCompleteTextView txtBillNo;

    protected AutoCompleteTextView txtContaId;

    protected Button btnQuery;

    protected ExpandableListView resultView;

    protected LinearLayout queryView;

    protected Button btnAllOpen;

    protected Button btnAllClose;

    protected LinearLayout expandActionView;

    /**
     * Fixed at "2" here and sent unchanged with every query.
     */
    protected String TrafMode = "2";

    protected MftExpandableAdapter mAdapter;

    /**
     * Parallel to resultList: the title at index i belongs to the map at index i. Both stay null
     * until the first ShowResult, and the expand and collapse buttons are hidden until then.
     */
    protected List<String> tablenames = null;

    protected List<Map<String, Object>> resultList = null;

    /**
     * True while the input form is shown, so the query button submits. False after results are
     * shown, so the same button brings the form back.
     */
    protected boolean isOpenQuery = true;

    @Override
    protected int GetShowLayoutId() {
        return R.layout.mft_conta_ship;
    }

    @Override
    protected void InitViewWidgt(View rootView) {
        txtBillNo = (AutoCompleteTextView) rootView
                .findViewById(R.id.mft_conta_ship_txt_billno);
        txtContaId = (AutoCompleteTextView) rootView
                .findViewById(R.id.mft_conta_ship_txt_contaid);
        btnQuery = (Button) rootView.findViewById(R.id.mft_conta_ship_btn_query);
        resultView = (ExpandableListView) rootView
                .findViewById(R.id.mft_conta_ship_resultview);
        queryView = (LinearLayout) rootView.findViewById(R.id.mft_conta_ship_queryview);
        btnAllOpen = (Button) rootView.findViewById(R.id.mft_conta_ship_btn_allopen);
        btnAllClose = (Button) rootView.findViewById(R.id.mft_conta_ship_btn_allclose);
        expandActionView = (LinearLayout) rootView
                .findViewById(R.id.mft_conta_ship_opencloseview);
        // One adapter is made here and reused for every result; ShowResult only swaps its lists.
        mAdapter = new MftExpandableAdapter(parentContext);

        // Only the display is changed here, so the click handler still upper-cases the text itself
        // when reading it.
        txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
        txtContaId.setTransformationMethod(new AllCapTransformationMethod());

        // The expand and collapse controls stay hidden until a result exists.
        expandActionView.setVisibility(View.INVISIBLE);

        // 设置自动补全的特征值
        txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(
                parentContext, "INPUT_SAVE_HIS_MFT",
                "BILL"));
        txtContaId.setAdapter(SharePreferenceStore.GetStringFromInputHis(
                parentContext, "INPUT_SAVE_HIS_MFT",
                "CONTA_ID"));
    }

    @Override
    protected void SetViewListener() {
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In result mode a click only restores the form and the button's look; no query is
                // sent, and the old groups stay in the adapter.
                if (!isOpenQuery) {
                    queryView.setVisibility(View.VISIBLE);
                    btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
                    btnQuery.setText("查询");
                    expandActionView.setVisibility(View.INVISIBLE);
                    isOpenQuery = true;
                    return;
                }
                KeyboardManager.CloseInput(parentContext);
                BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
                String ContaId = txtContaId.getText().toString().toUpperCase(Locale.getDefault());
                // The bill number must have at least 5 characters. For example, "AB12" is rejected
                // with a toast and "AB123" passes. There is no trimming, so spaces count.
                if (StringHelper.IsNullOrEmpty(BillNo) || BillNo.length() < 5) {
                    Toast.makeText(parentContext, "提单号必须输入5位以上（含5位）！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringHelper.IsNullOrEmpty(ContaId)) {
                    Toast.makeText(parentContext, "集装箱号必须输入！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A LinkedHashMap keeps the parameters in insertion order: BillNo, ContaId,
                // IEFlag, TrafMode.
                Map<String, Object> queryParam = new LinkedHashMap<String, Object>();
                queryParam.put("BillNo", BillNo);
                queryParam.put("ContaId", ContaId);
                queryParam.put("IEFlag", IEFlag);
                queryParam.put("TrafMode", TrafMode);
                // The history is saved right after the query is started, whatever the query's
                // outcome, so it records every pair that passes validation.
                GetQueryResultThread(queryParam);
                // 系统自动保存搜索记录
                SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
                SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID", ContaId);
                // 设置自动补全的特征值
                txtBillNo.setAdapter(SharePreferenceStore
                        .GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
                txtContaId.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
            }
        });
        btnAllOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group positions follow the order of tablenames as handed to the adapter, so
                // indices 0 to size-1 cover every group. With no groups the loop does nothing.
                if (tablenames.size() >= 1) {
                    for (int i = 0; i < tablenames.size(); i++) {
                        resultView.expandGroup(i);
                    }
                }
            }
        });
        btnAllClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tablenames.size() >= 1) {
                    for (int i = 0; i < tablenames.size(); i++) {
                        resultView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    protected String GetWebMethodName() {
        // The method name, URL and namespace all come from string resources, so the endpoint can
        // change without code changes.
        return getResources().getString(R.string.mft_webmethod_conta);
    }

    @Override
    protected String GetWebServiceUrl() {
        return getResources().getString(R.string.mft_webservice_url);
    }

    @Override
    protected String GetWebServiceNamespace() {
        return getResources().getString(R.string.mft_webservice_namespace);
    }

    @Override
    public void ShowResult(Response res) {
        // 显示查询结果
        resultList = new ArrayList<Map<String, Object>>();
        tablenames = new ArrayList<String>();
        // 基本信息
        if (res.DataSet.ContainDataTable("MANIFEST_LIST_CONTA_NEW")) {
            tablenames.add("基本信息");
            resultList.add(GetBaseInfoMap(res.DataSet
                    .GetDataTable("MANIFEST_LIST_CONTA_NEW")));
        }
        // 集装箱信息
        if (res.DataSet.ContainDataTable("MANIFEST_CONTA_NEW")) {
            tablenames.add("集装箱信息");
            resultList.add(GetContaInfoMap(res.DataSet
                    .GetDataTable("MANIFEST_CONTA_NEW")));
        }
        // 运抵信息
        if (res.DataSet.ContainDataTable("ARRIVAL_CONTA")) {
            Map<String, Object> tffoMap = GetArrivalInfoMap(res.DataSet
                    .GetDataTable("ARRIVAL_CONTA"));
            // For example, an ARRIVAL_CONTA table with zero rows yields an empty map, and the
            // arrival group is left out.
            if (tffoMap.size() > 0) {
                tablenames.add("运抵报告");
                resultList.add(tffoMap);
            }
        }
        // 理货信息
        if (res.DataSet.ContainDataTable("TAL_CONTA")) {
            String title = "";
            // IEFlag starts as "" rather than null, so equals is not called on a null here.
            if (IEFlag.equals("I")) {
                title = "进口理货";
            } else {
                title = "出口理货";
            }
            Map<String, Object> TallyMap = GetTallyMap(res.DataSet
                    .GetDataTable("TAL_CONTA"));
            if (TallyMap.size() > 0) {
                tablenames.add(title);
                resultList.add(TallyMap);
            }
        }

        // After the lists are handed over, the screen moves to result mode: the form is hidden,
        // the expand controls are shown, and the flag is cleared.
        mAdapter.setTablenames(tablenames);
        mAdapter.setResultList(resultList);
        resultView.setAdapter(mAdapter);
        queryView.setVisibility(View.GONE);
        btnQuery.setText("继续查询");
        expandActionView.setVisibility(View.VISIBLE);
        btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
        isOpenQuery = false;
    }

    /**
     * Builds a Response by hand with two tables, BASE_INFO and ARRIVAL_INFO, each holding one
     * empty row map. It sends no web request.
     */
    public Response TEST() {
        Response res = new Response();
        res.DataSet = new DataSet();
        DataTable dt = new DataTable("BASE_INFO");
        Map<String, Object> row = new HashMap<String, Object>();
        dt.AddDataRow(row);
        res.DataSet.AddDataTable(dt);

        dt = new DataTable("ARRIVAL_INFO");
        row = new HashMap<String, Object>();
        dt.AddDataRow(row);
        res.DataSet.AddDataTable(dt);
        return res;
    }

    /**
     * Only row 0 is read. The keys are the Chinese display labels that the adapter shows, and the
     * values are taken straight from the row's columns.
     */
    private Map<String, Object> GetBaseInfoMap(DataTable dt) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (dt.Size() != 0) {
            map.put("提单号", dt.GetDataRow(0).get("BILL_NO"));
            map.put("提单类型", dt.GetDataRow(0).get("BILL_TYPE_NAME"));
            map.put("进出口类型", dt.GetDataRow(0).get("I_E_FLAG_NAME"));
        }
        return map;
    }

    private Map<String, Object> GetContaInfoMap(DataTable dt) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (dt.Size() != 0) {
            map.put("箱号", dt.GetDataRow(0).get("CONTA_ID"));

            map.put("空/重箱", dt.GetDataRow(0).get("EMPTY_CONTA_MARK_NAME"));
            map.put("尺寸箱型", dt.GetDataRow(0).get("CONTA_TYPE"));
        }
        return map;
    }

    /**
     * The arrival and tally maps share the same two labels, audit time and receipt result. They
     * differ only in the status column they read.
     */
    private Map<String, Object> GetArrivalInfoMap(DataTable dt) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (dt.Size() != 0) {
            map.put("审核时间", dt.GetDataRow(0).get("AUDIT_DATE"));
            map.put("回执结果", dt.GetDataRow(0).get("ARRIVAL_MARK_NAME"));
        }
        return map;
    }

    private Map<String, Object> GetTallyMap(DataTable dt) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (dt.Size() != 0) {
            map.put("审核时间", dt.GetDataRow(0).get("AUDIT_DATE"));
            map.put("回执结果", dt.GetDataRow(0).get("TAL_MARK_NAME"));
        }
        return map;
    }

    public String getIEFlag() {
        return IEFlag;
    }

    public void setIEFlag(String iEFlag) {
        IEFlag = iEFlag;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the bill field on return, for example with a value given to setBillNo before the
        // fragment was shown. An empty value leaves the field as it is.
        if (!StringHelper.IsNullOrEmpty(BillNo)) {
            txtBillNo.setText(BillNo);
        }
    }
}

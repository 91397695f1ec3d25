/*
 * Queries customs declaration entries for the logged-in organization over a date range and shows
 * them in a paged list. The query button checks the dates, empties the list, and passes the
 * parameters from GetParamsMap to the base class's GetQueryResultThread. ShowResult takes the
 * ENTRY_INFO rows from the Response, numbers them and rebinds the list. Tapping a row opens a
 * detail dialog. Long-pressing a row opens a context menu whose choices go to the host activity
 * through FragmentContextMenuClickListener, or copy the entry number to the clipboard. The host
 * must implement that interface, because OnCreateInit casts parentContext to it.
 */
package com.misania.qsclient.entry.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.misania.library.userview.DateTimeRangeView;
import com.misania.library.userview.PagingDisplayListView;
import com.misania.library.ws.Response;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.KeyboardManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import brisatro.belnedex.activity.R;

//报关单查询
@SuppressLint("InflateParams")
public class ClassifyFragment extends AbstractQueryFragment {

    /**
     * The host activity acting as listener. It is assigned only in OnCreateInit, so the
     * context-menu handlers depend on that call having run.
     */
    private FragmentContextMenuClickListener parentCallBack;
    private DateTimeRangeView txtAgentDate;
    private Button btnQuery, btnOpenQueryView;
    private RadioButton rbOrgType_Agent;
    private LinearLayout queryView, layoutResultTip;

    /**
     * The rows of the current result, each mapping a column key to its value. It stays null until
     * the first query or ShowResult. A new query empties it in place, and ShowResult replaces it
     * with the response's row list.
     */
    private List<Map<String, Object>> entryListResult;
    private PagingDisplayListView lvEntryResult;

    private TextView txtOrgType;
    private TextView txtResultOrgName;

    /**
     * The host receives the row's 报关单号 value and the id of the menu item that was chosen, so one
     * method serves every forwarded menu action.
     */
    public interface FragmentContextMenuClickListener {
        void onEntryItemSelected(String entryId, int menuItemId);
    }

    @Override
    protected void OnCreateInit() {
        super.OnCreateInit();
        // If the host does not implement FragmentContextMenuClickListener, this cast throws
        // ClassCastException while the fragment is being created.
        parentCallBack = (FragmentContextMenuClickListener) parentContext;
    }

    @Override
    protected int GetShowLayoutId() {
        return R.layout.customs_classify;
    }

    @Override
    protected String GetWebMethodName() {
        return getResources().getString(R.string.customs_webmethod_classify);
    }

    @Override
    protected void InitViewWidgt(View view) {

        rbOrgType_Agent = view.findViewById(R.id.customs_classify_radio_orgtype_agent);
        txtAgentDate = view.findViewById(R.id.customs_classify_txt_agentdate);
        btnQuery = view.findViewById(R.id.customs_classify_btn_query);
        queryView = view.findViewById(R.id.customs_classify_queryview);
        btnOpenQueryView = view.findViewById(R.id.customs_classify_open_queryview);
        txtResultOrgName = view.findViewById(R.id.customs_classify_result_orgname);
        txtOrgType = view.findViewById(R.id.customs_classify_result_orgtype);
        layoutResultTip = view.findViewById(R.id.customs_classify_result_operate_tip);
        lvEntryResult = view.findViewById(R.id.customs_classify_result);

        // Before any query has run there is no result to return to, so the reopen button and the
        // result tip start hidden.
        btnOpenQueryView.setVisibility(View.GONE);
        layoutResultTip.setVisibility(View.GONE);
    }

    @Override
    protected void SetViewListener() {

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardManager.CloseInput(parentContext);
                if (txtAgentDate.ValidateDateInput()) {

                    // The same list instance is reused when one exists. Rebinding it empty through
                    // SetData clears the previous results from the screen while the new request is
                    // running.
                    if (entryListResult != null) {
                        entryListResult.clear();
                    } else {
                        entryListResult = new ArrayList<>();
                    }

                    SetData();
                    GetQueryResultThread(GetParamsMap());

                    // After a query is sent, the form collapses and the reopen button appears so
                    // the user can bring the form back.
                    btnOpenQueryView.setVisibility(View.VISIBLE);
                    layoutResultTip.setVisibility(View.VISIBLE);
                    queryView.setVisibility(View.GONE);

                    // This reads the organization from the login cache, so getLoginUserInfo must
                    // return a user here. The label picked below follows the same radio button
                    // that sets CopType "2" or "0" in GetParamsMap.
                    String orgName = UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().Name;
                    String type = rbOrgType_Agent.isChecked() ? "申报单位" : "经营单位";

                    txtOrgType.setText(type);
                    txtResultOrgName.setText(orgName);
                }
            }
        });

        btnOpenQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnOpenQueryView.setVisibility(View.GONE);
                queryView.setVisibility(View.VISIBLE);
            }
        });

        // Only the menu's contents are built here: a header plus the listview_contextmenu items.
        // The choice itself is handled in onContextItemSelected.
        lvEntryResult.SetOnCreateContextMenuListViewListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                MenuInflater menuInflater = ((Activity) parentContext).getMenuInflater();
                menu.setHeaderTitle("请选择操作");
                menuInflater.inflate(R.menu.listview_contextmenu, menu);
            }
        });

        lvEntryResult.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as the index into entryListResult.
                Map<String, Object> Detail = GetLinkedEntryDetailMap(position);

                View layout = LayoutInflater.from(parentContext).inflate(R.layout.util_dialog_default_content_view, null);
                LinearLayout itemDetail = layout.findViewById(R.id.dialog_content_view_holder);
                CreateViewManager.CreateResultView(Detail, parentContext, itemDetail);

                // The dialog only displays information. Its single button has a null listener, so
                // it just closes the dialog.
                new AlertDialog.Builder(parentContext)
                        .setTitle("报关单详情")
                        .setView(layout)
                        .setPositiveButton("返回", null)
                        .show();
            }
        });
    }

    @Override
    public void ShowResult(Response res) {
        entryListResult = res.DataSet.GetDataTable("ENTRY_INFO").getDataRows();
        // Numbering starts at 1. For example, three rows get "1", "2" and "3" under 序号, which
        // GetLinkedEntryDetailMap later copies into the dialog.
        int index = 1;
        for (Map<String, Object> result : entryListResult) {
            result.put("序号", String.valueOf(index++));
        }
        SetData();
    }


    /**
     * Binds entryListResult to the paged list. The key array and the view-id array are matched by
     * index, so the five keys go to the five item views in the same order, and the two arrays must
     * stay the same length. The trailing braces create an anonymous subclass that overrides
     * nothing. It runs both with the emptied list when a query starts and with the returned rows.
     */
    private void SetData() {
        lvEntryResult.SetAdapterForListView(Objects.requireNonNull(lvEntryResult).new PagingListViewSimpleAdapter(parentContext,

                entryListResult, R.layout.customs_classify_resultlist_item,

                new String[]{"报关单号", "船名", "航次", "提单号", "监管方式"},

                new int[]{R.id.customs_classify_item_txt_entryid,
                        R.id.customs_classify_item_txt_transname,
                        R.id.customs_classify_item_txt_voyageno,
                        R.id.customs_classify_item_txt_billno,
                        R.id.customs_classify_item_txt_trademode}) {
        });
    }

    /**
     * Builds the map shown in the detail dialog. LinkedHashMap keeps insertion order, so the
     * fields appear in the order of the checks below. Keys missing from the row are skipped. A key
     * that is present with a null value makes toString throw NullPointerException.
     */
    private Map<String, Object> GetLinkedEntryDetailMap(int position) {
        Map<String, Object> data = entryListResult.get(position);
        Map<String, Object> Detail = new LinkedHashMap<>();

        if (data.containsKey("序号")) {
            Detail.put("序号", data.get("序号").toString());
        }

        if (data.containsKey("报关单号")) {
            Detail.put("报关单号", data.get("报关单号").toString());
        }

        if (data.containsKey("船名")) {
            Detail.put("船名", data.get("船名").toString());
        }
        if (data.containsKey("航次")) {
            Detail.put("航次", data.get("航次").toString());
        }
        if (data.containsKey("提单号")) {
            Detail.put("提单号", data.get("提单号").toString());
        }
        if (data.containsKey("监管方式")) {
            // When the row has both keys, the dialog shows the 监管方式名称 text under 监管方式. When only
            // the code is present, the code itself is shown.
            Detail.put("监管方式", (data.containsKey("监管方式名称") ? data.get("监管方式名称") : data.get("监管方式")).toString());
        }

        // The code columns 经营单位 and 申报单位 are relabelled with a 代码 suffix, so they sit next to
        // their matching 名称 entries without sharing a key.
        if (data.containsKey("经营单位")) {
            Detail.put("经营单位代码", data.get("经营单位").toString());
        }
        if (data.containsKey("经营单位名称")) {
            Detail.put("经营单位名称", data.get("经营单位名称").toString());
        }

        if (data.containsKey("申报单位")) {
            Detail.put("申报单位代码", data.get("申报单位").toString());
        }
        if (data.containsKey("申报单位名称")) {
            Detail.put("申报单位名称", data.get("申报单位名称").toString());
        }

        return Detail;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // Only menus raised from an adapter view carry a row position. Any other menu item goes to
        // the superclass, and that call decides the return value.
        if (item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            // getItemPosition turns the position in the paged display into an index into
            // entryListResult. The value stored under 报关单号 is cast to String.
            String entryid = (String) entryListResult.get(lvEntryResult.getItemPosition(adapterMenuInfo.position)).get("报关单号");

            switch (item.getItemId()) {

                // The detail and status choices are not handled here. They pass the entry number
                // and the item id to the host activity.
                case R.id.listview_entrydetail:
                    parentCallBack.onEntryItemSelected(entryid, R.id.listview_entrydetail);
                    break;

                case R.id.listview_entrystatus:
                    parentCallBack.onEntryItemSelected(entryid, R.id.listview_entrystatus);
                    break;

                case R.id.listview_entrycopy:
                    // The copy choice puts the entry number on the system clipboard as plain text
                    // labelled ENTRY_ID and confirms it with a short toast.
                    ClipboardManager cmb = (ClipboardManager) parentContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("ENTRY_ID", entryid);
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(parentContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * CopType is "2" when the agent radio button is checked and "0" otherwise. OrgCusCode comes
     * from the logged-in organization, and the two dates come from the range view.
     */
    private Map<String, Object> GetParamsMap() {
        Map<String, Object> params = new LinkedHashMap<>();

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
     * Replaces entryListResult with nine generated rows, for i from 0 to 8, keyed by uppercase
     * column names. It does not call SetData, so the list view is not rebound.
     */
    public void test() {

        entryListResult = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("SEQ_NO", String.valueOf(i));
            result.put("ENTRY_ID", "42012014001001531" + String.valueOf(i));
            result.put("TRANS_NAME", "SUN ROUND");
            result.put("VOYAGE_NO", "420" + String.valueOf(i));
            result.put("BILL_NO", "42012014001001531" + String.valueOf(i));
            result.put("TRADE_MODE", "001" + String.valueOf(i));
            result.put("TRADE_CODE", "示例贸易集团" + String.valueOf(i));
            result.put("AGENT_CODE", "示例贸易集团" + String.valueOf(i));

            entryListResult.add(result);
        }
    }
}

/*
 * Looks up a customs declaration by its entry number and shows the result in four collapsible
 * sections: head fields, goods items, containers and documents. The number can be typed, picked
 * from saved input history, scanned through a barcode-scan intent, or passed in by a caller
 * through setPassInEntryId. Each query path builds its parameters with GetEntryPreInfoParams and
 * hands them to the inherited GetQueryResultThread. ShowResult, an override, rebuilds the head map
 * and the three list adapters from the Response tables and collapses every section.
 * ShowEntryDifferentContent then acts as an accordion: opening one section hides the headers of
 * the others.
 */
package misania.belnedex.entry.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import java.util.Objects;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

public class PreInputFragment extends AbstractQueryFragment {
    private AutoCompleteTextView txtEntryid;
    private ImageView btnQuery;
    private ImageView btnBarCode;
    private LinearLayout queryView;
    private LinearLayout resultView;

    private Button btnOpenQueryView;

    private Button openHead;
    private Button openBody;
    private Button openConta;
    private Button openDocu;
    private ImageView openHeadIcon;
    private ImageView openBodyIcon;
    private ImageView openContaIcon;
    private ImageView openDocuIcon;
    private LinearLayout openHeadView;
    private LinearLayout openBodyView;
    private LinearLayout openContaView;
    private LinearLayout openDocuView;
    private LinearLayout entryHeadView;
    private PagingDisplayListView entryBodyView;
    private PagingDisplayListView entryContaView;
    private PagingDisplayListView entryDocuView;

    /**
     * Label-to-value map for the head section, rebuilt from scratch on every ShowResult call so
     * fields from an earlier entry never linger.
     */
    private Map<String, Object> entryHeadInfoMap;
    /**
     * Rows of the goods-item table; GetEntryBodyDetailLinkedMap indexes into it by list position,
     * so it must come from the same ShowResult that fed entryBodyView's adapter.
     */
    private List<Map<String, Object>> entryBodyList;
    private List<Map<String, Object>> entryContaList;
    private List<Map<String, Object>> entryDocuList;
    /**
     * Column-name row of the container section; the container toggle shows and hides this layout,
     * not entryContaView.
     */
    private LinearLayout entryContaColumn;

    /**
     * Entry number handed in from outside; it is only used by onResume, and only while hasQuery is
     * false.
     */
    private String PassInEntryId = null;
    /**
     * Starts true so onResume issues no query until setPassInEntryId clears it; onResume sets it
     * back to true so a passed-in number is queried once, not on every resume.
     */
    private boolean hasQuery = true;

    /**
     * The next four overrides supply the layout id and, from string resources, the web method
     * name, service URL and namespace to the abstract query base class.
     */
    @Override
    protected int GetShowLayoutId() {
        return R.layout.customs_preinput;
    }

    @Override
    protected String GetWebMethodName() {
        return getResources().getString(R.string.customs_webmethod_preinput);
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
     * Binds every widget from rootView and sets the idle state; it must run before SetViewListener
     * and ShowResult, which dereference these fields.
     */
    @Override
    protected void InitViewWidgt(View rootView) {
        txtEntryid = (AutoCompleteTextView) rootView
                .findViewById(R.id.customs_preinput_txt_entryid);
        btnQuery = (ImageView) rootView
                .findViewById(R.id.customs_preinput_btn_query);
        btnBarCode = (ImageView) rootView.findViewById(R.id.customs_preinput_btn_barcode);

        queryView = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_queryview);

        btnOpenQueryView = (Button) rootView.findViewById(R.id.customs_preinput_open_queryview);

        resultView = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_result);

        entryContaColumn = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_result_detail_conta_columnname);

        openHead = (Button) rootView
                .findViewById(R.id.customs_preinput_result_btn_head);
        openBody = (Button) rootView
                .findViewById(R.id.customs_preinput_result_btn_body);
        openConta = (Button) rootView
                .findViewById(R.id.customs_preinput_result_btn_conta);
        openDocu = (Button) rootView
                .findViewById(R.id.customs_preinput_result_btn_docu);
        openHeadIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_head_icon);
        openBodyIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_body_icon);
        openContaIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_conta_icon);
        openDocuIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_docu_icon);
        openHeadView = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_result_openhead);
        openBodyView = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_result_openbody);
        openContaView = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_result_openconta);
        openDocuView = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_result_opendocu);

        entryHeadView = (LinearLayout) rootView
                .findViewById(R.id.customs_preinput_result_detail_head);
        entryBodyView = (PagingDisplayListView) rootView
                .findViewById(R.id.customs_preinput_result_detail_body);
        entryContaView = (PagingDisplayListView) rootView
                .findViewById(R.id.customs_preinput_result_detail_conta);
        entryDocuView = (PagingDisplayListView) rootView
                .findViewById(R.id.customs_preinput_result_detail_docu);

        // The result panel is INVISIBLE rather than GONE, so it keeps its space while empty; all
        // four detail views start hidden to match the down icons that ShowResult also sets.
        queryView.setVisibility(View.VISIBLE);
        btnOpenQueryView.setVisibility(View.GONE);
        resultView.setVisibility(View.INVISIBLE);

        entryHeadView.setVisibility(View.GONE);
        entryBodyView.setVisibility(View.GONE);
        entryContaColumn.setVisibility(View.GONE);
        entryDocuView.setVisibility(View.GONE);

        // Fills the auto-complete suggestions from input history saved under the keys
        // "INPUT_SAVE_HIS_MFT" / "ENTRY"; GetEntryPreInfoParams writes to the same keys.
        txtEntryid.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext,"INPUT_SAVE_HIS_MFT","ENTRY"));
    }

    /**
     * Wires the scan, query and reveal-query buttons, the header buttons and icons of each section
     * (both call the same toggle), and the goods-item click dialog.
     */
    @Override
    protected void SetViewListener() {
        btnBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 here must match the check in onActivityResult; when no installed
                // activity handles the scan action, a Toast is shown instead of crashing.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                try {
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(parentContext, "无法使用扫码功能！", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old results are hidden before validation, so an empty input also clears the
                // previous answer off the screen.
                resultView.setVisibility(View.INVISIBLE);
                KeyboardManager.CloseInput(parentContext);

                // Only emptiness is checked; any non-empty text, including spaces, is sent as the
                // entry id.
                if (StringHelper.IsNullOrEmpty(txtEntryid.getText().toString())) {
                    Toast.makeText(parentContext, "请填写正确报关单号！", Toast.LENGTH_LONG).show();
                } else
                    GetQueryResultThread(GetEntryPreInfoParams());
            }
        });

        // Reveals the query panel and hides this button again; nothing else in the shown code
        // makes the button visible.
        btnOpenQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOpenQueryView.setVisibility(View.GONE);
                queryView.setVisibility(View.VISIBLE);
            }
        });

        // Header button and header icon of each section call ShowEntryDifferentContent with the
        // same three views, so tapping either one toggles the section.
        openHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryHeadView, openHeadIcon,openHeadView);
            }
        });

        openBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryBodyView, openBodyIcon,openBodyView);
            }
        });

        openConta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryContaColumn, openContaIcon,openContaView);
            }
        });

        openDocu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryDocuView, openDocuIcon,openDocuView);
            }
        });

        openHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryHeadView, openHeadIcon,openHeadView);
            }
        });

        openBodyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryBodyView, openBodyIcon,openBodyView);
            }
        });

        openContaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryContaColumn, openContaIcon,openContaView);
            }
        });

        openDocuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEntryDifferentContent(entryDocuView, openDocuIcon,openDocuView);
            }
        });

        // Tapping a goods row opens a dialog showing that item's fields under readable labels,
        // built by GetEntryBodyDetailLinkedMap.
        entryBodyView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is taken as an index into entryBodyList, so the adapter and the list
                // must stay in the same order.
                Map<String, Object> selectBody = GetEntryBodyDetailLinkedMap(position);

                // Inflated with a null parent because the view goes straight into the AlertDialog;
                // the lint warning about this is suppressed on the method.
                View layout = LayoutInflater.from(parentContext).inflate(R.layout.util_dialog_default_content_view, null);
                LinearLayout itemDetail = (LinearLayout) layout.findViewById(R.id.dialog_content_view_holder);
                UtilMethodManager.CreateResultView(selectBody, parentContext, itemDetail);
                new AlertDialog.Builder(parentContext).setTitle("商品项详情").setView(layout)
                        .setPositiveButton("返回", null).show();
            }
        });

        entryContaView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
        });

        entryDocuView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
        });
    }

    /**
     * Accordion toggle driven by the detail view's current visibility. Opening: show the detail,
     * flip the icon up, hide all four section headers, then re-show currOpenView, so only the
     * opened section's header stays on screen. Closing: hide the detail, flip the icon down and
     * restore all four headers. Other sections' detail views are not touched, because while one is
     * open the others cannot be reached.
     */
    private void ShowEntryDifferentContent(View resultDetailView, ImageView ivIcon, LinearLayout currOpenView) {
        if (resultDetailView.getVisibility() == View.VISIBLE) {
            resultDetailView.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.show_icon_down);
            openHeadView.setVisibility(View.VISIBLE);
            openBodyView.setVisibility(View.VISIBLE);
            openContaView.setVisibility(View.VISIBLE);
            openDocuView.setVisibility(View.VISIBLE);
        } else {
            resultDetailView.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.show_icon_up);
            openHeadView.setVisibility(View.GONE);
            openBodyView.setVisibility(View.GONE);
            openContaView.setVisibility(View.GONE);
            openDocuView.setVisibility(View.GONE);
            // Must follow the four GONE calls above; placed earlier, it would be hidden again by
            // its own line in that group.
            currOpenView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an ordered, labeled map for the dialog from one goods row; any key missing from the
     * row is simply left out, and the LinkedHashMap keeps the display order of the puts.
     */
    private Map<String, Object> GetEntryBodyDetailLinkedMap(int position) {
        Map<String, Object> data = entryBodyList.get(position);
        Map<String, Object> selectBody = new LinkedHashMap<String, Object>();
        if (data.containsKey("G_NO"))
            selectBody.put("商品序号", data.get("G_NO").toString());
        if (data.containsKey("CODE_TS"))
            selectBody.put("商品编号", data.get("CODE_TS").toString());
        if (data.containsKey("G_NAME"))
            selectBody.put("商品名称", data.get("G_NAME").toString());
        if (data.containsKey("G_MODEL"))
            selectBody.put("规格型号", data.get("G_MODEL").toString());
        if (data.containsKey("CONTR_ITEM"))
            selectBody.put("合同商品项序号", data.get("CONTR_ITEM").toString());
        if (data.containsKey("DECL_PRICE"))
            selectBody.put("申报单价", data.get("DECL_PRICE").toString());
        if (data.containsKey("DECL_TOTAL"))
            selectBody.put("申报总价", data.get("DECL_TOTAL").toString());
        if (data.containsKey("USE_TO"))
            selectBody.put("用途", data.get("USE_TO").toString());
        // Quantity and unit are joined with no separator, and the field appears only if both keys
        // exist; e.g. G_QTY "10" and G_UNIT_NAME "kg" give "10kg".
        if (data.containsKey("G_QTY") && data.containsKey("G_UNIT_NAME"))
            selectBody.put("申报数量", data.get("G_QTY").toString() + data.get("G_UNIT_NAME").toString());
        if (data.containsKey("QTY_1") && data.containsKey("UNIT_1_NAME"))
            selectBody.put("法定数量", data.get("QTY_1").toString() + data.get("UNIT_1_NAME").toString());
        if (data.containsKey("QTY_2") && data.containsKey("UNIT_2_NAME"))
            selectBody.put("第二数量", data.get("QTY_2").toString() + data.get("UNIT_2_NAME").toString());
        if (data.containsKey("ORIGIN_COUNTRY_NAME"))
            selectBody.put("产销国", data.get("ORIGIN_COUNTRY_NAME").toString());
        // Uses the same label as USE_TO above. If both keys exist, this value replaces the earlier
        // one, and the entry keeps its original position in the LinkedHashMap.
        if (data.containsKey("USE_TO_NAME"))
            selectBody.put("用途", data.get("USE_TO_NAME").toString());
        if (data.containsKey("DUTY_MODE_NAME"))
            selectBody.put("征减免税方式", data.get("DUTY_MODE_NAME").toString());
        return selectBody;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-query for a number passed in via setPassInEntryId: it needs a non-empty id and an
        // unconsumed hasQuery flag, and it fills the text box first because GetEntryPreInfoParams
        // reads the id from txtEntryid.
        if (!StringHelper.IsNullOrEmpty(getPassInEntryId()) && !hasQuery) {
            resultView.setVisibility(View.INVISIBLE);
            txtEntryid.setText(getPassInEntryId());
            GetQueryResultThread(GetEntryPreInfoParams());
            hasQuery = true;
        }
    }

    public String getPassInEntryId() {
        return PassInEntryId;
    }

    /**
     * Storing a new id re-arms the one-time query in onResume, even when the id equals the
     * previous one.
     */
    public void setPassInEntryId(String passInEntryId) {
        PassInEntryId = passInEntryId;
        hasQuery = false;
    }

    /**
     * Turns the Response into the four sections. A missing table yields an empty head map or an
     * empty list rather than null, so the views always receive data. The method ends by showing
     * the panel with every section collapsed.
     */
    @Override
    public void ShowResult(Response resultMsg) {
        // When ENTRY_HEAD is absent, this empty map is still passed to CreateResultView below.
        entryHeadInfoMap = new LinkedHashMap<String, Object>();
        if (resultMsg.DataSet.ContainDataTable("ENTRY_HEAD")) {
            // Only the first row of ENTRY_HEAD is read; any further rows are ignored.
            Map<String, Object> resultHead = resultMsg.DataSet.GetDataTable("ENTRY_HEAD").GetDataRow(0);

            // Each absent column becomes an empty string so the label still appears. ENTRY_ID is
            // converted with toString, while the other values are stored as the raw objects from
            // the row.
            entryHeadInfoMap.put("报关单号",
                    !resultHead.containsKey("ENTRY_ID") ? "" : resultHead.get("ENTRY_ID").toString());
            entryHeadInfoMap.put("备案号",
                    !resultHead.containsKey("MANUAL_NO") ? "" : resultHead.get("MANUAL_NO"));
            entryHeadInfoMap.put("进出口岸",
                    !resultHead.containsKey("I_E_PORT_NAME") ? "" : resultHead.get("I_E_PORT_NAME"));
            entryHeadInfoMap.put("船名",
                    !resultHead.containsKey("TRAF_NAME") ? "" : resultHead.get("TRAF_NAME"));
            entryHeadInfoMap.put("航次",
                    !resultHead.containsKey("VOYAGE_NO") ? "" : resultHead.get("VOYAGE_NO"));
            entryHeadInfoMap.put("境内货源目的地",
                    !resultHead.containsKey("DISTRICT_CODE_NAME") ? "" : resultHead.get("DISTRICT_CODE_NAME"));
            entryHeadInfoMap.put("合同号",
                    !resultHead.containsKey("CONTR_NO") ? "" : resultHead.get("CONTR_NO"));
            entryHeadInfoMap.put("提单号",
                    !resultHead.containsKey("BILL_NO") ? "" : resultHead.get("BILL_NO"));
            entryHeadInfoMap.put("运抵启运国",
                    !resultHead.containsKey("TRADE_COUNTRY_NAME") ? "" : resultHead.get("TRADE_COUNTRY_NAME"));
            entryHeadInfoMap.put("贸易方式",
                    !resultHead.containsKey("TRADE_MODE_NAME") ? "" : resultHead.get("TRADE_MODE_NAME"));
            entryHeadInfoMap.put("成交方式",
                    !resultHead.containsKey("TRANS_MODE_NAME") ? "" : resultHead.get("TRANS_MODE_NAME"));
            entryHeadInfoMap.put("结汇方式",
                    !resultHead.containsKey("PAY_WAY_NAME") ? "" : resultHead.get("PAY_WAY_NAME"));
            entryHeadInfoMap.put("运费",
                    !resultHead.containsKey("FEE_RATE") ? "" : resultHead.get("FEE_RATE"));
            entryHeadInfoMap.put("保险费",
                    !resultHead.containsKey("INSUR_RATE") ? "" : resultHead.get("INSUR_RATE"));
            entryHeadInfoMap.put("杂费",
                    !resultHead.containsKey("OTHER_RATE") ? "" : resultHead.get("OTHER_RATE"));
            entryHeadInfoMap.put("件数",
                    !resultHead.containsKey("PACK_NO") ? "" : resultHead.get("PACK_NO"));
            entryHeadInfoMap.put("毛重",
                    !resultHead.containsKey("GROSS_WT") ? "" : resultHead.get("GROSS_WT"));
            entryHeadInfoMap.put("净重",
                    !resultHead.containsKey("NET_WT") ? "" : resultHead.get("NET_WT"));
            entryHeadInfoMap.put("包装种类",
                    !resultHead.containsKey("WRAP_TYPE_NAME") ? "" : resultHead.get("WRAP_TYPE_NAME"));
            entryHeadInfoMap.put("备注",
                    !resultHead.containsKey("NOTE_S") ? "" : resultHead.get("NOTE_S"));
        }
        // Renders the head map into entryHeadView while that view is still hidden; the user sees
        // it only after opening the head section.
        UtilMethodManager.CreateResultView(entryHeadInfoMap, parentContext, entryHeadView);

        if (resultMsg.DataSet.ContainDataTable("ENTRY_LIST"))
            entryBodyList = resultMsg.DataSet.GetDataTable("ENTRY_LIST").getDataRows();
        else
            entryBodyList = new ArrayList<Map<String, Object>>();
        // The key array and the id array pair up by index, e.g. "CODE_TS" goes to goodscode and
        // "DECL_TOTAL" to totalprice. Objects.requireNonNull returns its argument and supplies the
        // outer instance needed to create the inner adapter class; the trailing {} creates an
        // anonymous subclass with no overrides.
        entryBodyView.SetAdapterForListView(Objects.requireNonNull(entryBodyView).new PagingListViewSimpleAdapter(parentContext, entryBodyList,
                R.layout.customs_preinput_entry_body_item, new String[]{"CODE_TS", "G_NAME",
                "G_MODEL", "G_QTY", "QTY_1", "DECL_TOTAL"}, new int[]{
                 R.id.customs_preinput_body_item_goodscode,
                R.id.customs_preinput_body_item_goodsname,
                R.id.customs_preinput_body_item_element,
                R.id.customs_preinput_body_item_agentcount,
                R.id.customs_preinput_body_item_legalcount,
                R.id.customs_preinput_body_item_totalprice}) {
        });

        // Same pattern as the goods list: missing table gives an empty list, and by index
        // CONTAINER_ID fills contaid and CONTAINER_WT fills contatype.
        if (resultMsg.DataSet.ContainDataTable("ENTRY_CONTAINER"))
            entryContaList = resultMsg.DataSet.GetDataTable(
                    "ENTRY_CONTAINER").getDataRows();
        else
            entryContaList = new ArrayList<Map<String, Object>>();
        entryContaView.SetAdapterForListView(Objects.requireNonNull(entryContaView).new PagingListViewSimpleAdapter(parentContext, entryContaList,
                R.layout.customs_preinput_entry_conta_item, new String[]{
                "CONTAINER_ID", "CONTAINER_WT",}, new int[]{
                R.id.customs_preinput_conta_item_contaid,
                R.id.customs_preinput_conta_item_contatype,}) {
        });

        // Document rows map DOCU_CODE_NAME, DOCU_CODE and CERT_CODE, by index, to the type, no and
        // entryid views.
        if (resultMsg.DataSet.ContainDataTable("ENTRY_CERTIFICATE"))
            entryDocuList = resultMsg.DataSet.GetDataTable(
                    "ENTRY_CERTIFICATE").getDataRows();
        else
            entryDocuList = new ArrayList<Map<String, Object>>();
        entryDocuView.SetAdapterForListView(Objects.requireNonNull(entryDocuView).new PagingListViewSimpleAdapter(parentContext, entryDocuList,
                R.layout.customs_preinput_entry_docu_item, new String[]{
                "DOCU_CODE_NAME", "DOCU_CODE", "CERT_CODE"}, new int[]{
                R.id.customs_preinput_docu_item_type,
                R.id.customs_preinput_docu_item_no,
                R.id.customs_preinput_docu_item_entryid}) {
        });

        // Shows the results panel that the query button and onResume hid before querying.
        resultView.setVisibility(View.VISIBLE);

        // Resets the accordion to match the hidden details below: after a new result every header
        // is shown, every icon points down, and no detail view is open, even if a section was open
        // for the previous entry.
        openHeadView.setVisibility(View.VISIBLE);
        openBodyView.setVisibility(View.VISIBLE);
        openContaView.setVisibility(View.VISIBLE);
        openDocuView.setVisibility(View.VISIBLE);

        openHeadIcon.setImageResource(R.drawable.show_icon_down);
        openBodyIcon.setImageResource(R.drawable.show_icon_down);
        openContaIcon.setImageResource(R.drawable.show_icon_down);
        openDocuIcon.setImageResource(R.drawable.show_icon_down);

        entryHeadView.setVisibility(View.GONE);
        entryBodyView.setVisibility(View.GONE);
        entryContaColumn.setVisibility(View.GONE);
        entryDocuView.setVisibility(View.GONE);
    }

    /**
     * Called once per query, just before GetQueryResultThread; it reads the current text box, so
     * callers must set the text first.
     */
    private Map<String, Object> GetEntryPreInfoParams() {
        // History is saved before the request is sent, so even numbers whose query later fails are
        // offered as suggestions; the adapter is rebuilt at once so the new value shows up next
        // time.
        UtilMethodManager.SaveString2InputHis(parentContext,"INPUT_SAVE_HIS_MFT","ENTRY",txtEntryid.getText().toString());
        txtEntryid.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext,"INPUT_SAVE_HIS_MFT","ENTRY"));

        // The request carries two parameters: the entry id exactly as typed, and the organization
        // code of the logged-in user.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("EntryId", txtEntryid.getText().toString());
        params.put("OrgCusCode", ExitApplication.getInstance()
                .getLoginUserInfo().getOrganizationInformation().CusCode);
        return params;
    }

    /**
     * Receives the scanner's answer for request code 0 and queries straight away; unlike the query
     * button, this path does not hide an earlier result first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && Activity.RESULT_OK == resultCode) {
            // The scanned text is read from the "SCAN_RESULT" extra; an empty result is ignored,
            // leaving the text box and the current results as they were.
            String result = data.getExtras().getString("SCAN_RESULT");
            if (!StringHelper.IsNullOrEmpty(result)) {
                txtEntryid.setText(result);
                GetQueryResultThread(GetEntryPreInfoParams());
            }
        }
    }
}

/*
 * Business guide screen built on UtilBizQueryActivity. It supplies the handbook service method,
 * the BUSGUIDE table and the BussTypeName filter. It builds a plain ListView, maps each row to a
 * HandbookBean and shows each title in a BizItem1ViewHolder row with the date and arrow hidden.
 * Tapping a row opens that guide's link address in the in-app web view. The search box is hidden,
 * and the query sends a fixed business type with an empty GUID.
 */
package misania.belnedex.bizquery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.webservice.Response;
import com.belnedex.manager.ActionBarManager;

import java.util.HashMap;
import java.util.Map;

import misania.belnedex.bizquery.entity.HandbookBean;
import misania.belnedex.bizquery.entity.HandbookFactory;
import misania.belnedex.web.MyWebviewActivity;

import brisatro.belnedex.activity.R;

public class HandbookMainActivity extends UtilBizQueryActivity {
    static final String TABLE_NAME = "BUSGUIDE";
    static final String FILTER_NAME = "BussTypeName";
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Header
        ActionBarManager.InitActionBarLeftReturn(this, "业务指南");
        // Search is hidden here, unlike the contact screen.
        searchView.setVisibility(View.GONE);

        // 获取并初始化展示区
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("BussType", "1"); // 固定值为1
        queryParams.put("GUID", "");
        GetShowDataFromServer(queryParams);
    }

    /**
     * Builds 20 local rows and shows them with no server call. Indices 0-4, 5-9 and 10-19 get
     * three type values, so there are 5, 5 and 10 rows per type. All of them share one title, one
     * content text and one link.
     */
    public void test() {
        Response res = new Response();
        res.DataSet = new DataSet();
        // DataTable
        DataTable table = new DataTable(TABLE_NAME);
        res.DataSet.AddDataTable(table);
        // DataRow
        for (int index = 0; index < 20; index++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("GUID", String.valueOf(index));
            map.put("BUSS_TYPE", index < 5 ? "通关类" : (index < 10 ? "加贸类" : "物流类"));
            map.put("TITLE", "测试系统");
            map.put("CONTENT", "测试系统");
            map.put("LINK_ADDR", "http://www.portal.example");
            map.put("ICON_LINK", "");
            map.put("SHOW_ORDER", String.valueOf(index));
            map.put("USABLE_FLAG", "");
            map.put("OPER_NUM", "");

            res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
        }
        ShowQueryResult(res);
    }

    @Override
    protected void SetServiceAndBeanInfo() {
        serviceUrl = getResources().getString(R.string.home_settings_ws_url);
        serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
        serviceMethodName = getResources().getString(R.string.home_settings_wm_gethandbook);

        // The filter and table names are set together with the service info, so they match the
        // BUSGUIDE response this screen requests.
        filterName = FILTER_NAME;
        itemTableName = TABLE_NAME;
    }

    @Override
    protected View CreateListView() {
        listview = new ListView(this);
        // The list fills the inherited listLayout in both directions and is returned to the
        // caller.
        listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listLayout.addView(listview);

        return listview;
    }

    @Override
    protected void SetViewListener() {
        // ListView单击处理函数
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("onItemClick", "onItemClick");
                // Position indexes currShowItemList, the same list InitItemView binds from, so the
                // tapped row and the opened link belong to the same guide.
                HandbookBean sys = (HandbookBean) currShowItemList.get(position);

                Intent intentWebView = new Intent(HandbookMainActivity.this, MyWebviewActivity.class);
                // The link address is passed unchanged under OPEN_URL, the same key the partner
                // screen uses for MyWebviewActivity.
                intentWebView.putExtra("OPEN_URL", sys.getLinkAddr());
                startActivity(intentWebView);
            }
        });
    }

    @Override
    protected Object CreateItemBean(Map<String, Object> row) {
        HandbookBean item = HandbookFactory.CreateHandbookBean(row);
        return item;
    }

    @Override
    protected void SetListViewAdapter() {
        // mAdapter is assigned in the same expression, so the inherited field refers to the
        // adapter actually set on the list.
        listview.setAdapter(mAdapter = new BizListViewAdapter());
    }

    @Override
    protected View InitItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = BizItem1ViewHolder.GetItemView(parent, HandbookMainActivity.this);
        }
        // Visibility is reset on each bind because rows are recycled. Only the icon and title
        // show, and the date and arrow stay hidden.
        BizItem1ViewHolder holder = (BizItem1ViewHolder) convertView.getTag();
        holder.txtName.setVisibility(View.VISIBLE);
        holder.txtDate.setVisibility(View.GONE);
        holder.btnArrow.setVisibility(View.GONE);
        holder.btnIcon.setVisibility(View.VISIBLE);

        final HandbookBean sys = (HandbookBean) currShowItemList.get(position);

        // Only the title is bound. The icon is made visible but no image is loaded into it here.
        holder.txtName.setText(sys.getTitle());

        return convertView;
    }
}

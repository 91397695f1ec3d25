/*
 * Shows the app-store list as a subclass of UtilBizQueryActivity, supplying its hooks: service and
 * table names, a ListView, item beans built by SysinfoFactory, and row views. onCreate shows a
 * Response cached in HomeCache if one exists, and otherwise queries the server with BussType "2".
 * ChildDoOtherThingWithResponse stores each response it receives in that cache, so a later visit
 * that finds it skips the request.
 */
package com.misania.qsclient.bizquery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.qsclient.bizquery.entity.SysinfoBean;
import com.misania.qsclient.bizquery.entity.SysinfoFactory;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.sdk.manager.ActionBarManager;

import java.util.HashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

/**
 * 应用商店(系统简介)
 */
public class SysinfoMainActivity extends UtilBizQueryActivity {
    /**
     * FILTER_NAME becomes the inherited filterName; TABLE_NAME names the DataTable whose rows
     * become SysinfoBean items.
     */
    static final String FILTER_NAME = "BizAppType";
    static final String TABLE_NAME = "BIZAPP";
    private ListView listview;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarManager.InitActionBarLeftReturn(this, "应用商店");

        // This screen hides the inherited search view.
        searchView.setVisibility(View.GONE);
        if (HomeCache.getInstance().getAppStoreItemList() != null) {
            ShowQueryResult(HomeCache.getInstance().getAppStoreItemList());
        } else {
            Map<String, Object> queryParams = new HashMap<>();
            queryParams.put("BussType", "2");
            queryParams.put("SystemGUID", "");
            GetShowDataFromServer(queryParams);
        }
    }

    /**
     * Builds a local Response with 20 fake BIZAPP rows and feeds it to ShowQueryResult without any
     * network call. Rows 0–4, 5–9 and 10–19 get three different type labels.
     */
    public void test() {
        Response res = new Response();
        res.DataSet = new DataSet();
        res.DataSet.AddDataTable(new DataTable(SysinfoMainActivity.TABLE_NAME));

        for (int i = 0; i < 20; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put(SysinfoFactory.BIZ_APP_GUID, String.valueOf(i));
            map.put(SysinfoFactory.BIZ_APP_TITLE, "测试系统");
            map.put(SysinfoFactory.BIZ_APP_DESC, "测试系统测试系统sdfdsfasdfasdf测试系统asfasfasfasfasfasasfas");
            map.put(SysinfoFactory.BIZ_APP_TYPE, i < 5 ? "通关类" : (i < 10 ? "加贸类" : "物流类"));
            res.DataSet.GetDataTable(SysinfoMainActivity.TABLE_NAME).AddDataRow(map);
        }

        ShowQueryResult(res);
    }

    @Override
    protected void SetServiceAndBeanInfo() {
        serviceUrl = getResources().getString(R.string.home_settings_ws_url);
        serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
        serviceMethodName = getResources().getString(R.string.home_settings_wm_getsysinfo);

        // Fills the inherited filter and table names used when reading the response.
        filterName = SysinfoMainActivity.FILTER_NAME;
        itemTableName = SysinfoMainActivity.TABLE_NAME;
    }

    @Override
    protected View CreateListView() {
        // Creates the list in code, fills the parent and attaches it to the inherited listLayout.
        listview = new ListView(this);
        listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listLayout.addView(listview);
        return listview;
    }

    @Override
    protected void SetViewListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes currShowItemList, which holds the beans being
                // shown; the click only logs the GUID.
                SysinfoBean sys = (SysinfoBean) currShowItemList.get(position);
                Log.e("onItemClick", "onItemClick: " + sys.getBizAppGuid());
            }
        });
    }

    @Override
    protected Object CreateItemBean(Map<String, Object> row) {
        // Passes the inherited handler along with the row to the factory.
        SysinfoBean item = SysinfoFactory.CreateSysinfoBean(SysinfoMainActivity.this, handler, row);
        return item;
    }

    @Override
    protected void SetListViewAdapter() {
        listview.setAdapter(mAdapter = new BizListViewAdapter());
    }

    @SuppressLint("InflateParams")
    @Override
    protected View InitItemView(int position, View convertView, ViewGroup parent) {
        // A new view gets its BizItem2ViewHolder as its tag. Visibilities are set on every bind,
        // so a recycled view always shows the same layout.
        if (convertView == null) {
            convertView = BizItem2ViewHolder.GetItemView(parent, this);
        }
        BizItem2ViewHolder holder = (BizItem2ViewHolder) convertView.getTag();

        holder.txtTitle.setVisibility(View.VISIBLE);
        holder.btnIcon.setVisibility(View.VISIBLE);
        holder.txtClick.setVisibility(View.GONE);
        holder.txtDesc.setVisibility(View.VISIBLE);
        holder.txtDescExpand.setVisibility(View.VISIBLE);
        SysinfoBean sys = (SysinfoBean) currShowItemList.get(position);

        holder.txtTitle.setText(sys.getBizAppTtile());
        // A line break is appended after each description.
        holder.txtDesc.setText(sys.getBizAppDesc() + "\r\n");

        // Passes the bean's GUID, local picture path and picture link to the inherited image
        // loader.
        InitImageViewShow(holder.btnIcon, sys.getBizAppGuid(), sys.getBizAppPicLocalPath(), sys.getBizAppPicLink());
        return convertView;
    }

    @Override
    protected void ChildDoOtherThingWithResponse(Response res) {
        // Caches the response so that onCreate can show it next time without a request.
        HomeCache.getInstance().setAppStoreItemList(res);
    }
}

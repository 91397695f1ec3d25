/*
 * Shows training entries from a web service in a list and opens a selected entry's description
 * link in a web view. The base activity's onCreate first calls SetServiceAndBeanInfo and
 * CreateListView. This onCreate then requests BussType "1" rows, and the base class turns them
 * into TrainBean items for the list. The action bar's second button sends a BussType "2" request
 * through GetShowDataFromServer2, which skips the list and opens the first returned row's link
 * directly. Row clicks and icon clicks both go through ClickItemListener, which reads the base
 * class's currShowItemList.
 */
package misania.belnedex.bizquery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.webservice.GetWSResultHandler;
import com.android.webservice.Request;
import com.android.webservice.Response;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;
import com.belnedex.manager.ActionBarManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.bizquery.entity.TrainBean;
import misania.belnedex.bizquery.entity.TrainFactory;
import misania.belnedex.web.MyWebviewActivity;

import brisatro.belnedex.activity.R;

public class TrainMainActivity extends UtilBizQueryActivity {
    /**
     * Bean attribute the base class reads by reflection to build the filter bar's categories and
     * to filter items.
     */
    static final String FILTER_NAME = "TrainTypeName";
    /**
     * Name of the result table that both requests and test() read rows from.
     */
    static final String TABLE_NAME = "TRAIN";
    private ListView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarManager.InitActionBarTwoMenuCustom(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request fields as the initial load, except BussType "2", whose result is
                // handled by GetShowDataFromServer2 instead of the list.
                Map<String, Object> queryParams = new HashMap<>();
                queryParams.put("BussType", "2");
                queryParams.put("GUID", "");
                queryParams.put("AttentName", "");
                queryParams.put("AttentTelId", "");
                GetShowDataFromServer2(queryParams);
            }
        }, R.drawable.actionbar_return2, R.drawable.actionbar_his, "培训课题");
        // With the search view gone, ConvertRes2ItemList adds no search entry to the filter bar.
        searchView.setVisibility(View.GONE);

        // Runs after super.onCreate, so serviceMethodName and itemTableName are already set by
        // SetServiceAndBeanInfo.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("BussType", "1");
        queryParams.put("GUID", "");
        queryParams.put("AttentName", "");
        queryParams.put("AttentTelId", "");
        GetShowDataFromServer(queryParams);
    }


    /**
     * Follows the same request path as the base GetShowDataFromServer, but uses its own result
     * listener and leaves the list and filter state untouched.
     */
    private void GetShowDataFromServer2(Map<String, Object> serviceParams) {

        Request request = WSInvokeUtils.CreateNewRequest(this, serviceMethodName, serviceParams);

        handler = new GetWSResultHandler(TrainMainActivity.this, new GetWSResultHandler.InvokeResultSuccessListener() {
            @Override
            public void UpdateCurrViewLayout(Object obj) {

            }

            @Override
            public void OnGetServerSucResult(String methodName, Object obj) {
                Response res = (Response) obj;
                DataTable dt = res.DataSet.GetDataTable(itemTableName);
                // An empty or missing table ends the call quietly, so the button then does nothing
                // visible.
                if (dt == null || dt.Size() == 0)
                    return;

                // Only row 0 is used; any further rows in the result are ignored.
                TrainBean train = TrainFactory.CreateTrainItemBean(TrainMainActivity.this, dt.GetDataRow(0));

                Intent intentWebView = new Intent(TrainMainActivity.this, MyWebviewActivity.class);
                intentWebView.putExtra("OPEN_URL", train.getTrainDescLink());
                startActivity(intentWebView);
            }
        }, null);
        WSInvokeThread webThread = new WSInvokeThread(handler, this, serviceUrl, serviceNamespace);
        // Unlike the initial list load, this request shows no progress dialog.
        webThread.setShowProgressDialog(false);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("requestString", request.toString());
        webThread.doStart("InvokeServiceMethod", params);
    }



    /**
     * Builds a local Response with 20 TRAIN rows and feeds it to ShowQueryResult without
     * contacting the server; even i gets one type, odd i the other, so filtering by type yields
     * two groups of 10.
     */
    public void test()
    {
        Response res = new Response();
        res.DataSet = new DataSet();
        res.DataSet.AddDataTable(new DataTable(TABLE_NAME));
        for(int i = 0; i < 20; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("TRAIN_GUID", "train" + String.valueOf(i));
            map.put("TRAIN_TYPE", (i % 2 == 0) ? "通关类" : "物流类");
            map.put("TRAIN_TITLE", "通关一点通测试" + String.valueOf(i));
            map.put("PLAN_DATE", "2015年03月20日");
            map.put("TRAIN_DATE", "2015年03月20日");
            map.put("TRAIN_ADDRESS", "海关总署青岛培训基地");
            map.put("LECTURER", "张三");
            map.put("TRAIN_DESC_LINK", "http://www.training.example");
            map.put("TITLE_PIC_LINK", "train"+ String.valueOf(i) + ".png");
            map.put("SHOW_INDEX", String.valueOf(i));
            map.put("OPEN_NUM", "");
            res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
        }
        ShowQueryResult(res);
    }

    @Override
    protected void SetServiceAndBeanInfo() {
        serviceUrl = getResources().getString(R.string.home_settings_ws_url);
        serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
        // The web method name sent inside every request built from serviceMethodName, for both
        // BussType values.
        serviceMethodName = getResources().getString(R.string.home_settings_wm_gettrain);
        filterName = FILTER_NAME;
        itemTableName = TABLE_NAME;
    }

    @Override
    protected View CreateListView() {
        // The base onCreate ignores the returned view; SetViewListener and SetListViewAdapter use
        // the listview field, so it must be assigned here.
        listview = new ListView(this);
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        listview.setLayoutParams(lp);
        listLayout.addView(listview);
        return listview;
    }

    @Override
    protected void SetViewListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickItemListener(position);
            }
        });
    }

    /**
     * position indexes currShowItemList, the list the adapter is currently showing, so it matches
     * the clicked row even after filtering.
     */
    private void ClickItemListener(int position)
    {
        TrainBean item = (TrainBean) currShowItemList.get(position);
        Intent intentWebView = new Intent(TrainMainActivity.this, MyWebviewActivity.class);
        intentWebView.putExtra("OPEN_URL", item.getTrainDescLink());
        startActivity(intentWebView);
    }

    @Override
    protected Object CreateItemBean(Map<String, Object> row) {
        // Called once per result row by ConvertRes2ItemList; the returned bean must expose the
        // FILTER_NAME attribute for filtering.
        TrainBean item = TrainFactory.CreateTrainItemBean(this, row);
        return item;
    }

    @Override
    protected void SetListViewAdapter() {
        // A new adapter is created on each ShowQueryResult call, and mAdapter is set here before
        // the base class calls notifyDataSetChanged.
        listview.setAdapter(mAdapter = new BizListViewAdapter());
    }

    @SuppressLint("InflateParams")
    @Override
    protected View InitItemView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the view holder is expected in the view's tag.
        if (convertView == null)
            convertView = BizItem2ViewHolder.GetItemView(parent, this);

        BizItem2ViewHolder holder = (BizItem2ViewHolder)convertView.getTag();
        // Visibilities are set on every bind so a recycled view shows the layout this list needs
        // whatever its previous state.
        holder.txtTitle.setVisibility(View.VISIBLE);
        holder.btnIcon.setVisibility(View.VISIBLE);
        holder.txtClick.setVisibility(View.GONE);
        holder.txtDesc.setVisibility(View.VISIBLE);
        holder.txtDescExpand.setVisibility(View.VISIBLE);

        TrainBean item = (TrainBean)currShowItemList.get(position);

        // The GUID becomes the icon's tag, so an image arriving late for a recycled row is not
        // shown on the wrong item.
        InitImageViewShow(holder.btnIcon, item.getTrainGuid(), item.getTitlePicLocalPath(), item.getTitlePicLink());

        holder.txtTitle.setText(item.getTrainTitle());
        holder.txtDesc.setText("时间:" + item.getTrainDate()
                + "\r\n讲师:" + item.getLecturer()
                + "\r\n地点:" + item.getTrainAddress());
        // Copies position into a final local for the click listener, which is replaced on each
        // bind.
        final int index = position;
        holder.btnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickItemListener(index);
            }
        });
        return convertView;
    }
}

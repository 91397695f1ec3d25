/*
 * Base activity for query screens that load rows from a web service into a filterable, searchable
 * list. onCreate finds the shared layout views, wires the search view, then calls the subclass
 * hooks, with SetServiceAndBeanInfo last. GetShowDataFromServer sends a request and passes the
 * Response to ShowQueryResult. ShowQueryResult converts rows to beans in itemList, installs the
 * adapter, and fills currShowItemList through the filter bar or GetFilterItemList. The adapter
 * always reads currShowItemList at call time, so the filter and search code change what is shown
 * by replacing or refilling that field.
 */
package misania.belnedex.bizquery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.data.DataTable;
import com.android.helper.ReflectHelper;
import com.android.image.AsyncImageLoader2;
import com.android.userview.HorizontalFilterBar;
import com.android.webservice.GetWSResultHandler;
import com.android.webservice.Request;
import com.android.webservice.Response;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import misania.belnedex.bizquery.entity.ContactBean;

import brisatro.belnedex.activity.R;

public abstract class UtilBizQueryActivity extends Activity {
    /**
     * Holds the latest result handler; each request replaces it.
     */
    protected Handler handler;
    protected String serviceUrl;
    protected String serviceNamespace;
    protected String serviceMethodName;
    protected String filterName;
    protected String itemTableName;

    /**
     * Extra filter bar entry; choosing it keeps the current search result instead of refiltering
     * by type.
     */
    protected static final String SEARCH_FLAG = "搜索结果";

    protected LinearLayout listLayout;
    protected BizListViewAdapter mAdapter;
    protected SearchView searchView;
    protected HorizontalFilterBar filterbarLayout;

    /**
     * itemList holds every bean built from results; currShowItemList is what the adapter shows and
     * may be the very same list object.
     */
    protected List<Object> itemList;
    protected List<Object> currShowItemList;

    AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bizquery_general_main);//使用自定义布局

        searchView = (SearchView)findViewById(R.id.biz_general_main_searchview);
        listLayout = (LinearLayout)findViewById(R.id.biz_general_main_listlayout);
        filterbarLayout = (HorizontalFilterBar)findViewById(R.id.biz_general_main_horizontalFilterBar);
        itemList = new ArrayList<>();
        currShowItemList = new ArrayList<>();

        SetSearchView();

        CreateListView();

        SetViewListener();

        // Runs after the views and listeners are set up; subclasses must call their first request
        // only after super.onCreate returns so the service fields are filled.
        SetServiceAndBeanInfo();
    }

    protected abstract void SetServiceAndBeanInfo();

    protected abstract View CreateListView();

    protected abstract void SetViewListener();

    /**
     * The request is serialized into the single "requestString" argument of the
     * "InvokeServiceMethod" web method at serviceUrl.
     */
    protected void GetShowDataFromServer(Map<String, Object> serviceParams) {

        Request request = WSInvokeUtils.CreateNewRequest(this, serviceMethodName, serviceParams);

        handler = new GetWSResultHandler(UtilBizQueryActivity.this, new GetWSResultHandler.InvokeResultSuccessListener() {
            @Override
            public void UpdateCurrViewLayout(Object obj) {

            }

            @Override
            public void OnGetServerSucResult(String methodName, Object obj) {
                Response res = (Response) obj;
                ShowQueryResult(res);
            }
        }, null);
        WSInvokeThread webThread = new WSInvokeThread(handler, this, serviceUrl, serviceNamespace);
        webThread.setShowProgressDialog(true);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("requestString", request.toString());
        webThread.doStart("InvokeServiceMethod", params);
    }

    public void ShowQueryResult(Response res)
    {
        ConvertRes2ItemList(res);

        // Must precede the filter step, which calls mAdapter.notifyDataSetChanged.
        SetListViewAdapter();

        // With the bar visible, the first filter entry is selected on the bar; the listener set in
        // ConvertRes2ItemList is what filters by a type and refreshes.
        if (filterbarLayout.getVisibility() == View.VISIBLE)
            filterbarLayout.ClickFilterItem(0);
        else {
            // With filterName set, this keeps only items whose attribute string equals ""; with no
            // filterName it shows all of itemList.
            GetFilterItemList("");
            mAdapter.notifyDataSetChanged();
        }
    }

    private void ConvertRes2ItemList(Response res)
    {
        // An empty or missing table returns before the filter bar is touched, leaving its previous
        // entries in place.
        DataTable dtContact = res.DataSet.GetDataTable(itemTableName);
        if (dtContact == null || dtContact.Size() == 0)
            return;
        Object item;
        List<String> typeDataList = new ArrayList<String>();

        for(int i = 0; i < dtContact.Size(); i++)
        {
            item = CreateItemBean(dtContact.GetDataRow(i));
            itemList.add(item);
            // Categories are collected without duplicates in first-seen order, e.g. types A, B, A
            // give [A, B].
            if (filterName != null && !filterName.isEmpty())
            {
                String value = ReflectHelper.GetBeanAttrValue(item, filterName).toString();
                if (!typeDataList.contains(value))
                    typeDataList.add(value);
            }
        }

        if (searchView.getVisibility() == View.VISIBLE)
            typeDataList.add(SEARCH_FLAG);

        if (filterbarLayout.getVisibility() == View.VISIBLE)
            filterbarLayout.SetFilterItems(typeDataList, new HorizontalFilterBar.FilterItemClickListener() {
                @Override
                public void onFilterItemClick(String type) {
                    if (!SEARCH_FLAG.equals(type))
                        GetFilterItemList(type);
                    mAdapter.notifyDataSetChanged();
                }
            });
    }

    protected abstract Object CreateItemBean(Map<String, Object> row);

    protected abstract void SetListViewAdapter();

    protected abstract View InitItemView(int position, View convertView, ViewGroup parent);

    private void SetSearchView()
    {
        // Finds the search view's inner text field by its framework resource name to shrink its
        // text size.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        //Getting the 'search_src_text' TextView
        TextView textView = (TextView) searchView.findViewById(id);
        //Setting text size
        textView.setTextSize(15);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                GetSearchList(query);
                filterbarLayout.ClickFilterItem(SEARCH_FLAG);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                GetSearchList(s);
                filterbarLayout.ClickFilterItem(SEARCH_FLAG);
                return false;
            }

            private void GetSearchList(String s)
            {
                // If currShowItemList is aliased to itemList, a new list is made first so clear()
                // does not wipe every loaded item.
                if (currShowItemList == itemList)
                    currShowItemList = new ArrayList<>();
                currShowItemList.clear();
                for(int i = 0; i < itemList.size(); i++)
                {
                    ContactBean  item = (ContactBean)itemList.get(i);
                    // Plain substring match on the phone name; an empty query matches every item,
                    // since indexOf("") is 0.
                    if (item.getPhoneName().indexOf(s) >= 0)
                        currShowItemList.add(item);
                }
            }
        });
    }

    private void GetFilterItemList(String type)
    {
        if (filterName == null || filterName.isEmpty())
        {
            // Aliases the full list rather than copying it, which is why GetSearchList checks
            // identity before clearing.
            currShowItemList = itemList;
            return;
        }
        currShowItemList.clear();
        Object item;
        for(int i = 0; i < itemList.size(); i ++)
        {
            item = itemList.get(i);
            String value = ReflectHelper.GetBeanAttrValue(item, filterName).toString();
            // Exact string match, so "" keeps only items whose attribute reads as an empty string.
            if (value.equals(type))
                currShowItemList.add(item);
        }
    }

    protected void InitImageViewShow(final ImageView iv, final String guid, String localPath, String imageUrl) {
        iv.setTag(guid);
        Bitmap bitmap = imageLoader.loadBitmap(imageUrl, localPath, new AsyncImageLoader2.ImageCallBack() {
            @Override
            public void obtainImage(Bitmap bitmap, String tag) {
                // A recycled ImageView carries another GUID by the time the callback runs, so the
                // late image is dropped; a null guid accepts any image.
                if (bitmap != null && (guid == null || guid.equals(iv.getTag())))
                    iv.setImageBitmap(bitmap);
            }
        }, this);
        // A non-null return is shown at once; otherwise a placeholder stays until the callback
        // delivers an image.
        if (bitmap != null)
            iv.setImageBitmap(bitmap);
        else
            iv.setImageResource(R.drawable.back_rect_white_gray_all);
    }

    public class BizListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return currShowItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return currShowItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return InitItemView(position, convertView, parent);
        }
    }

}

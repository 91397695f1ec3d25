/*
 * Phone directory screen built on UtilBizQueryActivity. It supplies the contact service method,
 * the CONTACT table name and the PhoneTypeName filter. It also builds a two-column GridView, turns
 * each row into a ContactBean and binds the name and number into each cell. Tapping a cell opens
 * the dialer with that contact's number. onCreate shows the search box and starts the query with a
 * fixed business type.
 */
package misania.belnedex.bizquery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.webservice.Response;
import com.belnedex.manager.ActionBarManager;

import java.util.HashMap;
import java.util.Map;

import misania.belnedex.bizquery.entity.ContactBean;
import misania.belnedex.bizquery.entity.ContactFactory;

import brisatro.belnedex.activity.R;

public class ContactMainActivity extends UtilBizQueryActivity {
    static final String TABLE_NAME = "CONTACT";
    static final String FILTER_NAME = "PhoneTypeName";

    GridView gridview; // 界面显示内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Header
        ActionBarManager.InitActionBarLeftReturn(this, "通讯录");
        // Unlike the handbook screen, this screen shows the inherited search box, with a hint
        // asking for a contact name.
        searchView.setVisibility(View.VISIBLE);
        searchView.setQueryHint("请输入联系方名称");

        // 获取并初始化展示区
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("BussType", "1"); // 固定值为1
        GetShowDataFromServer(queryParams);
    }

    /**
     * Builds a local Response with 20 rows and passes it to ShowQueryResult, with no server call.
     * Indices 0-4, 5-9 and 10-19 get three different type names, so the groups hold 5, 5 and 10
     * contacts.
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
            map.put("PHONE_NO", "055500000000-" + String.valueOf(index));
            map.put("PHONE_TYPE_NAME", index < 5 ? "政府" : (index < 10 ? "货代" : "场站"));
            map.put("PHONE_NAME", "物流企业" + String.valueOf(index));
            map.put("SHOW_ORDER", String.valueOf(index));
            map.put("PHONE_DESC", "test");
            map.put("USABLE_FLAG", "");
            map.put("OPEN_NUM", "");

            res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
        }
        ShowQueryResult(res);
    }

    @Override
    protected void SetServiceAndBeanInfo() {
        serviceUrl = getResources().getString(R.string.home_settings_ws_url);
        serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
        serviceMethodName = getResources().getString(R.string.home_settings_wm_getcontact);

        // The filter and table names are set together with the service info, so they match the
        // CONTACT response this screen requests.
        filterName = FILTER_NAME;
        itemTableName = TABLE_NAME;
    }

    @Override
    protected View CreateListView() {
        gridview = new GridView(this);
        gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The grid is added to the inherited listLayout so it fills the content area, and the same
        // grid is returned.
        listLayout.addView(gridview);

        gridview.setGravity(Gravity.CENTER);
        gridview.setNumColumns(2); // GridView的列

        return gridview;
    }

    @Override
    protected void SetViewListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL only opens the dialer prefilled with tel: plus the number; it does
                // not place the call. Position indexes currShowItemList, the same list
                // InitItemView binds from.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + ((ContactBean) currShowItemList.get(position)).getPhoneNo()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected Object CreateItemBean(Map<String, Object> row) {
        ContactBean item = ContactFactory.CreateContactBean(row);
        return item;
    }

    @Override
    protected void SetListViewAdapter() {
        // mAdapter is assigned in the same expression, so the inherited field refers to the
        // adapter actually set on the grid.
        gridview.setAdapter(mAdapter = new BizListViewAdapter());
    }

    @Override
    protected View InitItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated only when nothing is recycled. The two text views are looked up
            // again on every bind, because this layout uses no holder.
            convertView = LayoutInflater.from(this).inflate(R.layout.biz_listview_item_contact, parent, false);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.contact_main_list_item_name);
        TextView txtPhone = (TextView) convertView.findViewById(R.id.contact_main_list_item_phone);

        final ContactBean item = (ContactBean) currShowItemList.get(position);

        txtName.setText(item.getPhoneName());
        txtPhone.setText(item.getPhoneNo());
        return convertView;
    }
}

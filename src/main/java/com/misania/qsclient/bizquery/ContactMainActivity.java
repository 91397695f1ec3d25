/*
 * Shows the contact directory as a two-column grid inside the base query screen, with search
 * visible; tapping a cell opens the phone dialer with that contact's number. The overrides give
 * the base class the web service address, namespace and method, the filter field and the result
 * table name, build the grid and its adapter, and turn each result row into a ContactBean. A
 * Response already stored in HomeCache is shown directly; otherwise onCreate asks the server, and
 * the Response passed to ChildDoOtherThingWithResponse is stored in HomeCache so later opens skip
 * the call.
 */
package com.misania.qsclient.bizquery;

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

import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.qsclient.bizquery.entity.ContactBean;
import com.misania.qsclient.bizquery.entity.ContactFactory;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.sdk.manager.ActionBarManager;

import java.util.HashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class ContactMainActivity extends UtilBizQueryActivity {
	
	/**
	 * Created in CreateListView; SetViewListener and SetListViewAdapter both dereference it, so
	 * they rely on CreateListView having run first.
	 */
	GridView gridview;
	
	/**
	 * Name of the DataTable in each Response that holds contact rows; test builds its sample table
	 * under the same name so ShowQueryResult finds it.
	 */
	final static String TABLE_NAME = "CONTACT";
	/**
	 * Field name handed to the base class as its filter key.
	 */
	final static String FILTER_NAME = "PhoneTypeName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarManager.InitActionBarLeftReturn(this, "通讯录");
		
		searchView.setVisibility(View.VISIBLE);
		searchView.setQueryHint("请输入联系方名称");
		
		// A non-null cached Response is shown as is; the BussType 1 request runs only when nothing
		// is cached.
		if (HomeCache.getInstance().getContactItemList() != null){
			ShowQueryResult(HomeCache.getInstance().getContactItemList());
		}else{
			Map<String, Object> queryParams = new HashMap<String, Object>();
	    	queryParams.put("BussType", "1");
	    	
	    	GetShowDataFromServer(queryParams);
	    	
    	}
	}
	// Fills the list with sample rows for local testing
	public void test(){
		Response res = new Response();
		res.DataSet = new DataSet();
		res.DataSet.AddDataTable(new DataTable(TABLE_NAME));
		for (int i= 0; i < 20; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("PHONE_NO", "00000000000-"+String.valueOf(i));
			map.put("PHONE_TYPE_NAME", i < 5?"政府":(i < 10?"货代":"场站"));
			map.put("PHONE_NAME", "物流企业"+String.valueOf(i));
			map.put("SHOW_ORDER", String.valueOf(i));
			map.put("PHONE_DESC", "test");
			map.put("USABLE_FLAG", "");
			map.put("OPEN_NUM", "");
			res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
		}
		ShowQueryResult(res);
	}
	@Override
	protected void SetServiceAndBeanInfo() {

		// All three values come from string resources, and only the method name differs from the
		// other query screens.
		this.serviceUrl = getResources().getString(R.string.home_settings_ws_url);
		this.serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
		this.serviceMethodName = getResources().getString(R.string.home_settings_wm_getcontact);
		this.filterName = FILTER_NAME;
		this.itemTableName = TABLE_NAME;
	}
	
	@Override
	protected View CreateListView() {

				gridview = new GridView(this);			
				gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				listLayout.addView(gridview);
				gridview.setGravity(Gravity.CENTER);
				// Cells fill left to right, two per row, so position 3 is the second cell of the
				// second row.
				gridview.setNumColumns(2);
		return gridview;
	}

	@Override
	protected void SetViewListener() {

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call; the bean comes from currShowItemList, the same list InitItemView draws
				// from, so the tapped position matches the visible cell.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+(((ContactBean) currShowItemList.get(position)).getPhoneNo())));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(intent); 
			}
		});
	}

	@Override
	protected Object CreateItemBean(Map<String,Object> row) {
		ContactBean item =  ContactFactory.CreateContactBean(row);
		return item;
	}

	@Override
	protected void SetListViewAdapter() {
		gridview.setAdapter(mAdapter = new BizListViewAdapter());
	}

	@Override
	protected View InitItemView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid offers one; attachToRoot is false because the
		// GridView adds the view itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.biz_listview_item_contact, parent,
					false);
		}

		TextView txtName = (TextView) convertView.findViewById(R.id.contact_main_list_item_name);
		TextView txtPhone = (TextView) convertView.findViewById(R.id.contact_main_list_item_phone);
		
		ContactBean item = (ContactBean) currShowItemList.get(position);
		txtName.setText(item.getPhoneName());
		txtPhone.setText(item.getPhoneNo());

		return convertView;
	}
	
	@Override
	protected void ChildDoOtherThingWithResponse(Response res){
		// The stored Response is what onCreate reads back on the next open.
		HomeCache.getInstance().setContactItemList(res);
	}	
}

/*
 * Lists business guide entries in a single-column ListView with search hidden; tapping an entry
 * opens its link address in MyWebviewActivity. The overrides give the base class the web service
 * method, the filter field and the result table name, build the list and its adapter, and map each
 * row to a HandbookBean. A Response already in HomeCache is shown directly. Otherwise a request
 * with BussType 1 and a blank GUID goes to the server, and the Response handed to
 * ChildDoOtherThingWithResponse is stored back in HomeCache.
 */
package com.misania.qsclient.bizquery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.qsclient.bizquery.entity.HandbookBean;
import com.misania.qsclient.bizquery.entity.HandbookFactory;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.sdk.manager.ActionBarManager;

import java.util.HashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class HandbookMainActivity extends UtilBizQueryActivity {
	
	private ListView listview;
	
	/**
	 * Result table read from each Response; the sample rows in test are put into a table of the
	 * same name.
	 */
	final static String TABLE_NAME = "BUSGUIDE";
	final static String FILTER_NAME = "BussTypeName";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarManager.InitActionBarLeftReturn(this, "业务指南");
		searchView.setVisibility(View.GONE);
		// The server is called only when HomeCache holds no handbook Response.
		if (HomeCache.getInstance().getHandbookItemList() != null){
			ShowQueryResult(HomeCache.getInstance().getHandbookItemList());
		}else{
			Map<String, Object> queryParams = new HashMap<String, Object>();
	    	queryParams.put("BussType", "1");
	    	queryParams.put("GUID", "");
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
			map.put("GUID", String.valueOf(i));
			map.put("BUSS_TYPE", i < 5?"通关类":(i < 10?"加贸类":"物流类"));
			map.put("TITLE", "测试系统");
			map.put("CONTENT", "测试系统");
			map.put("LINK_ADDR", "http://www.portal.example");
			map.put("ICON_LINK", "");
			map.put("SHOW_ORDER", String.valueOf(i));
			map.put("USABLE_FLAG", "");
			map.put("OPER_NUM", "");
			res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
		}
		ShowQueryResult(res);
	}
	
	@Override
	protected void SetServiceAndBeanInfo() {

		this.serviceUrl = getResources().getString(R.string.home_settings_ws_url);
		this.serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
		this.serviceMethodName = getResources().getString(R.string.home_settings_wm_gethandbook);
		this.filterName = FILTER_NAME;
		this.itemTableName = TABLE_NAME;
	}

	@Override
	protected View CreateListView() {

		listview = new ListView(this);		
		listview.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listLayout.addView(listview);
		
		return listview;
	}
	
	@Override
	protected void SetViewListener() {

				// Needs listview from CreateListView, so it must not run before that method.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("onItemClick", "onItemClick");
				// Indexes currShowItemList, the list InitItemView draws from, so the tapped row
				// and its bean match.
				HandbookBean sys = (HandbookBean) currShowItemList.get(position);
				Intent intentWebView = new Intent(HandbookMainActivity.this,
						MyWebviewActivity.class);
				// The link address is passed under the OPEN_URL key.
				intentWebView.putExtra("OPEN_URL", sys.getLinkAddr());

				startActivity(intentWebView);
			}
		});
	}

	@Override
	protected Object CreateItemBean(Map<String,Object> row) {
		HandbookBean item =  HandbookFactory.CreateHandbookBean(row);
		return item;
	}

	@Override
	protected void SetListViewAdapter() {
		listview.setAdapter(mAdapter = new BizListViewAdapter());
	}

	@Override
	protected View InitItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// GetItemView builds the row together with the holder that getTag reads back below; a
			// recycled view already carries its holder.
			convertView = BizItem1ViewHolder.GetItemView(parent, this);
		}

		BizItem1ViewHolder holder = (BizItem1ViewHolder) convertView.getTag();
		// Every visibility is set on each bind because a recycled row keeps whatever state it had
		// before; here the title and icon show, and the date and arrow stay hidden.
		holder.txtName.setVisibility(View.VISIBLE);
		holder.txtDate.setVisibility(View.GONE);
		holder.btnArrow.setVisibility(View.GONE);
		holder.btnIcon.setVisibility(View.VISIBLE);

		HandbookBean sys = (HandbookBean) currShowItemList.get(position);
		holder.txtName.setText(sys.getTitle());

		return convertView;
	}

	@Override
	protected void ChildDoOtherThingWithResponse(Response res){
		// Lets the next open of this screen reuse the list without a request.
		HomeCache.getInstance().setHandbookItemList(res);
	}	
}

/*
 * Lists notices with their date and an importance icon, and opens a notice's full text in
 * WebViewHtmlActivity when tapped. The list loads the same way as on the other query screens:
 * HomeCache first, otherwise a BussType 1 request, with the list Response stored back through
 * ChildDoOtherThingWithResponse. Details are fetched one notice at a time by a second call to the
 * same service method with BussType 9 and the notice GUID. Each result is kept in detailList,
 * keyed by GUID, so a second tap on the same notice opens it without another request.
 */
package com.misania.qsclient.bizquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.bizquery.entity.NoticeBean;
import com.misania.qsclient.bizquery.entity.NoticeDetailBean;
import com.misania.qsclient.bizquery.entity.NoticeDetailFactory;
import com.misania.qsclient.bizquery.entity.NoticeFactory;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.qsclient.webview.WebViewHtmlActivity;
import com.misania.sdk.manager.ActionBarManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class NoticeMainActivity extends UtilBizQueryActivity {
	
	private ListView listview;
	final static String TABLE_NAME = "INFORMATION";
	final static String FILTER_NAME = "";
	
	/**
	 * Holds fetched details for this activity only; a new map is made in each onCreate, unlike the
	 * list, which is kept in HomeCache.
	 */
	private Map<String, NoticeDetailBean> detailList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarManager.InitActionBarLeftReturn(this, "通知");
		searchView.setVisibility(View.GONE);
		filterbarLayout.setVisibility(View.GONE);
		// Created during onCreate, so the map exists before any tap can reach the click listener.
		detailList = new HashMap<String, NoticeDetailBean>();
		if (HomeCache.getInstance().getNoticeItemList() != null){
			ShowQueryResult(HomeCache.getInstance().getNoticeItemList());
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
			map.put("info_id", String.valueOf(i));
			map.put("subject", "分中心通知分中心通知分中心通知");
			map.put("hits", "分中心通知"+String.valueOf(i));
			map.put("issue_date", "12月12日");
			map.put("noticeLink", "http://www.portal.example");
			res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
		}
		ShowQueryResult(res);
	}
	
	@Override
	protected void SetServiceAndBeanInfo() {

		this.serviceUrl = getResources().getString(R.string.home_settings_ws_url);
		this.serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
		this.serviceMethodName = getResources().getString(R.string.home_settings_wm_getnotice);
		this.filterName = FILTER_NAME;
		this.itemTableName = TABLE_NAME;
	}
	
	@Override
	protected View CreateListView() {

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

				NoticeBean sys = (NoticeBean) itemList.get(position);
				// A hit shows the stored detail at once; a miss goes to the server, and
				// GetDetailFromServer shows the detail when the reply arrives.
				if (detailList.containsKey(sys.getNoticeGuid())){
					NoticeDetailBean detail = detailList.get(sys.getNoticeGuid());
					//展示
					ShowDetail(detail.getNoticeTitle(), detail.getNoticeDesc(), detail.getNoticeDate());
				}else{
					GetDetailFromServer(sys.getNoticeGuid());
				}
			}
		});
	}
	
	// Loads one notice's detail, caches it and shows it
	protected void GetDetailFromServer(String infoId){
		// BussType 9 asks for a single notice's detail, with GUID naming it; the list request uses
		// BussType 1 instead.
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("BussType", "9");
		queryParams.put("GUID", infoId);
		// Built for the same service method as the list, so only the parameters tell the two calls
		// apart.
		Request request = WSInvokeUtils.CreateNewRequest(this, serviceMethodName, queryParams);
		
		// Stored in the inherited handler field before the thread starts; UpdateCurrViewLayout is
		// empty because a detail reply changes nothing in the list.
		handler = new GetWSResultHandler(this, new GetWSResultHandler.InvokeResultSuccessListener() {
			@Override
	        public void UpdateCurrViewLayout(Object obj) {
			}
			@Override
			public void OnGetServerSucResult(String methodName, Object obj) {
				Response res = (Response)obj;
				DataTable dt = res.DataSet.GetDataTable(TABLE_NAME);
				// A missing or empty table shows a toast and returns without caching anything, so
				// the next tap on that notice asks the server again.
				if (dt == null || dt.Size() == 0){
					Toast.makeText(NoticeMainActivity.this, "通知详情不存在！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the first row is read; any further rows are ignored.
				NoticeDetailBean detail = NoticeDetailFactory.CreateNoticeDetailBean(dt.GetDataRow(0));
				// Keyed by the GUID from the detail row, which the click listener later looks up
				// with the list bean's GUID.
				detailList.put(detail.getNoticeGuid(), detail);
				ShowDetail(detail.getNoticeTitle(), detail.getNoticeDesc(), detail.getNoticeDate());
			}
		}, null);
		WSInvokeThread webThread = new WSInvokeThread(handler, this, serviceUrl, serviceNamespace);
		// Shows a progress dialog while the detail call runs.
		webThread.setShowProgressDialog(true);
        // LinkedHashMap keeps the parameters in insertion order; the whole request is sent as its
        // string form in the single requestString argument of InvokeServiceMethod.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("requestString", request.toString());
        webThread.doStart("InvokeServiceMethod", params);
		
	}
	/**
	 * Used both for cache hits and for fresh replies, so both paths open the same screen with
	 * title, body and date as extras.
	 */
	private void ShowDetail(String title, String desc, String date){
	
		Intent intentHtmlView = new Intent(this, WebViewHtmlActivity.class);
		intentHtmlView.putExtra("HTML_TITLE", title);
		intentHtmlView.putExtra("HTML_TEXT", desc);
		intentHtmlView.putExtra("HTML_DATE", date);
		startActivity(intentHtmlView);
		
	}

	@Override
	protected Object CreateItemBean(Map<String,Object> row) {
		NoticeBean item = NoticeFactory.CreateNoticeBean(row);
		return item;
	}

	@Override
	protected void SetListViewAdapter() {

		listview.setAdapter(mAdapter = new BizListViewAdapter());
	}

	@Override
	protected View InitItemView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// GetItemView returns a row whose tag is the holder read below; a recycled row already
			// has one.
			convertView = BizItem1ViewHolder.GetItemView(parent, this);
		}

		BizItem1ViewHolder holder = (BizItem1ViewHolder) convertView.getTag();
		// All four visibilities are set on every bind because rows are recycled; notices show both
		// the title and the date.
		holder.txtName.setVisibility(View.VISIBLE);
		holder.txtDate.setVisibility(View.VISIBLE);
		holder.btnArrow.setVisibility(View.GONE);
		holder.btnIcon.setVisibility(View.VISIBLE);

		NoticeBean notice = (NoticeBean) currShowItemList.get(position);
		
		holder.txtName.setText(notice.getNoticeTitle());
		holder.txtDate.setText(notice.getNoticeDate());

		// Comparing constant first means a flag of 1 picks the important icon, and any other
		// value, null included, gets the normal one.
		if ("1".equals(notice.getNoticeFlag())){
			holder.btnIcon.setImageResource(R.drawable.notice_flag_important);
		}else{
			holder.btnIcon.setImageResource(R.drawable.notice_flag_normal);
		}
		
		return convertView;
	}
	
	@Override
	protected void ChildDoOtherThingWithResponse(Response res){
		// Stores the list Response for onCreate to reuse; details are never put into HomeCache.
		HomeCache.getInstance().setNoticeItemList(res);
	}	
}

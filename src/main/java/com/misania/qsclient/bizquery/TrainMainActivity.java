/*
 * Shows a list of training sessions fetched from a web service, and opens a session's description
 * link in MyWebviewActivity when its row or icon is tapped. It fills in the abstract hooks of
 * UtilBizQueryActivity: SetServiceAndBeanInfo supplies the endpoint strings, table name and filter
 * attribute, CreateItemBean turns each row into a TrainBean through TrainFactory, and InitItemView
 * binds those beans to row views. The first response is stored in HomeCache, so a later onCreate
 * renders the cached response instead of calling the server. A second action-bar button sends a
 * separate request and opens the link of the first row it returns.
 */
package com.misania.qsclient.bizquery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import brisatro.belnedex.activity.R;
import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.bizquery.entity.TrainBean;
import com.misania.qsclient.bizquery.entity.TrainFactory;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.sdk.manager.ActionBarManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrainMainActivity extends UtilBizQueryActivity {
	private ListView listview;
	/**
	 * Name of the DataTable read from responses; the base class also receives it as itemTableName.
	 */
	final static String TABLE_NAME="TRAIN";
	/**
	 * Bean attribute the base class reads by reflection to build and apply the filter-bar
	 * categories.
	 */
	final static String FILTER_NAME="TrainTypeName";
	/*onCreate*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate must run first: it inflates the layout, creates the list and sets the
		// service fields that the requests below depend on.
		super.onCreate(savedInstanceState);
		// 设置导航条标题栏界面
		ActionBarManager.InitActionBarTwoMenuCustom(TrainMainActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TrainMainActivity.this.finish();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the same keys as the initial load but with BussType "2";
						// GetShowDataFromServer2 opens the result directly in the webview instead
						// of listing it.
						Map<String, Object> serviceParams=new HashMap<String, Object>();
						serviceParams.put("BussType", "2");
						serviceParams.put("GUID", "");
						serviceParams.put("AttentName", "");
						serviceParams.put("AttentTelId", "");
						GetShowDataFromServer2(serviceParams);
					}
				},
				R.drawable.actionbar_return2, R.drawable.actionbar_his,
				"培训课题");
		// Hidden before any result is shown, so ConvertRes2ItemList does not append the
		// search-result entry to the filter items.
		searchView.setVisibility(View.GONE);
		
		// A cached Response from an earlier visit is rendered without a network call; only when
		// nothing is cached is the list requested with BussType "1".
		if(HomeCache.getInstance().getTrainItemList()!=null){
			ShowQueryResult(HomeCache.getInstance().getTrainItemList());
		}
		else{
			Map<String, Object> serviceParams=new HashMap<String, Object>();
			serviceParams.put("BussType", "1");
			serviceParams.put("GUID", "");
			serviceParams.put("AttentName", "");
			serviceParams.put("AttentTelId", "");
			GetShowDataFromServer(serviceParams);
		}
	}
	
	/**
	 * Unlike GetShowDataFromServer, the response is not shown as a list: only row 0 of the item
	 * table becomes a TrainBean, and its description link is opened. An absent or empty table
	 * leaves the screen unchanged. The call replaces the shared handler field and runs without a
	 * progress dialog.
	 */
	private void GetShowDataFromServer2(Map<String, Object> serviceParams){
		// 调用WS
		Request request = WSInvokeUtils.CreateNewRequest(TrainMainActivity.this, serviceMethodName, serviceParams);
		handler = new GetWSResultHandler(TrainMainActivity.this,
				new GetWSResultHandler.InvokeResultSuccessListener() {

					@Override
					public void OnGetServerSucResult(String methodName,
							Object resData) {
						Response res = (Response) resData;
						DataTable dt = res.DataSet.GetDataTable(itemTableName);
						if(dt==null || dt.Size()==0)
							return;
						TrainBean train=TrainFactory.CreateTrainItemBean(TrainMainActivity.this,
								dt.GetDataRow(0));
						Intent intentWebView=new Intent(TrainMainActivity.this, MyWebviewActivity.class);
						intentWebView.putExtra("OPEN_URL", train.getTrainDescLink());
						TrainMainActivity.this.startActivity(intentWebView);
					}

					@Override
					public void UpdateCurrViewLayout(Object message) {

					}
				}, null);
		WSInvokeThread webThread = new WSInvokeThread(handler,
				TrainMainActivity.this, serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(false);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		// 启动调用的线程，调用WebService
		webThread.doStart(methodName, params);
	}
	
	// 动态增加数据测试View，用于测试
	public void test(){
		// Builds a Response locally with 20 rows in the TRAIN table, alternating TRAIN_TYPE
		// between two values by the parity of i, and renders it through the same ShowQueryResult
		// path as server data.
		Response res=new Response();
		res.DataSet=new DataSet();
		res.DataSet.AddDataTable(new DataTable(TABLE_NAME));
		for(int i=0;i<20; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("TRAIN_GUID", "train"+String.valueOf(i));
			map.put("TRAIN_TYPE", i%2==0 ? "通关类" : "物流类");
			map.put("TRAIN_TITLE", "通关一点通测试"+String.valueOf(i));
			map.put("PLAN_DATE", "2015年03月20日");
			map.put("TRAIN_DATE", "2015年03月20日");
			map.put("TRAIN_ADDRESS", "海关总署青岛培训基地");
			map.put("LECTURER", "张三");
			map.put("TRAIN_DESC_LINK", "http://www.training.example");
			map.put("TITLE_PIC_LINK", "train"+String.valueOf(i)+".png");
			map.put("SHOW_INDEX", String.valueOf(i));
			map.put("OPEN_NUM", "");
			res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
		}
		ShowQueryResult(res);
	}

	@Override
	protected void SetServiceAndBeanInfo() {
		// Called by the base onCreate after the list is created; every later request and
		// ConvertRes2ItemList read these values.
		this.serviceUrl=getResources().getString(brisatro.belnedex.activity.R.string.home_settings_ws_url);
		this.serviceNamespace=getResources().getString(brisatro.belnedex.activity.R.string.home_settings_ws_namespace);
		this.serviceMethodName=getResources().getString(brisatro.belnedex.activity.R.string.home_settings_wm_gettrain);
		this.filterName=FILTER_NAME;
		this.itemTableName=TABLE_NAME;
	}

	@Override
	protected View CreateListView() {
		// The list fills the container supplied by the base class; the field set here is what
		// SetViewListener and SetListViewAdapter use afterwards.
		listview=new ListView(this);
		listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
		listLayout.addView(listview);
		return listview;
	}

	@Override
	protected void SetViewListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// pos indexes currShowItemList, the filtered list the adapter serves, not the full
				// itemList.
				ClickItemListener(pos);
			}	
		});
	}
	
	private void ClickItemListener(int pos){
		TrainBean item=(TrainBean) currShowItemList.get(pos);
		Intent intentWebView=new Intent(TrainMainActivity.this, MyWebviewActivity.class);
		intentWebView.putExtra("OPEN_URL", item.getTrainDescLink());
		startActivity(intentWebView);
	}

	@Override
	protected Object CreateItemBean(Map<String, Object> rowItem) {
		TrainBean item=TrainFactory.CreateTrainItemBean(this, rowItem);
		return item;
	}

	@Override
	protected void SetListViewAdapter() {
		// Assigning mAdapter here lets the base class call notifyDataSetChanged after filtering.
		listview.setAdapter(mAdapter=new BizListViewAdapter());
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected View InitItemView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the holder stored in their tag; a new row is inflated only when
		// convertView is null.
		if(convertView==null)
			convertView=BizItem2ViewHolder.GetItemView(parent, this);
		BizItem2ViewHolder holder=(BizItem2ViewHolder) convertView.getTag();
		// Visibility is set on every bind because a recycled view keeps its earlier state; the
		// click text is always hidden in this list.
		holder.txtTitle.setVisibility(View.VISIBLE);
		holder.btnIcon.setVisibility(View.VISIBLE);
		holder.txtClick.setVisibility(View.GONE);
		holder.txtDesc.setVisibility(View.VISIBLE);
		holder.txtDescExpand.setVisibility(View.VISIBLE);
		
		TrainBean item=(TrainBean) this.currShowItemList.get(position);
		// The guid, local path and link drive an asynchronous load that shows a placeholder until
		// the bitmap arrives.
		InitImageViewShow(holder.btnIcon, item.getTrainGuid(), item.getTitlePicLocalPath(), item.getTitlePicLink());
		holder.txtTitle.setText(item.getTrainTitle());
		holder.txtDesc.setText("时间:"+ item.getTrainDate() 
				+ "\r\n讲师:" + item.getLecturer()
				+ "\r\n地点:" + item.getTrainAddress());
		
		// Final copy of position, so tapping the icon opens the same item as tapping the row.
		final int index=position;
		holder.btnIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickItemListener(index);
			}
		});
		
		return convertView;
	}

	@Override
	protected void ChildDoOtherThingWithResponse(Response res) {
		// Caches the latest response so onCreate can skip the network on the next visit; on a
		// cached start this stores the same object again.
		HomeCache.getInstance().setTrainItemList(res);
		
	}
	
}

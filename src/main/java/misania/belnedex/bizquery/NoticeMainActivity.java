/*
 * Shows the notice list and opens a notice's full text when a row is tapped. It fills the hooks of
 * UtilBizQueryActivity: service settings, list view, row beans, adapter and row views. Tapping a
 * row checks detailList first; on a miss, GetDetailFromServer fetches that notice and stores it in
 * detailList, so a later tap on the same notice needs no request. Both paths end in ShowDetail,
 * which hands title, text and date to WebViewHtmlActivity.
 */
package misania.belnedex.bizquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

import misania.belnedex.bizquery.entity.NoticeBean;
import misania.belnedex.bizquery.entity.NoticeDetailBean;
import misania.belnedex.bizquery.entity.NoticeDetailFactory;
import misania.belnedex.bizquery.entity.NoticeFactory;
import misania.belnedex.web.WebViewHtmlActivity;

import brisatro.belnedex.activity.R;

public class NoticeMainActivity extends UtilBizQueryActivity{

	/**
	 * The same table name is read from the list response and from the single-notice detail
	 * response.
	 */
	final static String TABLE_NAME = "INFORMATION";
	final static String FILTER_NAME = "";

	private ListView listview;
	/**
	 * Caches detail beans fetched from the server, keyed by notice GUID. It is filled only in
	 * GetDetailFromServer's success callback and is never cleared while the activity lives.
	 */
	private Map<String, NoticeDetailBean> detailList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置左侧返回处理
		ActionBarManager.InitActionBarLeftReturn(this, "通知");
		
		//隐藏查找
		searchView.setVisibility(View.GONE);
		// Both the search box and the filter bar are hidden, so the notice list cannot be searched
		// or filtered.
		filterbarLayout.setVisibility(View.GONE);
		
		//获取详情列表对象
		detailList = new HashMap<String, NoticeDetailBean>();
		
		//装载服务器数据
		Map<String, Object> queryParams = new HashMap<String, Object>();
		// The list request sends BussType "1". The detail request in GetDetailFromServer sends "9"
		// with a notice GUID instead.
		queryParams.put("BussType", "1");
		queryParams.put("GUID", "");
		GetShowDataFromServer(queryParams);
	}

	/**
	 * Builds a local Response with 20 fake INFORMATION rows, with info_id "0" to "19", and passes
	 * it to ShowQueryResult without calling the server.
	 */
	public void test(){
		Response res = new Response();
		res.DataSet = new DataSet();
		res.DataSet.AddDataTable(new DataTable(TABLE_NAME));
		
		for(int i=0; i < 20; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info_id", String.valueOf(i));
			map.put("subject", "分中心通知分中心通知分中心通知");
			map.put("hits", "分中心通知" + String.valueOf(i));
			map.put("issue_date", "12月12日");
			map.put("noticeLink", "http://www.notice.example");
			
			res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
		}
		
		ShowQueryResult(res);
	}
	
	@Override
	protected void SetServiceAndBeanInfo() {
		//与服务器相关
		serviceUrl = getResources().getString(R.string.home_settings_ws_url);
		serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
		serviceMethodName = getResources().getString(R.string.home_settings_wm_getnotice);
		// These two fields tell the base class which filter field and which result table to use.
		filterName = FILTER_NAME;
		itemTableName = TABLE_NAME;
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
				// Takes the bean from itemList at the tapped position. A cached detail opens at
				// once; otherwise the detail is requested and opens when the reply arrives.
				NoticeBean sys = (NoticeBean)itemList.get(position);
				
				//判断是否已经访问过详情
				if(detailList.containsKey(sys.getNoticeGuid())){
					//如果有则直接显示详情页面
					NoticeDetailBean detail = detailList.get(sys.getNoticeGuid());
					
					ShowDetail(detail.getNoticeTitle(), detail.getNoticeDesc(), detail.getNoticeDate());
				}else{
					//如果没有则从服务器获取数据并显示
					GetDetailFromServer(sys.getNoticeGuid());
				}
			}
		});
	}
	
	/**
	 * Requests one notice by GUID and shows it. The call is asynchronous, so the detail page opens
	 * only in the success callback. No failure listener is passed.
	 */
	protected void GetDetailFromServer(String infoId){
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("BussType", "9");
		queryParams.put("GUID", infoId);
		Request request = WSInvokeUtils.CreateNewRequest(this, serviceMethodName, queryParams);
		
		//初始化结果处理对象
		handler = new GetWSResultHandler(this, new GetWSResultHandler.InvokeResultSuccessListener(){
					
			@Override
			public void OnGetServerSucResult(String methodName, Object res) {
				// On success, only the first row of INFORMATION is read. A missing or empty table
				// shows a "notice detail does not exist" toast instead.
				Response resultData = (Response)res;
				
				//显示内容
				DataTable dt = resultData.DataSet.GetDataTable(TABLE_NAME);
				if(dt != null && dt.Size() != 0){
					NoticeDetailBean detail = NoticeDetailFactory.CreateNoticeDetailBean(dt.GetDataRow(0));
					// The cache key comes from the returned bean, not from infoId. A later cache
					// hit needs the server's GUID to match the list bean's GUID.
					detailList.put(detail.getNoticeGuid(), detail);
					
					ShowDetail(detail.getNoticeTitle(), detail.getNoticeDesc(), detail.getNoticeDate());
				}else{
					Toast.makeText(NoticeMainActivity.this, "通知详情不存在！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void UpdateCurrViewLayout(Object obj) {
			}
		},null);
		
		//执行服务请求操作,加载等待框
		WSInvokeThread webThread = new WSInvokeThread(handler, this, serviceUrl, serviceNamespace);
		// A progress dialog is shown while the detail request runs.
		webThread.setShowProgressDialog(true);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// The business request is serialized to a string and sent as the single "requestString"
		// argument of the generic InvokeServiceMethod call.
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}
	
	/**
	 * Passes the notice fields as HTML_TITLE, HTML_TEXT and HTML_DATE extras, the keys
	 * WebViewHtmlActivity is given here.
	 */
	private void ShowDetail(String title, String desc, String date) {
		//设置信息
		Intent intentHtmlView = new Intent(this, WebViewHtmlActivity.class);
		intentHtmlView.putExtra("HTML_TITLE", title);
		intentHtmlView.putExtra("HTML_TEXT", desc);
		intentHtmlView.putExtra("HTML_DATE", date);
		startActivity(intentHtmlView);
	}

	@Override
	protected Object CreateItemBean(Map<String, Object> row) {
		// Each result row becomes a NoticeBean through NoticeFactory.
		NoticeBean item = NoticeFactory.CreateNoticeBean(row);
		
		return item;
	}
	
	@Override
	protected void SetListViewAdapter() {
		// The adapter is also kept in the inherited mAdapter field.
		listview.setAdapter(mAdapter = new BizListViewAdapter());		
	}

	@Override
	protected View InitItemView(int position, View convertView, ViewGroup parent) {
		//获取显示项目视图
		if(convertView == null){
			// A new row view is inflated only when there is no recycled one. Recycled views reuse
			// the holder stored in their tag.
			convertView = BizItem1ViewHolder.GetItemView(parent,this);
		}
		
		// Every visibility is set on each bind, because a recycled view may carry settings from
		// another row.
		BizItem1ViewHolder holder = (BizItem1ViewHolder)convertView.getTag();
		holder.txtName.setVisibility(View.VISIBLE);
		holder.txtDate.setVisibility(View.VISIBLE);
		holder.btnArrow.setVisibility(View.GONE);
		holder.btnIcon.setVisibility(View.VISIBLE);
		
		NoticeBean notice = (NoticeBean)currShowItemList.get(position);
		holder.txtName.setText(notice.getNoticeTitle());
		holder.txtDate.setText(notice.getNoticeDate());
		
		// Only a flag equal to "1" gets the important icon. Any other value, null included, gets
		// the normal icon.
		if("1".equals(notice.getNoticeFlag())){
			holder.btnIcon.setImageResource(R.drawable.notice_flag_important);
		}else { 
			holder.btnIcon.setImageResource(R.drawable.notice_flag_normal);
		}

		return convertView;
	}

}

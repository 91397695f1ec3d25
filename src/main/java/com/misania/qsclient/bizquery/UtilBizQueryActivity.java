/*
 * Provides a base screen for list-style business queries: it calls a web service, converts a named
 * DataTable into beans, groups those beans by one bean attribute in a horizontal filter bar, and
 * shows the selected group in a list. Subclasses supply the service strings, table and filter
 * names, bean creation, list view, listeners, adapter and row views through the abstract hooks.
 * Data flows from GetShowDataFromServer into ShowQueryResult, which fills itemList, builds the
 * filter items, sets currShowItemList and notifies the adapter. itemList holds every converted
 * bean, while currShowItemList is the subset the adapter serves, so positions seen by listeners
 * refer to the latter.
 */
package com.misania.qsclient.bizquery;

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

import brisatro.belnedex.activity.R;
import com.misania.library.image.AsyncImageLoader2;
import com.misania.library.userview.HorizontalFilterBar;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.bizquery.entity.ContactBean;
import com.misania.sdk.helper.ReflectHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class UtilBizQueryActivity extends Activity{
	/**
	 * Bean attribute read by reflection for filtering; when null or empty, no categories are
	 * collected and the full item list is shown.
	 */
	protected String filterName=null;
	protected String serviceNamespace=null;
	protected String serviceUrl=null;   
	protected String serviceMethodName=null;
	protected String itemTableName=null;
	/**
	 * Filter entry added when the search view is visible; selecting it keeps the list built by the
	 * search listener instead of refiltering.
	 */
	protected final static String SEARCH_FLAG="搜索结果";
	protected HorizontalFilterBar filterbarLayout;
	protected SearchView searchView;
	protected LinearLayout listLayout;
	protected BizListViewAdapter mAdapter;
	protected List<Object> itemList,currShowItemList;
	/**
	 * Shared loader for every row image on this screen.
	 */
	AsyncImageLoader2 imageLoader = new AsyncImageLoader2();  
	// Latest image request per view, so a late callback for an earlier request is ignored.
	private final Map<ImageView, Object> imageRequests = new WeakHashMap<ImageView, Object>();
	protected Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the views must be found before SetSearchView and CreateListView use them,
		// and SetViewListener needs the list that CreateListView built.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizquery_general_main);
		searchView=(SearchView) findViewById(brisatro.belnedex.activity.R.id.biz_general_main_searchview);
		listLayout=(LinearLayout)findViewById(brisatro.belnedex.activity.R.id.biz_general_main_listlayout);
		filterbarLayout=(HorizontalFilterBar)findViewById(brisatro.belnedex.activity.R.id.biz_general_main_horizontalFilterBar);
		this.itemList = new ArrayList<Object>();
		this.currShowItemList = new ArrayList<Object>();
		SetSearchView();
		CreateListView();
		SetViewListener();
		SetServiceAndBeanInfo();
	}
	
	/**
	 * Posts the request on a WSInvokeThread with a progress dialog, and on success hands the
	 * Response to ShowQueryResult. The Request is sent in serialized form under the requestString
	 * key of the generic InvokeServiceMethod call.
	 */
	protected void GetShowDataFromServer(Map<String, Object> serviceParams){
		//调用WS
		Request request=WSInvokeUtils.CreateNewRequest(this,
				serviceMethodName,serviceParams);
		handler=new GetWSResultHandler(this,
				new GetWSResultHandler.InvokeResultSuccessListener() {
					
					@Override
					public void OnGetServerSucResult(String methodName, Object resData) {
						Response res=(Response)resData;
						ShowQueryResult(res);
					}
					
					@Override
					public void UpdateCurrViewLayout(Object message) {
						
					}
				},null);
		WSInvokeThread webThread=new WSInvokeThread(handler,this, serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(true);
		Map<String, Object> params=new LinkedHashMap<String, Object>();
		params.put("requestString",request.toString());
		String methodName="InvokeServiceMethod";
		//启动调用的线程，调用WebService
		webThread.doStart(methodName, params);
	}
	
	public void ShowQueryResult(Response res){		
		// Rows are appended to itemList, and the adapter is set before filtering so that mAdapter
		// exists when the filter callbacks call notifyDataSetChanged. When the filter bar is
		// visible, it is asked to select its first entry; otherwise GetFilterItemList runs with an
		// empty type.
		ConvertRes2ItemList(res);
		SetListViewAdapter();
		if(filterbarLayout.getVisibility()==View.VISIBLE)
			filterbarLayout.ClickFilterItem(0);
		else{
			GetFilterItemList("");
			mAdapter.notifyDataSetChanged();
		}
		ChildDoOtherThingWithResponse(res);
	}

	// 将查询返回的通讯录DataTable转为现在的itemList
	private void ConvertRes2ItemList(Response res) {
		// A missing or empty table returns early, leaving itemList and the filter bar unchanged.
		DataTable dtContact = res.DataSet.GetDataTable(itemTableName);
		if (dtContact == null || dtContact.Size() == 0) {
			return;
		}
		// 对每条记录进行解析，放入List和ListMap中
		List<String> typeDataList = new ArrayList<String>();
		// Each distinct attribute value becomes one filter item, in first-seen order; for example,
		// the values A, B, A give the items A and B.
		for (int i = 0; i < dtContact.Size(); i++) {
			Object item = CreateItemBean(dtContact.GetDataRow(i));
			this.itemList.add(item);
			if(this.filterName==null || this.filterName.isEmpty())
				continue;
			// ReflectHelper reads the filterName attribute from the bean; its string form is what
			// GetFilterItemList later compares with the chosen type.
			String value=com.misania.sdk.helper.ReflectHelper.GetBeanAttrValue(item, this.filterName).toString();
			if (!typeDataList.contains(value)) {
				typeDataList.add(value);
			}
		}
		// 增加"搜索结果"Filter Item
		if(searchView.getVisibility()==View.VISIBLE)
			typeDataList.add(SEARCH_FLAG);
		// 初始化HorizontalFilterBar
		if(filterbarLayout.getVisibility()==View.VISIBLE)
			filterbarLayout.SetFilterItems(typeDataList, new HorizontalFilterBar.FilterItemClickListener() {
				@Override
				public void onFilterItemClick(String type) {
					// Choosing the search entry keeps the current search results; any other type
					// rebuilds currShowItemList from itemList.
					if(!SEARCH_FLAG.equals(type)){
						GetFilterItemList(type);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
	}
	
	//创建要显示的ListView
	protected abstract View CreateListView();
	protected abstract void SetServiceAndBeanInfo();
	//设置list的各种监听器
	protected abstract void SetViewListener();
	//生成指定的Item对象
	protected abstract Object CreateItemBean(Map<String, Object> rowItem);
	//设置ListView的Adapter
	protected abstract void SetListViewAdapter();
	//获取Item对应的的View
	protected abstract View InitItemView(int position, View convertView, ViewGroup parent);
	//其他额外的处理
	protected abstract void ChildDoOtherThingWithResponse(Response res);
		
	/**
	 * Adapter over currShowItemList: positions and ids are indexes into that list, and row views
	 * come from the subclass's InitItemView.
	 */
	public class BizListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currShowItemList.size();
		}

		@Override
		public Object getItem(int pos) {
			return currShowItemList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return InitItemView(position,convertView, parent);
		}
	}
	
	private void SetSearchView(){
		//设置搜索框里文字的大小   
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);   
		TextView textView = (TextView) searchView.findViewById(id);   
		textView.setTextSize(15);  
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// On submit, and on every text change, currShowItemList is refilled with the items
				// whose phone name contains the text, and then the search entry is selected in the
				// filter bar.
				GetSearchList(query);
				filterbarLayout.ClickFilterItem(SEARCH_FLAG);
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				GetSearchList(newText);
				filterbarLayout.ClickFilterItem(SEARCH_FLAG);
				return false;
			}
			
			private void GetSearchList(String query){
				// Matching uses indexOf, so an empty query matches every item.
				currShowItemList.clear();
				for (int i = 0; i < itemList.size(); i++) {
					ContactBean item = (ContactBean) itemList.get(i);
					if (item.getPhoneName().indexOf(query) >= 0)
						currShowItemList.add(item);
				}
			}
		});
	}
	
	// 根据选择的类型过滤要显示的对象
	private void GetFilterItemList(String type) {
		// With no filter attribute, the shown list becomes the itemList object itself rather than
		// a filtered copy.
		if (this.filterName == null || this.filterName.isEmpty()) {
			this.currShowItemList = this.itemList;
			return;
		}
		this.currShowItemList.clear();
		for (int i = 0; i < this.itemList.size(); i++) {
			Object item = itemList.get(i);
			String value = com.misania.sdk.helper.ReflectHelper.GetBeanAttrValue(item,
					this.filterName).toString();
			// Only exact string matches are kept, so the type must equal the attribute's toString
			// form.
			if (value.equals(type))
				this.currShowItemList.add(item);
		}
	}
	
	protected void InitImageViewShow(final ImageView iv,String guid,String localPath, String imageUrl){
		// A fresh token on each call marks the newest request for this view. When a recycled view
		// is rebound to another row, its token is replaced, so a late callback for the old row
		// fails the identity check and leaves the image alone.
		final Object requestToken=new Object();
		imageRequests.put(iv, requestToken);
		Bitmap bitmap=imageLoader.loadBitmap(imageUrl, localPath, new AsyncImageLoader2.ImageCallBack() {

			@Override
			public void obtainImage(Bitmap imageBitmap, String imageUrl) {
				if(imageBitmap!=null && imageRequests.get(iv)==requestToken)
					iv.setImageBitmap(imageBitmap);
			}
			
		},this);
		// A bitmap that is available at once is shown immediately; otherwise a placeholder is
		// shown until the callback delivers one.
		if(bitmap!=null)
			iv.setImageBitmap(bitmap);
		else
			iv.setImageResource(R.drawable.back_rect_white_gray_all);
	}
}

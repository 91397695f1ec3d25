/*
 * Shows a business banner image and a list of partners, each of which opens its link in an in-app
 * web view. onCreate reuses a Response cached in HomeCache when there is one. Otherwise it reads
 * the service address, namespace and method name from resources and calls the service through
 * WSInvokeThread, and GetWSResultHandler hands the Response to ShowQueryResult. That method splits
 * the THIRDPARTY rows into the business item (org code "0") and partners, binds the banner and
 * list, and caches the Response.
 */
package com.misania.qsclient.bizquery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import brisatro.belnedex.activity.R;
import com.misania.library.image.AsyncImageLoader2;
import com.misania.library.image.ImageLoadManager;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.bizquery.entity.PartnerBean;
import com.misania.qsclient.bizquery.entity.PartnerFactory;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.sdk.helper.ScreenHelper;
import com.misania.sdk.manager.ActionBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusinessPartnerActivity extends Activity {
	TextView txtNotice;
	ListView lvPartner; // 合作伙伴(子)列表
	ImageView ivBusiness; // 商家(顶级)列

	AsyncImageLoader2 imageLoader = new AsyncImageLoader2();
	String serviceUrl;
	String serviceNamespace;
	String serviceMethodName;

	PartnerBean businessItem;
	List<PartnerBean> itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizquery_business_partner_main);

		txtNotice = (TextView) findViewById(R.id.business_main_content_text);
		lvPartner = (ListView) findViewById(brisatro.belnedex.activity.R.id.business_main_parter_list);
		ivBusiness = (ImageView) findViewById(R.id.business_main_content_icon);

		ActionBarManager.InitActionBarLeftReturn(this,
				"口岸服务云招商");

		// A Response cached from an earlier visit is shown directly, skipping the service settings
		// and the network call.
		if (HomeCache.getInstance().getBusPartnerItemList() != null) {
			ShowQueryResult(HomeCache.getInstance().getBusPartnerItemList());
		} else {
			SetServiceInfo();
			GetShowDataFromServer();
		}
	}

	protected void SetServiceInfo() {
		serviceUrl = getResources().getString(brisatro.belnedex.activity.R.string.home_settings_ws_url); // 服务地址
		serviceNamespace = getResources().getString(
				brisatro.belnedex.activity.R.string.home_settings_ws_namespace); // 请求路径
		serviceMethodName = getResources().getString(
				brisatro.belnedex.activity.R.string.home_settings_wm_getpartner); // 请求方法
	}

	/**
	 * The actual query travels inside the Request's string form, sent as the single
	 * "requestString" body parameter to the generic "InvokeServiceMethod". The resource method
	 * name appears only inside that Request. An empty OrgCode asks for all organizations.
	 */
	protected void GetShowDataFromServer() {
		// 构造服务调用参数表
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("BussType", "1");
		queryParams.put("OrgCode", ""); // 默认情况下，请求全部
				
		Request requestObj = WSInvokeUtils.CreateNewRequest(this,
				serviceMethodName, queryParams);

		// 创建服务请求后的处理对象
		GetWSResultHandler getWSResult = new GetWSResultHandler(
				this,
				new GetWSResultHandler.InvokeResultSuccessListener() {
					@Override
					public void UpdateCurrViewLayout(Object obj) {
					}

					@Override
					public void OnGetServerSucResult(String serviceMethodName,
							Object obj) {
						// The handler must deliver a Response here; any other type fails the cast.
						BusinessPartnerActivity.this.ShowQueryResult((Response) obj);
					}
				}, null);

		// 创建线程去请求服务
		WSInvokeThread webThread = new WSInvokeThread(getWSResult, this,
				serviceUrl, serviceNamespace);
		// doStart builds the dialog with this activity as its context, so this must run on the UI
		// thread.
		webThread.setShowProgressDialog(true);
		Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();
		bodyParams.put("requestString", requestObj.toString());
		String strMethodName = "InvokeServiceMethod";
		webThread.doStart(strMethodName, bodyParams);
	}

	/**
	 * Returns without binding or caching when the table is missing or empty, or when no row had
	 * org code "0". On a first load that leaves the screen blank, and the next visit queries the
	 * server again.
	 */
	private void ShowQueryResult(Response res) {
		ConvertRes2ItemList(res);
		// 未取得合作伙伴数据时不再显示
		if (itemList == null || businessItem == null) {
			return;
		}

		lvPartner.setAdapter(new BizListViewAdapter());
		// 设置item 的响应
		lvPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PartnerBean item = itemList.get(position);

				BusinessPartnerActivity.this.ClickListener(item
						.getOrgLink());
			}

		});

		// 设置"商家顶部"栏目
		int screenWidth = ScreenHelper.GetScreenWidth(this);
		// Keeps the banner at a width-to-height ratio of 638:359. A 1080-pixel-wide screen gives
		// 1080 * 359 / 638 = 607 pixels after integer division.
		ivBusiness.getLayoutParams().height = screenWidth * 359 / 638;

		ImageLoadManager.InitImageViewShow(ivBusiness,
				BusinessPartnerActivity.this, imageLoader,
				businessItem.getOrgIconLocalPath(),
				businessItem.getOrgIconLink());

		// 设置图片的响应
		ivBusiness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessPartnerActivity.this
						.ClickListener(businessItem.getOrgLink());
			}
		});

		// Cached only after a successful bind, so later visits take the cached branch in onCreate.
		HomeCache.getInstance().setBusPartnerItemList(res);
	}

	/**
	 * Upper-casing makes the prefix test case-insensitive; a link whose upper-cased form does not
	 * start with "HTTP:" opens nothing.
	 */
	private void ClickListener(final String clickLink) {
		if (clickLink.toUpperCase(Locale.getDefault()).startsWith(
				"HTTP:")) {
			Intent intentWebView = new Intent(
					BusinessPartnerActivity.this,
					MyWebviewActivity.class);
			intentWebView.putExtra(
					"OPEN_URL", clickLink);
			startActivity(intentWebView);
		}
	}

	/**
	 * @param res
	 */
	private void ConvertRes2ItemList(Response res) {
		// 数据结构：一个DataSet包含有多个DataTable
		// 取指定标识的DataTable，其中必然有DataRow, 以一个List存储
		String dtName = "THIRDPARTY";
		// A missing or empty table shows a toast and returns, leaving itemList and businessItem as
		// they were.
		DataTable dtContact = res.DataSet.GetDataTable(dtName);
		if (dtContact == null || dtContact.Size() == 0) {
			Toast.makeText(this, "获取合作伙伴信息失败！", Toast.LENGTH_SHORT).show();
			return;
		}

		itemList = new ArrayList<PartnerBean>();
		// 机构代码为"0"的是商家(顶级)项，其余为合作伙伴
		for (int i = 0; i < dtContact.Size(); i++) {
			PartnerBean appItem = PartnerFactory.CreatePartnerBean(
					this, dtContact.GetDataRow(i));
			// Partners keep their table order. If several rows carry code "0", the last one
			// becomes the business item.
			if (appItem.getOrgCode().equals("0")) {
				businessItem = appItem;
			} else {
				itemList.add(appItem);
			}
		}
	}

	/**
	 * 合作伙伴列表的适配器
	 */
	public class BizListViewAdapter extends BaseAdapter {
		/**
		 * Reads itemList at each call, so the adapter reflects whatever list ShowQueryResult last
		 * built.
		 */
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its holder as tag; only new rows are inflated.
			if (convertView == null) {
				convertView = BizItem2ViewHolder.GetItemView(parent,
						BusinessPartnerActivity.this);
			}

			BizItem2ViewHolder holder = (BizItem2ViewHolder) convertView.getTag();
			// Rows are recycled, so every bind sets these states explicitly. This row style shows
			// only the icon and title, which means the description set below stays hidden.
			holder.txtTitle.setVisibility(View.VISIBLE);
			holder.btnIcon.setVisibility(View.VISIBLE);
			holder.txtClick.setVisibility(View.GONE);
			holder.txtDesc.setVisibility(View.GONE);
			holder.txtDescExpand.setVisibility(View.GONE);
			
			final PartnerBean item = itemList.get(position);
			ImageLoadManager.InitImageViewShow(holder.btnIcon,
					BusinessPartnerActivity.this, imageLoader,
					item.getOrgIconLocalPath(),
					item.getOrgIconLink());

			holder.txtTitle.setText(item.getOrgName());
			holder.txtDesc.setText(item
					.getOrgDesc() + "\r\n");

			holder.btnIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BusinessPartnerActivity.this.ClickListener(item
							.getOrgLink());
				}
			});
			
			//动态计算各控件的大小
			final float dpi = ScreenHelper.GetScreenDensity(BusinessPartnerActivity.this);
			((LinearLayout.LayoutParams)holder.layoutContentColumn.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
			
			// The content column fills the row height and centres its children, and the second row
			// is removed.
			holder.layoutContentColumn.setGravity(Gravity.CENTER_VERTICAL);
			holder.layoutSecondRow.setVisibility(View.GONE);
			// The icon is 50 by 120 density-independent units, converted to pixels and truncated:
			// a density of 1.5 gives 75 by 180.
			holder.btnIcon.getLayoutParams().height = (int) (50 * dpi);
			holder.btnIcon.getLayoutParams().width = (int) (120 * dpi);
			holder.btnIcon.setPadding(0, 0, 0, 0);
			return convertView;
		}
	}
}

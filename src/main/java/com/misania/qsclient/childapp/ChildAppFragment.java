/*
 * Shows a list of business apps in a fragment. The list is first loaded from settings stored
 * through FileStore and shown at once. A web-service call is then started on a WSInvokeThread, and
 * its success callback turns the BIZAPP table into AppInfoBean objects, saves them back to
 * FileStore and refreshes the adapter. The list, the adapter and both kinds of click handler share
 * appList, so a row tap or an icon press opens the app at that position. It opens either through
 * the host's login check or with a direct Intent.
 */
package com.misania.qsclient.childapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import brisatro.belnedex.activity.R;
import com.misania.library.datastore.FileStore;
import com.misania.library.image.AsyncImageLoader2;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.bizquery.BizItem2ViewHolder;
import com.misania.qsclient.childapp.entity.AppInfoBean;
import com.misania.qsclient.childapp.entity.AppInfoFactory;
import com.misania.qsclient.home.HomeSettingsManager;
import com.misania.qsclient.util.AuthFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChildAppFragment extends Fragment {

	/**
	 * Set in onCreate and used as the Context for every call. It is also cast to
	 * AuthFragmentActivity when an app needs login, so the hosting activity must be of that type.
	 */
	private Context parentActivity = null;

	private ListView listviewApp;
	/**
	 * A single loader is shared by all rows of the list.
	 */
	AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

	/**
	 * Never null once IntiAppList has run. Its contents are replaced in place by clear and add, so
	 * the adapter always reads the same list object.
	 */
	private List<AppInfoBean> appList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentActivity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.childapp_main, container,
						false);
		// Must run before the log line and the adapter, which both read appList. The server
		// request is started inside this call, but its reply is handled later on the result
		// handler.
		IntiAppList();
		Log.e("ChildAppFragment", "Size:" + appList.size());
		this.listviewApp = (ListView) rootView
				.findViewById(brisatro.belnedex.activity.R.id.app_main_listview_apps);
		// mAdapter is assigned here, after the request was started in IntiAppList;
		// ConvertRes2ItemList calls notifyDataSetChanged on it when the reply arrives.
		listviewApp.setAdapter(mAdapter = new AppListViewAdapter());
		listviewApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is used directly as the index into appList.
				ClickItemListener(parentActivity, position);
			}

		});
		return rootView;
	}

	AppListViewAdapter mAdapter;

	private void IntiAppList() {
		// Reads the list saved by the previous successful reply. When nothing is stored the result
		// is null and an empty list is used, so the screen starts empty until the server answers.
		this.appList = (List<AppInfoBean>) FileStore.GetSettings(
				this.parentActivity, FileStore.AppFileName, AppInfoBean.class);
		if (this.appList == null) {
			this.appList = new ArrayList<AppInfoBean>();
		}
		GetAppInfoFromServer();
	}

	private void GetAppInfoFromServer() {
		String serviceUrl = getResources().getString(
				brisatro.belnedex.activity.R.string.home_settings_ws_url);
		String serviceNamespace = getResources().getString(
				brisatro.belnedex.activity.R.string.home_settings_ws_namespace);
		String serviceMethodName = getResources().getString(
				brisatro.belnedex.activity.R.string.home_settings_wm_getsysinfo);

		Map<String, Object> queryParams = new HashMap<String, Object>();
		// 增加需要传入到后台的过滤参数
		queryParams.put("BussType", "1");
		queryParams.put("SystemGUID", "");

		// The method name and filter parameters are wrapped into one request. Its string form is
		// sent below as the single requestString argument of the generic InvokeServiceMethod call.
		Request request = WSInvokeUtils.CreateNewRequest(parentActivity,
				serviceMethodName, queryParams);

		GetWSResultHandler resultHandler = new GetWSResultHandler(
				this.parentActivity,
				new GetWSResultHandler.InvokeResultSuccessListener() {
					@Override
					public void UpdateCurrViewLayout(Object result) {

					}

					@Override
					public void OnGetServerSucResult(String methodName,
							Object result) {
						ConvertRes2ItemList((Response) result);
					}

				}, null);
		WSInvokeThread webThread = new WSInvokeThread(resultHandler,
				parentActivity, serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(false);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}

	/**
	 * Name of the table in the reply's data set that holds one row per app.
	 */
	static private String ITEM_LIST_TABLE_NAME = "BIZAPP";

	private void ConvertRes2ItemList(Response res) {
		DataTable dtList = res.DataSet.GetDataTable(ITEM_LIST_TABLE_NAME);
		// A missing or empty table keeps the cached list untouched, with no save and no refresh.
		if (dtList == null || dtList.Size() == 0) {
			return;
		}
		this.appList.clear();
		for (int i = 0; i < dtList.Size(); i++) {
			AppInfoBean item = AppInfoFactory.CreateAppInfoBean(
					this.parentActivity, dtList.GetDataRow(i));
			this.appList.add(item);
		}

		// Saves to the same file read in IntiAppList, so the next start shows this list before the
		// server replies.
		FileStore.SaveSettings(parentActivity, this.appList,
				FileStore.AppFileName);

		mAdapter.notifyDataSetChanged();
	}

	private void ClickItemListener(Context parentContext, int appIndex) {
		try {
			// The tapped row's title selects the activity through AppMap. Any exception from the
			// lookup, the cast or the start is caught and only printed, so a failed tap leaves the
			// screen as it was.
			Class<?> newClass = AppMap.GetAppClass(this.appList.get(appIndex)
					.getBizAppTtile());
			if (HomeSettingsManager.IsNeedAuth(newClass)) {
				// CheckIsLogin receives the class name rather than the class.
				AuthFragmentActivity activity = (AuthFragmentActivity) parentContext;
				activity.CheckIsLogin(newClass.getName());
			} else {
				Intent intentActivity = new Intent(parentContext, newClass);
				parentContext.startActivity(intentActivity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every method reads appList directly, so the count and the items follow the list's current
	 * contents.
	 */
	class AppListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int rowLength = appList.size();
			return rowLength;
		}

		@Override
		public Object getItem(int position) {
			return appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its views; BizItem2ViewHolder.GetItemView creates a new row
			// whose tag is the holder read below.
			if (convertView == null) {
				convertView = BizItem2ViewHolder.GetItemView(parent,
						parentActivity);
			}

			BizItem2ViewHolder holder = (BizItem2ViewHolder) convertView
					.getTag();
			holder.txtTitle.setVisibility(View.VISIBLE);
			holder.btnIcon.setVisibility(View.VISIBLE);
			holder.txtClick.setVisibility(View.VISIBLE);
			holder.txtDesc.setVisibility(View.VISIBLE);
			holder.txtDescExpand.setVisibility(View.VISIBLE);

			// 加载图片
			InitImageButton(holder.btnIcon, appList.get(position));
			// 初始化按钮的事件参数
			AppClickListener listener = new AppClickListener(parentActivity,
					position);
			// The icon and the click text share one listener and open the same app.
			holder.btnIcon.setOnClickListener(listener);
			holder.txtClick.setOnClickListener(listener);
			holder.txtTitle.setText(appList.get(position).getBizAppTtile());
			// A line break is appended after each description.
			holder.txtDesc.setText(appList.get(position).getBizAppDesc()
					+ "\r\n");
			return convertView;
		}

		private void InitImageButton(final ImageView btnApp, final AppInfoBean item) {

			// Tags the icon with its item so the async callback can check that the view still
			// shows that item. Without this, a recycled row could receive a picture that finished
			// loading for an earlier row.
			btnApp.setTag(R.id.app_main_listview_apps, item);
			Bitmap bitmap = imageLoader.loadBitmap(item.getBizAppPicLink(),
					item.getBizAppPicLocalPath(),
					new AsyncImageLoader2.ImageCallBack() {
						@Override
						public void obtainImage(Bitmap imageBitmap, String url) {
							if (imageBitmap != null
									&& btnApp.getTag(R.id.app_main_listview_apps) == item) {
								btnApp.setImageBitmap(imageBitmap);
							}
						}
					}, parentActivity);
			// A non-null return is shown at once. Otherwise a placeholder is shown and the
			// callback may replace it later.
			if (bitmap != null) {
				btnApp.setImageBitmap(bitmap);
			} else {
				btnApp.setImageResource(R.drawable.back_rect_white_gray_all);
			}
		}
	}

	/**
	 * Captures the context and the row position at bind time; onClick passes them to
	 * ClickItemListener.
	 */
	class AppClickListener implements View.OnClickListener {
		private Context parentContext;
		private int appIndex;

		public AppClickListener(Context context, int index) {
			parentContext = context;
			appIndex = index;
		}

		@Override
		public void onClick(View v) {
			ClickItemListener(parentContext, appIndex);
		}
	}
}

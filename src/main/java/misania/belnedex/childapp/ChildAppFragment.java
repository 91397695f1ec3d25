/*
 * Shows a list of business apps and launches the one the user taps. When the view is created, a
 * list saved earlier through QsFileManager is loaded so rows can show at once, and a web-service
 * request asks for a fresh list. The success callback rebuilds appList from the BIZAPP table,
 * saves it back and refreshes the adapter, so appList is the one store read by the adapter, the
 * click handlers and the callback. Row taps and taps on a row's icon or click text all go through
 * ClickItemListener.
 */
package misania.belnedex.childapp;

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

import com.android.data.DataTable;
import com.android.image.AsyncImageLoader2;
import com.android.webservice.GetWSResultHandler;
import com.android.webservice.Request;
import com.android.webservice.Response;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;
import com.belnedex.config.AppMap;
import com.belnedex.manager.QsFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import misania.belnedex.bizquery.BizItem2ViewHolder;
import misania.belnedex.childapp.entity.AppInfoBean;
import misania.belnedex.childapp.entity.AppInfoFactory;
import misania.belnedex.home.HomeSettingsManager;
import misania.belnedex.util.AuthFragmentActivity;

import brisatro.belnedex.activity.R;

public class ChildAppFragment extends Fragment {
	private static String ITEM_LIST_TABLE_NAME = "BIZAPP";
	
	private ListView listviewApp;
	AppListViewAdapter mAdapter;
	AsyncImageLoader2 imageLoader = new AsyncImageLoader2();
	private List<AppInfoBean> appList;
	private Context parentActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.childapp_main, container,
				false);
		// Runs before the adapter is attached, so appList is never null when getCount is first
		// called.
		IntiAppList();
		Log.e("ChildAppFragment", "Size:" + appList.size());
		
		listviewApp = (ListView) rootView
				.findViewById(R.id.app_main_listview_apps);
	    listviewApp.setAdapter(mAdapter =new AppListViewAdapter());
	    listviewApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClickItemListener(parentActivity, position);
			}
		});

		return rootView;
	}

	private void IntiAppList() {

		appList = (List<AppInfoBean>) QsFileManager.GetSettings(
				parentActivity, QsFileManager.AppFileName, AppInfoBean.class);
		if (appList == null) {
			appList = new ArrayList<AppInfoBean>();
		}
		
		GetAppInfoFromServer();
	}
	
	private void GetAppInfoFromServer() {
		String serviceUrl = getResources().getString(R.string.home_settings_ws_url);
		String serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
		String serviceMethodName = getResources().getString(R.string.home_settings_wm_getsysinfo);
		
		Map<String, Object> queryParams = new HashMap<String, Object>();
		// The request is built from the method name in resources plus these two parameters, then
		// serialized into the single requestString argument of the generic InvokeServiceMethod
		// call.
		queryParams.put("BussType", "1");
		queryParams.put("SystemGUID", "");

		Request request = WSInvokeUtils.CreateNewRequest(parentActivity, serviceMethodName,
				queryParams);

		GetWSResultHandler handler = new GetWSResultHandler(parentActivity,
				new GetWSResultHandler.InvokeResultSuccessListener() {
					@Override
					public void UpdateCurrViewLayout(Object obj) {}
					
					@Override
					public void OnGetServerSucResult(String methodName, Object res) {
						ConvertRes2ItemList((Response)res);
					}
				}, null);

		WSInvokeThread webThread = new WSInvokeThread(handler, parentActivity,
				serviceUrl, serviceNamespace);
		
		// No progress dialog is shown; the cached rows stay on screen until the reply is handled.
		webThread.setShowProgressDialog(false);

		Map<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("requestString", request.toString());

		String methodName = "InvokeServiceMethod";

		webThread.doStart(methodName, params);
	}
	
	private void ConvertRes2ItemList(Response res) {
		DataTable dtList = res.DataSet.GetDataTable(ITEM_LIST_TABLE_NAME);
		// A missing or empty table returns early and leaves the cached list untouched instead of
		// clearing the screen.
		if (dtList == null || dtList.Size() == 0) {
			return;
		}

		// Clearing before refilling means the list holds only the server's rows, in table order;
		// for a three-row table, appList ends with exactly three items.
		appList.clear();

		for (int i = 0; i < dtList.Size(); i++) {
			AppInfoBean item = AppInfoFactory.CreateAppInfoBean(parentActivity, dtList.GetDataRow(i));
			appList.add(item);
		}
		
		// Saving here lets the next onCreateView show this list before its own request returns.
		QsFileManager.SaveSettings(parentActivity, appList, QsFileManager.AppFileName);
		
		mAdapter.notifyDataSetChanged();
	}
	
	private void ClickItemListener(Context parentContext, int appIndex) { 
		try {
			// The displayed title is the key that AppMap uses to choose the activity class.
			Class<?> newClass = AppMap.GetAppClass(appList.get(appIndex).getBizAppTtile());	
			if(HomeSettingsManager.IsNeedAuth(newClass)){
				// Apps that need auth hand off to the host activity's login check, so the host
				// must be an AuthFragmentActivity; otherwise the cast throws and the catch below
				// swallows the tap.
				AuthFragmentActivity activity = (AuthFragmentActivity)parentContext;
				activity.CheckIsLogin(newClass.getName()); 
			}else{
				Intent intentActivity = new Intent(parentContext, newClass);
				parentContext.startActivity(intentActivity);
			}
		} 
		catch (Exception ex) { 
			ex.printStackTrace(); 
		}
	}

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
			if (convertView == null) {
				convertView = BizItem2ViewHolder.GetItemView(parent, parentActivity);
			}
			
			BizItem2ViewHolder holder = (BizItem2ViewHolder) convertView.getTag();
			
			// Every part is set visible on each bind, so a recycled row shows all of them whatever
			// state it was left in.
			holder.txtTitle.setVisibility(View.VISIBLE);
			holder.btnIcon.setVisibility(View.VISIBLE);
			holder.txtClick.setVisibility(View.VISIBLE);
			holder.txtDesc.setVisibility(View.VISIBLE);
			holder.txtDescExpand.setVisibility(View.VISIBLE);
			
			InitImageButton(holder.btnIcon, appList.get(position));
			
			// A new listener per bind captures the current position, so a recycled row never
			// launches the app of the row it showed before.
			AppClickListener listener = new AppClickListener(parentActivity, position);
			holder.btnIcon.setOnClickListener(listener);
			holder.txtClick.setOnClickListener(listener);

			holder.txtTitle.setText(appList.get(position).getBizAppTtile());
			holder.txtDesc.setText(appList.get(position).getBizAppDesc() + "\r\n");
			
			return convertView;
		}

		private void InitImageButton(final ImageView btnApp, AppInfoBean item) {

			final String picLink = item.getBizAppPicLink();
			// The tag records which link this view is waiting for; the callback compares it by
			// reference, so a late image for a view that has since been rebound to another row's
			// link is dropped.
			btnApp.setTag(picLink);
			Bitmap bitmap = imageLoader.loadBitmap(picLink, item.getBizAppPicLocalPath(),
					new AsyncImageLoader2.ImageCallBack() {
						@Override
						public void obtainImage(Bitmap imageBitmap,
								String imageUrl) {
							if (imageBitmap != null && btnApp.getTag() == picLink) {
								btnApp.setImageBitmap(imageBitmap);
							}
						}
					}, parentActivity);

			// A bitmap returned at once is shown directly; otherwise a placeholder drawable stays
			// until the callback delivers the image.
			if (bitmap != null) {
				btnApp.setImageBitmap(bitmap);
			} else {
				btnApp.setImageResource(R.drawable.back_rect_white_gray_all);
			}
		}
	}

	/**
	 * Routes icon and click-text taps to the same launch logic as row taps, using the position
	 * stored at bind time.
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

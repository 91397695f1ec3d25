/*
 * Shows the login history of the signed-in user as a list of devices. After creation it sets a
 * back-arrow action bar and asks the server for the history, wrapping the real method and the user
 * id in a Request that is sent as a single string through the generic InvokeServiceMethod call. On
 * success the response is turned into LoginHisBean objects stored in hisList, and only then is
 * HisAdapter attached. Each row shows model, IMEI and time, and marks the row whose IMEI equals
 * this device's id.
 */
package com.misania.qsclient.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenix.AasActivity;
import com.fenbenix.annotation.AnInjectContent;
import com.fenbenix.annotation.AnInjectView;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.user.entity.LoginHisBean;
import com.misania.qsclient.user.entity.LoginHisFactory;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.sdk.tool.PhoneManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

@AnInjectContent(layout = R.layout.user_login_history)
public class MyHistoryActivity extends AasActivity {
	@AnInjectView(id = R.id.user_login_his_mobilelist)
	ListView hisListView;

	/**
	 * Written only by the success callback and read by HisAdapter, which is attached only once
	 * this is non-null.
	 */
	List<LoginHisBean> hisList;

	@Override
	protected void onPreOnCreate(Bundle savedInstanceState) {
		super.onPreOnCreate(savedInstanceState);
	}

	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);

		ActionBarManager.InitActionBarLeftReturn(this, "登录历史");

		this.getMessageFromServer();
	}

	protected void getMessageFromServer() {
		String serviceUrl = getResources().getString(
				R.string.home_settings_ws_url);
		String serviceNamespace = getResources().getString(
				R.string.home_settings_ws_namespace);
		String serviceMethodName = getResources().getString(
				R.string.home_settings_wm_getloginhis);

		// The parameter is the login name from the cached session, so a logged-in user must be in
		// UserCache before this activity starts.
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("UserLoginId", UserCache.getInstance().getLoginUserInfo().getSessionBean()
				.getLoginUserName());
		Request request = WSInvokeUtils.CreateNewRequest(this,
				serviceMethodName, queryParams);

		GetWSResultHandler handler = new GetWSResultHandler(this,
				new GetWSResultHandler.InvokeResultSuccessListener() {
					@Override
					public void UpdateCurrViewLayout(Object obj) {
					}

					@Override
					public void OnGetServerSucResult(final String methodName,
							final Object obj) {
						hisList = LoginHisFactory
								.transferResponse2LoginHisBean((Response) obj);
						// A null conversion result leaves the list with no adapter, so it stays
						// empty.
						if (hisList != null) {
							hisListView.setAdapter(new HisAdapter());
						}
					}
				}, null);
		// The handler receives the thread's outcome, and the progress dialog is shown while the
		// call runs.
		WSInvokeThread webThread = new WSInvokeThread(handler, this,
				serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(true);

		// The outer call is always InvokeServiceMethod with one parameter; the real method name
		// and query parameters travel inside the serialized request.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";

		webThread.doStart(methodName, params);
	}

	class HisAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hisList.size();
		}

		@Override
		public Object getItem(int position) {
			return hisList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view is inflated through the injector only when no recycled one is offered; the
			// cast below relies on the injected view carrying a HisItemViewHolder as its tag.
			if (convertView == null) {
				convertView = getAasApplication().getInjector()
						.injectListViewItem(MyHistoryActivity.this,
								new HisItemViewHolder(), parent);
			}

			HisItemViewHolder holder = (HisItemViewHolder) convertView.getTag();
			LoginHisBean item = hisList.get(position);

			// The device id is read for each row and compared with the record's IMEI; INVISIBLE
			// hides the marker but keeps its space in the layout.
			String IMEI = PhoneManager.getInstance(getAasApplication()).GetPhoneDeviceId();
			if (IMEI.equals(item.getMobileIMEI())) {
				holder.txtSelf.setVisibility(View.VISIBLE);
			} else {
				holder.txtSelf.setVisibility(View.INVISIBLE);
			}

			holder.txtModelNo.setText(item.getMobileModel());
			holder.txtImei.setText(item.getMobileIMEI());
			holder.txtTime.setText(item.getDbTime());

			return convertView;
		}
	}

	/**
	 * The injector fills these fields from the item layout by their view ids.
	 */
	@AnInjectContent(layout = R.layout.user_login_history_item)
	class HisItemViewHolder {
		@AnInjectView(id = R.id.user_login_his_item_isself)
		TextView txtSelf;

		@AnInjectView(id = R.id.user_login_his_item_modelno)
		TextView txtModelNo;

		@AnInjectView(id = R.id.user_login_his_item_imei)
		TextView txtImei;

		@AnInjectView(id = R.id.user_login_his_item_time)
		TextView txtTime;

		public HisItemViewHolder() {
		}
	}
}

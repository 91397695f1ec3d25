/*
 * Looks up a customs declarer by number or name and shows the first matching record. InitViewWidgt
 * binds the widgets and SetViewListener wires the two buttons. A query click checks the input,
 * builds the parameter map, passes it to the inherited GetQueryResultThread and then collapses the
 * form. The service URL, namespace and method name come from string resources through overridden
 * hooks, and ShowResult draws the returned row into resultView.
 */
package com.misania.qsclient.entry.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.library.ws.Response;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.KeyboardManager;

import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class DeclarationCardFragment extends AbstractQueryFragment {
	private LinearLayout queryView;
	private EditText txtDeclarerNo, txtDeclarerName;
	private Button btnQuery, btnOpenQueryView;
	private LinearLayout resultView;

	/**
	 * Holds the last row shown; each ShowResult call overwrites it.
	 */
	private Map<String, Object> DeclarerResult;

	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_declarer;
	}

	protected void InitViewWidgt(final View view) {

		txtDeclarerNo = (EditText) view.findViewById(R.id.customs_declarer_txt_declarerno);
		txtDeclarerName = (EditText) view.findViewById(R.id.customs_declarer_txt_declarername);

		btnQuery = (Button) view.findViewById(R.id.customs_declarer_btn_query);
		btnOpenQueryView = (Button) view.findViewById(R.id.customs_declarer_open_queryview);
		queryView = (LinearLayout) view.findViewById(R.id.customs_declarer_queryview);

		resultView = (LinearLayout) view.findViewById(R.id.customs_declarer_result);

		// Hidden at start so it only appears once a query has collapsed the form.
		btnOpenQueryView.setVisibility(View.GONE);
	}

	protected void SetViewListener() {
		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Old results are cleared before validation, so even a rejected query empties the
				// result panel.
				resultView.removeAllViews();
				KeyboardManager.CloseInput(parentContext);

				// Only one of the two fields is required: number "123" with an empty name passes,
				// and the empty name is still sent as an empty string.
				if (StringHelper.IsNullOrEmpty(txtDeclarerNo.getText().toString())
						&& StringHelper.IsNullOrEmpty(txtDeclarerName.getText().toString())) {
					Toast.makeText(parentContext, "请输入姓名或编号！", Toast.LENGTH_LONG).show();
					return;
				}

				GetQueryResultThread(GetDeclarerInfoParams());

				// Collapse the query form and offer a button to reopen it
				btnOpenQueryView.setVisibility(View.VISIBLE);
				queryView.setVisibility(View.GONE);
			}

		});

		btnOpenQueryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btnOpenQueryView.setVisibility(View.GONE);
				queryView.setVisibility(View.VISIBLE);
			}

		});
	}

	private Map<String, Object> GetDeclarerInfoParams() {
		// LinkedHashMap keeps the insertion order DeclarerId, DeclarerName, OrgCusCode.
		Map<String, Object> params = new LinkedHashMap<String, Object>();

		params.put("DeclarerId", txtDeclarerNo.getText().toString());
		params.put("DeclarerName", txtDeclarerName.getText().toString());
		// This call chain needs a cached logged-in user that has organization information.
		params.put("OrgCusCode", UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);

		return params;
	}

	@Override
	protected String GetWebMethodName() {
		return this.getResources().getString(R.string.customs_webmethod_declarer);
	}

	@Override
	public void ShowResult(Response res) {
		// Only row 0 of DECLARER_INFO is displayed, and any further rows are ignored.
		DeclarerResult = res.DataSet.GetDataTable("DECLARER_INFO").GetDataRow(0);
		CreateViewManager.CreateResultView(DeclarerResult, parentContext, resultView);

	}

	@Override
	protected String GetWebServiceUrl() {
		return this.getResources().getString(R.string.customs_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return this.getResources().getString(R.string.customs_webservice_namespace);
	}
}

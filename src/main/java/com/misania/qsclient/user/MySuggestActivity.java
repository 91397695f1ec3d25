/*
 * Collects user feedback and sends it to the server. After creation the action bar gets a back
 * arrow, the contact-mode spinner is hidden, and the clear and submit buttons are wired to
 * ClearView and PostMessage2Server. Submitting wraps the feedback fields and the cached login name
 * in a Request, sent as a single string through the generic InvokeServiceMethod call on a thread
 * with a progress dialog. A successful reply shows a thank-you toast and clears the form.
 */
package com.misania.qsclient.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenbenix.AasActivity;
import com.fenbenix.annotation.AnInjectContent;
import com.fenbenix.annotation.AnInjectView;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.sdk.manager.ActionBarManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import brisatro.belnedex.activity.R;

@AnInjectContent(layout = R.layout.user_suggest)
public class MySuggestActivity extends AasActivity {
	protected static final String TABLE_NAME = null;

	@AnInjectView(id = R.id.user_suggest_spinner_contact_mode)
	Spinner btnContactMode;

	@AnInjectView(id = R.id.user_suggest_contact_info)
	EditText txtContactInfo;

	@AnInjectView(id = R.id.user_suggest_suggest_content)
	EditText txtSuggestContent;

	@AnInjectView(id = R.id.user_suggest_btn_clear)
	Button btnClear;

	@AnInjectView(id = R.id.user_suggest_btn_submit)
	Button btnSubmit;

	@Override
	protected void onPreOnCreate(Bundle savedInstanceState) {
		super.onPreOnCreate(savedInstanceState);
	}

	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);

		ActionBarManager.InitActionBarLeftReturn(this, "意见反馈");

		// The spinner is hidden but still reset by ClearView, so its selection stays at the first
		// item.
		btnContactMode.setVisibility(View.INVISIBLE);

		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearView();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostMessage2Server();
			}
		});
	}

	/**
	 * Called by the clear button and again after a successful submit, resetting the spinner and
	 * both text fields.
	 */
	private void ClearView() {
		this.btnContactMode.setSelection(0);
		this.txtSuggestContent.setText("");
		this.txtContactInfo.setText("");
	}

	protected void PostMessage2Server() {
		String serviceUrl = getResources().getString(
				R.string.home_settings_ws_url);
		String serviceNamespace = getResources().getString(
				R.string.home_settings_ws_namespace);
		String serviceMethodName = getResources().getString(
				R.string.home_settings_wm_postsuggest);

		// The single contact field is sent as both SubmitterMail and SubmitterMobile, so the
		// server receives the same text under both keys.
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("BussType", "1");
		queryParams.put("LoginUserName", UserCache.getInstance().getLoginUserInfo().getSessionBean()
				.getLoginUserName());
		queryParams.put("FeedbackDesc", txtSuggestContent.getText().toString());
		queryParams.put("SubmitterMail", txtContactInfo.getText().toString());
		queryParams.put("SubmitterMobile", txtContactInfo.getText().toString());

		Request request = WSInvokeUtils.CreateNewRequest(this,
				serviceMethodName, queryParams);

		// On success the user is thanked and the form is cleared; the third argument is null.
		GetWSResultHandler handler = new GetWSResultHandler(this,
				new GetWSResultHandler.InvokeResultSuccessListener() {
					@Override
					public void UpdateCurrViewLayout(Object obj) {
					}

					@Override
					public void OnGetServerSucResult(final String methodName,
							final Object obj) {
						Toast.makeText(MySuggestActivity.this,
								"感谢您的建议，我们将及时反馈！", Toast.LENGTH_SHORT).show();
						ClearView();
					}
				}, null);
		WSInvokeThread webThread = new WSInvokeThread(handler, this,
				serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(true);

		// As in the other screens, the real method travels inside the serialized request passed as
		// requestString.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";

		webThread.doStart(methodName, params);
	}
}

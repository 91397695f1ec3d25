/*
 * Looks up a customs declarer by number or name through a web service and shows the result on
 * screen. The overrides supply the layout, the service URL, namespace and method name, and wire
 * the widgets. A query builds the parameter map, starts the inherited query thread, and ShowResult
 * renders the returned record into resultView. The query form and the reopen button swap
 * visibility, so only one of them shows at a time.
 */
package misania.belnedex.entry.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.helper.StringHelper;
import com.android.tool.KeyboardManager;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

public class DeclarationCardFragment extends AbstractQueryFragment {
	
	private EditText txtDeclarerNo;
	private EditText txtDeclarerName;
	private Button btnQuery;
	private Button btnOpenQueryView;
	
	private LinearLayout queryView;
	private LinearLayout resultView;
	
	private Map<String, Object> DeclarerResult;
	/**
	 * Insertion order is kept, so the parameters go out as DeclarerId, DeclarerName, OrgCusCode;
	 * the last comes from the logged-in user's organization.
	 */
	private Map<String, Object> GetDeclarerInfoParams(){
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("DeclarerId", txtDeclarerNo.getText().toString());
		params.put("DeclarerName", txtDeclarerName.getText().toString());
		params.put("OrgCusCode", ExitApplication.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
		return params;
	}
	
	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_declarer;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		txtDeclarerNo = (EditText) rootView.findViewById(R.id.customs_declarer_txt_declarerno);
		txtDeclarerName = (EditText) rootView.findViewById(R.id.customs_declarer_txt_declarername);
		btnQuery = (Button) rootView.findViewById(R.id.customs_declarer_btn_query);
		btnOpenQueryView=(Button)rootView.findViewById(R.id.customs_declarer_open_queryview);
		queryView = (LinearLayout) rootView.findViewById(R.id.customs_declarer_queryview);
		 resultView = (LinearLayout) rootView.findViewById(R.id.customs_declarer_result); 
		 
		 // The reopen button stays hidden until a query has been sent.
		 btnOpenQueryView.setVisibility(View.GONE);
	}

	@Override
	protected void SetViewListener() {
		btnQuery.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Old results are cleared before validation, so a rejected query leaves the result
				// area empty.
				resultView.removeAllViews();
				KeyboardManager.CloseInput(parentContext);
				// at least one of number or name is required
				if(StringHelper.IsNullOrEmpty(txtDeclarerNo.getText().toString()) &&
						StringHelper.IsNullOrEmpty(txtDeclarerName.getText().toString())){
					Toast.makeText(parentContext, "请输入姓名或编号！", Toast.LENGTH_LONG).show();
					return;
				}					
				// Once the query thread is started, the form is hidden and the reopen button takes
				// its place.
				GetQueryResultThread(GetDeclarerInfoParams());	
				btnOpenQueryView.setVisibility(View.VISIBLE);
				queryView.setVisibility(View.GONE);
			}
		});
		
		btnOpenQueryView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) { 
				// Reverses the swap made after a query, so the form shows again.
				btnOpenQueryView.setVisibility(View.GONE);
				queryView.setVisibility(View.VISIBLE);

			}
		});
	}

	@Override
	protected String GetWebMethodName() {
		return this.getResources().getString(R.string.customs_webmethod_declarer);
	}	
	
	@Override
	public void ShowResult(Response res) {
		// Only the first row of DECLARER_INFO is shown, and it is kept in DeclarerResult.
		DeclarerResult=res.DataSet.GetDataTable("DECLARER_INFO").GetDataRow(0);
  
		UtilMethodManager.CreateResultView(DeclarerResult, parentContext, resultView); 
	 
	}
	   
	@Override
	protected String GetWebServiceUrl() {
		// Connection values come from string resources, so they can change without code edits.
		return this.getResources().getString(R.string.customs_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return this.getResources().getString(R.string.customs_webservice_namespace);
	}



	

}

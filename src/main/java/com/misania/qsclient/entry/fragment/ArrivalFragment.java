/*
 * Fills in the hooks of AbstractQueryFragment for an arrival query screen: it names the layout,
 * finds its widgets, wires two buttons, and reads the web service URL, namespace and method name
 * from string resources. Pressing query closes the soft keyboard, hands a parameter map to the
 * inherited GetQueryResultThread, then collapses the parameter panel and shows the button that
 * reopens it. ShowResult builds an ordered label-to-value map and lets CreateViewManager lay it
 * out inside resultView.
 */
package com.misania.qsclient.entry.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import brisatro.belnedex.activity.R;
import com.misania.library.ws.Response;
import com.misania.library.ws.ResponseForSearch;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.KeyboardManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArrivalFragment extends AbstractQueryFragment {
	private EditText txtTransname;
	private EditText txtVoyageno;
	private EditText txtBillno;
	private EditText txtContaid;	
	private Button btnQuery;
	private Button btnOpenQueryView;
	private LinearLayout queryView;
	private LinearLayout resultView;
	private ResponseForSearch EntryResult;
	private Map<String,Object> ArrivalResult;
	
	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_arrival;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		txtTransname=(EditText)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_txt_transname);
		txtVoyageno=(EditText)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_txt_voyageno);
		txtBillno=(EditText)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_txt_billno);
		txtContaid=(EditText)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_txt_contaid);
		btnQuery=(Button)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_btn_query);
		btnOpenQueryView=(Button)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_open_queryview);
		queryView=(LinearLayout)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_query_params);
		resultView=(LinearLayout)rootView.findViewById(brisatro.belnedex.activity.R.id.customs_arrival_result);
		
		// The reopen button starts hidden. The two listeners below swap its visibility with
		// queryView, so while the panel is collapsed the button is what brings it back.
		btnOpenQueryView.setVisibility(View.GONE);
	}

	@Override
	protected void SetViewListener() {
		btnQuery.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				KeyboardManager.CloseInput(parentContext);
				// The map is passed on empty, because none of the four text fields are put into
				// it.
				Map<String,Object> par=new LinkedHashMap<String,Object>();
				GetQueryResultThread(par);
				// The panel collapses as soon as the query is started, not after ShowResult has
				// run.
				btnOpenQueryView.setVisibility(View.VISIBLE);
				queryView.setVisibility(View.GONE);
			}
		});
		
		btnOpenQueryView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				btnOpenQueryView.setVisibility(View.GONE);
				queryView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	protected String GetWebMethodName() {
		return getResources().getString(brisatro.belnedex.activity.R.string.customs_webmethod_arrival);
	}

	@Override
	public void ShowResult(Response res) {
		// LinkedHashMap keeps the rows in the order they are put, and that is the order
		// CreateResultView receives them in.
		Map<String,Object> result=new LinkedHashMap<String,Object>();
		result.put("船名", "SUN ROUND");
		result.put("航次","2014");
		result.put("主提单号","HJK12345678969");
		result.put("分提单号","HJK12345678969-21");
		result.put("海关回执","无纸化放行");
		result.put("关区", "4201");
		CreateViewManager.CreateResultView(result,parentContext,resultView);
	}

	@Override
	protected String GetWebServiceUrl() {
		return getResources().getString(brisatro.belnedex.activity.R.string.customs_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return getResources().getString(brisatro.belnedex.activity.R.string.customs_webservice_namespace);
	}
}

/*
 * Provides a customs arrival query screen. InitViewWidgt binds the inputs, the query button, the
 * reopen button and the two panels from the customs_arrival layout. SetViewListener wires the
 * query button to close the keyboard, start the inherited query with a parameter map and collapse
 * the input panel. The reopen button swaps that state back. The base class gets the web method
 * name, service URL and namespace from string resources through the overridden getters. ShowResult
 * passes a label/value map to UtilMethodManager.CreateResultView for the result panel.
 */
package misania.belnedex.entry.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.tool.KeyboardManager;
import com.android.webservice.Response;
import com.android.webservice.ResponseForSearch;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Map;

import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

public class ArrivalFragment extends AbstractQueryFragment {

	private EditText txtTransname, txtVoyageno, txtBillno, txtContaid;
	private Button btnQuery, btnOpenQueryView;
	private LinearLayout queryView, resultView;
	private ResponseForSearch  EntryResult;
	private Map<String, Object> ArrivalResult;

	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_arrival;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		txtTransname = (EditText) rootView
				.findViewById(R.id.customs_arrival_txt_transname);
		txtVoyageno = (EditText) rootView
				.findViewById(R.id.customs_arrival_txt_voyageno);
		txtBillno = (EditText) rootView
				.findViewById(R.id.customs_arrival_txt_billno);
		txtContaid = (EditText) rootView
				.findViewById(R.id.customs_arrival_txt_contaid);
		btnQuery = (Button) rootView
				.findViewById(R.id.customs_arrival_btn_query);
		btnOpenQueryView = (Button) rootView
				.findViewById(R.id.customs_arrival_open_queryview);
		queryView = (LinearLayout) rootView
				.findViewById(R.id.customs_arrival_query_params);
		resultView = (LinearLayout) rootView
				.findViewById(R.id.customs_arrival_result);
		
		// The reopen button starts hidden because the input panel is showing. The two listeners
		// below swap which of the two is visible.
		btnOpenQueryView.setVisibility(View.GONE);
	}

	@Override
	protected void SetViewListener() {
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.CloseInput(parentContext);
                GetQueryResultThread(new LinkedHashMap<String, Object>());
				// Once the query is started, the input panel is collapsed and the reopen button
				// shown, so the result area takes the screen.
				btnOpenQueryView.setVisibility(View.VISIBLE);
				queryView.setVisibility(View.GONE);
			}
		});

		btnOpenQueryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnOpenQueryView.setVisibility(View.GONE);
				// Reverses the collapse done after a query: this button hides and the inputs come
				// back.
				queryView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected String GetWebMethodName() {
        // All three service getters read string resources. The URL and namespace resources are the
        // same ones ChangeFragment and CheckInfoFragment use, so the three screens call the same
        // service and differ only in method name.
        return getResources().getString(R.string.customs_webmethod_arrival);
	}

	@Override
	public void ShowResult(Response res) {
		//设置测试数据
		Map<String, Object> res_test=new LinkedHashMap<String, Object>();
		res_test.put("船名", "SUN ROUND");
		res_test.put("航次", "2014");
		res_test.put("主提单号", "HJK12345678969");
		res_test.put("分提单号", "HJK12345678969-21");
		res_test.put("海关回执", "无纸化放行");
		res_test.put("关区", "4201");
		// A LinkedHashMap keeps insertion order, so the labels reach CreateResultView in the order
		// the puts were made.
		UtilMethodManager.CreateResultView(res_test, parentContext,
				resultView);
	}

	@Override
	protected String GetWebServiceUrl() {
		return getResources().getString(R.string.customs_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return getResources().getString(R.string.customs_webservice_namespace);
	}

}

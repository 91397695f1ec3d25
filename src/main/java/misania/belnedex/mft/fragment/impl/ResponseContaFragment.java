/*
 * Queries response records by container number and lists them in a paged list view, using the
 * inherited query path: GetQueryResultThread sends the request and ShowResult binds the
 * MFT_RES_CONTA rows. One button either runs the query or reopens the hidden form, depending on
 * isOpenQuery. Clicking a row builds a label/value detail view from that row and passes it to the
 * hosting activity, which must implement ShowRightDetailListener. Unlike the bill variant, each
 * row already holds its full detail, so nothing is fetched on click.
 */
package misania.belnedex.mft.fragment.impl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.helper.StringHelper;
import com.android.tool.AllCapTransformationMethod;
import com.android.tool.KeyboardManager;
import com.android.userview.PagingDisplayListView;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.mft.listener.ShowRightDetailListener;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

/**
 * 功能：MFT状态查询 所属报文类型：MFT
 */
public class ResponseContaFragment extends AbstractQueryFragment {

	protected AutoCompleteTextView txtContaId;
	protected Button  btnQuery;
	protected PagingDisplayListView resultView;
	protected LinearLayout 		 queryView;
	/**
	 * Sent as ResQueryFlag with every container query from this fragment.
	 */
	protected String ResQueryFlag = "3";
	/**
	 * True while the query form is visible; a button click then runs a query, otherwise it reopens
	 * the form.
	 */
	protected boolean isOpenQuery = true;
    /**
     * Rows of the last non-empty result; item clicks index into it by list position.
     */
    protected List<Map<String, Object>> resultList  = null;

	// 回单详单详细事件响应接口
	private ShowRightDetailListener detailListener;

	// ==========Override父类方法=========================
	@Override
	protected int GetShowLayoutId() {
		return R.layout.mft_res_conta;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#InitViewWidgt(android.view
	 * .View )
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void InitViewWidgt(View rootView) {
		txtContaId = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_res_conta_txt_conta_id);
		btnQuery = (Button) rootView.findViewById(R.id.mft_res_conta_btn_query);
		resultView = (PagingDisplayListView) rootView
				.findViewById(R.id.mft_res_conta_resultview);
		queryView =  (LinearLayout) rootView
				.findViewById(R.id.mft_res_conta_queryview);

		btnQuery.setTag("OPEN");
		//设置输入框为大写
		txtContaId.setTransformationMethod(new AllCapTransformationMethod());

		// The host context must implement ShowRightDetailListener, or this cast throws during
		// widget setup.
		detailListener = (ShowRightDetailListener)parentContext;

		//设置小弹窗内容
		txtContaId.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
	}

	/*
	 * 获取对应的WebMethd名称
	 * 
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#GetWebMethodName
	 * ()
	 */
	@Override
	protected String GetWebMethodName() {
		// The main container query uses the same web method resource that the bill fragment uses
		// for its group detail fetches.
		return getResources().getString(R.string.mft_webmethod_res_detail);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#GetWebServiceUrl()
	 */
	@Override
	protected String GetWebServiceUrl() {
		return getResources().getString(R.string.mft_webservice_url);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#GetWebServiceNamespace
	 * ()
	 */
	@Override
	protected String GetWebServiceNamespace() {
		return getResources().getString(R.string.mft_webservice_namespace);
	}

	// ===========Override抽象函数==========================
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#SetViewListener()
	 */
	@Override
	protected void SetViewListener() {
		// 查询按钮监听事件
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a successful result this click only shows the hidden form again and
				// restores the "查询" label and background.
				if(isOpenQuery==false){
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setText("查询");

					isOpenQuery=true;
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
				}else{
					KeyboardManager.CloseInput(parentContext);
					// Uppercased here because the all-caps transformation only affects display,
					// not the stored text.
					String ContaId= txtContaId.getText().toString().toUpperCase(Locale.getDefault());
					if (StringHelper.IsNullOrEmpty(ContaId)) {
						Toast.makeText(parentContext, "请输入集装箱号！",
								Toast.LENGTH_SHORT).show();
					} else {

						// 拼写查询参数
						Map<String, Object> map = new LinkedHashMap<>();
						map.put("ResQueryFlag", ResQueryFlag);
						map.put("ContaId", ContaId);
						// The inherited thread sends the request, and its reply reaches
						// ShowResult.
						GetQueryResultThread(map);

						// Saved under the CONTA_ID history key and the suggestion adapter is
						// rebuilt, so the number appears in the dropdown right away.
						UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID", ContaId);
						//设置小弹窗内容
						txtContaId.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
					}
				}
			} 
		});

		//结果列表单击事件
		resultView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used directly as the index into resultList.
				detailListener.ShowDetail(CreateDetailView(position));
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#ShowResult(com.android.webservice
	 * .Response)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void ShowResult(Response res) {
		// Fewer than two tables in the response counts as empty; the form stays open and the
		// previous list is kept.
		if (res.DataSet.Size() < 2) {
			Toast.makeText(parentContext, "查询结果为空",
					Toast.LENGTH_LONG).show();
		} else {
			resultList = res.DataSet.GetDataTable("MFT_RES_CONTA").getDataRows();
			// The three column names map to the three item TextViews by array position; the
			// trailing braces create an anonymous subclass of the inner adapter class.
			resultView.SetAdapterForListView(resultView.new PagingListViewSimpleAdapter(
					parentContext, resultList, R.layout.mft_res_conta_item, new String[] {
					"MESSAGETYPENAME", "RESPONSETIME", "RESPONSETEXT2" }, new int[] {
					R.id.mft_res_conta_item_txt_msgtype, R.id.mft_res_conta_item_txt_restime,
					R.id.mft_res_conta_item_txt_restext }) {});

			//查询按钮改为继续查询按钮
			queryView.setVisibility(View.GONE);
			btnQuery.setText("继续查询");
			btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);

			// From now on the button reopens the form instead of querying.
			isOpenQuery = false;
		}
	}

	//展开拼写内容
	private View CreateDetailView(int position){
		Map<String, Object> map = resultList.get(position);
		// LinkedHashMap keeps insertion order, so the fields appear in the detail view in this
		// order.
		Map<String, Object> mapDetail = new LinkedHashMap<>();
		mapDetail.put("报文类型代码", map.get("MESSAGETYPE"));
		mapDetail.put("报文类型名称", map.get("MESSAGETYPENAME"));
		mapDetail.put("报文功能代码", map.get("FUNCTIONCODE"));
		mapDetail.put("报文功能名称", map.get("FUNCTIONCODENAME"));
		mapDetail.put("报文编号", map.get("MESSAGEID"));
		mapDetail.put("回执内容", map.get("RESPONSETEXT2"));

		LinearLayout layout = new LinearLayout(parentContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		// Fills the new vertical layout with the label/value pairs; all numeric sizing arguments
		// are zero.
		UtilMethodManager.CreateMftResultView(mapDetail, parentContext, layout, 0, 0.0f, 0, 0.0f, 0, 0);

		return layout;
	}
}

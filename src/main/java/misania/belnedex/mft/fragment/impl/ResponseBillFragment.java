/*
 * Queries response records by bill number and shows them as an expandable list: the main query's
 * MFT_RES_BILL rows become groups, and each group's child rows are fetched lazily through a second
 * web method the first time the group is clicked. Fetched child tables are cached in
 * resultChildList under the group's MESSAGETYPE; GetDetailHandler adds each reply there and then
 * expands the matching group. One button either runs the query or reopens the hidden form,
 * depending on isOpenQuery. Clicking a child builds a label/value detail view and hands it to the
 * hosting activity, which must implement ShowRightDetailListener.
 */
package misania.belnedex.mft.fragment.impl;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.helper.StringHelper;
import com.android.tool.AllCapTransformationMethod;
import com.android.tool.KeyboardManager;
import com.android.webservice.Request;
import com.android.webservice.Response;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.mft.listener.ShowRightDetailListener;
import misania.belnedex.user.manager.SessionManager;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

/**
 * 功能：MFT状态查询 所属报文类型：MFT
 */
public class ResponseBillFragment extends AbstractQueryFragment {

	protected AutoCompleteTextView  txtBillNo;
	protected Button 				btnQuery;
	protected ExpandableListView 	resultView;
	protected LinearLayout 		 	queryView;
	protected LinearLayout		 	resultLayout;
	protected TextView				resultVoyageNo;
	protected TextView				resultTransId;
	/**
	 * Sent as ResQueryFlag in both the main bill query and every group detail request from this
	 * fragment.
	 */
	protected String 				ResQueryFlag           = "2";
	/**
	 * Group rows from the last non-empty result; stays null until then, and the adapter and
	 * listeners index it by group position.
	 */
	protected List<Map<String, Object>> resultList         = null;
	/**
	 * Child tables cached by MESSAGETYPE; a new DataSet replaces it on each non-empty result, and
	 * that change of identity is how GetChildDetailThread detects stale replies.
	 */
	protected DataSet resultChildList      = null;
	/**
	 * True while the query form is visible; a button click then runs a query, otherwise it reopens
	 * the form.
	 */
	protected boolean isOpenQuery = true;
	// 最近一次发出查询的提运单号
	private String queryBillNo = null;
	// 当前结果对应的提运单号
	private String resultBillNo = null;

	// 展开事件响应接口
	private ShowRightDetailListener detailListener;
	/**
	 * Set to the clicked group position whenever a group click starts a detail fetch.
	 */
	private int currExpandGroup = 0;

	/**
	 * ExpandableListView绑定用的整体Adapter
	 */
	class ResExpandAdapter extends BaseExpandableListAdapter{

		/**
		 * Looks up the child table by the group's MESSAGETYPE, so it only works once that type's
		 * table has been fetched and cached.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String budsinesstype = (String) resultList
					.get(groupPosition).get("MESSAGETYPE");
			DataTable dt = resultChildList.GetDataTable(budsinesstype);
			return dt.GetDataRow(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {

			// Inflates a new row only when the list has no recycled view to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_expand_child_item1, parent, false);
			}

			String budsinesstype = (String) resultList
					.get(groupPosition).get("MESSAGETYPE");
			DataTable resdata = resultChildList.GetDataTable(budsinesstype);
			Map<String, Object> map = resdata.GetDataRow(childPosition);
			TextView resTime = (TextView) convertView
					.findViewById(R.id.mft_res_item_txt_restime);
			// Each cached child row needs RESPONSETIME and RESPONSETEXT2, because toString is
			// called on both values.
			resTime.setText(map.get("RESPONSETIME").toString());
			TextView resText = (TextView) convertView
					.findViewById(R.id.mft_res_item_txt_restext);
			resText.setText(map.get("RESPONSETEXT2").toString());

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String budsinesstype = (String) resultList
					.get(groupPosition).get("MESSAGETYPE");
			// Counts the rows of the cached table for the group's type; the group click listener
			// keeps a group collapsed until that table is in resultChildList.
			return resultChildList.GetDataTable(budsinesstype).Size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return resultList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return resultList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_expand_group_item1, parent, false);
			}

			Map<String, Object> map = resultList.get(groupPosition);
			TextView txtHead = (TextView)convertView.findViewById(R.id.mft_expand_group_titlename);
			txtHead.setText((String)map.get("MESSAGETYPENAME"));
			TextView txtNum = (TextView)convertView.findViewById(R.id.mft_expand_group_titlecount);
			// Appends the unit "条" to the count, e.g. a MESSAGENUM of "3" shows as "3条".
			txtNum.setText((String)map.get("MESSAGENUM")+"条");

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions; they stay stable because a new result installs a new
			// adapter instead of changing this one's rows.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	// ==========Override父类方法=========================
	@Override
	protected int GetShowLayoutId() {
		return R.layout.mft_res_bill;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * misania.belnedex.util.AbstractQueryFragment#InitViewWidgt(android.view
	 * .View )
	 */
	@Override
	protected void InitViewWidgt(View rootView) {
		txtBillNo = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_res_bill_txt_billno);
		btnQuery = (Button) rootView.findViewById(R.id.mft_res_bill_btn_query);
		resultView = (ExpandableListView) rootView
				.findViewById(R.id.mft_res_bill_resultview);
		queryView =  (LinearLayout) rootView
				.findViewById(R.id.mft_res_bill_queryview);
		resultLayout = (LinearLayout) rootView
				.findViewById(R.id.mft_res_bill_resultlayout);
		resultTransId = (TextView) rootView
				.findViewById(R.id.mft_res_bill_result_trans_id);
		resultVoyageNo = (TextView) rootView
				.findViewById(R.id.mft_res_bill_result_voyage_no);
		btnQuery.setTag("OPEN");
		//设置输入框为大写
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());

		// The host context must implement ShowRightDetailListener, or this cast throws when the
		// widgets are set up.
		detailListener = (ShowRightDetailListener)parentContext;

		//设置小弹窗内容
		txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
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
		// Web method for the main bill query; group child fetches use mft_webmethod_res_detail
		// through GetChildWebMethodName instead.
		return getResources().getString(R.string.mft_webmethod_res);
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
				// After a successful result the form is hidden, so this click only shows it again
				// and restores the "查询" label and background.
				if (isOpenQuery == false) {
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setText("查询");
					isOpenQuery = true;
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
				} else {
					KeyboardManager.CloseInput(parentContext);
					// Uppercased here because the all-caps transformation only changes what is
					// displayed, not the text itself.
					String BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
					if (StringHelper.IsNullOrEmpty(BillNo)) {
						Toast.makeText(parentContext, "请输入提运单号！",
								Toast.LENGTH_SHORT).show();
					} else {
						// 拼写查询参数
						Map<String, Object> map = new LinkedHashMap<>();
						map.put("ResQueryFlag", ResQueryFlag);
						// 提运单号
						map.put("BillNo", BillNo);
						// Remembered so ShowResult can tie the groups to the bill actually sent,
						// since the text box may change meanwhile.
						queryBillNo = BillNo;
						GetQueryResultThread(map);

						// The number is saved to input history and the suggestion adapter is
						// rebuilt, so it appears in the dropdown straight away.
						UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
						//设置小弹窗内容
						txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
					}
				}
			}
		});

		// resultView子项目单击事件
		// 一级展开监听事件
		resultView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				//展开时如果已经联网查询了，就响应；否则重新联网
				boolean isOpenNodeDetail = false;
				// Returns true only when a fetch starts, which consumes the click so the list
				// never expands a group without cached children; once cached, it returns false and
				// the default expand/collapse toggle applies.
				String budsinesstype = (String) resultList
						.get(groupPosition).get("MESSAGETYPE");
				// 子节点信息
				if (!resultChildList.ContainDataTable(budsinesstype)) {
					Map<String, Object> map = new LinkedHashMap<>();
					map.put("ResQueryFlag", ResQueryFlag);
					// 提运单号
					map.put("BillNo", resultBillNo);
					map.put("MessageType", budsinesstype);
					GetChildDetailThread(map);
					isOpenNodeDetail = true;
					//展开结点
					currExpandGroup = groupPosition;
					// Keeps the group closed until the reply arrives; GetDetailHandler expands it
					// once its table is cached.
					resultView.collapseGroup(groupPosition);
				}

				return isOpenNodeDetail;
			}
		});
		// 二级点击事件
		resultView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// 显示二级页面
				detailListener.ShowDetail(CreateDetailView(groupPosition, childPosition));

				// Returning false leaves the child click unconsumed after the detail view has been
				// handed to the host.
				return false;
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
	@Override
	public void ShowResult(Response res) {
		// A response with fewer than two tables counts as empty; the form stays open and the
		// previous groups, cache and bill number are kept.
		if (res.DataSet.Size() < 2) {
			Toast.makeText(parentContext, "查询结果为空",
					Toast.LENGTH_LONG).show();
		} else {
			resultList = res.DataSet.GetDataTable("MFT_RES_BILL").getDataRows();
			// Commits the bill number only now, so resultBillNo always belongs to the groups on
			// screen.
			resultBillNo = queryBillNo;
			// Starts an empty cache for the new groups; replies still pending for the old cache
			// fail the identity check in GetChildDetailThread and are dropped.
			resultChildList = new DataSet();
			// Header fields come from the first group row, which exists because this branch
			// handles only non-empty results.
			resultTransId.setText((String)resultList.get(0).get("SHIPCODE"));
			resultVoyageNo.setText((String)resultList.get(0).get("VOYAGENO"));
			//二级类型
			ResExpandAdapter adapter = new ResExpandAdapter();
			resultView.setAdapter(adapter);
			//查询按钮改为继续查询按钮
			queryView.setVisibility(View.GONE);
			btnQuery.setText("继续查询");
			btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);

			isOpenQuery = false;
		}
	}

	protected void GetChildDetailThread(Map<String, Object> map) {
		// 组装request
		Request request = WSInvokeUtils.CreateNewRequest(parentContext,
				GetChildWebMethodName(), map);

		// Captures the cache that exists when the request is sent; if a new result replaces
		// resultChildList before the reply comes back, the reply is ignored rather than mixed into
		// the new groups.
		final DataSet targetChildList = resultChildList;
		webThread = new WSInvokeThread(new Handler() {
			public void handleMessage(Message msg) {
				// 结果已更换为其他提运单时，丢弃旧的回执
				if (targetChildList == resultChildList) {
					GetDetailHandler.handleMessage(msg);
				}
			}
		}, parentContext, serviceUrl, serviceNamespace);

		// 父fragment的调用方法里body指定调用的ws函数
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("requestString", request.toString());
		// The service is always called through InvokeServiceMethod; the actual detail method name
		// and the parameters travel inside requestString.
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}

	protected String GetChildWebMethodName() {
		return getResources().getString(R.string.mft_webmethod_res_detail);
	}

	// 回执结果拼写
	private View CreateDetailView(int groupPosition, int childPosition) {
		//二级全名：回执详单
		String budsinesstype = (String) resultList
				.get(groupPosition).get("MESSAGETYPE");
		// This table exists because child rows are only shown and clickable after their group's
		// table has been cached.
		DataTable tbResDetail = resultChildList.GetDataTable(budsinesstype);
		Map<String, Object> map = tbResDetail.GetDataRow(childPosition);

		// LinkedHashMap keeps insertion order, so the detail view lists the fields in the order
		// they are put here.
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

		// Renders the label/value pairs into the new vertical layout; all numeric sizing arguments
		// are passed as zero.
		UtilMethodManager.CreateMftResultView(mapDetail, parentContext, layout, 0, 0.0f, 0, 0.0f, 0, 0);

		return layout;
	}

	// Handler
	public Handler GetDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// A message with what 1 carries a service reply; one with what 2 reports a failed
				// call.
				case 1:

					Response res = new Response();
					try {
						// If the reply cannot be parsed, a toast shows the exception message and
						// nothing is cached, so the group stays collapsed.
						res.SetResponseObject(msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(parentContext,
								"查询失败:" + e.getMessage(),
								Toast.LENGTH_LONG).show();
						break;
					}
					// A non-empty message from the session check ends handling without caching the
					// reply.
					String checkMsg= SessionManager.CheckIsSessionOutOrFail(res, parentContext);
					if(null!=checkMsg&&!checkMsg.isEmpty()){
						break;
					}

					DataTable dt = res.DataSet.GetDataTable("MFT_RES_BILL");
					// The reply table is renamed to the MESSAGETYPE of its first row, which is the
					// key the adapter and the group listener use to look it up.
					String replyType = dt.GetDataRow(0).get("MESSAGETYPE").toString();
					dt.setName(replyType);
					resultChildList.AddDataTable(dt);
					// Expands the group whose MESSAGETYPE matches the reply.
					for (int i = 0; i < resultList.size(); i++) {
						if (replyType.equals(resultList.get(i).get("MESSAGETYPE"))) {
							// Expanding makes the adapter read the newly cached table; e.g. a
							// reply whose type matches group 2 opens group 2.
							resultView.expandGroup(i);
						}
					}

					break;
				case 2:

					// On a failed call no table is cached, so clicking the group again sends a new
					// request.
					Toast.makeText(parentContext, "查询失败，请检查网络！",
							Toast.LENGTH_LONG).show();

					break;
			}
		}
	};

}

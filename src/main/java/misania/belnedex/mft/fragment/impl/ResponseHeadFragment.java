/*
 * Queries receipt headers for a bill number and shows each header row as a group in an expandable
 * list, loading that group's receipt details only the first time it is opened. The query button
 * either reopens the search panel or sends the entered values to the web service and saves them to
 * input history. ShowResult then fills resultList, empties resultChildList and installs
 * ResExpandAdapter. An unloaded group click starts a detail request and records the group in
 * currExpandGroup. GetDetailHandler stores the reply under its message type and expands that
 * group, and a child click hands a built detail view to the host.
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
 * 回执抬头查询，展开查询明细 <br>
 */
public class ResponseHeadFragment extends AbstractQueryFragment {

	protected AutoCompleteTextView txtImoNo, txtVoyageNO, txtBillNo;
	protected Button btnQuery;
	protected ExpandableListView resultView;
	protected LinearLayout queryView, resultLayout;
	protected TextView resultTransId, resultVoyageNo;

	/**
	 * Sent under the key ResQueryFlag in both the header request and every detail request.
	 */
	protected String ResQueryFlag = "1";// 回执查询的flag

	/**
	 * The button click reads this to choose between running a query and reopening the panel;
	 * ShowResult sets it false only after a non-empty result.
	 */
	protected boolean isOpenQuery = true;// 查询条件面板是否打开
	/**
	 * Null until the first non-empty result, so the adapter and both list listeners assume
	 * ShowResult has already run.
	 */
	protected List<Map<String, Object>> resultList = null;// 回执抬头
	/**
	 * Holds at most one loaded table per message type, named by that type; a table's presence is
	 * what marks a group as loaded.
	 */
	protected DataSet resultChildList = null;// 回执明细

	private ShowRightDetailListener detailListener;
	/**
	 * If a second unloaded group is clicked before the first reply arrives, this holds the later
	 * group, so the handler will not expand the earlier one.
	 */
	private int currExpandGroup = 0;// 当前展开的组，在明细查询结果返回后再展开

	@Override
	protected int GetShowLayoutId() {
		return R.layout.mft_res_head;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		// 各项控件
		txtImoNo = (AutoCompleteTextView) rootView.findViewById(R.id.mft_res_head_txt_trans_id);
		txtVoyageNO = (AutoCompleteTextView) rootView.findViewById(R.id.mft_res_head_txt_voyage_no);
		txtBillNo = (AutoCompleteTextView) rootView.findViewById(R.id.mft_res_head_txt_billno);
		btnQuery = (Button) rootView.findViewById(R.id.mft_res_head_btn_query);
		resultView = (ExpandableListView) rootView.findViewById(R.id.mft_res_head_resultview);
		// 布局控件
		queryView = (LinearLayout) rootView.findViewById(R.id.mft_res_head_queryview);
		resultLayout = (LinearLayout) rootView.findViewById(R.id.mft_res_head_resultlayout);
		// TextView文本控件
		resultTransId = (TextView) rootView.findViewById(R.id.mft_res_head_result_trans_id);
		resultVoyageNo = (TextView) rootView.findViewById(R.id.mft_res_head_result_voyage_no);
		// 初始状态
		btnQuery.setTag("OPEN");
		// Queries still uppercase the text themselves when reading it, as seen in the click
		// handlers.
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		txtImoNo.setTransformationMethod(new AllCapTransformationMethod());
		txtVoyageNO.setTransformationMethod(new AllCapTransformationMethod());
		// The host context must implement ShowRightDetailListener or this cast throws a
		// ClassCastException.
		detailListener = (ShowRightDetailListener) parentContext;
		// 查询历史记录
		txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
		txtImoNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "TRANS_ID"));
		txtVoyageNO.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
	}

	@Override
	protected void SetViewListener() {
		// 查询按钮
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the result state a click only restores the panel, label and background; no
				// request is sent.
				if (!isOpenQuery) {// 显示查询，隐藏结果
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setText("查询");
					isOpenQuery = true;
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
				} else {
					KeyboardManager.CloseInput(parentContext);
					String ImoNo = txtImoNo.getText().toString().toUpperCase(Locale.getDefault());
					String VoyageNo = txtVoyageNO.getText().toString().toUpperCase(Locale.getDefault());
					String BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
					// Only the bill number is required; empty IMO or voyage values are sent as
					// empty strings and are also saved to history.
					if (StringHelper.IsNullOrEmpty(BillNo)) {
						Toast.makeText(parentContext, "请输入提运单号！", Toast.LENGTH_SHORT).show();
					} else {
						Map<String, Object> map = new LinkedHashMap<String, Object>();
						map.put("ResQueryFlag", ResQueryFlag);
						map.put("ImoNo", ImoNo);
						map.put("VoyageNo", VoyageNo);
						map.put("BillNo", BillNo);
						// History is saved right after the request starts, whether or not the
						// query later succeeds.
						GetQueryResultThread(map);
						UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
						UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "TRANS_ID", ImoNo);
						UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO", VoyageNo);
						// Adapters are recreated so the values just saved show up as suggestions
						// straight away.
						txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
						txtImoNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "TRANS_ID"));
						txtVoyageNO.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
					}
				}
			}
		});
		resultView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// 展开明细查询
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				boolean result = false;
				// The header row's MESSAGETYPE is the key linking a group to its detail table in
				// resultChildList.
				String budsinesstype = (String) resultList.get(groupPosition).get("MESSAGETYPE");
				// For a group that is already loaded this returns false, so the list opens and
				// closes it normally.
				if (!resultChildList.ContainDataTable(budsinesstype)) {
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("ResQueryFlag", ResQueryFlag);
					// The detail request reads the fields' current text, so edits made after the
					// header query change which details are fetched.
					map.put("ImoNo", txtImoNo.getText().toString().toUpperCase(Locale.getDefault()));
					map.put("VoyageNo", txtVoyageNO.getText().toString().toUpperCase(Locale.getDefault()));
					map.put("BillNo", txtBillNo.getText().toString().toUpperCase(Locale.getDefault()));
					map.put("MessageType", budsinesstype);
					GetChildDetailThread(map);
					currExpandGroup = groupPosition;// 当前展开组
					// Collapsing and returning true consumes the click, keeping the group shut
					// until its table exists; otherwise the adapter would look up a missing table.
					resultView.collapseGroup(groupPosition);
					result = true;// 返回true，等明细查询返回后再展开
				}
				return result;
			}
		});
		resultView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			// 打开明细详细界面
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning false leaves the list's default child-click handling in place.
				detailListener.ShowDetail(CreateDetailView(groupPosition, childPosition));
				return false;
			}
		});
	}

	@Override
	protected String GetWebMethodName() {
		return getResources().getString(R.string.mft_webmethod_res);
	}

	/**
	 * 明细查询数据
	 */
	protected String GetChildWebMethodName() {
		return getResources().getString(R.string.mft_webmethod_res_detail);
	}

	@Override
	protected String GetWebServiceUrl() {
		return getResources().getString(R.string.mft_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return getResources().getString(R.string.mft_webservice_namespace);
	}

	@Override
	public void ShowResult(Response res) {
		// A DataSet with fewer than two tables counts as empty; the header rows are read from the
		// table named MFT_RES_HEAD.
		if (res.DataSet.Size() < 2) {// 查询结果为空
			Toast.makeText(parentContext, "查询结果为空", Toast.LENGTH_LONG).show();
		} else {
			resultList = res.DataSet.GetDataTable("MFT_RES_HEAD").getDataRows();
			// A fresh set drops details from any earlier query, so old tables are never reused for
			// new headers.
			resultChildList = new DataSet();
			// The first header row supplies the ship code and voyage number shown above the list.
			resultTransId.setText((String) resultList.get(0).get("SHIPCODE"));
			resultVoyageNo.setText((String) resultList.get(0).get("VOYAGENO"));
			resultView.setAdapter(new ResExpandAdapter());
			queryView.setVisibility(View.GONE);
			btnQuery.setText("继续查询");
			btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
			isOpenQuery = false;
		}
	}

	/**
	 * 回执明细查询
	 */
	protected void GetChildDetailThread(Map<String, Object> map) {
		// Builds the request like the header query but with the detail method name, then sends it
		// serialized as requestString through InvokeServiceMethod.
		Request request = WSInvokeUtils.CreateNewRequest(parentContext, GetChildWebMethodName(), map);
		// Replaces the shared webThread so replies reach GetDetailHandler instead of the header
		// result path.
		webThread = new WSInvokeThread(GetDetailHandler, parentContext, serviceUrl, serviceNamespace);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}

	public Handler GetDetailHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A parse failure shows a toast and stores nothing, so clicking the group again
			// retries the request.
			case 1:// 成功
				Response res = new Response();
				try {
					res.SetResponseObject(msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(parentContext, "查询失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
					break;
				}
				String checkMsg = SessionManager.CheckIsSessionOutOrFail(res, parentContext);
				// A non-empty message from the session check ends handling without storing the
				// table.
				if (checkMsg != null && !checkMsg.isEmpty()) {
					break;
				} else {
					DataTable dt = res.DataSet.GetDataTable("MFT_RES_HEAD");
					// The detail reply also arrives as MFT_RES_HEAD; renaming it to its first
					// row's MESSAGETYPE lets the group lookups find it.
					dt.setName(dt.GetDataRow(0).get("MESSAGETYPE").toString());
					resultChildList.AddDataTable(dt);
					// Expands only when the table for the group recorded at click time is now
					// present.
					if (resultChildList.ContainDataTable((String) resultList.get(currExpandGroup).get("MESSAGETYPE"))) {
						resultView.expandGroup(currExpandGroup);
					}
				}
				break;
			case 2:// 失败
				Toast.makeText(parentContext, "查询失败，请检查网络！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建明细详细界面
	 */
	private View CreateDetailView(int groupPosition, int childPosition) {
		String budsinesstype = (String) resultList.get(groupPosition).get("MESSAGETYPE");
		Map<String, Object> map = resultChildList.GetDataTable(budsinesstype).GetDataRow(childPosition);
		// Label and value pairs are kept in insertion order, so the detail view lists them in this
		// order.
		Map<String, Object> mapDetail = new LinkedHashMap<String, Object>();
		mapDetail.put("报文类型代码", map.get("MESSAGETYPE"));
		mapDetail.put("报文类型名称", map.get("MESSAGETYPENAME"));
		mapDetail.put("报文功能代码", map.get("FUNCTIONCODE"));
		mapDetail.put("报文功能名称", map.get("FUNCTIONCODENAME"));
		mapDetail.put("报文编号", map.get("MESSAGEID"));
		mapDetail.put("回执内容", map.get("RESPONSETEXT"));
		LinearLayout layout = new LinearLayout(parentContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		UtilMethodManager.CreateMftResultView(mapDetail, parentContext, layout, 0, 0f, 0, 0f, 0, 0);
		return layout;
	}

	/**
	 * Reads resultList and resultChildList directly instead of holding its own copies, so it
	 * reflects whatever they hold at draw time.
	 */
	class ResExpandAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return resultList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Looks up the group's detail table by message type; this depends on groups being
			// expanded only after that table is stored.
			String budsinesstype = (String) resultList.get(groupPosition).get("MESSAGETYPE");
			return resultChildList.GetDataTable(budsinesstype).Size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return resultList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String budsinesstype = (String) resultList.get(groupPosition).get("MESSAGETYPE");
			return resultChildList.GetDataTable(budsinesstype).GetDataRow(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, and hasStableIds reports them as stable.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Views are inflated only when the list offers none to reuse.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parentContext);
				convertView = inflater.inflate(R.layout.mft_expand_group_item1, parent, false);
			}
			Map<String, Object> map = resultList.get(groupPosition);
			TextView txtHead = (TextView) convertView.findViewById(R.id.mft_expand_group_titlename);
			txtHead.setText(map.get("MESSAGETYPENAME").toString());
			TextView txtNum = (TextView) convertView.findViewById(R.id.mft_expand_group_titlecount);
			// The count shown comes from the header row's MESSAGENUM, not from the loaded detail
			// table size.
			txtNum.setText((String) map.get("MESSAGENUM") + "条");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parentContext);
				convertView = inflater.inflate(R.layout.mft_expand_child_item1, parent, false);
			}
			String budsinesstype = (String) resultList.get(groupPosition).get("MESSAGETYPE");
			Map<String, Object> map = resultChildList.GetDataTable(budsinesstype).GetDataRow(childPosition);
			TextView resTime = (TextView) convertView.findViewById(R.id.mft_res_item_txt_restime);
			// Each child row shows its response time and response text.
			resTime.setText(map.get("RESPONSETIME").toString());
			TextView resText = (TextView) convertView.findViewById(R.id.mft_res_item_txt_restext);
			resText.setText(map.get("RESPONSETEXT").toString());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}

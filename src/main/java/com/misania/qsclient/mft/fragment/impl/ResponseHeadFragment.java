/*
 * Looks up receipts for a bill number in two stages and shows them as an expandable list. The
 * query button checks the input, records the parameters in pendingQueryMap and starts the head
 * query. ShowResult turns each head row into a group and adopts those parameters as
 * resultQueryMap. Clicking a group whose child table is not yet loaded sends a detail query with
 * resultQueryMap plus that group's MESSAGETYPE. GetDetailHandler stores the returned table under
 * that type and expands the group, and a child click hands a built detail view to the host through
 * ShowRightDetailListener.
 */
package com.misania.qsclient.mft.fragment.impl;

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

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.mft.listener.ShowRightDetailListener;
import com.misania.qsclient.user.manager.SessionManager;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.AllCapTransformationMethod;
import com.misania.sdk.tool.KeyboardManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brisatro.belnedex.activity.R;

/**
 * 回执查询
 */
public class ResponseHeadFragment extends AbstractQueryFragment {
	/**
	 * Sent as "ResQueryFlag" in both the head query and every detail query.
	 */
	protected String ResQueryFlag = "1";// 回执查询标记
	
	protected AutoCompleteTextView txtImoNo;// IMO
	protected AutoCompleteTextView txtVoyageNO;// 航次
	protected AutoCompleteTextView txtBillNo;// 提运单号
	protected Button btnQuery;// 查询按钮
	/**
	 * Set to false only by a non-empty ShowResult and back to true only by a click while false, so
	 * an empty result leaves the form open.
	 */
	protected boolean isOpenQuery = true;// 当前的查询状态：true为查询中(按钮的文字为查询），false为继续查询(按钮的文字为继续查询)
	protected ExpandableListView resultView;// 展开的列表视图
	protected LinearLayout queryView;// 查询按钮和文本框父容器
	protected LinearLayout resultLayout;// 结果viewgroup
	protected TextView resultTransId;// 结果页船代码
	protected TextView resultVoyageNo;// 结果页航次

	// 回执明细页在父界面的接口监听
	private ShowRightDetailListener detailListener;

	/** 查询结果集 */
	protected List<Map<String, Object>> resultList = null;
	/** 查询子结果集 */
	protected DataSet resultChildList = null;
	// 因为在多个子表信息查询完成后才绑定父节点后，最后一次展开的只是可以展开的父节点，不是实际要求的节点，因此需要保存实际的节点
	private int currExpandGroup = 0;
	// 最近一次发起的父层查询参数
	private Map<String, Object> pendingQueryMap = null;
	// 当前结果所对应的父层查询参数
	private Map<String, Object> resultQueryMap = null;

	// 得到明细记录的处理线程
	public Handler GetDetailHandler = new Handler() {
		// Handles detail-query replies: what 1 carries the reply object, what 2 a network failure.
		// It is reached only through the wrapper handler in GetChildDetailThread, which drops
		// replies meant for a result set that has since been replaced.
		@Override
		public void handleMessage(Message msg) {
			// 通过msg的what标志判断消息类型
			switch (msg.what) {
			case 1:
				// 得到发送的结果
				Response res = new Response();

				try {
					// A reply that cannot be converted adds no table, so the clicked group stays
					// collapsed and a later click retries.
					res.SetResponseObject(msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(parentContext,
							"查询失败:" + e.getMessage(), Toast.LENGTH_LONG)
							.show();
					break;
				}

				// 判断Session是否已失效
				String checkMsg = SessionManager
						.CheckIsSessionOutOrFail(res, parentContext);

				// A non-empty message from the session check stops here, before any table is
				// bound.
				if (checkMsg != null && !checkMsg.isEmpty()) {
					break;
				}

				// The reply table comes back under the head table's name; renaming it to the
				// MESSAGETYPE of its first row lets ContainDataTable and the adapter find it by
				// group type, and requires the reply to hold at least one row.
				DataTable dt = res.DataSet.GetDataTable("MFT_RES_HEAD");
				// 分配的表名设置为业务类型
				dt.setName(dt.GetDataRow(0).get("MESSAGETYPE").toString());
				// 将新的数据表添加到结果集中
				resultChildList.AddDataTable(dt);
				// 根据需要展开父节点，仅当其子表已在结果集中
				if (resultChildList.ContainDataTable((String) resultList.get(currExpandGroup).get("MESSAGETYPE"))) {
					// Checked against the last clicked group, not the table just added. Example:
					// the user clicks group 1, then group 2; currExpandGroup is 2, so group 1's
					// reply is stored without expanding and group 2's reply expands group 2.
					resultView.expandGroup(currExpandGroup);
				}
				break;
			case 2:
				Toast.makeText(parentContext, "查询失败，请检查网络！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected int GetShowLayoutId() {
		return R.layout.mft_res_head;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		txtImoNo = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_res_head_txt_trans_id);
		txtVoyageNO = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_res_head_txt_voyage_no);
		txtBillNo = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_res_head_txt_billno);
		btnQuery = (Button) rootView.findViewById(R.id.mft_res_head_btn_query);
		resultView = (ExpandableListView) rootView
				.findViewById(R.id.mft_res_head_resultview);
		queryView = (LinearLayout) rootView
				.findViewById(R.id.mft_res_head_queryview);
		resultLayout = (LinearLayout) rootView
				.findViewById(R.id.mft_res_head_resultlayout);
		resultTransId = (TextView) rootView
				.findViewById(R.id.mft_res_head_result_trans_id);
		resultVoyageNo = (TextView) rootView
				.findViewById(R.id.mft_res_head_result_voyage_no);
		btnQuery.setTag("OPEN");

		// 设置编辑框输入时自动执行转大写操作
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		txtImoNo.setTransformationMethod(new AllCapTransformationMethod());
		txtVoyageNO.setTransformationMethod(new AllCapTransformationMethod());

		// 获取回执结果明细页在父界面的接口监听函数
		detailListener = (ShowRightDetailListener) parentContext;

		// 绑定自动完成功能
		// 取得提单号的自动完成列表
		txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(
				parentContext, "INPUT_SAVE_HIS_MFT",
				"BILL"));
		// 取得TRANS_ID的自动完成列表
		txtImoNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(
				parentContext, "INPUT_SAVE_HIS_MFT",
				"TRANS_ID"));
		// 取得航次完成列表
		txtVoyageNO.setAdapter(SharePreferenceStore.GetStringFromInputHis(
				parentContext, "INPUT_SAVE_HIS_MFT",
				"VOYAGE_NO"));
	}

	@Override
	protected void SetViewListener() {
		// 查询按钮事件处理大闭包
		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当为继续查询时，重新显示查询块
				if (!isOpenQuery) {
					// 显示查询块
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setText("查询");
					isOpenQuery = true;
					// 设置按钮背景
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
				} else {
					// 在查询前去掉输入法
					KeyboardManager.CloseInput(parentContext);

					String ImoNo = txtImoNo.getText().toString()
							.toUpperCase(Locale.getDefault());
					String VoyageNo = txtVoyageNO.getText().toString()
							.toUpperCase(Locale.getDefault());
					String BillNo = txtBillNo.getText().toString()
							.toUpperCase(Locale.getDefault());

					// 判断必填数据是否已录入
					if (StringHelper.IsNullOrEmpty(BillNo)) {
						Toast.makeText(parentContext, "请输入提运单号！",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// 获取查询所需的特殊参数
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("ResQueryFlag", ResQueryFlag);
					map.put("ImoNo", ImoNo);
					map.put("VoyageNo", VoyageNo);
					map.put("BillNo", BillNo);
					// Recorded before the request starts so that ShowResult can adopt exactly
					// these parameters if results arrive.
					pendingQueryMap = map;

					// 组装查询线程并启动
					GetQueryResultThread(map);

					// 保存输入的数据
					SharePreferenceStore.SaveString2InputHis(parentContext,
							"INPUT_SAVE_HIS_MFT", "BILL",
							BillNo);
					SharePreferenceStore.SaveString2InputHis(parentContext,
							"INPUT_SAVE_HIS_MFT",
							"TRANS_ID", ImoNo);
					SharePreferenceStore.SaveString2InputHis(parentContext,
							"INPUT_SAVE_HIS_MFT",
							"VOYAGE_NO", VoyageNo);
					// 重新绑定自动完成列表
					txtBillNo.setAdapter(SharePreferenceStore
							.GetStringFromInputHis(parentContext,
									"INPUT_SAVE_HIS_MFT",
									"BILL"));
					// 取得TRANS_ID的自动完成列表
					txtImoNo.setAdapter(SharePreferenceStore
							.GetStringFromInputHis(parentContext,
									"INPUT_SAVE_HIS_MFT",
									"TRANS_ID"));
					// 取得航次完成列表
					txtVoyageNO.setAdapter(SharePreferenceStore
							.GetStringFromInputHis(parentContext,
									"INPUT_SAVE_HIS_MFT",
									"VOYAGE_NO"));
				}
			}
		});

		// 父层点击事件
		resultView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// 根据父层的位置组装业务类型
						boolean flag = false;
						String budsinesstype = (String) resultList.get(
								groupPosition).get("MESSAGETYPE");
						// 如果res回执明细不包含父层点击数据,则获取对应的子层数据
						if (!resultChildList.ContainDataTable(budsinesstype)) {
							// 获取查询所需的特殊参数
							Map<String, Object> map = new LinkedHashMap<String, Object>();
							map.put("ResQueryFlag", ResQueryFlag);
							// The child query reuses the parameters of the head query that
							// produced the current result.
							map.put("ImoNo", resultQueryMap.get("ImoNo"));
							map.put("VoyageNo", resultQueryMap.get("VoyageNo"));
							map.put("BillNo", resultQueryMap.get("BillNo"));
							map.put("MessageType", budsinesstype);

							// 组装查询子层线程并启动
							GetChildDetailThread(map);
							// 保存现在所打开的节点
							currExpandGroup = groupPosition;
							// 折叠当前列表
							resultView.collapseGroup(groupPosition);
							flag = true;
						}
						return flag;
					}
				});

		// 列表节点被点击时执行获取回执明细列表
		resultView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// 向父层发送展示子层明细数据的消息
						detailListener.ShowDetail(CreateDetailView(
								groupPosition, childPosition));
						return false;
					}
				});
	}

	@Override
	protected String GetWebMethodName() {
		return getResources().getString(R.string.mft_webmethod_res);
	}

	// 获得子层插叙的方法名称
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
		// 当表数量小于2时，说明回执查询不到结果
		if (res.DataSet.Size() < 2) {
			Toast.makeText(parentContext, "查询结果为空", Toast.LENGTH_LONG).show();
		} else {
			// 获取结果集的对应表
			resultList = res.DataSet.GetDataTable("MFT_RES_HEAD")
					.getDataRows();
			// 生成数据集
			resultChildList = new DataSet();
			resultQueryMap = pendingQueryMap;

			// 得到结果集中的船代码和航次号
			resultTransId.setText((String) resultList.get(0).get("SHIPCODE"));
			resultVoyageNo.setText((String) resultList.get(0).get("VOYAGENO"));

			resultView.setAdapter(new ResExpandAdapter());
			queryView.setVisibility(View.GONE);
			btnQuery.setText("继续查询");
			// 设置按钮背景
			btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
			isOpenQuery = false;
		}
	}

	/**
	 * 获取回执子层明细内容
	 */
	protected void GetChildDetailThread(Map<String, Object> map) {
		// 组装请求类型
		Request request = WSInvokeUtils.CreateNewRequest(parentContext,
				GetChildWebMethodName(), map);
		// 准备相关数据并发起WebService请求，结果已被新的父层查询替换时丢弃回执
		final DataSet cache = resultChildList;
		// Forwards to GetDetailHandler only if resultChildList is still the same instance.
		// Example: a detail query is sent, then a new head query succeeds and replaces
		// resultChildList, so the old reply is ignored.
		webThread = new WSInvokeThread(new Handler() {
			public void handleMessage(Message msg) {
				if (cache == resultChildList) {
					GetDetailHandler.handleMessage(msg);
				}
			}
		}, parentContext, serviceUrl, serviceNamespace);

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());

		// Every call goes through the generic service method "InvokeServiceMethod"; the detail
		// method name and parameters travel inside the serialized request as "requestString".
		String methodName = "InvokeServiceMethod";
		// 启动进程
		webThread.doStart(methodName, params);
	}

	/**
	 * 生成明细查询结果
	 */
	private View CreateDetailView(int groupPosition, int childPosition) {
		// 根据选择的节点得到明细的中的数据
		String budsinesstype = (String) resultList.get(groupPosition).get(
				"MESSAGETYPE");
		// 得到子数据表中的数据
		Map<String, Object> map = resultChildList.GetDataTable(budsinesstype)
				.GetDataRow(childPosition);

		// LinkedHashMap keeps the six labelled fields in insertion order.
		Map<String, Object> mapDetail = new LinkedHashMap<String, Object>();
		mapDetail.put("报文类型代码", map.get("MESSAGETYPE"));
		mapDetail.put("报文类型名称", map.get("MESSAGETYPENAME"));
		mapDetail.put("报文功能代码", map.get("FUNCTIONCODE"));
		mapDetail.put("报文功能名称", map.get("FUNCTIONCODENAME"));
		mapDetail.put("报文编号", map.get("MESSAGEID"));
		mapDetail.put("回执内容", map.get("RESPONSETEXT"));

		LinearLayout layout = new LinearLayout(parentContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		CreateViewManager.CreateMftResultView(mapDetail, parentContext, layout,
				0, 0.0F, 0, 0.0F, 0, 0);
		return layout;
	}

	/*************************** 内部类 ****************************/
	// 回执父层信息展开式列表数据适配器
	class ResExpandAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return resultList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// 根据选定的组序号获取对应的业务类型
			String budsinesstype = (String) resultList.get(groupPosition).get(
					"MESSAGETYPE");
			return resultChildList.GetDataTable(budsinesstype).Size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return resultList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// 根据选定的组序号获取对应的业务类型
			String budsinesstype = (String) resultList.get(groupPosition).get(
					"MESSAGETYPE");
			return resultChildList.GetDataTable(budsinesstype).GetDataRow(
					childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, and the whole adapter is replaced with each new result.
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
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 多层列表显示
			if (convertView == null) {
				convertView = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_expand_group_item1, parent, false);
			}
			Map<String, Object> map = resultList.get(groupPosition);
			// 在title中放入回执类型名称和条数
			TextView txtHead = (TextView) convertView
					.findViewById(R.id.mft_expand_group_titlename);
			txtHead.setText(map.get("MESSAGETYPENAME").toString());
			TextView txtNum = (TextView) convertView
					.findViewById(R.id.mft_expand_group_titlecount);
			// MESSAGENUM is cast to String and given the count suffix "条".
			txtNum.setText((String) map.get("MESSAGENUM") + "条");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_expand_child_item1, parent, false);
			}
			// 根据选定的组序号获取对应的业务类型
			String budsinesstype = (String) resultList.get(groupPosition).get(
					"MESSAGETYPE");
			Map<String, Object> map = resultChildList
					.GetDataTable(budsinesstype).GetDataRow(childPosition);
			// 回执时间块
			TextView resTime = (TextView) convertView
					.findViewById(R.id.mft_res_item_txt_restime);
			// Each child row shows its receipt time and receipt text.
			resTime.setText(map.get("RESPONSETIME").toString());
			// 回执文本块
			TextView resText = (TextView) convertView
					.findViewById(R.id.mft_res_item_txt_restext);
			resText.setText(map.get("RESPONSETEXT").toString());
			return convertView;
		}
	}
}

/*
 * Queries a manifest web service in three modes and shows the results in an expandable list. A
 * list query needs both the voyage number and the transport name, and its rows become the groups.
 * Tapping a group whose detail is not yet loaded sends a detail query for that group's SUBBILL.
 * The returned table is cached in resultChildList under that SUBBILL before the group is expanded.
 * A transport-info query opens a dialog that fills both input fields. ShowResult reads
 * currQueryType and currExpandGroup to decide how to use each response, and the hosting context
 * must implement both listener interfaces.
 */
package misania.belnedex.mft.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.helper.StringHelper;
import com.android.tool.AllCapTransformationMethod;
import com.android.tool.KeyboardManager;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.mft.listener.ListContextClickListener;
import misania.belnedex.mft.listener.ShowRightDetailListener;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

public class ListQueryFragmentInterface extends AbstractQueryFragment {

	/** 查询TAB内视图 */
	protected Button btnQuery;

	/**
	 * Sends the transport-info query; hidden while list results are shown and made visible again
	 * when the query panel is reopened.
	 */
	protected Button btnQueryVoyage;

	/**
	 * Groups are the rows of resultList; a group's children are the rows of the resultChildList
	 * table named by that group's SUBBILL value.
	 */
	protected ExpandableListView resultView;

	protected AutoCompleteTextView txtVoyageno;

	protected AutoCompleteTextView txtTransName;

	/**
	 * Input panel, hidden after a successful list query and shown again by the "continue query"
	 * click.
	 */
	protected LinearLayout queryView;

	/** 单据列表（主表内容） */
	protected List<Map<String, Object>> resultList = null;

	/** 单据列表（明细内容） */
	protected DataSet resultChildList = null;

	/** 查询类型：1 单据列表 2 单据明细 */
	public final String QUERY_TYPE_LIST = "1";

	/**
	 * Each query type is sent as the "QueryType" parameter and also stored in currQueryType so the
	 * response can be routed.
	 */
	public final String QUERY_TYPE_DETAIL = "2";

	public final String QUERY_TYPE_TRANSINFO = "3";

	/** 详细数据监听 */
	protected ShowRightDetailListener detailListener;

	/** 主界面监听 */
	protected ListContextClickListener parentListener;

	/**
	 * Sent in every request and passed to parentListener from the context menu; it starts as "2"
	 * and can be replaced through setAirShipFlag.
	 */
	protected String AirShipFlag = "2";

	/**
	 * Position of the group whose detail was requested last; ShowResult names the returned table
	 * after this group's SUBBILL and expands this group.
	 */
	private int currExpandGroup = 0;

	/**
	 * True while the input panel is visible and btnQuery runs a query; false after results are
	 * shown, when btnQuery only reopens the panel.
	 */
	protected boolean isOpenQuery = true;

	/**
	 * Empty until the first request, so a response that matches none of the three types is ignored
	 * by ShowResult.
	 */
	private String currQueryType = "";

	@Override
	protected int GetShowLayoutId() {
		return R.layout.mft_ship_manifest;
	}

	/**
	 * Binds the widgets and casts parentContext to both listener types, so a host that does not
	 * implement them fails here with a ClassCastException.
	 */
	@Override
	protected void InitViewWidgt(View rootView) {
		txtVoyageno = (AutoCompleteTextView) rootView.findViewById(R.id.mft_ship_mft_txt_voyageno);
		txtTransName = (AutoCompleteTextView) rootView.findViewById(R.id.mft_ship_mft_txt_imono);

		btnQuery = (Button) rootView.findViewById(R.id.mft_ship_mft_btn_query);
		btnQueryVoyage = (Button) rootView.findViewById(R.id.mft_ship_mft_btn_query_voyageinfo);
		queryView = (LinearLayout) rootView.findViewById(R.id.mft_ship_mft_queryview);

		// The transformation only changes how the text is displayed; the stored text stays as
		// typed, which is why every read below upper-cases it explicitly.
		txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		txtVoyageno.setTransformationMethod(new AllCapTransformationMethod());

		resultView = (ExpandableListView) rootView.findViewById(R.id.mft_ship_mft_listview);

		detailListener = (ShowRightDetailListener) (parentContext);
		parentListener = (ListContextClickListener) (parentContext);

		// Suggestions come from the input history stored under "INPUT_SAVE_HIS_MFT", with one key
		// per field.
		txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT",
				"TRANS_NAME"));
		txtVoyageno.setAdapter(UtilMethodManager
				.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));

	}

	@Override
	protected void SetViewListener() {

		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 继续查询
				if (!isOpenQuery) {
					queryView.setVisibility(LinearLayout.VISIBLE);
					btnQuery.setText("查询");
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
					isOpenQuery = true;
					btnQueryVoyage.setVisibility(LinearLayout.VISIBLE);
				} else {
					// The voyage number is checked before the transport name, so with both fields
					// empty only the voyage-number toast appears.
					KeyboardManager.CloseInput(parentContext);
					String voyageNo = txtVoyageno.getText().toString().toUpperCase(Locale.getDefault());
					String TransName = txtTransName.getText().toString().toUpperCase(Locale.getDefault());

					if (StringHelper.IsNullOrEmpty(voyageNo)) {
						Toast.makeText(parentContext, "请输入航班航次号！", Toast.LENGTH_SHORT).show();
					} else if (StringHelper.IsNullOrEmpty(TransName)) {
						Toast.makeText(parentContext, "请输入运输工具名称！", Toast.LENGTH_SHORT).show();
					} else {
						// LinkedHashMap keeps the parameters in insertion order.
						Map<String, Object> map = new LinkedHashMap<String, Object>();

						map.put("QueryType", QUERY_TYPE_LIST);
						map.put("AirShipFlag", AirShipFlag);
						map.put("VoyageNo", voyageNo);
						map.put("TransportName", TransName);

						GetQueryResultThread(map);

						currQueryType = QUERY_TYPE_LIST;

						// History is saved and the adapters are rebuilt so the values just used
						// show up as suggestions on the next input.
						UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME",
								TransName);
						UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO",
								voyageNo);

						txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext,
								"INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
						txtVoyageno.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext,
								"INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));

					}
				}

			}
		});

		// Only the transport name is required here; an empty voyage number is still sent as it is.
		btnQueryVoyage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardManager.CloseInput(parentContext);

				String TransName = txtTransName.getText().toString().toUpperCase(Locale.getDefault());
				String voyageNo = txtVoyageno.getText().toString().toUpperCase(Locale.getDefault());

				if (StringHelper.IsNullOrEmpty(TransName)) {
					Toast.makeText(parentContext, "请输入运输工具名称！", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, Object> map = new LinkedHashMap<String, Object>();

					map.put("QueryType", QUERY_TYPE_TRANSINFO);
					map.put("AirShipFlag", AirShipFlag);
					map.put("TransportName", TransName);
					map.put("VoyageNo", voyageNo);

					GetQueryResultThread(map);
					currQueryType = QUERY_TYPE_TRANSINFO;
				}

			}
		});

		resultView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				// Menu items are handled in onContextItemSelected, which acts only on child rows.
				MenuInflater inflater = ((Activity) parentContext).getMenuInflater();
				menu.setHeaderTitle("请选择操作");

				inflater.inflate(R.menu.listview_mft, menu);

			}

		});

		// 单击分组响应：明细未加载时先查询明细
		resultView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			// When the group's detail table is missing, this returns true to consume the click, so
			// the list does not expand a group without children. For example, tapping group 3 with
			// SUBBILL "A" sends BillNo "A", sets currExpandGroup to 3 and keeps the group
			// collapsed until ShowResult expands it. When the table already exists, it returns
			// false and the default expand or collapse toggle runs.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				boolean isQuery = false;

				String billno = (String) resultList.get(groupPosition).get("SUBBILL");
				if (!resultChildList.ContainDataTable(billno)) {
					String voyageNo = txtVoyageno.getText().toString().toUpperCase(Locale.getDefault());
					String TransNameno = txtTransName.getText().toString().toUpperCase(Locale.getDefault());

					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("QueryType", QUERY_TYPE_DETAIL);
					map.put("AirShipFlag", AirShipFlag);
					map.put("VoyageNo", voyageNo);
					map.put("TransportName", TransNameno);
					map.put("BillNo", billno);

					GetQueryResultThread(map);

					currQueryType = QUERY_TYPE_DETAIL;
					currExpandGroup = groupPosition;

					resultView.collapseGroup(groupPosition);
					isQuery = true;

				}

				return isQuery;
			}

		});

		// 单击提运单响应
		resultView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// Builds a detail view for the tapped child row and hands it to the host through
			// ShowRightDetailListener.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				detailListener.ShowDetail(CreateDetailView(groupPosition, childPosition));

				return false;
			}
		});

	}

	/**
	 * Decodes the packed position into type, group and child. Only a long-pressed child row
	 * triggers an action, and a group long-press is still reported as handled.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem aItem) {

		if (aItem.getMenuInfo() instanceof ExpandableListView.ExpandableListContextMenuInfo) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) aItem
					.getMenuInfo();
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int child = ExpandableListView.getPackedPositionChild(info.packedPosition);

			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				// Child item was long-pressed, so we have
				// the adapter position that the item comes from

				String billnoSubString = (String) resultList.get(group).get("SUBBILL");
				// The group's SUBBILL selects the cached detail table, and the child index selects
				// the row in it.
				Map<String, Object> map = resultChildList.GetDataTable(billnoSubString).GetDataRow(child);

				String BillNo = (String) map.get("BILL_NO");
				String ieFlag = (String) map.get("I_E_FLAG");

				switch (aItem.getItemId()) {
				case R.id.listview_billinfo:
					parentListener.onListMenuItemSelected(BillNo, ieFlag, AirShipFlag, R.id.listview_billinfo);
					break;
				// Places the row's BILL_NO on the clipboard as plain text.
				case R.id.listview_billnocopy:
					ClipboardManager cmb = (ClipboardManager) parentContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("BILL_NO", BillNo);
					cmb.setPrimaryClip(clip);
					Toast.makeText(parentContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
					break;
				}

			}

			return true; // true if the event was handled, false otherwise
		} else

			return super.onContextItemSelected(aItem);
	}

	/**
	 * A list response needs at least two tables and uses the one at index 1. With Size() of 1 or
	 * 0, only the empty-result toast is shown and the previous results stay on screen.
	 */
	@Override
	public void ShowResult(Response res) {
		if (currQueryType.equals(QUERY_TYPE_LIST)) {
			if (res.DataSet.Size() < 2) {
				Toast.makeText(parentContext, "查询结果为空", Toast.LENGTH_LONG).show();
			} else {
				resultList = res.DataSet.GetDataTable(1).getDataRows();
				// A fresh DataSet drops detail tables cached for the previous list, because each
				// cached table belongs to a group of the old list.
				resultChildList = new DataSet();
				resultView.setAdapter(new ResExpandAdapter());
				// Switches the screen to results mode: the panel and the voyage button are hidden
				// and btnQuery becomes "continue query".
				queryView.setVisibility(LinearLayout.GONE);
				btnQuery.setText("继续查询");
				btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
				isOpenQuery = false;
				btnQueryVoyage.setVisibility(LinearLayout.GONE);
			}
		} else if (currQueryType.equals(QUERY_TYPE_DETAIL)) {
			DataTable dt = res.DataSet.GetDataTable(1);
			// Renaming the table to the group's SUBBILL is what lets ContainDataTable and
			// GetDataTable find it later.
			dt.setName(resultList.get(currExpandGroup).get("SUBBILL").toString());
			resultChildList.AddDataTable(dt);

			// Expanding only after the table is added means the adapter already has the children
			// when the group opens.
			resultView.expandGroup(currExpandGroup);
		} else if (currQueryType.equals(QUERY_TYPE_TRANSINFO)) {
			CreateVoyageInfoSelectDialog(res);
		}

	}

	/**
	 * Reads the "MFT_LIST" table and adds an IE_FLAG_NAME to each row, with the import label for
	 * "I" and the export label for any other value. Picking a row copies its VOYAGE_NO and
	 * TRANSPORT_NAME into the inputs and closes the dialog without starting a query.
	 */
	private void CreateVoyageInfoSelectDialog(Response res) {
		final Dialog dialog = new Dialog(parentContext);
		final List<Map<String, Object>> result = res.DataSet.GetDataTable("MFT_LIST").getDataRows();
		for (Map<String, Object> map : result) {
			map.put("IE_FLAG_NAME", map.get("IE_FLAG").toString().equals("I") ? "进口" : "出口");
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(parentContext);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mft_ship_manifest_voyageinfo, null);
		ListView voyageList = (ListView) layout.findViewById(R.id.mft_ship_mft_voyageinfo);
		// The three keys map in order onto the three text views of each item.
		voyageList.setAdapter(new SimpleAdapter(parentContext, result, R.layout.mft_ship_manifest_voyageinfo_item,
				new String[] { "TRANSPORT_NAME", "VOYAGE_NO", "IE_FLAG_NAME" }, new int[] {
						R.id.mft_ship_mft_voyage_transname, R.id.mft_ship_mft_voyage_voyageno,
						R.id.mft_ship_mft_voyage_ieflag }));

		voyageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				txtVoyageno.setText((String) result.get(position).get("VOYAGE_NO"));
				txtTransName.setText((String) result.get(position).get("TRANSPORT_NAME"));
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Reads resultList and resultChildList directly, so both must be set before this adapter is
	 * attached in ShowResult. The group click listener keeps a group collapsed until its table is
	 * loaded.
	 */
	class ResExpandAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return resultList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String billno = (String) resultList.get(groupPosition).get("SUBBILL");
			return resultChildList.GetDataTable(billno).Size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return resultList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String billno = (String) resultList.get(groupPosition).get("SUBBILL");
			return resultChildList.GetDataTable(billno).GetDataRow(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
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

		/**
		 * Reuses convertView when given; the title shows SUBBILL and the count shows BILLNUM
		 * followed by "条".
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(parentContext).inflate(R.layout.mft_expand_group_item1, parent, false);
			}

			TextView txtHead = (TextView) convertView.findViewById(R.id.mft_expand_group_titlename);
			txtHead.setText(resultList.get(groupPosition).get("SUBBILL").toString());

			TextView txtNum = (TextView) convertView.findViewById(R.id.mft_expand_group_titlecount);
			txtNum.setText(resultList.get(groupPosition).get("BILLNUM").toString() + "条");

			return convertView;
		}

		/**
		 * Each child row shows its AUDIT_DATE and BILL_NO, taken from the table named by the
		 * group's SUBBILL.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(parentContext).inflate(R.layout.mft_ship_manifest_item, parent, false);
			}

			String billno = (String) resultList.get(groupPosition).get("SUBBILL");

			Map<String, Object> map = resultChildList.GetDataTable(billno).GetDataRow(childPosition);

			TextView txtaudittime = (TextView) convertView.findViewById(R.id.mft_ship_manifest_item_txt_auditdate);
			txtaudittime.setText(map.get("AUDIT_DATE").toString());

			TextView txtbillno = (TextView) convertView.findViewById(R.id.mft_ship_manifest_item_txt_billno);
			txtbillno.setText(map.get("BILL_NO").toString());

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * The method name, URL and namespace all come from string resources.
	 */
	@Override
	protected String GetWebMethodName() {
		return getResources().getString(R.string.mft_webmethod_mftlist);
	}

	@Override
	protected String GetWebServiceUrl() {
		return getResources().getString(R.string.mft_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return getResources().getString(R.string.mft_webservice_namespace);
	}

	/**
	 * Copies five fields of the child row into a map keyed by display label. LinkedHashMap keeps
	 * the labels in this order, and UtilMethodManager renders them into a vertical layout that
	 * fills its parent.
	 */
	private View CreateDetailView(int groupPosition, int childPosition) {

		String billno = (String) resultList.get(groupPosition).get("SUBBILL");
		Map<String, Object> map = resultChildList.GetDataTable(billno).GetDataRow(childPosition);

		Map<String, Object> mapDetail = new LinkedHashMap<String, Object>();

		mapDetail.put("舱单编号", map.get("MANIFEST_ID"));

		mapDetail.put("提运单号", map.get("BILL_NO"));

		mapDetail.put("审批日期", map.get("AUDIT_DATE"));

		mapDetail.put("进出口标志", map.get("I_E_FLAG"));

		mapDetail.put("运输工具编号", map.get("TRANSPORT_ID"));

		LinearLayout layout = new LinearLayout(parentContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		UtilMethodManager.CreateMftResultView(mapDetail, parentContext, layout, 0, 0.0F, 0, 0.0F, 0, 0);

		return layout;
	}

	/**
	 * The flag set here is used by later requests and by context-menu callbacks.
	 */
	public String getAirShipFlag() {
		return AirShipFlag;
	}

	public void setAirShipFlag(String airShipFlag) {
		AirShipFlag = airShipFlag;
	}

}

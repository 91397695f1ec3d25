/*
 * Looks up a bill number through a web service and shows the reply as an expandable list of named
 * sections. InitViewWidgt binds the widgets and SetViewListener wires them. The query button
 * toggles between showing the input form and sending a query built from BillNo, IEFlag and
 * AirShipFlag to GetQueryResultThread. ShowResult turns the Response's data tables into two
 * parallel lists, tablenames for group titles and resultList for each group's label/value map, and
 * hands both to MftExpandableAdapter. IEFlag decides which import-only or export-only sections can
 * appear, and the context menu acts on the current BillNo.
 */
package misania.belnedex.mft.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.data.DataTable;
import com.android.helper.StringHelper;
import com.android.tool.AllCapTransformationMethod;
import com.android.tool.KeyboardManager;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.mft.adapter.MftExpandableAdapter;
import misania.belnedex.mft.listener.BillContextClickListener;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

/**
 * Description: 提单查询UI模块，包含了进口提单查询和公共的提单查询.
 */
public class BillQueryFragmentInterface extends AbstractQueryFragment
{
	/**
	 * Compared against "I" and "E" by the section builders; with the default empty string no
	 * import-only or export-only section is produced.
	 */
	protected String IEFlag = "";// I is Import, E is Export
	protected String BillNo = "";// 提单号
	/**
	 * Only the value "2" enables the container-info context action.
	 */
	protected String AirShipFlag = "";// 空运或海运
	/**
	 * Entry i is the title of group i in resultList, so both lists must grow together; both stay
	 * null until the first ShowResult.
	 */
	protected List<String> tablenames = null; // 表名
	protected List<Map<String, Object>> resultList = null;// 查询结果
	/**
	 * True while the form is visible, so a button press sends a query; false after results are
	 * shown, so a press reopens the form instead.
	 */
	protected boolean isOpenQuery = true;// 是否显示查询界面（用于别的界面返回时）
	// View Widget
	protected AutoCompleteTextView txtBillNo = null;
	protected Button btnQuery = null;
	protected ExpandableListView resultView = null;
	protected LinearLayout queryView = null;
	protected Button btnAllOpen = null;
	protected Button btnAllClose = null;
	protected LinearLayout expandActionView = null;
	protected MftExpandableAdapter mAdapter;
	/**
	 * The hosting context itself, cast in InitViewWidgt; an activity that does not implement
	 * BillContextClickListener fails there with a ClassCastException.
	 */
	private BillContextClickListener parentListener = null;

	@Override
	protected int GetShowLayoutId()
	{
		return R.layout.mft_bill_ship;
	}

	@Override
	protected void InitViewWidgt(View rootView)
	{
		// init widget
		txtBillNo = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_bill_ship_txt_billno);
		btnQuery = (Button) rootView.findViewById(R.id.mft_bill_ship_btn_query);
		resultView = (ExpandableListView) rootView
				.findViewById(R.id.mft_bill_ship_resultview);
		queryView = (LinearLayout) rootView
				.findViewById(R.id.mft_bill_ship_queryview);
		btnAllOpen = (Button) rootView
				.findViewById(R.id.mft_bill_ship_btn_allopen);
		btnAllClose = (Button) rootView
				.findViewById(R.id.mft_bill_ship_btn_allclose);
		expandActionView = (LinearLayout) rootView
				.findViewById(R.id.mft_bill_ship_opencloseview);
		mAdapter = new MftExpandableAdapter(parentContext);
		btnQuery.setTag("OPEN");
		// Requires parentContext to implement BillContextClickListener.
		parentListener = (BillContextClickListener) parentContext;
		// Only changes how the text is displayed; the click handler upper-cases the text itself so
		// the value sent matches what the user sees.
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		// The expand/collapse buttons stay hidden until ShowResult has filled tablenames, so they
		// cannot be pressed while it is null.
		expandActionView.setVisibility(View.INVISIBLE);
		// Suggestions come from the saved input history under the "INPUT_SAVE_HIS_MFT"/"BILL"
		// keys.
		txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(
				parentContext, "INPUT_SAVE_HIS_MFT",
				"BILL"));
	}

	@Override
	protected void SetViewListener()
	{
		btnQuery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reopen branch: restores the form and the button's query look without sending
				// anything.
				if (!isOpenQuery)
				{
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
					btnQuery.setText("查询");
					isOpenQuery = true;
				}
				else
				{
					KeyboardManager.CloseInput(parentContext);
					BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
					// Rejects empty or short input: "AB12" (4 chars) only shows the toast, while
					// "AB123" is sent.
					if (!StringHelper.IsNullOrEmpty(BillNo) && BillNo.length() >= 5)
					{
						// LinkedHashMap keeps the parameters in insertion order: BillNo, IEFlag,
						// AirShipFlag.
						Map<String, Object> map = new LinkedHashMap<String, Object>();
						map.put("BillNo", BillNo);
						map.put("IEFlag", IEFlag);
						map.put("AirShipFlag", AirShipFlag);
						GetQueryResultThread(map);
						// The number is saved to history and the adapter reloaded right away, so
						// it is suggested on the next entry.
						UtilMethodManager.SaveString2InputHis(
								parentContext,
								"INPUT_SAVE_HIS_MFT",
								"BILL", BillNo);
						txtBillNo
								.setAdapter(UtilMethodManager.GetStringFromInputHis(
										parentContext,
										"INPUT_SAVE_HIS_MFT",
										"BILL"));
					}
					else
					{
						Toast.makeText(parentContext, "提单号必须输入5位以上（含5位）！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		resultView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
				{
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo)
					{
						MenuInflater inflater = ((Activity) parentContext).getMenuInflater();
						menu.setHeaderTitle("请选择操作");
						inflater.inflate(R.menu.expandlistview_mft, menu);
					}
				});

		btnAllOpen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// tablenames.size() equals the adapter's group count because the adapter was built
				// from it, so every index is a valid group.
				if (tablenames.size() >= 1)
				{
					for (int i = 0; i < tablenames.size(); i++)
					{
						resultView.expandGroup(i);
					}
				}
			}
		});

		btnAllClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (tablenames.size() >= 1)
				{
					for (int i = 0; i < tablenames.size(); i++)
					{
						resultView.collapseGroup(i);
					}
				}
			}
		});
	}

	/**
	 * 处理上下文菜单事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem aItem)
	{
		boolean res = false;
		// Only menus raised from the expandable list are handled here; any other item goes to the
		// base class.
		if (aItem.getMenuInfo() instanceof ExpandableListView.ExpandableListContextMenuInfo)
		{
			switch (aItem.getItemId())
			{
			case R.id.expandlistview_copy:
				ClipboardManager cmb = (ClipboardManager) parentContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the queried bill number, whichever row was long-pressed.
				ClipData clip = ClipData.newPlainText("BILL_NO", BillNo);
				cmb.setPrimaryClip(clip);
				Toast.makeText(parentContext, "已复制到剪贴板", Toast.LENGTH_SHORT)
						.show();
				break;

			case R.id.expandlistview_containfo:
				// For any AirShipFlag other than "2" the item does nothing but is still reported
				// as handled.
				if (AirShipFlag.equals("2"))
				{
					parentListener.onBillMenuItemSelected(BillNo, IEFlag,
							R.id.expandlistview_containfo);
				}
				break;

			}
			// Returning true stops further dispatch of the menu item.
			res = true;
		}
		else
		{
			res = super.onContextItemSelected(aItem);
		}
		return res;
	}

	@Override
	protected String GetWebMethodName()
	{
		// The method name, URL and namespace all come from string resources, so switching
		// endpoints only needs resource changes.
		return this.getResources().getString(R.string.mft_webmethod_bill);
	}

	@Override
	protected String GetWebServiceUrl()
	{
		return this.getResources().getString(R.string.mft_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace()
	{
		return this.getResources().getString(R.string.mft_webservice_namespace);
	}

	/**
	 * 在Activity中显示查询结果
	 */
	@Override
	public void ShowResult(Response res)
	{
		// New lists on every reply, so sections from an earlier query never carry over.
		resultList = new ArrayList<Map<String, Object>>();
		tablenames = new ArrayList<String>();
		// part 1 base info, delclare info and empty container info
		BaseResultShow(res);
		// part 2 arrival info, bill rel info
		CommonMonitorResultShow(res);
		// part 3 tally import info, distribute info
		ImportMonitorResultShow(res);
		// part 4 load info, tally export info
		ExportMonitorResultShow(res);

		mAdapter.setTablenames(tablenames);
		mAdapter.setResultList(resultList);
		// Setting the adapter again makes the list rebuild from the new lists.
		resultView.setAdapter(mAdapter);

		// Switches to result mode: hides the form, sets the button to its continue look, and flips
		// isOpenQuery so the next press reopens the form.
		queryView.setVisibility(View.GONE);
		btnQuery.setText("继续查询");
		btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
		isOpenQuery = false;
		expandActionView.setVisibility(View.VISIBLE);
	}

	/**
	 * 需要显示的基本数据：基本信息、单证信息、空箱信息
	 * 
	 * @param res
	 */
	private void BaseResultShow(Response res)
	{
		// Head and list sections are added whenever their table exists, even when the builder
		// returns an empty map; every later section is added only if its map is non-empty.
		if (res.DataSet.ContainDataTable("MANIFEST_HEAD"))
		{
			tablenames.add("基本信息");
			resultList.add(GetBaseInfoMap(res.DataSet
					.GetDataTable("MANIFEST_HEAD")));
		}
		if (res.DataSet.ContainDataTable("MANIFEST_LIST"))
		{
			// Only IEFlag "I" gets the first title; "E" or an empty flag gets the second.
			tablenames.add(IEFlag.equals("I") ? "原始舱单" : "预配舱单");
			resultList.add(GetDelclareInfoMap(res.DataSet
					.GetDataTable("MANIFEST_LIST")));
		}
		if (res.DataSet.ContainDataTable("EMPTY_CONTA_REL"))
		{
			Map<String, Object> map = GetEmptyContaMap(res.DataSet
					.GetDataTable("EMPTY_CONTA_REL"));
			if (map.size() > 0)
			{
				tablenames.add("空箱验放");
				resultList.add(map);
			}
		}
	}

	/**
	 * All six monitor sections read the same MANIFEST_MONITOR table, each keyed on its own marker
	 * column, so one reply can produce any subset of them.
	 */
	private void CommonMonitorResultShow(Response res)
	{
		if (res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String, Object> map = GetArrivalInfoMap(res.DataSet
					.GetDataTable("MANIFEST_MONITOR"));
			if (map.size() > 0)
			{
				tablenames.add("运抵报告");
				resultList.add(map);
			}
		}
		if (res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String, Object> map = GetBillRelMap(res.DataSet
					.GetDataTable("MANIFEST_MONITOR"));
			if (map.size() > 0)
			{
				tablenames.add("提单放行");
				resultList.add(map);
			}
		}
	}

	private void ImportMonitorResultShow(Response res)
	{
		if (res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String, Object> map = GetTallyImportMap(res.DataSet
					.GetDataTable("MANIFEST_MONITOR"));
			if (map.size() > 0)
			{
				tablenames.add("进口理货");
				resultList.add(map);
			}
		}

		if (res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String, Object> map = GetDistrubiteMap(res.DataSet
					.GetDataTable("MANIFEST_MONITOR"));
			if (map.size() > 0)
			{
				tablenames.add("分拨分流");
				resultList.add(map);
			}
		}
	}

	private void ExportMonitorResultShow(Response res)
	{
		if (res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String, Object> map = GetLoadInfoMap(res.DataSet
					.GetDataTable("MANIFEST_MONITOR"));
			if (map.size() > 0)
			{
				tablenames.add("出口装载");
				resultList.add(map);
			}
		}

		if (res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String, Object> map = GetTallyExportMap(res.DataSet
					.GetDataTable("MANIFEST_MONITOR"));
			if (map.size() > 0)
			{
				tablenames.add("出口理货");
				resultList.add(map);
			}
		}
	}

	/**
	 * Like every builder below, reads only the first row; further rows are ignored, and a null or
	 * empty table yields an empty map.
	 */
	protected Map<String, Object> GetBaseInfoMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (dt != null && dt.Size() != 0)
		{
			map.put("IMO号", GetColumnValue(dt.GetDataRow(0), "TRANSPORT_ID"));
			map.put("船名", GetColumnValue(dt.GetDataRow(0), "TRANSPORT_NAME"));
			map.put("航次", GetColumnValue(dt.GetDataRow(0), "VOYAGE_NO"));
			map.put("空/重箱", GetColumnValue(dt.GetDataRow(0), "EMPTY_CONTA_MARK_NAME"));
			map.put("申报箱数", GetColumnValue(dt.GetDataRow(0), "CONTA_COUNT"));
		}
		return map;
	}

	protected Map<String, Object> GetDelclareInfoMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (dt != null && dt.Size() != 0)
		{
			map.put("提单号", GetColumnValue(dt.GetDataRow(0), "BILL_NO"));
			map.put(
					"提运单类型",
					GetColumnValue(dt.GetDataRow(0), "BILL_TYPE").equals("0") ? "总单" : "分单");
			map.put("父提运单号", GetColumnValue(dt.GetDataRow(0), "PARENT_BILL_NO"));
			map.put("进出口方式", GetColumnValue(dt.GetDataRow(0), "I_E_FLAG"));
			map.put("申报运输方式", GetColumnValue(dt.GetDataRow(0), "DECL_TRAF_MODE"));
			map.put("货物海关状态", GetColumnValue(dt.GetDataRow(0), "CUSTOMS_STATE_CODE_NAME"));
			map.put("件数", GetColumnValue(dt.GetDataRow(0), "PACK_NO"));
			map.put("重量", GetColumnValue(dt.GetDataRow(0), "GROSS_WT"));
			map.put("体积", GetColumnValue(dt.GetDataRow(0), "VOLUME"));
			map.put("装货地", GetColumnValue(dt.GetDataRow(0), "LOAD_CODE"));
			map.put("卸货地", GetColumnValue(dt.GetDataRow(0), "UNLOAD_CODE"));
			map.put("主管海关", GetColumnValue(dt.GetDataRow(0), "CUSTOMS_CODE"));
			map.put("审核时间", GetColumnValue(dt.GetDataRow(0), "AUDIT_DATE"));
			map.put("回执结果", GetColumnValue(dt.GetDataRow(0), "BILL_RETURN_RESULT"));
		}
		return map;
	}

	protected Map<String, Object> GetArrivalInfoMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (dt != null && dt.Size() != 0)
		{
			// Section exists only when the marker column is present in the row, even if its value
			// is empty.
			if (dt.GetDataRow(0).containsKey("ARRIVAL_MARK_NAME"))
			{
				map.put("审核时间", GetColumnValue(dt.GetDataRow(0), "ARRIVAL_DATE"));
				map.put("回执结果", GetColumnValue(dt.GetDataRow(0), "ARRIVAL_MARK_NAME"));
			}
		}
		return map;
	}

	protected Map<String, Object> GetLoadInfoMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// With IEFlag "I" this returns an empty map, so ExportMonitorResultShow adds no load
		// section.
		if (IEFlag.equals("E") && dt != null && dt.Size() != 0)
		{
			if (dt.GetDataRow(0).containsKey("LOAD_MARK_NAME"))
			{
				// This section takes its time from AUDIT_DATE1, unlike the others, which use
				// AUDIT_DATE.
				map.put("审核时间", GetColumnValue(dt.GetDataRow(0), "AUDIT_DATE1"));
				map.put("回执结果", GetColumnValue(dt.GetDataRow(0), "LOAD_MARK_NAME"));
			}
		}
		return map;
	}

	protected Map<String, Object> GetTallyExportMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (IEFlag.equals("E") && dt != null && dt.Size() != 0)
		{
			if (dt.GetDataRow(0).containsKey("TAL_MARK_NAME"))
			{
				map.put("审核时间", GetColumnValue(dt.GetDataRow(0), "AUDIT_DATE"));
				map.put("回执结果", GetColumnValue(dt.GetDataRow(0), "TAL_MARK_NAME"));
			}
		}
		return map;
	}

	protected Map<String, Object> GetTallyImportMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Import-only counterpart of GetTallyExportMap: same marker column, opposite flag, so a
		// reply shows at most one tally section.
		if (IEFlag.equals("I") && dt != null && dt.Size() != 0)
		{
			if (dt.GetDataRow(0).containsKey("TAL_MARK_NAME"))
			{
				map.put("审核时间", GetColumnValue(dt.GetDataRow(0), "AUDIT_DATE"));
				map.put("回执结果", GetColumnValue(dt.GetDataRow(0), "TAL_MARK_NAME"));
			}
		}
		return map;
	}

	protected Map<String, Object> GetDistrubiteMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (IEFlag.equals("I") && dt != null && dt.Size() != 0)
		{
			if (dt.GetDataRow(0).containsKey("DISTRIBUTE_RESULT_NAME"))
			{
				map.put("审核时间", GetColumnValue(dt.GetDataRow(0), "AUDIT_DATE"));
				map.put("回执结果", GetColumnValue(dt.GetDataRow(0), "DISTRIBUTE_RESULT_NAME"));
			}
		}
		return map;
	}

	protected Map<String, Object> GetEmptyContaMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (dt != null && dt.Size() != 0)
		{
			map.put("审核时间", GetColumnValue(dt.GetDataRow(0), "AUDIT_DATE"));
			map.put("回执结果", GetColumnValue(dt.GetDataRow(0), "REL_MARK_NAME"));
		}
		return map;
	}

	protected Map<String, Object> GetBillRelMap(DataTable dt)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (dt != null && dt.Size() != 0)
		{
			if (dt.GetDataRow(0).containsKey("BILL_REL_MARK_NAME"))
			{
				map.put("放行时间", GetColumnValue(dt.GetDataRow(0), "REL_DATE"));
				// The time comes from REL_DATE and the count entry from the BILL_REL_MARK_NAME
				// column.
				map.put("放行箱数", GetColumnValue(dt.GetDataRow(0), "BILL_REL_MARK_NAME"));
			}
		}
		return map;
	}

	/**
	 * Returns "" for a null or empty row and for a missing or null column, so every map value is a
	 * non-null string.
	 */
	private String GetColumnValue(Map<String, Object> map, String columnName)
	{
		String res = "";
		if (map != null && map.size() != 0)
		{
			Object obj = map.get(columnName);
			res = obj == null ? "" : obj.toString();
		}
		return res;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Puts a number given through setBillNo, or the last queried one, back into the input when
		// the fragment returns.
		if (!StringHelper.IsNullOrEmpty(BillNo))
		{
			txtBillNo.setText(BillNo);
		}
	}

	public String getIEFlag()
	{
		return IEFlag;
	}

	public void setIEFlag(String iEFlag)
	{
		IEFlag = iEFlag;
	}

	/**
	 * Only stores the number; nothing is queried until the user presses the button.
	 */
	public void setBillNo(String billno)
	{
		this.BillNo = billno;
	}

	public String getAirShipFlag()
	{
		return AirShipFlag;
	}

	public void setAirShipFlag(String airShipFlag)
	{
		AirShipFlag = airShipFlag;
	}
}

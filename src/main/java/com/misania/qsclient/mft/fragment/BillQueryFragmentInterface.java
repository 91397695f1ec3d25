/*
 * Lets the user enter a bill number, checks it, and sends it with IEFlag and AirShipFlag as query
 * parameters; ShowResult then turns the response's named tables into group titles and field maps
 * for an expandable list. tablenames and resultList are parallel lists that ShowResult rebuilds on
 * every result, and the adapter and the expand/collapse buttons read them. isOpenQuery switches
 * the query button between running a query and reopening the collapsed form. Callers set IEFlag
 * and AirShipFlag through the setters before a query, because both flags decide which groups are
 * built and which context-menu action forwards.
 */
package com.misania.qsclient.mft.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.qsclient.mft.adapter.MftExpandableAdapter;
import com.misania.qsclient.mft.listener.BillContextClickListener;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.tool.AllCapTransformationMethod;
import com.misania.sdk.tool.KeyboardManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brisatro.belnedex.activity.R;

/**
 * 这个类是海运舱单查询、空运舱单查询的基类
 */
public class BillQueryFragmentInterface extends AbstractQueryFragment {
	/**
	 * Only compared with "I" and "E" below; it picks the manifest-list title and which monitor
	 * groups can appear. It must not be null, because equals is called on it.
	 */
	protected String IEFlag = "";//传入参数
	/**
	 * Filled by setBillNo or from the text box at query time; it is reused for the clipboard copy,
	 * the host callback and the text restored in onResume.
	 */
	protected String BillNo = "";//传入参数
	/**
	 * Sent to the service as a parameter and also checked locally: the container-info menu item
	 * forwards only when it equals "2".
	 */
	protected String AirShipFlag = "";//传入参数
	
	
	protected LinearLayout queryView;
	protected LinearLayout expandActionView;
	
	protected ExpandableListView resultView;
	protected AutoCompleteTextView txtBillNo;
	
	protected Button btnQuery;
	protected Button btnAllOpen;
	protected Button btnAllClose;

	protected MftExpandableAdapter mAdapter;
	
	/**
	 * Index i here is the title of the group whose fields are resultList index i. Both lists stay
	 * null until the first ShowResult call.
	 */
	protected List<String> tablenames = null;
	protected List<Map<String,Object>> resultList = null;
	
	/**
	 * True while the query form is shown; the next button click then runs a query instead of
	 * reopening the form.
	 */
	protected boolean isOpenQuery = true;
	
	/**
	 * Cast from the hosting context in InitViewWidgt, so a host that does not implement
	 * BillContextClickListener causes a ClassCastException there.
	 */
	private BillContextClickListener parentListener;
	
	@Override
	protected int GetShowLayoutId() {
		return R.layout.mft_bill_ship;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		txtBillNo = (AutoCompleteTextView) rootView.findViewById(R.id.mft_bill_ship_txt_billno);
		btnQuery = (Button) rootView.findViewById(R.id.mft_bill_ship_btn_query);
		resultView = (ExpandableListView) rootView.findViewById(R.id.mft_bill_ship_resultview);
		queryView = (LinearLayout) rootView.findViewById(R.id.mft_bill_ship_queryview);
		btnAllOpen = (Button) rootView.findViewById(R.id.mft_bill_ship_btn_allopen);
		btnAllClose = (Button) rootView.findViewById(R.id.mft_bill_ship_btn_allclose);
		expandActionView = (LinearLayout) rootView.findViewById(R.id.mft_bill_ship_opencloseview);

		// Created once and reused; ShowResult gives it fresh lists on every result.
		mAdapter = new MftExpandableAdapter(this.parentContext);
		
		btnQuery.setTag("OPEN");
		
		parentListener = (BillContextClickListener)parentContext;
		
		// This only changes how the text is shown; the stored value is upper-cased separately when
		// the query runs.
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		// INVISIBLE rather than GONE keeps the row's space reserved until a result makes it
		// visible.
		expandActionView.setVisibility(View.INVISIBLE);
		
		//set the adapter to the input history
		txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext,"INPUT_SAVE_HIS_MFT","BILL"));
	}

	@Override
	protected void SetViewListener() {
		btnQuery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				//查询界面已收起时重新打开，否则执行查询
				if(!isOpenQuery)
				{
					// Reopening only restores the form and the button label; no query is sent on
					// this click.
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
					btnQuery.setText("查询");
					isOpenQuery = true;
				}
				else
				{
					KeyboardManager.CloseInput(parentContext);
					// The default locale is used, so "ab123x" becomes "AB123X" before it is
					// checked and sent.
					BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
					
					boolean isok=true;
					// Empty input, or input shorter than five characters, is rejected: "AB12"
					// shows the toast, while "AB123" passes.
					if(StringHelper.IsNullOrEmpty(BillNo))
					{
						isok=false;
					}
					else
					{
						if(BillNo.length()<5)
						{
							isok=false;
						}
					}
					
					if(isok)
					{
						// The LinkedHashMap keeps the parameters in the order BillNo, IEFlag,
						// AirShipFlag when they are passed to the base-class query thread.
						Map<String,Object> parameters = new LinkedHashMap<String,Object>();
						parameters.put("BillNo",BillNo);
						parameters.put("IEFlag",IEFlag);
						parameters.put("AirShipFlag",AirShipFlag);
						// Only valid numbers reach this branch, so only they are written to the
						// input history and offered again as suggestions.
						GetQueryResultThread(parameters);
						
						//save this para to the input history
				        SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
				        
				        //set the adapter to the input history
				        txtBillNo.setAdapter(SharePreferenceStore.GetStringFromInputHis(parentContext,"INPUT_SAVE_HIS_MFT","BILL"));

					}
					else
					{
						Toast.makeText(parentContext, "提单号必须输入5位以上（含5位）！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// The menu is inflated through parentContext cast to Activity, so the host must be an
		// Activity.
		resultView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				MenuInflater inflater = ((Activity) parentContext).getMenuInflater();    
				menu.setHeaderTitle("请选择操作");
				inflater.inflate(R.menu.expandlistview_mft, menu);
			}    
		});
		
		btnAllOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The group count equals tablenames.size(), which ShowResult sets; a result with
				// no groups makes the loop a no-op.
				if( tablenames.size()>=1)
				{
					for(int i=0;i< tablenames.size();i++)
					{
						resultView.expandGroup(i);
					}
				}
			}
		});
		
		btnAllClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( tablenames.size()>=1)
				{
					for(int i=0;i< tablenames.size();i++)
					{
						resultView.collapseGroup(i);
					}
				}
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		// Only menus opened from the expandable list are handled here; anything else goes to the
		// superclass.
		boolean isCallBack = false;
		if (aItem.getMenuInfo() instanceof ExpandableListView.ExpandableListContextMenuInfo)
		{
			switch(aItem.getItemId())
			{
				case R.id.expandlistview_containfo:
					// For any other AirShipFlag this item does nothing, yet it is still reported
					// as handled below.
					if(AirShipFlag.equals("2"))
					{
						parentListener.onBillMenuItemSelected(BillNo,IEFlag,R.id.expandlistview_containfo);
					}
					break;
				case R.id.expandlistview_copy:
					// "clipboard" is the string value of Context.CLIPBOARD_SERVICE.
					ClipboardManager cmb = (ClipboardManager) parentContext.getSystemService("clipboard");
					ClipData clip = ClipData.newPlainText("BILL_NO",BillNo);
					cmb.setPrimaryClip(clip);
					Toast.makeText(parentContext, "已复制到剪贴板",Toast.LENGTH_SHORT).show();
					break;
			}
			// Any item id from this list's menu counts as consumed, including ids that match no
			// case.
			isCallBack = true;
		}
		else
		{
			isCallBack = super.onContextItemSelected(aItem);
		}
		return isCallBack;
	}

	@Override
	protected String GetWebMethodName() {
		// The method name, URL and namespace all come from string resources, so they can be
		// changed without touching this code.
		return getResources().getString(R.string.mft_webmethod_bill);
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
		// New lists on each result stop groups from an earlier query from piling up. The order of
		// the four calls below sets the order of the groups on screen.
		resultList = new ArrayList<Map<String,Object>>();
		tablenames = new  ArrayList<String>();

		BaseResultShow(res);
		CommonMonitorResultShow(res);
		ImportMonitorResultShow(res);
		ExportMonitorResultShow(res);
		
		// Both lists are handed over before setAdapter so the list is built from the new data.
		mAdapter.setTablenames(tablenames);
		mAdapter.setResultList(resultList);
		
        resultView.setAdapter(mAdapter);
        
        //close the query view
		queryView.setVisibility(View.GONE);
		// The button now means "reopen the form"; isOpenQuery false makes the next click take the
		// reopen branch.
		btnQuery.setText("继续查询");
		btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
		isOpenQuery = false;
		
		//show the expand/collapse buttons
		expandActionView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The head and manifest-list groups are added whenever their table exists, even if the table
	 * is empty and the map is empty. The empty-container group is added only when its map has
	 * entries.
	 */
	private void BaseResultShow(Response res)
	{
		if(res.DataSet.ContainDataTable("MANIFEST_HEAD"))
		{
			tablenames.add("基本信息");
			resultList.add(GetBaseInfoMap(res.DataSet.GetDataTable("MANIFEST_HEAD")));
		}
		if(res.DataSet.ContainDataTable("MANIFEST_LIST"))
		{
			tablenames.add(IEFlag.equals("I")?"原始舱单":"预配舱单");
			resultList.add(GetDelclareInfoMap(res.DataSet.GetDataTable("MANIFEST_LIST")));
		}
		if(res.DataSet.ContainDataTable("EMPTY_CONTA_REL"))
		{
			Map<String,Object> map = GetEmptyContaMap(res.DataSet.GetDataTable("EMPTY_CONTA_REL"));
			if(map.size()>0)
			{
				tablenames.add("空箱验放");
				resultList.add(map);
			}
		}
	}
	
	/**
	 * MANIFEST_MONITOR feeds several groups. Each group appears only when its mapper found its own
	 * marker column in the first row.
	 */
	private void CommonMonitorResultShow(Response res)
	{
		if(res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String,Object> map = GetArrivalInfoMap(res.DataSet.GetDataTable("MANIFEST_MONITOR"));
			if(map.size()>0)
			{
				tablenames.add("运抵报告");
				resultList.add(map);
			}
		}
		
		if(res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String,Object> map = GetBillRelMap(res.DataSet.GetDataTable("MANIFEST_MONITOR"));
			if(map.size()>0)
			{
				tablenames.add("提单放行");
				resultList.add(map);
			}
		}
	}
	
	/**
	 * Both mappers return an empty map unless IEFlag is "I", so for export queries these groups
	 * are skipped.
	 */
	private void ImportMonitorResultShow(Response res)
	{
		if(res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String,Object> map = GetTallyImportMap(res.DataSet.GetDataTable("MANIFEST_MONITOR"));
			if(map.size()>0)
			{
				tablenames.add("进口理货");
				resultList.add(map);
			}
		}
		
		if(res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String,Object> map = GetDistrubiteMap(res.DataSet.GetDataTable("MANIFEST_MONITOR"));
			if(map.size()>0)
			{
				tablenames.add("分拨分流");
				resultList.add(map);
			}
		}
	}
	
	/**
	 * Both mappers return an empty map unless IEFlag is "E", so for import queries these groups
	 * are skipped.
	 */
	private void ExportMonitorResultShow(Response res)
	{
		if(res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String,Object> map = GetLoadInfoMap(res.DataSet.GetDataTable("MANIFEST_MONITOR"));
			if(map.size()>0)
			{
				tablenames.add("出口装载");
				resultList.add(map);
			}
		}
		
		if(res.DataSet.ContainDataTable("MANIFEST_MONITOR"))
		{
			Map<String,Object> map = GetTallyExportMap(res.DataSet.GetDataTable("MANIFEST_MONITOR"));
			if(map.size()>0)
			{
				tablenames.add("出口理货");
				resultList.add(map);
			}
		}
	}


	/**
	 * Only row 0 is read. A null or empty table gives an empty map. The LinkedHashMap keeps the
	 * labels in insertion order for display.
	 */
	protected Map<String,Object>  GetBaseInfoMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(dt==null||dt.Size()==0)
		{
		}
		else
		{
			map.put("IMO号", GetColumnValue(dt.GetDataRow(0),"TRANSPORT_ID"));
			map.put("船名", GetColumnValue(dt.GetDataRow(0),"TRANSPORT_NAME"));
			map.put("航次", GetColumnValue(dt.GetDataRow(0),"VOYAGE_NO"));
			map.put("空/重箱", GetColumnValue(dt.GetDataRow(0),"EMPTY_CONTA_MARK_NAME"));
			map.put("申报箱数", GetColumnValue(dt.GetDataRow(0),"CONTA_COUNT"));
		}
		return map;
	}
	
	/**
	 * BILL_TYPE "0" maps to the master-bill label. Any other value, including a missing one read
	 * as "", maps to the sub-bill label.
	 */
	protected Map<String,Object> GetDelclareInfoMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(dt==null||dt.Size()==0)
		{
		}
		else
		{
			map.put("提单号", GetColumnValue(dt.GetDataRow(0),"BILL_NO"));
			map.put("提运单类型", GetColumnValue(dt.GetDataRow(0),"BILL_TYPE").equals("0")?"总单":"分单");
			map.put("父提运单号", GetColumnValue(dt.GetDataRow(0),"PARENT_BILL_NO"));
			map.put("进出口方式", GetColumnValue(dt.GetDataRow(0),"I_E_FLAG"));
			map.put("申报运输方式", GetColumnValue(dt.GetDataRow(0),"DECL_TRAF_MODE"));
			map.put("货物海关状态", GetColumnValue(dt.GetDataRow(0),"CUSTOMS_STATE_CODE_NAME"));
			map.put("件数", GetColumnValue(dt.GetDataRow(0),"PACK_NO"));
			map.put("重量", GetColumnValue(dt.GetDataRow(0),"GROSS_WT"));
			map.put("体积", GetColumnValue(dt.GetDataRow(0),"VOLUME"));
			map.put("装货地", GetColumnValue(dt.GetDataRow(0),"LOAD_CODE"));
			map.put("卸货地", GetColumnValue(dt.GetDataRow(0),"UNLOAD_CODE"));
			map.put("主管海关", GetColumnValue(dt.GetDataRow(0),"CUSTOMS_CODE"));
			map.put("审核时间", GetColumnValue(dt.GetDataRow(0),"AUDIT_DATE"));
			map.put("回执结果", GetColumnValue(dt.GetDataRow(0),"BILL_RETURN_RESULT"));
		}
		return map;
	}
	
	
	/**
	 * The marker key only has to exist in row 0; a null value under it still adds both entries, as
	 * empty strings.
	 */
	protected Map<String,Object> GetArrivalInfoMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(dt==null||dt.Size()==0)
		{
		}
		else
		{
			if(dt.GetDataRow(0).containsKey("ARRIVAL_MARK_NAME"))
			{
				map.put("审核时间", GetColumnValue(dt.GetDataRow(0),"ARRIVAL_DATE"));
				map.put("回执结果", GetColumnValue(dt.GetDataRow(0),"ARRIVAL_MARK_NAME"));
			}
		}
		
		return map;
	}
	
	
	/**
	 * For export, the date is read from AUDIT_DATE1, not AUDIT_DATE.
	 */
	protected Map<String,Object> GetLoadInfoMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();

		if(IEFlag.equals("E"))
		{
			if(dt==null||dt.Size()==0)
			{
			}
			else
			{
				if(dt.GetDataRow(0).containsKey("LOAD_MARK_NAME"))
				{
					map.put("审核时间", GetColumnValue(dt.GetDataRow(0),"AUDIT_DATE1"));
					map.put("回执结果", GetColumnValue(dt.GetDataRow(0),"LOAD_MARK_NAME"));
				}
			}
		}
		
		return map;
	}
	
	/**
	 * This shares TAL_MARK_NAME with GetTallyImportMap. IEFlag decides which of the two fills, so
	 * at most one tally group appears.
	 */
	protected Map<String,Object>  GetTallyExportMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(IEFlag.equals("E"))
		{
			if(dt==null||dt.Size()==0)
			{
			}
			else
			{
				if(dt.GetDataRow(0).containsKey("TAL_MARK_NAME"))
				{
					map.put("审核时间", GetColumnValue(dt.GetDataRow(0),"AUDIT_DATE"));
					map.put("回执结果", GetColumnValue(dt.GetDataRow(0),"TAL_MARK_NAME"));
				}
			}
		}
		return map;
	}
	
	protected Map<String,Object> GetTallyImportMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(IEFlag.equals("I"))
		{
			if(dt==null||dt.Size()==0)
			{
			}
			else
			{
				if(dt.GetDataRow(0).containsKey("TAL_MARK_NAME"))
				{
					map.put("审核时间", GetColumnValue(dt.GetDataRow(0),"AUDIT_DATE"));
					map.put("回执结果", GetColumnValue(dt.GetDataRow(0),"TAL_MARK_NAME"));
				}
			}
		}
		return map;
	}
	
	/**
	 * Filled only for import and only when row 0 has the DISTRIBUTE_RESULT_NAME key.
	 */
	protected Map<String,Object>  GetDistrubiteMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(IEFlag.equals("I"))
		{
			if(dt==null||dt.Size()==0)
			{
			}
			else
			{
				if(dt.GetDataRow(0).containsKey("DISTRIBUTE_RESULT_NAME"))
				{
					map.put("审核时间", GetColumnValue(dt.GetDataRow(0),"AUDIT_DATE"));
					map.put("回执结果", GetColumnValue(dt.GetDataRow(0),"DISTRIBUTE_RESULT_NAME"));
				}
			}
		}
		return map;
	}
	
	/**
	 * There is no marker check here, so any table with at least one row yields both entries and
	 * makes the group visible, even when the values are empty.
	 */
	protected Map<String,Object>  GetEmptyContaMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(dt==null||dt.Size()==0)
		{
		}
		else
		{
			 map.put("审核时间", GetColumnValue(dt.GetDataRow(0),"AUDIT_DATE"));
			 map.put("回执结果", GetColumnValue(dt.GetDataRow(0),"REL_MARK_NAME"));
		}
		return map;
	}
	
	/**
	 * Both values come from row 0: the time from REL_DATE and the second entry from
	 * BILL_REL_MARK_NAME.
	 */
	protected Map<String,Object>  GetBillRelMap(DataTable dt)
	{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		if(dt==null||dt.Size()==0)
		{
		}
		else
		{
			if(dt.GetDataRow(0).containsKey("BILL_REL_MARK_NAME"))
			{
				map.put("放行时间", GetColumnValue(dt.GetDataRow(0),"REL_DATE"));
				map.put("放行箱数", GetColumnValue(dt.GetDataRow(0),"BILL_REL_MARK_NAME"));
			}
		}
		return map;
	}

	
	/**
	 * A null or empty row, an absent column and a null value all give "". It never returns null,
	 * so callers can call equals on the result directly.
	 */
	private String GetColumnValue(Map<String,Object> row,String columnName)
	{
		String columnValue="";
		if(row!=null&&row.size()!=0)
		{
			Object obj = row.get(columnName);
			if(obj==null)
			{
				columnValue = "";
			}
			else
			{
				columnValue = obj.toString();
			}
		}
		
		return columnValue;
	}
	
	/**
	 * A bill number set through setBillNo before the view resumes is placed in the text box. An
	 * empty value leaves whatever the box already holds.
	 */
	@Override
    public void onResume()
    {
		super.onResume();
		if(!StringHelper.IsNullOrEmpty(BillNo))
		{
			txtBillNo.setText(BillNo);
		}
    }

	public String getIEFlag() {
		return IEFlag;
	}

	/**
	 * Set this before a query; it is read both when building parameters and when mapping results.
	 */
	public void setIEFlag(String iEFlag) {
		IEFlag = iEFlag;
	}

	public void setBillNo(String billno) {
		BillNo = billno;
	}

	public String getAirShipFlag() {
		return AirShipFlag;
	}

	public void setAirShipFlag(String airShipFlag) {
		AirShipFlag = airShipFlag;
	}
}

/*
 * Runs a container query screen for a bill of lading: it reads a bill number and container number
 * from the form, checks them, and sends them with the import/export flag and transport mode as a
 * query map to the inherited GetQueryResultThread. ShowResult takes a Response and turns up to
 * four named tables into titled groups of label/value maps, which an expandable list adapter
 * shows. One button switches between the input form and the result view, tracked by isOpenQuery.
 * Values the user types are saved to an input history and read back as autocomplete suggestions
 * for both fields.
 */
package misania.belnedex.mft.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.helper.StringHelper;
import com.android.tool.AllCapTransformationMethod;
import com.android.tool.KeyboardManager;
import com.android.webservice.Response;
import com.belnedex.manager.UtilMethodManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.mft.adapter.MftExpandableAdapter;
import misania.belnedex.util.AbstractQueryFragment;

import brisatro.belnedex.activity.R;

/***
 * 
 * 				集装箱查询界面
 * 
 * ****/
@SuppressWarnings("deprecation")
public class ContaQueryFragmentInterface extends AbstractQueryFragment{

	/**
	 * Empty by default and changed only through setIEFlag; it is sent with each query and picks
	 * the tally group title.
	 */
	protected String IEFlag = "";
	protected String BillNo = "";
	/**
	 * Fixed at "2" and sent with every query; nothing in this class changes it.
	 */
	protected String TrafMode = "2";
	
	protected AutoCompleteTextView txtBillNo;
	protected AutoCompleteTextView txtContaId;
	protected Button btnQuery;
	protected ExpandableListView resultView;
	protected LinearLayout queryView;
	protected Button btnAllOpen;
	protected Button btnAllClose;
	protected LinearLayout expandActionView;
	protected MftExpandableAdapter mAdapter;
	
	/**
	 * Parallel lists: tablenames.get(i) is the title of group i and resultList.get(i) holds its
	 * label/value pairs. Both stay null until ShowResult first runs, which is also when the
	 * expand/collapse buttons become visible.
	 */
	protected List<String> tablenames = null;
	protected List<Map<String, Object>> resultList = null;
	/**
	 * True while the input form is shown, so a click on the query button runs a query; false while
	 * results are shown, so a click reopens the form.
	 */
	protected boolean isOpenQuery = true;

	
	@Override
	protected int GetShowLayoutId(){
		return R.layout.mft_conta_ship;
	}

	@Override
	protected void InitViewWidgt(View rootView){
		txtBillNo = (AutoCompleteTextView) rootView.findViewById(R.id.mft_conta_ship_txt_billno);
		txtContaId = (AutoCompleteTextView) rootView.findViewById(R.id.mft_conta_ship_txt_contaid);
		btnQuery = (Button) rootView.findViewById(R.id.mft_conta_ship_btn_query);
		resultView = (ExpandableListView) rootView.findViewById(R.id.mft_conta_ship_resultview);
		queryView = (LinearLayout) rootView.findViewById(R.id.mft_conta_ship_queryview);
		btnAllOpen = (Button) rootView.findViewById(R.id.mft_conta_ship_btn_allopen);
		btnAllClose = (Button) rootView.findViewById(R.id.mft_conta_ship_btn_allclose);
		expandActionView = (LinearLayout) rootView.findViewById(R.id.mft_conta_ship_opencloseview);
		
		mAdapter = new MftExpandableAdapter(parentContext);
		
		// A transformation method changes only the displayed text, so the click handler still
		// upper-cases the values it reads.
		txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
		txtContaId.setTransformationMethod(new AllCapTransformationMethod());
		
		// INVISIBLE rather than GONE keeps the button row's space in the layout before any result
		// exists.
		expandActionView.setVisibility(View.INVISIBLE);
		
		// Both fields read suggestions from the same history store, "INPUT_SAVE_HIS_MFT", under
		// separate keys, BILL and CONTA_ID.
		txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
		txtContaId.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
	}

	@Override
	protected void SetViewListener(){
		//点击查询按钮
		btnQuery.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// In result mode the click only restores the form and sends no query.
				if(!isOpenQuery){
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
					btnQuery.setText("查询");
					expandActionView.setVisibility(View.INVISIBLE);
					isOpenQuery = true;
				}else{
					KeyboardManager.CloseInput(parentContext);
					// Kept in a field rather than a local so onResume can put the bill number back
					// into the text box.
					BillNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
					String contaId = txtContaId.getText().toString().toUpperCase(Locale.getDefault());
					
					// The bill number needs at least 5 characters: "AB12" is rejected with a
					// toast, while "AB123" passes.
					if(StringHelper.IsNullOrEmpty(BillNo) || BillNo.length() < 5){
						Toast.makeText(parentContext, "提单号必须输入5位以上（含5位）！", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(StringHelper.IsNullOrEmpty(contaId)){
						Toast.makeText(parentContext, "集装箱号必须输入！", Toast.LENGTH_SHORT).show();
						return;
					}

					// LinkedHashMap keeps the parameters in insertion order: BillNo, ContaId,
					// IEFlag, TrafMode.
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("BillNo", BillNo);
					map.put("ContaId", contaId);
					map.put("IEFlag", IEFlag);
					map.put("TrafMode", TrafMode);
					
					//开线程从webservice端获取查询结果
					GetQueryResultThread(map);
					
					//保存查询参数
					UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
					UtilMethodManager.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID", contaId);
					
					// The adapters are rebuilt so the values just saved appear in the suggestions
					// at once.
					txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
					txtContaId.setAdapter(UtilMethodManager.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
				}
			}
		});
		
		//展开所有组
		btnAllOpen.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Group indexes run from 0 to tablenames.size() - 1, matching the groups given to
				// the adapter.
				if(tablenames.size() >= 1){
					for(int i=0; i<tablenames.size(); i++){
						resultView.expandGroup(i);
					}
				}
			}
		});
		
		//收缩所有组
		btnAllClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(tablenames.size() >= 1){
					for(int i=0; i<tablenames.size(); i++){
						resultView.collapseGroup(i);
					}
				}
			}
		});
	}

	@Override
	protected String GetWebMethodName(){
		return getResources().getString(R.string.mft_webmethod_conta);
	}

	@Override
	protected String GetWebServiceUrl(){
		return getResources().getString(R.string.mft_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace(){
		return getResources().getString(R.string.mft_webservice_namespace);
	}
	
	@Override
	public void ShowResult(Response res){
		// New lists on each call, so groups from an earlier query never pile up with the new ones.
		resultList = new ArrayList<Map<String, Object>>();
		tablenames = new ArrayList<String>();
		
		/***基础信息****/
		if(res.DataSet.ContainDataTable("MANIFEST_LIST_CONTA_NEW")){
			tablenames.add("基本信息");
			resultList.add(GetBaseInfoMap(res.DataSet.GetDataTable("MANIFEST_LIST_CONTA_NEW")));
		}
		
		
		/****集装箱基本信息****/
		if(res.DataSet.ContainDataTable("MANIFEST_CONTA_NEW")){
			tablenames.add("集装箱信息");
			resultList.add(GetContaInfoMap(res.DataSet.GetDataTable("MANIFEST_CONTA_NEW")));
		}
		
		/***运抵报告****/
		if(res.DataSet.ContainDataTable("ARRIVAL_CONTA")){
			// The arrival and tally groups are added only when their map is non-empty, that is,
			// when the table has a row. The base and container groups are added even if their
			// table is empty.
			Map<String, Object> map = GetArrivalInfoMap(res.DataSet.GetDataTable("ARRIVAL_CONTA"));
			if(map.size() > 0){
				tablenames.add("运抵报告");
				resultList.add(map);
			}
		}
		
		/****理货信息***/
		if(res.DataSet.ContainDataTable("TAL_CONTA")){
			String str = "";
			// "I" gives the import tally title; any other value, including the default empty
			// string, gives the export title.
			if(IEFlag.equals("I")){
				str = "进口理货";
			}else{
				str = "出口理货";
			}
			Map<String, Object> map = GetTallyMap(res.DataSet.GetDataTable("TAL_CONTA"));
			if(map.size() > 0){
				tablenames.add(str);
				resultList.add(map);
			}
		}
		
		mAdapter.setTablenames(tablenames);
		mAdapter.setResultList(resultList);
		resultView.setAdapter(mAdapter);
		
		// GONE frees the form's space so the result list can fill the screen.
		queryView.setVisibility(View.GONE);
		btnQuery.setText("继续查询");
		expandActionView.setVisibility(View.VISIBLE);
		btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
		isOpenQuery = false;
	}


	/****
	 * 测试方法
	 * ***/
	public Response TEST(){
		// Builds a Response by hand, with two tables that each hold one empty row.
		Response res = new Response();
		res.DataSet = new DataSet();
		
		//基础信息
		DataTable dt = new DataTable("BASE_INFO");
		dt.AddDataRow(new HashMap<String, Object>());
		res.DataSet.AddDataTable(dt);
	
		//运抵信息
		DataTable dt2 = new DataTable("ARRIVAL_INFO");
		dt2.AddDataRow(new HashMap<String, Object>());
		res.DataSet.AddDataTable(dt2);
		
		return res;
	}
	
	/**提单基本信息**/
	private Map<String, Object> GetBaseInfoMap(DataTable dt){
		// Only row 0 is read, and any further rows are ignored. A HashMap does not keep the order
		// in which the labels were added.
		Map<String, Object> map = new HashMap<String, Object>();
		if(dt.Size() != 0){
			map.put("提单号", dt.GetDataRow(0).get("BILL_NO"));
			map.put("提单类型", dt.GetDataRow(0).get("BILL_TYPE_NAME"));
			map.put("进出口类型", dt.GetDataRow(0).get("I_E_FLAG_NAME"));
		}
		return map;
	}
	
	/**集装箱基本信息**/
	private Map<String, Object> GetContaInfoMap(DataTable dt){
		Map<String, Object> map = new HashMap<String, Object>();
		// An empty table gives an empty map, but ShowResult still adds it as a group with no
		// entries.
		if(dt.Size() != 0){
			map.put("箱号", dt.GetDataRow(0).get("CONTA_ID"));
			map.put("空/重箱", dt.GetDataRow(0).get("EMPTY_CONTA_MARK_NAME"));
			map.put("尺寸箱型", dt.GetDataRow(0).get("CONTA_TYPE"));
		}
		return map;
	}

	/**运抵报告**/
	private Map<String, Object> GetArrivalInfoMap(DataTable dt){
		Map<String, Object> map = new HashMap<String, Object>();
		if(dt.Size() != 0){
			map.put("审核时间", dt.GetDataRow(0).get("AUDIT_DATE"));
			map.put("回执结果", dt.GetDataRow(0).get("ARRIVAL_MARK_NAME"));
		}
		return map;
	}
	
	/**理货信息**/
	private Map<String, Object> GetTallyMap(DataTable dt){
		Map<String, Object> map = new HashMap<String, Object>();
		if(dt.Size() != 0){
			// Uses the same two labels as the arrival map, but takes the result from TAL_MARK_NAME
			// instead of ARRIVAL_MARK_NAME.
			map.put("审核时间", dt.GetDataRow(0).get("AUDIT_DATE"));
			map.put("回执结果", dt.GetDataRow(0).get("TAL_MARK_NAME"));
		}
		return map;
	}

	public String getIEFlag(){
		return IEFlag;
	}

	public void setIEFlag(String iEFlag){
		IEFlag = iEFlag;
	}

	public String getBillNo(){
		return BillNo;
	}

	public void setBillNo(String billNo){
		BillNo = billNo;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Puts back the bill number from setBillNo or from the last query when the fragment
		// resumes. An empty value leaves the field as it is.
		if(!StringHelper.IsNullOrEmpty(BillNo)){
			txtBillNo.setText(BillNo);
		}
	}
}

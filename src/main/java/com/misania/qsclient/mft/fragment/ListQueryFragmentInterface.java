/*
 * A manifest query screen: the user enters a voyage number and a transport name, and the buttons
 * send queries through GetQueryResultThread, tagging each with a QueryType. ShowResult then
 * handles the reply according to currQueryType. A list reply becomes the groups of an expandable
 * list. Opening a group whose bill rows are not loaded yet sends a detail query, and the group is
 * expanded once those rows arrive and are stored in resultChildList under the group's SUBBILL. A
 * voyage-info reply opens a dialog that fills in both input fields. Child clicks and context-menu
 * actions are passed to the host context through two listener interfaces.
 */
package com.misania.qsclient.mft.fragment;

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

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.qsclient.mft.listener.ListContextClickListener;
import com.misania.qsclient.mft.listener.ShowRightDetailListener;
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
 * 货物舱单查询接口文件
 */
public class ListQueryFragmentInterface extends AbstractQueryFragment {
	
	protected Button btnQuery;	
	protected Button btnQueryVoyage;	
	protected AutoCompleteTextView txtTransName;	
	protected AutoCompleteTextView txtVoyageno;	
	
	protected ShowRightDetailListener detailListener;
	protected ListContextClickListener parentListener;
	
	/**
	 * Expandable list that shows one group per list row and one child per loaded bill row; its
	 * adapter is only set after a list reply arrives.
	 */
	protected ExpandableListView resultView = null;
		
	public final String QUERY_TYPE_LIST = "1";
	public final String QUERY_TYPE_DETAIL = "2";
	public final String QUERY_TYPE_TRANSINFO = "3";
		
	/**
	 * Group rows from the list query; each row is read for its SUBBILL key and its BILLNUM count.
	 */
	protected List<Map<String, Object>> resultList = null;
	/**
	 * Detail tables, one per loaded group, each named by that group's SUBBILL. It is replaced with
	 * an empty DataSet on every new list reply, so details loaded earlier are discarded.
	 */
	protected DataSet resultChildList = null;

	protected LinearLayout queryView;
	/**
	 * Sent as AirShipFlag with every query and every context-menu forward; it defaults to "2" and
	 * can be changed through setAirShipFlag.
	 */
	protected String AirShipFlag = "2";
	/**
	 * Group position that is waiting for its detail rows; ShowResult names the arriving table
	 * after this group's SUBBILL and then expands the group.
	 */
	private int currExpandGroup = 0;
	/**
	 * True while the query panel is shown; while false, the query button only reopens the panel
	 * instead of querying.
	 */
	protected boolean isOpenQuery = true;
	/**
	 * Tells ShowResult which query the reply belongs to. The initial empty string matches no
	 * branch, so replies are ignored until a query has been sent.
	 */
	private String currQueryType = "";
	
	/**
	 * 使用相应的布局文件
	 */
	@Override
	protected int GetShowLayoutId() {
		return R.layout.mft_ship_manifest;
	}	
	
	/**
	 * 初始化界面
	 */
	@Override
	protected void InitViewWidgt(View rootView) {
		this.txtVoyageno = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_ship_mft_txt_voyageno);
		this.txtTransName = (AutoCompleteTextView) rootView
				.findViewById(R.id.mft_ship_mft_txt_imono);
		btnQuery = (Button) rootView.findViewById(R.id.mft_ship_mft_btn_query);
		this.btnQueryVoyage = (Button) rootView.findViewById(R.id.mft_ship_mft_btn_query_voyageinfo);
		
		this.queryView = (LinearLayout)rootView.findViewById(R.id.mft_ship_mft_queryview);
		
		// The all-caps transformation only changes how the text is displayed, so the click
		// handlers still uppercase the entered text themselves before using it.
		this.txtTransName.setTransformationMethod(new AllCapTransformationMethod());
		this.txtVoyageno.setTransformationMethod(new AllCapTransformationMethod());
		this.resultView = (ExpandableListView) rootView
				.findViewById(R.id.mft_ship_mft_listview);
		// Both casts require the host context to implement ShowRightDetailListener and
		// ListContextClickListener; otherwise a ClassCastException is thrown here.
		this.detailListener = (ShowRightDetailListener)this.parentContext;
		this.parentListener = (ListContextClickListener)this.parentContext;
		
		//历史输入查询初始化
		this.txtTransName.setAdapter(	SharePreferenceStore
												.GetStringFromInputHis(
														this.parentContext,
														"INPUT_SAVE_HIS_MFT",
														"TRANS_NAME"));
		
		// Both fields suggest earlier inputs stored under INPUT_SAVE_HIS_MFT with the keys
		// TRANS_NAME and VOYAGE_NO, which the query button writes after each valid list query.
		this.txtVoyageno.setAdapter(SharePreferenceStore
										.GetStringFromInputHis(		this.parentContext,
																	"INPUT_SAVE_HIS_MFT",
																	"VOYAGE_NO"));
		
	}	
	
	//列表视图对象定义
	/**
	 * 通过Response返回的结果显示一般性的列表
	 * 
	 */
	class ResExpandAdapter extends BaseExpandableListAdapter {

		/**
		 * Group count is the size of the list query's rows; resultList is set before this adapter
		 * is created.
		 */
		public int getGroupCount() {
			
			return resultList.size();
		}

		/**
		 * Looks up the group's detail table by its SUBBILL name. onGroupClick stops a group from
		 * expanding until that table has been added, which is how the lookup is expected to find
		 * it.
		 */
		public int getChildrenCount(int groupPosition) {
			
			String billno = (String)resultList.get(groupPosition).get("SUBBILL");
			
			return resultChildList.GetDataTable(billno).Size();
			
		}

		public Object getGroup(int groupPosition) {
			return resultList.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			String billno = (String)resultList.get(groupPosition).get("SUBBILL");
			Map<String, Object> child = resultChildList.GetDataTable(billno).GetDataRow(childPosition);
			return child;
		}

		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		/**
		 * Ids are plain positions within each group, so they only stay meaningful while resultList
		 * and resultChildList keep the same rows.
		 */
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		public boolean hasStableIds() {

			return true;
		}

		/**
		 * 可以实现各种填充的地方，需要用到inflater，来自own context
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			// Reuses the recycled row view when there is one and inflates the group layout only
			// when convertView is null.
			View group = convertView;

			if (convertView == null) {

				group = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_expand_group_item1, parent, false);
			}

			TextView txtHead = (TextView) group
					.findViewById(R.id.mft_expand_group_titlename);
			
			txtHead.setText(resultList.get(groupPosition)
					.get("SUBBILL").toString());

			TextView txtNum = (TextView) group
					.findViewById(R.id.mft_expand_group_titlecount);
			
			// Shows the group's BILLNUM with a count suffix; for example, a BILLNUM of 3 is shown
			// as "3条".
			txtNum.setText(resultList.get(groupPosition)
					.get("BILLNUM").toString() + "条");

			return group;

		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			View child = convertView;
			
			if (convertView == null) {

				//需要动态生成每条数据的视图
								
				child = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_ship_manifest_item, parent, false);

			}
			
			// A child's data is found in two steps: the group's SUBBILL selects the table, and
			// then childPosition selects the row in it.
			String billno = (String)resultList.get(groupPosition).get("SUBBILL");

			Map<String, Object> map = resultChildList.GetDataTable(billno).GetDataRow(childPosition);
			
			TextView txtaudittime = (TextView) child
					.findViewById(R.id.mft_ship_manifest_item_txt_auditdate);
			
			txtaudittime.setText(map.get("AUDIT_DATE")
					.toString());

			TextView txtbillno = (TextView) child
					.findViewById(R.id.mft_ship_manifest_item_txt_billno);
			
			txtbillno.setText(map
					.get("BILL_NO").toString());

			return child;

		}

		/**
		 * Children must be selectable so that the child click listener shows the detail view.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

	/**
	 * 监听事件定义
	 */
	@Override
	protected void SetViewListener() {
		
		/* 查询事件 */
		this.btnQuery.setOnClickListener(new Button.OnClickListener() {

			// The same button has two roles: when the panel is hidden it only restores it, and
			// when the panel is shown it checks the inputs and runs the list query.
			@Override
			public void onClick(View v) {
				
				//处理当前列表的查询条件是否隐藏
				if(!isOpenQuery){
										
					queryView.setVisibility(LinearLayout.VISIBLE);
					btnQuery.setText("查询");
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
					isOpenQuery = true;
					btnQueryVoyage.setVisibility(LinearLayout.VISIBLE);
					return;
				}
				
				//触发隐藏事件源
				KeyboardManager.CloseInput(parentContext);
				
				// Both inputs are uppercased with the default locale, because the display
				// transformation leaves the underlying text as typed.
				String voyageNo = txtVoyageno.getText().toString().toUpperCase(Locale.getDefault());
				String TransName = txtTransName.getText().toString().toUpperCase(
													Locale.getDefault());
				
				// Both fields are required, and the voyage number is checked first, so only one
				// warning shows per click.
				if (StringHelper.IsNullOrEmpty(voyageNo)) {
					Toast.makeText(parentContext, "请输入航班航次号！",
									Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (StringHelper.IsNullOrEmpty(TransName)) {
					Toast.makeText(parentContext, "请输入运输工具名称！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				//执行查询结果
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				
				map.put("QueryType", QUERY_TYPE_LIST);
				map.put("AirShipFlag", AirShipFlag);
				map.put("VoyageNo", voyageNo);
				map.put("TransportName", TransName);
				
				// The query runs through the base class, and currQueryType is set to the list type
				// so the reply is handled by the list branch of ShowResult.
				GetQueryResultThread(map);
				
				currQueryType = QUERY_TYPE_LIST;
													
				// 需要将查询的条件保存到历史数据文件中
				SharePreferenceStore.SaveString2InputHis(
									parentContext,
									"INPUT_SAVE_HIS_MFT",
									"TRANS_NAME", TransName);
						
				SharePreferenceStore.SaveString2InputHis(
									parentContext,
									"INPUT_SAVE_HIS_MFT",
									"VOYAGE_NO", voyageNo);
												
				
				// The adapters are rebuilt from the saved history so the values just entered
				// appear among the suggestions.
				txtTransName.setAdapter(SharePreferenceStore
									.GetStringFromInputHis(
											parentContext,
											"INPUT_SAVE_HIS_MFT",
											"TRANS_NAME"));
				
				txtVoyageno.setAdapter(SharePreferenceStore
								.GetStringFromInputHis(
										parentContext,
										"INPUT_SAVE_HIS_MFT",
										"VOYAGE_NO"));
			
				
			}
		});
		
		/* 快速查询航班信息事件 */
		this.btnQueryVoyage.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//触发隐藏事件源
				KeyboardManager.CloseInput(parentContext);
				
				// Only the transport name is required here; an empty voyage number is still sent
				// as an empty VoyageNo.
				final String TransName = txtTransName.getText().toString().toUpperCase(
								Locale.getDefault());
				final String voyageNo = txtVoyageno.getText().toString().toUpperCase(
						Locale.getDefault());
				
				if (StringHelper.IsNullOrEmpty(TransName)) {
					Toast.makeText(parentContext, "请输入运输工具名称！",
							Toast.LENGTH_SHORT).show();
					return;
				}
													
				//执行查询结果
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				
				map.put("QueryType", QUERY_TYPE_TRANSINFO);
				map.put("AirShipFlag", AirShipFlag);
				map.put("TransportName", TransName);
				map.put("VoyageNo", voyageNo);
				
				GetQueryResultThread(map);
				
				// Routes the reply to CreateVoyageInfoSelectDialog in ShowResult.
				currQueryType = QUERY_TYPE_TRANSINFO;
					
			}
		});
		
		//设置上下文菜单
		resultView.setOnCreateContextMenuListener(new ExpandableListView.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				
						// Casts parentContext to Activity to get its MenuInflater, so the host
						// must be an Activity.
						MenuInflater inflater = ((Activity) parentContext).getMenuInflater(); // 获取MenuInflater对象.
						menu.setHeaderTitle("请选择操作");  // 设置菜单标题.
						inflater.inflate(R.menu.listview_mft, menu); // 装载R.menu.listview_mft菜单.
			}
		});		
		
		//通用监听事件处理
		resultView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Returning true consumes the click, so the group does not open before its rows
				// exist; returning false lets the list expand or collapse the group normally.
				boolean tag = false;
				
				String billno = (String)resultList.get(groupPosition).get("SUBBILL");
				
				// When no table for this SUBBILL is loaded yet, this sends a detail query with
				// BillNo set to the SUBBILL and the current field texts, remembers the group, and
				// keeps it collapsed until ShowResult expands it.
				if(!resultChildList.ContainDataTable(billno)){
										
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
					
					tag = true;
					
				}
								
				return tag;
			}
		});
		
		resultView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
                //这里会调用右侧界面替换程序
				detailListener.ShowDetail(CreateDetailView(groupPosition, childPosition));
				
                // Returning false leaves the click unconsumed after the host has been asked to
                // show the detail view.
                return false;
			}
		});
	}
	
	/**
	 * 监听上下文菜单事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// Only expandable-list menu info is handled here; any other menu source goes to the
		// superclass.
		if (item.getMenuInfo() instanceof ExpandableListView.ExpandableListContextMenuInfo) {
			
			ExpandableListView.ExpandableListContextMenuInfo info = 
				(ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

	        // Unpacks the long-pressed position. A long press on a group matches no action but
	        // still returns true below.
	        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
	        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
	        int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
	        // only child can open context menu, no group
	        if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
	        	
	        	//处理上下文菜单需要参数
	        	String billnoSubString = (String) resultList.get(group).get("SUBBILL");
	        	Map<String, Object> map = resultChildList.GetDataTable(billnoSubString).GetDataRow(child);
	        	
	        	String BillNo = (String)map.get("BILL_NO");
	        	String ieFlag = (String)map.get("I_E_FLAG");
		    	        		    	        	
	        	//根据参数调用具体的上下文菜单
	        	switch (item.getItemId()) {
				// Forwards the child's BILL_NO and I_E_FLAG, the current AirShipFlag and the
				// chosen menu id to the host.
				case R.id.listview_billinfo:
					this.parentListener.onListMenuItemSelected(BillNo, ieFlag,
															AirShipFlag,
															R.id.listview_billinfo);
					break;
					
				case R.id.listview_billnocopy:
					
					// Puts the bill number on the clipboard as plain text labelled BILL_NO, then
					// confirms with a toast.
					ClipboardManager cmb = (ClipboardManager) parentContext
														.getSystemService(	
																Context.CLIPBOARD_SERVICE);
					
					ClipData clip = ClipData.newPlainText("BILL_NO", BillNo);
					
					cmb.setPrimaryClip(clip);
					
					Toast.makeText(parentContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();					
									
					break;
					
					default:
						break;
				}        		        			        	
		    }
			
			return true;
			
		} else {
			return super.onContextItemSelected(item);
		}
		
	}
	
	/**
	 * 查询结果显示接口
	 */
	@Override
	public void ShowResult(Response res) {
		
		// Handles the reply according to the most recent query type.
		if(currQueryType.equals(QUERY_TYPE_LIST)){
						
			// The rows are read from the table at index 1, so a DataSet with fewer than two tables
			// is reported as an empty result and nothing changes.
			if(res.DataSet.Size()<2){
				Toast.makeText(parentContext, "查询结果为空", Toast.LENGTH_LONG).show();
				return;
			}			
			
			resultList = res.DataSet.GetDataTable(1).getDataRows();
			
			resultChildList =new DataSet();
			
			resultView.setAdapter(new ResExpandAdapter());
				
			// Hides the panel and the voyage button, and turns the query button into "继续查询" with
			// isOpenQuery false, so the next tap reopens the panel.
			this.queryView.setVisibility(LinearLayout.GONE);
			this.btnQuery.setText("继续查询");
			this.btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
			this.isOpenQuery= false;
			this.btnQueryVoyage.setVisibility(LinearLayout.GONE);
			
		}else if(currQueryType.equals(QUERY_TYPE_DETAIL)){
						
			if(res.DataSet.Size()<2){
				Toast.makeText(parentContext, "查询结果为空", Toast.LENGTH_LONG).show();
				return;
			}
			// The detail table is renamed to the waiting group's SUBBILL so that later lookups by
			// name find it, and it is then added and the group is expanded.
			DataTable dt = res.DataSet.GetDataTable(1);
			
			//将明细的分组展示出来
			dt.setName(resultList.get(currExpandGroup).get("SUBBILL").toString());
			
			resultChildList.AddDataTable(dt);
			
			resultView.expandGroup(currExpandGroup);
			
		}else if(currQueryType.equals(QUERY_TYPE_TRANSINFO)){
			
			// The voyage-info reply is shown in a selection dialog.
			CreateVoyageInfoSelectDialog(res);
			
		}
		
	}
	
	private void CreateVoyageInfoSelectDialog(Response res ){
		
		final Dialog dialog = new Dialog(parentContext);
		
		//注意：要对进出口标识进行转换，从而显示
		final List<Map<String, Object>> result = res.DataSet.GetDataTable("MFT_LIST").getDataRows();
		
		// Adds a display column: an IE_FLAG of "I" becomes 进口 (import), and any other value
		// becomes 出口 (export).
		for(Map<String, Object> map : result){
			map.put("IE_FLAG_NAME", 
					map.get("IE_FLAG").toString().equals("I") ? "进口" : "出口");			
		}
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(parentContext)
											.inflate(R.layout.mft_ship_manifest_voyageinfo, null);
		
		ListView voyageList =(ListView)layout.findViewById(R.id.mft_ship_mft_voyageinfo);
				
		// Binds TRANSPORT_NAME, VOYAGE_NO and the derived IE_FLAG_NAME to the three text views of
		// each row.
		SimpleAdapter adapter = 
				new SimpleAdapter(  parentContext,
									result,
									R.layout.mft_ship_manifest_voyageinfo_item,
									new String[] {"TRANSPORT_NAME", "VOYAGE_NO", "IE_FLAG_NAME"},
									new int[] {R.id.mft_ship_mft_voyage_transname, R.id.mft_ship_mft_voyage_voyageno, R.id.mft_ship_mft_voyage_ieflag});
		
		voyageList.setAdapter(adapter);
		
		voyageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Choosing a row only fills the two inputs and closes the dialog; the list query
				// still has to be run with the query button.
				txtVoyageno.setText((String)result.get(position).get("VOYAGE_NO"));
				txtTransName.setText((String)result.get(position).get("TRANSPORT_NAME"));
				
				dialog.dismiss();
				
			}
		});
		
		dialog.setContentView(layout);
		
		dialog.show();

		
	}



	/**
	 * 数据服务调用方法 
	 */
	@Override
	protected String GetWebMethodName() {
		// The web method, service URL and namespace used by the base class all come from string
		// resources.
		return this.getResources().getString(R.string.mft_webmethod_mftlist);
	}
	/**
	 * 数据服务调用地址 
	 */
	@Override
	protected String GetWebServiceUrl() {
		return this.getResources().getString(R.string.mft_webservice_url);
	}
	/**
	 * 数据服务命名空间
	 */
	@Override
	protected String GetWebServiceNamespace() {
		return this.getResources().getString(R.string.mft_webservice_namespace);
	}	
	
	/**
	 * Builds the detail view for one child from five columns of its row. The LinkedHashMap keeps
	 * the labels in insertion order for CreateMftResultView.
	 */
	private View CreateDetailView(int groupPosition, int childPosition){
		
		String billno = (String)resultList.get(groupPosition).get("SUBBILL");

		Map<String, Object> map = resultChildList.GetDataTable(billno).GetDataRow(childPosition);
		
		Map<String, Object> mapDetail = new LinkedHashMap<String, Object>();
		
		mapDetail.put("舱单编号", map.get("MANIFEST_ID"));
		mapDetail.put("提运单号", map.get("BILL_NO"));
		mapDetail.put("审批日期", map.get("AUDIT_DATE"));
		mapDetail.put("进出口标志", map.get("I_E_FLAG"));
		mapDetail.put("运输工具编号", map.get("TRANSPORT_ID"));
		
		//进行所有值的排列
		LinearLayout layout = new LinearLayout(parentContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

		CreateViewManager.CreateMftResultView(mapDetail, parentContext,layout, 0, 0, 
				0, 0, 0, 0);
				
		return layout;
	}

	public String getAirShipFlag() {
		return AirShipFlag;
	}

	/**
	 * The new flag applies only to queries and context-menu forwards made after this call.
	 */
	public void setAirShipFlag(String airShipFlag) {
		AirShipFlag = airShipFlag;
	}
}

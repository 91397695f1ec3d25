/*
 * Looks up receipt messages for one bill number and shows them as an expandable list, with one
 * group per message type from the main query. A group's own rows are fetched by a second web call
 * the first time it is opened, and cached per message type. The query button either runs the main
 * query through GetQueryResultThread or, once results are shown, reopens the input form.
 * ShowResult stores the groups, resets the cache and fixes the bill number that later child
 * requests use. GetChildDetailThread and GetDetailHandler fill the cache and expand the waiting
 * group. A child click builds a label/value view that is handed to the hosting context through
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

import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.mft.listener.ShowRightDetailListener;
import com.misania.qsclient.user.manager.SessionManager;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.AllCapTransformationMethod;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class ResponseBillFragment extends AbstractQueryFragment 
{
	//协助变量
	protected String ResQueryFlag;
	
	/**
	 * Group rows from the main query, one per message type, read by position in the adapter and in
	 * the click handlers; null until a result with rows has been shown.
	 */
	protected List<Map<String,Object>> resultList=null;
	/**
	 * Cache of child tables, each named after its MESSAGETYPE so a group finds its rows by that
	 * key. It is replaced on every new main result, and the identity check in GetChildDetailThread
	 * drops replies meant for the old instance.
	 */
	protected DataSet resultChildList=null;
	/**
	 * True while the input form is visible: a button click then runs the query, otherwise it only
	 * reopens the form.
	 */
	protected boolean isOpenQuery;
	/**
	 * queryBillNo holds the number just sent. resultBillNo is copied from it only when results
	 * arrive, so child requests use the bill the shown groups came from, even if the input has
	 * since been edited.
	 */
	private String queryBillNo,resultBillNo;
	/**
	 * Group waiting for its child rows; a later click on another uncached group overwrites it.
	 */
	private int currExpandGroup;
	
	protected AutoCompleteTextView txtBillNo;
	protected Button btnQuery;
	protected ExpandableListView resultView;
	protected LinearLayout queryView,resultLayout;
	protected TextView resultTransId,resultVoyageNo;
	private ShowRightDetailListener detailListener;
	
	public ResponseBillFragment()
	{
		// Sent as ResQueryFlag in both the main and the child requests; ResponseContaFragment
		// sends "3".
		ResQueryFlag="2";
		
		isOpenQuery=true;
		currExpandGroup=0;
	}
	
	protected int GetShowLayoutId() 
	{
		return R.layout.mft_res_bill;
	}

	/**
	 * Binds the widgets of the mft_res_bill layout. SetViewListener dereferences these fields, so
	 * they must be set before it runs. The cast at binding time requires the hosting context to
	 * implement ShowRightDetailListener.
	 */
	protected void InitViewWidgt(View view) 
	{
		txtBillNo=(AutoCompleteTextView)view.findViewById(R.id.mft_res_bill_txt_billno);
		btnQuery=(Button)view.findViewById(R.id.mft_res_bill_btn_query);
		resultView=(ExpandableListView)view.findViewById(R.id.mft_res_bill_resultview);
		queryView=(LinearLayout)view.findViewById(R.id.mft_res_bill_queryview);
		resultLayout=(LinearLayout)view.findViewById(R.id.mft_res_bill_resultlayout);
		resultTransId=(TextView)view.findViewById(R.id.mft_res_bill_result_trans_id);
		resultVoyageNo=(TextView)view.findViewById(R.id.mft_res_bill_result_voyage_no);
		
	    //默认隐藏灰色标题列，即查询框显示
	    btnQuery.setTag("OPEN");
	    //运单号接收者全大写
	    txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
	    //绑定回调借口
	    detailListener=(ShowRightDetailListener) this.parentContext;
	    //绑定输入数据看历史记录
	    txtBillNo.setAdapter(com.misania.library.datastore.SharePreferenceStore.GetStringFromInputHis(this.parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
	}

	/**
	 * Wires the query button, lazy loading of a group's rows on group click, and the detail view
	 * on child click.
	 */
	protected void SetViewListener() 
	{
		btnQuery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// While results are shown, the first click only brings the form back, and a second
				// click runs the query.
				if (!isOpenQuery)
				{
					//打开输入条件
					queryView.setVisibility(View.VISIBLE);
					btnQuery.setText("查询");
					isOpenQuery=true;
					btnQuery.setBackgroundResource(R.drawable.customs_btn_background);
				}
				else
				{
					//关闭键盘
					com.misania.sdk.tool.KeyboardManager.CloseInput(parentContext);
					//取得运单号
					String BillNo=txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
					//校验提运单号
					if (com.misania.sdk.helper.StringHelper.IsNullOrEmpty(BillNo))
					{
						// Blank input shows a prompt and sends no request.
						Toast.makeText(parentContext, "请输入提运单号！", Toast.LENGTH_SHORT).show();
					}	
					else
					{
						Map<String,Object> map=new LinkedHashMap<String,Object>();
						map.put("ResQueryFlag", ResQueryFlag);
						map.put("BillNo", BillNo);
						// Recorded before the request starts so that ShowResult can adopt it as
						// resultBillNo.
						queryBillNo=BillNo;
						// The input history is saved and the suggestions are reloaded after this
						// call, whether or not the query returns rows.
						GetQueryResultThread(map);
						//保存历史
						com.misania.library.datastore.SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL", BillNo);
						//刷新提示值
						txtBillNo.setAdapter(com.misania.library.datastore.SharePreferenceStore.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
					}
				}
			}
	    });

		resultView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() 
		{
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
            {
            	// Returning true marks the click as handled, so the list does not toggle the group
            	// itself. Returning false lets a cached group expand or collapse normally.
            	boolean groupCollapsed=false;
                String budsinesstype=(String)resultList.get(groupPosition).get("MESSAGETYPE");
                
                // Without cached rows the group must stay closed, because getChildrenCount would
                // find no table for it.
                if (!resultChildList.ContainDataTable(budsinesstype))
                {
                	Map<String,Object> map=new LinkedHashMap<String,Object>();
                	map.put("ResQueryFlag", ResQueryFlag);
                	// Uses resultBillNo rather than the text box, so the detail request matches
                	// the groups on screen.
                	map.put("BillNo", resultBillNo);
                	map.put("MessageType", budsinesstype);
                	GetChildDetailThread(map);
                	currExpandGroup=groupPosition;
                	//不展开，先后台异步处理
                	resultView.collapseGroup(groupPosition);
                	groupCollapsed=true;
                }
                return groupCollapsed;
            }
        });
		
		// Shows the detail view for the clicked child; the handler returns false.
		resultView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
            {
                detailListener.ShowDetail(CreateDetailView(groupPosition,childPosition));
                return false;
            }
        });
	}
	
	/**
	 * The main query uses mft_webmethod_res, while child rows use mft_webmethod_res_detail.
	 */
	protected String GetWebMethodName() 
	{
		return this.getResources().getString(R.string.mft_webmethod_res);
	}

	protected String GetWebServiceUrl() 
	{
		return this.getResources().getString(R.string.mft_webservice_url);
	}
	
	protected String GetWebServiceNamespace() 
	{
		return this.getResources().getString(R.string.mft_webservice_namespace);
	}

	/**
	 * Takes the main query response. Fewer than two tables counts as empty, and then only a toast
	 * appears and the previous result, if any, stays on screen.
	 */
	public void ShowResult(Response res) 
	{
		if (res.DataSet.Size()<2)
    	{
    		Toast.makeText(parentContext, "查询结果为空", Toast.LENGTH_LONG).show();
    	}
    	else
    	{
    		//显示主数据集
    		resultList=res.DataSet.GetDataTable("MFT_RES_BILL").getDataRows();
    		//清空子数据集
        	resultChildList=new DataSet();
        	resultBillNo=queryBillNo;
        	//显示运单号头信息
        	resultTransId.setText((String)resultList.get(0).get("SHIPCODE"));
        	resultVoyageNo.setText((String)resultList.get(0).get("VOYAGENO"));
    		
        	resultView.setAdapter(new ResExpandAdapter());
    		
    		//隐藏查询语句，使其靠顶显示查询结果
        	queryView.setVisibility(View.GONE);
        	btnQuery.setText("继续查询");
        	btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
        	// Makes the next button click reopen the form instead of querying again.
        	isOpenQuery=false;
    	}
	}
	
	//异步查询结果细节
	public Handler GetDetailHandler = new Handler()
	{
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
		        case 1:    //WEB服务调用成功
		        	Response res=new Response();
		        	DataTable dt;
		        	String checkMsg;
		    		try 
		    		{
		    			// If the reply cannot be parsed, a toast is shown and nothing is cached.
		    			res.SetResponseObject((Object)msg.obj);
		    		} 
		    		catch (Exception e) 
		    		{
		    			e.printStackTrace();
		    			Toast.makeText(parentContext, "查询失败:"+e.getMessage(), Toast.LENGTH_LONG).show();
		    			break;
		    		}
		        	//检查SESSION是否过期
		    		checkMsg=SessionManager.CheckIsSessionOutOrFail(res, parentContext);
		    		// A non-empty check message means the session check failed, so the reply is
		    		// ignored.
		    		if (checkMsg != null && !checkMsg.isEmpty())
		    		{//SESSION失效，直接返回
		    			break;
		    		}
		    		
		        	// Child replies come back under the same table name as the main query.
		        	// Renaming the table to the MESSAGETYPE of its first row turns it into the
		        	// cache key. For example, a first row of type X gives a table named X, which
		        	// the group of type X then finds. The reply therefore needs at least one row.
		        	dt=res.DataSet.GetDataTable("MFT_RES_BILL");
		        	dt.setName(dt.GetDataRow(0).get("MESSAGETYPE").toString());
		        	
		    		resultChildList.AddDataTable(dt);
		    		// Opens the group recorded at click time, once its own rows are cached.
		    		if (resultChildList.ContainDataTable((String)resultList.get(currExpandGroup).get("MESSAGETYPE")))
		    		{
		    			resultView.expandGroup(currExpandGroup);
		    		}
		    		break;
		    		
		        case 2:    //WEB服务调用超时失败
		        	Toast.makeText(parentContext, "查询失败，请检查网络！", Toast.LENGTH_LONG).show();
		    		break;
		    		
		    	default:
            }
        }
	};
	
	/**
	 * Builds a request for the child method from the given map and sends it as the requestString
	 * parameter of the service's InvokeServiceMethod. It uses the inherited webThread, serviceUrl
	 * and serviceNamespace.
	 */
	protected void GetChildDetailThread(Map<String,Object> map) 
	{
		Request request;
		
		//生成request对象
		request=WSInvokeUtils.CreateNewRequest(parentContext, GetChildWebMethodName(), map);
		
		//调用异步查询
		final DataSet cache=resultChildList;
		webThread=new WSInvokeThread(new Handler()
		{
			public void handleMessage(Message msg)
			{
				// The reply is forwarded only if no new main result arrived in the meantime, so
				// old rows never land in the new result's cache.
				if (cache==resultChildList)
				{
					GetDetailHandler.handleMessage(msg);
				}
			}
		},parentContext,serviceUrl,serviceNamespace);
		//调用web服务的方法
		Map<String,Object> params=new LinkedHashMap<String,Object>();
		params.put("requestString", request.toString());
		String methodName="InvokeServiceMethod";
		webThread.doStart(methodName,params);
	}
	
	/**
	 * Reads the clicked child row from the cache and copies six fields into an insertion-ordered
	 * map, whose keys are the labels passed with it to CreateMftResultView. The view is returned
	 * in a full-size vertical layout.
	 */
	private View CreateDetailView(int groupPosition,int childPosition) 
	{
		String budsinesstype=(String)this.resultList.get(groupPosition).get("MESSAGETYPE");
		Map<String,Object> map=resultChildList.GetDataTable(budsinesstype).GetDataRow(childPosition);
		
		Map<String,Object> mapDetail=new LinkedHashMap<String,Object>();
		
		mapDetail.put("报文类型代码",map.get("MESSAGETYPE"));
		mapDetail.put("报文类型名称",map.get("MESSAGETYPENAME"));
		mapDetail.put("报文功能代码",map.get("FUNCTIONCODE"));
		mapDetail.put("报文功能名称",map.get("FUNCTIONCODENAME"));
	    mapDetail.put("报文编号",map.get("MESSAGEID"));
	    mapDetail.put("回执内容",map.get("RESPONSETEXT2"));
		
		LinearLayout layout=new LinearLayout(parentContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		CreateViewManager.CreateMftResultView(mapDetail, parentContext, layout, 0, 0, 0, 0, 0, 0);
		
		return layout;
	}
	
	protected String GetChildWebMethodName() 
	{
		return this.getResources().getString(R.string.mft_webmethod_res_detail);
	}
	
	/**
	 * Groups come from resultList by position. Children come from the cached table named after the
	 * group's MESSAGETYPE.
	 */
	class ResExpandAdapter extends BaseExpandableListAdapter
	{
		@Override
		public int getGroupCount() 
		{
			return resultList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) 
		{
			String budsinesstype=(String)resultList.get(groupPosition).get("MESSAGETYPE");
			// This relies on a group being expanded only once its table is cached, which the
			// group-click handler enforces.
			return resultChildList.GetDataTable(budsinesstype).Size();
		}

		@Override
		public Object getGroup(int groupPosition) 
		{
			return resultList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			String budsinesstype=(String)resultList.get(groupPosition).get("MESSAGETYPE");
			return resultChildList.GetDataTable(budsinesstype).GetDataRow(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) 
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds() 
		{
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
		{
			// Inflates a row only when the list offers no recycled view to reuse.
			if(convertView == null)
			{
				convertView  = LayoutInflater.from(parentContext).inflate(R.layout.mft_expand_group_item1, parent, false);  
			}
			Map<String,Object> map=resultList.get(groupPosition);

			TextView txtHead=(TextView)convertView.findViewById(R.id.mft_expand_group_titlename);
			txtHead.setText((String)map.get("MESSAGETYPENAME"));

			TextView txtNum=(TextView)convertView.findViewById(R.id.mft_expand_group_titlecount);
			// MESSAGENUM must be a String for the cast, and it is shown with the count suffix.
			txtNum.setText((String)map.get("MESSAGENUM")+"条");
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			if(convertView == null)
			{
				convertView  = LayoutInflater.from(parentContext).inflate(R.layout.mft_expand_child_item1, parent, false);  
			}
			
			String budsinesstype=(String)resultList.get(groupPosition).get("MESSAGETYPE");
			Map<String,Object> map=resultChildList.GetDataTable(budsinesstype).GetDataRow(childPosition);

			TextView resTime=(TextView)convertView.findViewById(R.id.mft_res_item_txt_restime);
			// Both fields are read with toString, so a child row needs non-null RESPONSETIME and
			// RESPONSETEXT2.
			resTime.setText(map.get("RESPONSETIME").toString());
			
			TextView resText=(TextView)convertView.findViewById(R.id.mft_res_item_txt_restext);
			resText.setText(map.get("RESPONSETEXT2").toString());
			 
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			return true;
		}
		
	}

}

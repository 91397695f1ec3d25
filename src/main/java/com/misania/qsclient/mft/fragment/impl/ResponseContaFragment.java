/*
 * Looks up receipt messages for one container number and shows them in a single paged list from
 * one web call, without the group/child lazy loading of the bill screen. The query button toggles
 * between running the query and reopening the form. ShowResult stores the rows and binds them to
 * the list. An item click builds a label/value view from the row at that position and hands it to
 * the hosting context through ShowRightDetailListener.
 */
package com.misania.qsclient.mft.fragment.impl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.library.userview.PagingDisplayListView;
import com.misania.library.ws.Response;
import com.misania.qsclient.mft.listener.ShowRightDetailListener;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.AllCapTransformationMethod;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class ResponseContaFragment extends AbstractQueryFragment 
{
	//协助变量
	protected String ResQueryFlag;
	
	/**
	 * True while the input form is visible: a click then queries, otherwise it reopens the form.
	 */
	protected boolean isOpenQuery;
	/**
	 * Rows of the last non-empty result, indexed by the clicked list position; null until then.
	 */
	protected List<Map<String,Object>> resultList = null;
	
	protected AutoCompleteTextView txtContaId;
	protected Button btnQuery;
	protected PagingDisplayListView resultView;
	protected LinearLayout queryView;
	private ShowRightDetailListener detailListener;
	
	public ResponseContaFragment()
	{
		// Sent as ResQueryFlag with each query; the bill screen sends "2".
		ResQueryFlag="3";
		
		isOpenQuery=true;
	}
	
	protected int GetShowLayoutId() 
	{
		return R.layout.mft_res_conta;
	}

	/**
	 * Binds the mft_res_conta widgets that SetViewListener then uses. The cast requires the
	 * hosting context to implement ShowRightDetailListener.
	 */
	protected void InitViewWidgt(View view) 
	{
		txtContaId=(AutoCompleteTextView)view.findViewById(R.id.mft_res_conta_txt_conta_id);
		btnQuery=(Button)view.findViewById(R.id.mft_res_conta_btn_query);
		resultView=(PagingDisplayListView)view.findViewById(R.id.mft_res_conta_resultview);
		queryView=(LinearLayout)view.findViewById(R.id.mft_res_conta_queryview);
		
	    //默认隐藏灰色标题列，即查询框显示
	    btnQuery.setTag("OPEN");
	    //集装箱号接收者全大写
	    txtContaId.setTransformationMethod(new AllCapTransformationMethod());
	    //绑定回调借口
	    detailListener=(ShowRightDetailListener) this.parentContext;
	    //绑定输入数据看历史记录
	    txtContaId.setAdapter(com.misania.library.datastore.SharePreferenceStore.GetStringFromInputHis(this.parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
	}

	protected void SetViewListener() 
	{
		btnQuery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// With results showing, a click only restores the form, and the next click
				// queries.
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
					//取得集装箱号
					String ContaId=txtContaId.getText().toString().toUpperCase(Locale.getDefault());
					//校验集装箱号
					if (com.misania.sdk.helper.StringHelper.IsNullOrEmpty(ContaId))
					{
						// Blank input only shows a prompt; no request is sent.
						Toast.makeText(parentContext, "请输入集装箱号！", Toast.LENGTH_SHORT).show();
					}	
					else
					{
						Map<String,Object> map=new LinkedHashMap<String,Object>();
						map.put("ResQueryFlag", ResQueryFlag);
						map.put("ContaId", ContaId);
						// No container number is kept for later, because this screen makes no
						// follow-up requests.
						GetQueryResultThread(map);
						//保存历史
						com.misania.library.datastore.SharePreferenceStore.SaveString2InputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID", ContaId);
						//刷新提示值
						txtContaId.setAdapter(com.misania.library.datastore.SharePreferenceStore.GetStringFromInputHis(parentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
					}
				}
			}
	    });

		resultView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The clicked position is used directly as an index into resultList.
				detailListener.ShowDetail(CreateDetailView(position));
			}
		});
		
	}
	
	protected String GetWebMethodName() 
	{
		// The same method the bill screen uses to fetch child rows.
		return this.getResources().getString(R.string.mft_webmethod_res_detail);
	}

	protected String GetWebServiceUrl() 
	{
		return this.getResources().getString(R.string.mft_webservice_url);
	}
	
	protected String GetWebServiceNamespace() 
	{
		return this.getResources().getString(R.string.mft_webservice_namespace);
	}

	public void ShowResult(Response res) 
	{
		// Fewer than two tables counts as empty; the list and the form are left as they were.
		if (res.DataSet.Size()<2)
    	{
    		Toast.makeText(parentContext, "查询结果为空", Toast.LENGTH_LONG).show();
    	}
    	else
    	{
    		//显示主数据集
    		resultList=res.DataSet.GetDataTable("MFT_RES_CONTA").getDataRows();
    		
    		// The key and view-id arrays pair by index: message type name, response time and
    		// response text each go to the matching item TextView.
    		resultView.SetAdapterForListView(resultView.new PagingListViewSimpleAdapter(parentContext, 
    				resultList, 
    				R.layout.mft_res_conta_item, 
    				new String[]{"MESSAGETYPENAME", "RESPONSETIME",
    							 "RESPONSETEXT2"},
    				new int[]{R.id.mft_res_conta_item_txt_msgtype, R.id.mft_res_conta_item_txt_restime, 
    						  R.id.mft_res_conta_item_txt_restext}) { });
    		
    		//隐藏查询语句，使其靠顶显示查询结果
        	queryView.setVisibility(View.GONE);
        	btnQuery.setText("继续查询");
        	btnQuery.setBackgroundResource(R.drawable.customs_continue_query_btn);
        	// Makes the next button click reopen the form.
        	isOpenQuery=false;
    	}
	}
	
	/**
	 * Copies six fields of the clicked row into an insertion-ordered map, whose keys are the
	 * labels passed to CreateMftResultView, and returns the result in a full-size vertical layout.
	 */
	private View CreateDetailView(int position) 
	{
		Map<String,Object> map=this.resultList.get(position);
		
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
	
}

/*
 * Lists business apps for the app-store screen, using the same UtilBizQueryActivity hooks as the
 * notice list. Rows come from the BIZAPP table and are grouped by the BizAppType filter field. The
 * filter bar stays visible, unlike on the notice screen. Each row shows a title, a description and
 * an icon, loaded through the base class's InitImageViewShow.
 */
package misania.belnedex.bizquery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.data.DataSet;
import com.android.data.DataTable;
import com.android.webservice.Response;
import com.belnedex.manager.ActionBarManager;

import java.util.HashMap;
import java.util.Map;

import misania.belnedex.bizquery.entity.SysinfoBean;
import misania.belnedex.bizquery.entity.SysinfoFactory;

import brisatro.belnedex.activity.R;

public class SysinfoMainActivity extends UtilBizQueryActivity{

	final static String FILTER_NAME = "BizAppType";
	final static String TABLE_NAME = "BIZAPP";

	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置左侧返回处理
		ActionBarManager.InitActionBarLeftReturn(this, "应用商店");
		
		//隐藏查找
		searchView.setVisibility(View.GONE);
		
		//装载服务器数据
		Map<String, Object> queryParams = new HashMap<String, Object>();
		// The app list request sends BussType "2" with a SystemGUID parameter.
		queryParams.put("BussType", "2");
		queryParams.put("SystemGUID", "");
		GetShowDataFromServer(queryParams);
	}

	public void test(){
		Response res = new Response();
		res.DataSet = new DataSet();
		res.DataSet.AddDataTable(new DataTable(TABLE_NAME));
		
		for(int i=0; i < 20; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(SysinfoFactory.BIZ_APP_GUID, String.valueOf(i));
			map.put(SysinfoFactory.BIZ_APP_TITLE, "测试系统");
			map.put(SysinfoFactory.BIZ_APP_DESC, "测试系统测试系统sdfdsfasdfasdf测试系统asfasfasfasfasfasfasasfas");
			// Fake type by index: rows 0–4 are "通关类", 5–9 are "加贸类" and 10–19 are "物流类", which
			// gives the filter three groups.
			map.put(SysinfoFactory.BIZ_APP_TYPE, ((i < 5) ? "通关类" : ((i < 10) ? "加贸类" : "物流类")));
			
			res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
		}
		
		ShowQueryResult(res);
	}
	
	@Override
	protected void SetServiceAndBeanInfo() {
		//与服务器相关
		serviceUrl = getResources().getString(R.string.home_settings_ws_url);
		serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
		serviceMethodName = getResources().getString(R.string.home_settings_wm_getsysinfo);
		// BizAppType is the row field the base class filters on.
		filterName = FILTER_NAME;
		itemTableName = TABLE_NAME;
	}

	@Override
	protected View CreateListView() {
		listview = new ListView(this);
		listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listLayout.addView(listview);
		return listview;
	}

	@Override
	protected void SetViewListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap only logs the app GUID at error level, reading from the currently shown
				// list rather than the full list.
				SysinfoBean sys = (SysinfoBean)currShowItemList.get(position);
				Log.e("onItemClick", "onItemClick: " + sys.getBizAppGuid());				
			}
		});
	}

	@Override
	protected Object CreateItemBean(Map<String, Object> row) {
		// The factory also receives this activity and the inherited result handler, which are used
		// together with each row to build the bean.
		SysinfoBean item = SysinfoFactory.CreateSysinfoBean(this, handler, row);
		
		return item;
	}
	
	@Override
	protected void SetListViewAdapter() {
		listview.setAdapter(mAdapter = new BizListViewAdapter());		
	}

	@SuppressLint("InflateParams") 
	@Override
	protected View InitItemView(int position, View convertView, ViewGroup parent) {
		//获取显示项目视图
		if(convertView == null){
			convertView = BizItem2ViewHolder.GetItemView(parent,this);
		}
		
		BizItem2ViewHolder holder = (BizItem2ViewHolder)convertView.getTag();
		holder.txtTitle.setVisibility(View.VISIBLE);
		holder.btnIcon.setVisibility(View.VISIBLE);
		// The click-count text is hidden here, and the description with its expand control is
		// shown.
		holder.txtClick.setVisibility(View.GONE);
		holder.txtDesc.setVisibility(View.VISIBLE);
		holder.txtDescExpand.setVisibility(View.VISIBLE);
		
		
		SysinfoBean sys = (SysinfoBean)currShowItemList.get(position);
		holder.txtTitle.setText(sys.getBizAppTtile());
		// Adds a line break after each description.
		holder.txtDesc.setText(sys.getBizAppDesc() + "\r\n");
		// The icon view gets the app GUID, its local picture path and its remote link, to load the
		// picture.
		InitImageViewShow(holder.btnIcon, sys.getBizAppGuid(), sys.getBizAppPicLocalPath(), sys.getBizAppPicLink());
		
		return convertView;
	}
}

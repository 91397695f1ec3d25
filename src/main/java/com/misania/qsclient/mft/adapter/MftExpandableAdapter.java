package com.misania.qsclient.mft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misania.sdk.manager.CreateViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

/**
 * 舱单查询结果：每组一个表名，组内一项显示该表的全部字段
 */
public class MftExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<String> tablenames = new ArrayList<String>();
	private List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();

	public MftExpandableAdapter(Context context) {
		mContext = context;
	}

	public void setTablenames(List<String> tablenames) {
		this.tablenames = tablenames;
	}

	public void setResultList(List<Map<String, Object>> resultList) {
		this.resultList = resultList;
	}

	@Override
	public int getGroupCount() {
		return tablenames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return tablenames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return resultList.get(groupPosition);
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
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mft_expand_group_item1, parent, false);
		}
		((TextView) convertView.findViewById(R.id.mft_expand_group_titlename)).setText(tablenames.get(groupPosition));
		Map<String, Object> result = resultList.get(groupPosition);
		((TextView) convertView.findViewById(R.id.mft_expand_group_titlecount))
				.setText((result == null ? 0 : result.size()) + "条");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		Map<String, Object> result = resultList.get(groupPosition);
		if (result != null) {
			CreateViewManager.CreateMftResultView(result, mContext, layout, 0, 0, 0, 0, 0, 0);
		}
		return layout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

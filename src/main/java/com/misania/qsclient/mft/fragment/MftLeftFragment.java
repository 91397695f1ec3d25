/*
 * Builds a two-level expandable side menu of query functions and reports the chosen function to
 * the hosting activity. InitLeftMenuPermission fills three parallel lists, appending to all three
 * together so index i in each describes the same group: group labels, child labels keyed "0".."n",
 * and child function codes under the same keys. The inner adapter reads those lists by position to
 * draw rows. Clicking a child records its position, passes its function code to the activity when
 * that activity implements LeftMenuClickListener, then refreshes the adapter so the clicked row is
 * redrawn highlighted.
 */
package com.misania.qsclient.mft.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class MftLeftFragment extends Fragment {

	/**
	 * Each function code is a distinct single bit, from 0x01 up to 0x400, so every menu entry maps
	 * to exactly one value.
	 */
	public final static int FUNCTIONCODE_BILL_I_SHIP = 0x01;
	public final static int FUNCTIONCODE_BILL_E_SHIP = 0x02;
	public final static int FUNCTIONCODE_BILL_I_AIR = 0x04;
	public final static int FUNCTIONCODE_BILL_E_AIR = 0x08;
	public final static int FUNCTIONCODE_CONTA_I_SHIP = 0x10;
	public final static int FUNCTIONCODE_CONTA_E_SHIP = 0x20;
	public final static int FUNCTIONCODE_SHIP_MFT = 0x40;
	public final static int FUNCTIONCODE_AIR_MFT = 0x80;
	public final static int FUNCTIONCODE_RES_HEAD = 0x100;
	public final static int FUNCTIONCODE_RES_BILL = 0x200;
	public final static int FUNCTIONCODE_RES_CONTA = 0x400;

	/**
	 * Set in onCreate and used later by the adapter for inflation and colours, so onCreate must
	 * run before any row is drawn.
	 */
	private Context parentContext;
	private ExpandableListView menuView;
	/**
	 * Stays null when the activity does not implement the interface; then no row gets a click
	 * handler.
	 */
	private LeftMenuClickListener menuClickListener;

	public interface LeftMenuClickListener {
		void OnClickListener(int functionCode);
	}

	private LeftMenuExAdapter adapter;
	private List<String> groupNames = null;
	/**
	 * Each map holds one group's child labels keyed by the child position as a string; it is read
	 * by key, not by iteration order.
	 */
	private List<Map<String, Object>> childrenNames = null;
	private List<Map<String, Object>> childrenFuctionCodes = null;

	/**
	 * Position of the last clicked child; -1 means no row is highlighted until the first click.
	 */
	private int ClickedGroupIndex = -1;
	private int ClickedChildIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentContext = this.getActivity();
		// The hosting activity opts in to click reports by implementing LeftMenuClickListener;
		// otherwise the menu only displays.
		if (parentContext instanceof LeftMenuClickListener) {
			menuClickListener = (LeftMenuClickListener) parentContext;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.mft_main_leftmenu, container,
				false);

		// The lists must be filled before the adapter is attached, because the adapter reads them
		// directly for counts and labels.
		InitLeftMenuPermission();

		menuView = (ExpandableListView) rootView
				.findViewById(R.id.mft_left_menu_expandview);
		adapter = new LeftMenuExAdapter();
		menuView.setAdapter(adapter);
		// Opens the first group; this assumes at least one group was added by
		// InitLeftMenuPermission.
		menuView.expandGroup(0);
		
		return rootView;
	}

	private void InitLeftMenuPermission() {
		groupNames = new ArrayList<String>();
		childrenNames = new ArrayList<Map<String, Object>>();
		childrenFuctionCodes = new ArrayList<Map<String, Object>>();

		// Labels and codes share the keys "0".."3", so child position 2 resolves to the air-import
		// label and to FUNCTIONCODE_BILL_I_AIR.
		Map<String, Object> childrenNameIit_IAbill = new LinkedHashMap<String, Object>();
		childrenNameIit_IAbill.put("0", getResources().getString(R.string.txt_tip_leftmenu_ship_i));
		childrenNameIit_IAbill.put("1", getResources().getString(R.string.txt_tip_leftmenu_ship_e));
		childrenNameIit_IAbill.put("2", getResources().getString(R.string.txt_tip_leftmenu_air_i));
		childrenNameIit_IAbill.put("3", getResources().getString(R.string.txt_tip_leftmenu_air_e));
		Map<String, Object> childrenFuctionCodesIit_IAbill = new LinkedHashMap<String, Object>();
		childrenFuctionCodesIit_IAbill.put("0", FUNCTIONCODE_BILL_I_SHIP);
		childrenFuctionCodesIit_IAbill.put("1", FUNCTIONCODE_BILL_E_SHIP);
		childrenFuctionCodesIit_IAbill.put("2", FUNCTIONCODE_BILL_I_AIR);
		childrenFuctionCodesIit_IAbill.put("3", FUNCTIONCODE_BILL_E_AIR);
		// A group's labels, codes and title are added only together, keeping the three lists
		// aligned by index.
		if (CheckHasPermission(childrenNameIit_IAbill,
				childrenFuctionCodesIit_IAbill)) {
			childrenNames.add(childrenNameIit_IAbill);
			childrenFuctionCodes.add(childrenFuctionCodesIit_IAbill);

			groupNames.add(getResources().getString(R.string.txt_tip_leftmenu_bill_query));
		}

		Map<String, Object> childrenNameConta = new LinkedHashMap<String, Object>();
		childrenNameConta.put("0", getResources().getString(R.string.txt_tip_leftmenu_ship_i));
		childrenNameConta.put("1", getResources().getString(R.string.txt_tip_leftmenu_ship_e));
		Map<String, Object> childrenFuctionCodesConta = new LinkedHashMap<String, Object>();
		childrenFuctionCodesConta.put("0", FUNCTIONCODE_CONTA_I_SHIP);
		childrenFuctionCodesConta.put("1", FUNCTIONCODE_CONTA_E_SHIP);
		if (CheckHasPermission(childrenNameConta, childrenFuctionCodesConta)) {
			childrenNames.add(childrenNameConta);
			childrenFuctionCodes.add(childrenFuctionCodesConta);
			groupNames.add(getResources().getString(R.string.txt_tip_leftmenu_conta_query));
		}

		Map<String, Object> childrenNameMft = new LinkedHashMap<String, Object>();
		childrenNameMft.put("0", getResources().getString(R.string.txt_tip_leftmenu_ship));
		childrenNameMft.put("1", getResources().getString(R.string.txt_tip_leftmenu_air));
		Map<String, Object> childrenFuctionCodesMft = new LinkedHashMap<String, Object>();
		childrenFuctionCodesMft.put("0", FUNCTIONCODE_SHIP_MFT);
		childrenFuctionCodesMft.put("1", FUNCTIONCODE_AIR_MFT);
		if (CheckHasPermission(childrenNameMft, childrenFuctionCodesMft)) {
			childrenNames.add(childrenNameMft);
			childrenFuctionCodes.add(childrenFuctionCodesMft);
			groupNames.add(getResources().getString(R.string.txt_tip_leftmenu_mft_list));
		}

		Map<String, Object> childrenNameRes = new LinkedHashMap<String, Object>();
		childrenNameRes.put("0", getResources().getString(R.string.txt_tip_leftmenu_res_head));
		childrenNameRes.put("1", getResources().getString(R.string.txt_tip_leftmenu_res_bill));
		childrenNameRes.put("2", getResources().getString(R.string.txt_tip_leftmenu_res_conta));
		Map<String, Object> childrenFuctionCodesRes = new LinkedHashMap<String, Object>();
		childrenFuctionCodesRes.put("0", FUNCTIONCODE_RES_HEAD);
		childrenFuctionCodesRes.put("1", FUNCTIONCODE_RES_BILL);
		childrenFuctionCodesRes.put("2", FUNCTIONCODE_RES_CONTA);
		if (CheckHasPermission(childrenNameRes, childrenFuctionCodesRes)) {
			childrenNames.add(childrenNameRes);
			childrenFuctionCodes.add(childrenFuctionCodesRes);
			groupNames.add(getResources().getString(R.string.txt_tip_leftmenu_res_query));

		}
	}

	private boolean CheckHasPermission(Map<String, Object> childrenName,
			Map<String, Object> childrenFuctionCode) {
		//实际功能需要实现对于子节点用户权限判断
		return true;
	}

	class LeftMenuExAdapter extends BaseExpandableListAdapter {
		public LeftMenuExAdapter() {

		}

		@Override
		public int getGroupCount() {
			return groupNames.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count is the size of that group's label map, for example 4 for the first
			// group and 2 for the second.
			return childrenNames.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupNames.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Converts the position to its string key, for example child 1 becomes "1".
			return childrenNames.get(groupPosition).get(
					String.valueOf(childPosition));
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are the plain positions, so child ids repeat across groups.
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
			// Inflates only when there is no recycled view; otherwise the recycled view is rebound
			// with this group's text and sign.
			if (convertView == null) {
				convertView = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_leftmenu_firstmenu, parent, false);
			}

			TextView txtFirst = (TextView) convertView
					.findViewById(R.id.mft_left_menu_first);
			txtFirst.getPaint().setFakeBoldText(true);
			txtFirst.setText(groupNames.get(groupPosition));

			TextView txtIcon = (TextView) convertView
					.findViewById(R.id.mft_left_menu_first_icon);
			// The text icon shows a minus sign while the group is expanded and a plus sign while
			// it is collapsed.
			if (isExpanded) {
				txtIcon.setText(getResources().getString(R.string.txt_tip_txt_minus_mark));
				txtIcon.setTextSize(20);
			} else {
				txtIcon.setText(getResources().getString(R.string.txt_tip_txt_plus_mark));
				txtIcon.setTextSize(20);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parentContext).inflate(
						R.layout.mft_leftmenu_secondmenu, parent, false);
			}

			TextView txtFirst = (TextView) convertView
					.findViewById(R.id.mft_left_menu_second);
			txtFirst.setText((String) childrenNames.get(groupPosition).get(
					String.valueOf(childPosition)));

			// The highlight is recomputed on every bind, so a recycled view never keeps the look
			// of the row it showed before.
			if ((groupPosition == ClickedGroupIndex)
					&& (childPosition == ClickedChildIndex)) {
				UpdateViewStatus((LinearLayout) convertView, true);
			} else {
				UpdateViewStatus((LinearLayout) convertView, false);
			}

			// The stored Integer is turned into text and parsed back, for example 0x40 becomes
			// "64" and then 64.
			int functionCode = Integer
					.parseInt(String.valueOf(childrenFuctionCodes.get(
							groupPosition).get(String.valueOf(childPosition))));
			// The click handler is reset on every bind so a recycled view reports the function
			// code of the row it now shows.
			SetMenuViewClickListener(convertView, groupPosition, childPosition,
					functionCode);

			return convertView;
		}

	}

	/**
	 * Does nothing when the activity is not a LeftMenuClickListener, so rows then have no click
	 * handler.
	 */
	public void SetMenuViewClickListener(View convertView,
			int groupPosition, int childPosition, int functionCode) {
		if (menuClickListener != null) {
			// 产生新的代理，以便更换代理参数(功能ID)
			final int code = functionCode;
			final int groupPos = groupPosition;
			final int childPos = childPosition;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is stored before the callback and refresh so the redraw
					// highlights the clicked row and clears the previous one.
					ClickedGroupIndex = groupPos;
					ClickedChildIndex = childPos;

					menuClickListener.OnClickListener(code);

					// Forces every visible child to rebind, and getChildView then applies the
					// selected or unselected look from the stored position.
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Expects a LinearLayout whose children are, in order, an ImageView, a TextView and an
	 * ImageView; any other layout fails on the casts.
	 */
	private void UpdateViewStatus(LinearLayout itemLayout, boolean isClick) {
		ImageView LeftChild = (ImageView) itemLayout.getChildAt(0);
		TextView CenterChild = (TextView) itemLayout.getChildAt(1);
		ImageView RightChild = (ImageView) itemLayout.getChildAt(2);
		// A selected row gets a white background, black text and the checked icons; any other row
		// gets a light blue background, white text and the plain icons.
		if (isClick) {
			itemLayout.setBackgroundColor(parentContext.getResources().getColor(
					com.android.barcode.R.color.white));
			LeftChild
					.setImageResource(R.drawable.customs_main_left_menu_second_icon_checked);
			CenterChild.setTextColor(parentContext.getResources().getColor(
					R.color.black));
			RightChild
					.setImageResource(R.drawable.customs_main_left_menu_arrow_checked);
		} else {
			itemLayout.setBackgroundColor(parentContext.getResources().getColor(
					R.color.left_drawer_backcolor_lightblue));
			LeftChild
					.setImageResource(R.drawable.customs_main_left_menu_second_icon);
			CenterChild.setTextColor(parentContext.getResources().getColor(
					com.android.barcode.R.color.white));
			RightChild
					.setImageResource(R.drawable.customs_main_left_menu_arrow);
		}
	}
}

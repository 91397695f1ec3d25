/*
 * Left drawer menu that builds its entries from resource arrays and a name-to-Fragment-class
 * table, shows them in a ListView, and reports clicks to the host activity. Each entry is a map
 * holding title, fragment class name, class, check state and two icons. selectItem fetches the old
 * and new fragments through FragmentTabManager with a shared childFrags cache, calls the listener,
 * then moves the checked flag and redraws.
 */
package com.misania.qsclient.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misania.qsclient.search.fragment.BarCodeFragment;
import com.misania.qsclient.search.fragment.EntryFragment;
import com.misania.qsclient.search.fragment.HsCodeFragment;
import com.misania.qsclient.search.fragment.ImoInfoFragment;
import com.misania.qsclient.search.fragment.LspFragment;
import com.misania.qsclient.search.fragment.ManifestFragment;
import com.misania.qsclient.search.fragment.OrgInfoFragment;
import com.misania.qsclient.search.fragment.TallyFragment;
import com.misania.sdk.manager.FragmentTabManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class SearchLeftFragment extends Fragment {

	/**
	 * The host activity implements this to swap the content fragment; onCreateView binds it only
	 * when the activity implements it.
	 */
	public interface SearchLeftClickListener {
		public void OnClickListener(String MenuName, Fragment nowFragment,
				Fragment showedFragment);
	}

	private SearchLeftClickListener menuClickListener;
	private ListView menuView;
	private LeftMenuAdapter leftMenuAdapter;
	/**
	 * Position in menuList of the entry treated as current; starts at 0.
	 */
	private int CurrFragIndex;
	private List<Map<String, Object>> menuList;
	private Context parentContext;
			
	/**
	 * Maps the fragment names in R.array.search_menu_fragment_name to their Fragment classes.
	 */
	private Map<String, Object> fragClassList;

	/**
	 * Cache handed to FragmentTabManager.GetClickFragment, keyed by fragment class name.
	 */
	private Map<String, Fragment> childFrags;
	
	/**
	 * Map keys shared by every menu entry map.
	 */
	private String Index = "Index", Name = "Name", FragClassName = "FragClassName",FragClass="FragClass",CheckStatus="CheckStatus",NormalIcon="NormalIcon",CheckIcon="CheckIcon";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获得Activity
		parentContext = (Context) getActivity();

		// 实现回调接口
		if (parentContext instanceof SearchLeftClickListener) {
			// selectItem calls menuClickListener without a null check, so the host activity must
			// implement the interface.
			menuClickListener = (SearchLeftClickListener) parentContext;
		}

		View rootView = inflater.inflate(R.layout.search_main_leftmenu,
				container, false);
		
		//初始化左侧菜单信息
		InitLeftMenuPermission();

		menuView = (ListView) rootView.findViewById(R.id.search_left_menu_list);
		leftMenuAdapter = new LeftMenuAdapter();
		menuView.setAdapter(leftMenuAdapter);

		// 设置左侧菜单项的点击事件
		menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}

		});
		return rootView;
	}

	/**
	 * 左侧菜单被点击使调用的方法
	 * 
	 * @param position
	 *            左侧菜单标题在 menuList 中的位置
	 */
	public void selectItem(int position) {
		// Start state: CurrFragIndex 0 and all entries unchecked. Clicking position 2 makes menu 0
		// the old one, checks menu 2 and sets CurrFragIndex to 2. Clicking the current item gets
		// the same map twice; it is set false then true, so it stays checked.
		Map<String, Object> oldMenu = menuList.get(CurrFragIndex);
		Map<String, Object> currMenu = menuList.get(position);

		// 取出对应的Fragment
		Fragment oldFrag = FragmentTabManager.GetClickFragment(childFrags,
				oldMenu.get(FragClassName).toString(),
				(Class) oldMenu.get(FragClass));
		// Both lookups come from the one childFrags cache, so the same name maps to the same
		// fragment.
		Fragment curFrag = FragmentTabManager.GetClickFragment(childFrags,
				currMenu.get(FragClassName).toString(),
				(Class) currMenu.get(FragClass));

		// 通知调用点击事件
		menuClickListener.OnClickListener(
				currMenu.get("Name").toString(), oldFrag, curFrag);

		// 选中当前选择的放入缓存中
		oldMenu.put(CheckStatus, false);
		currMenu.put(CheckStatus, true);
		CurrFragIndex = position;

		// 更新菜单样式
		leftMenuAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化左侧菜单栏信息
	 */
	@SuppressWarnings("deprecation")
	private void InitLeftMenuPermission() {
		//1.创建Fragment类对照列表
		CreateFragmentClassList();
		
		// 实例化Resource中的菜单图标、标题、Fragment名称信息
		
		String[] sMenuTitles = getResources().getStringArray(R.array.search_menu_list);
		// Titles, fragment names and both icon arrays are read by the same index i, so each must
		// be at least as long as the title array.
		String[] sMenuFragmentName = getResources().getStringArray(R.array.search_menu_fragment_name);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.search_menu_drawable_uncheck);
		Drawable[] sMenuIcons_UnCheck = new Drawable[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			sMenuIcons_UnCheck[i] = typedArray.getDrawable(i);
		}
		// Each TypedArray is recycled after its drawables are copied out; the second array is
		// obtained only after the first is released.
		typedArray.recycle();
		typedArray = getResources().obtainTypedArray(R.array.search_menu_drawable_checked);
		Drawable[] sMenuIcons_Checked = new Drawable[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			sMenuIcons_Checked[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();
		
		
		for (int i = 0; i < sMenuTitles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(Index, 0);
			map.put(Name,sMenuTitles[i]);
			map.put(FragClassName,sMenuFragmentName[i]);
			// A name missing from fragClassList stores a null class for that entry.
			map.put(FragClass, fragClassList.get(sMenuFragmentName[i]));
			map.put(CheckStatus, false);
			map.put(NormalIcon, sMenuIcons_UnCheck[i]);
			map.put(CheckIcon, sMenuIcons_Checked[i]);
			menuList.add(map);
		}
	}

	private void CreateFragmentClassList() {
		//设置为第一项
		CurrFragIndex=0;		
		//fragment类对照表 

		fragClassList = new HashMap<String, Object>();
		// All three collections are created here, so calling this again discards the cached
		// fragments and the built menu.
		childFrags =  new HashMap<String, Fragment>();
		menuList =  new ArrayList<Map<String, Object>>();
		// 统一在这里加入Fragment
		fragClassList.put("EntryFragment", EntryFragment.class);
		fragClassList.put("ManifestFragment", ManifestFragment.class);
		fragClassList.put("TallyFragment", TallyFragment.class);
		fragClassList.put("LspFragment", LspFragment.class);
		fragClassList.put("OrgInfoFragment", OrgInfoFragment.class);
		fragClassList.put("HsCodeFragment", HsCodeFragment.class);
		fragClassList.put("ImoInfoFragment", ImoInfoFragment.class);
		fragClassList.put("BarCodeFragment", BarCodeFragment.class);
	}

	/**
	 * SlideMenu 的左侧菜单的 Adapter
	 */
	class LeftMenuAdapter extends BaseAdapter {

		public LeftMenuAdapter() {
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when the list passes one and inflates a new row only
			// when it does not.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(parentContext);
				convertView = inflater.inflate(
						R.layout.search_main_leftmenu_item, parent, false);
			}

			// 获得左侧菜单的 菜单标题，和菜单图标
			ImageView image = (ImageView) convertView
					.findViewById(R.id.search_left_drawer_menu_item_image);
			TextView text = (TextView) convertView
					.findViewById(R.id.search_left_drawer_menu_item_text);
			Map<String, Object> currMenu = menuList.get(position);
			// The checked row gets a white background, black text and the checked icon; other rows
			// get the drawer colour, white text and the normal icon.
			if (((Boolean) currMenu.get(CheckStatus)) == true) {
				convertView.setBackgroundColor(getResources().getColor(
						com.android.barcode.R.color.white));
				text.setTextColor(getResources().getColor(
						R.color.black));
				image.setImageDrawable((Drawable) currMenu
						.get(CheckIcon));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.left_drawer_backcolor));
				text.setTextColor(getResources().getColor(
						com.android.barcode.R.color.white));
				image.setImageDrawable((Drawable) currMenu
						.get(NormalIcon));
			}
			text.setText(currMenu.get(Name).toString());

			return convertView;
		}

	}
}

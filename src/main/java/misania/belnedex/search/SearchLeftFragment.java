/*
 * Left-hand menu that lists the search pages and tells the host activity which one was picked.
 * Entries are built from parallel resource arrays (titles, fragment class names, unchecked and
 * checked icons) into maps that share the string keys below. A tap resolves the old and new
 * fragments through FragmentTabManager and the childFrags map, then calls SearchLeftClickListener.
 * After that it moves the check flag and redraws the list through LeftMenuAdapter.
 */
package misania.belnedex.search;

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

import com.belnedex.manager.FragmentTabManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import misania.belnedex.search.fragment.BarCodeFragment;
import misania.belnedex.search.fragment.EntryFragment;
import misania.belnedex.search.fragment.HsCodeFragment;
import misania.belnedex.search.fragment.ImoInfoFragment;
import misania.belnedex.search.fragment.LspFragment;
import misania.belnedex.search.fragment.ManifestFragment;
import misania.belnedex.search.fragment.OrgInfoFragment;
import misania.belnedex.search.fragment.TallyFragment;

import brisatro.belnedex.activity.R;

public class SearchLeftFragment extends Fragment
{
	private Context parentContext;

	private List<Map<String, Object>> menuList;
	private LeftMenuAdapter leftMenuAdapter;
	private Map<String, Fragment> childFrags;
	private Map<String, Object> fragClassList;
	private ListView menuView;
	/**
	 * Position of the last selected entry; it starts at 0 even though no entry is flagged as
	 * checked at first.
	 */
	private int CurrFragIndex;
	
	/**
	 * Map keys shared by the menu builder, selectItem and the adapter.
	 */
	private String Index = "Index";
	private String Name = "Name";
	private String FragClassName = "FragClassName";
	private String FragClass = "FragClass";
	private String CheckStatus = "CheckStatus";
	private String NormalIcon = "NormalIcon";
	private String CheckIcon = "CheckIcon";

	private SearchLeftClickListener menuClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		parentContext= this.getActivity();
		// The listener is set only when the host activity implements SearchLeftClickListener.
		if (parentContext instanceof SearchLeftClickListener)
		{
			menuClickListener = (SearchLeftClickListener) parentContext;
		}
		
		View rootView = inflater.inflate(R.layout.search_main_leftmenu, container, false);


		// The menu must be built before the adapter is attached, because the adapter reads
		// menuList.
		InitLeftMenuPermission();
		menuView=(ListView)rootView.findViewById(R.id.search_left_menu_list);
		//新建并且配置适配器  
		leftMenuAdapter = new LeftMenuAdapter();  
	        //绑定适配器  
		menuView.setAdapter(leftMenuAdapter);  
	        //添加列表的点击事件  
		menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{     
				selectItem(position);     
			}  
		});  

		return rootView;
	}
	/**
	 * On the first tap of position 3, the old fragment is resolved from entry 0, because
	 * CurrFragIndex still holds its starting value.
	 */
	public void selectItem(int position)
	{
		Fragment curFrag;
		Fragment oldFrag;
		Map<String, Object> currMenu = menuList
				.get(position);
		Map<String, Object> oldMenu = menuList
				.get(CurrFragIndex);
		
		// Both fragments are looked up with the shared childFrags map, the entry's class name and
		// its Class.
		oldFrag=FragmentTabManager.GetClickFragment(childFrags,oldMenu.get(FragClassName).toString(),(Class<?>)oldMenu.get(FragClass));
		curFrag=FragmentTabManager.GetClickFragment(childFrags,currMenu.get(FragClassName).toString(),(Class<?>)currMenu.get(FragClass));
		
		menuClickListener.OnClickListener(currMenu.get(Name).toString(),oldFrag,curFrag);

		// Clearing the old flag before setting the new one keeps a repeated tap on the same
		// position checked, for example selectItem(0) while CurrFragIndex is 0.
		oldMenu.put(CheckStatus, false);
		currMenu.put(CheckStatus, true);
		CurrFragIndex = position;
		leftMenuAdapter.notifyDataSetChanged();
	}
	private void InitLeftMenuPermission()
	{
		String[] sMenuTitles;
		String[] sMenuFragmentName;
		Drawable[] sMenuIcons_UnCheck;
		Drawable[] sMenuIcons_Checked;

		// Resets CurrFragIndex and recreates the class map, fragment map and menu list, so each
		// new view starts from an empty menu.
		CreateFragmentClassList();

		sMenuTitles = getResources().getStringArray(R.array.search_menu_list);
		sMenuFragmentName=getResources().getStringArray(R.array.search_menu_fragment_name);
		
		// Drawables are copied out of each TypedArray before recycle() is called on it.
		TypedArray typedArray = getResources().obtainTypedArray(R.array.search_menu_drawable_uncheck);
		sMenuIcons_UnCheck = new Drawable[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++)
		{
			sMenuIcons_UnCheck[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();

		
		typedArray = getResources().obtainTypedArray(R.array.search_menu_drawable_checked);
		sMenuIcons_Checked= new Drawable[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++)
		{
			sMenuIcons_Checked[i] = typedArray.getDrawable(i);
		}
		typedArray.recycle();

		// Entry i takes title i, fragment name i and icons i from the four arrays.
		for (int index = 0; index < sMenuTitles.length; index++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			// Index is always stored as 0 and is not read in this class.
			map.put(Index, 0);
			map.put(Name, sMenuTitles[index]);
			map.put(FragClassName, sMenuFragmentName[index]);
			// A fragment name with no match in fragClassList stores a null class.
			map.put(FragClass, fragClassList.get(sMenuFragmentName[index]));
			map.put(CheckStatus, false);
			map.put(NormalIcon, sMenuIcons_UnCheck[index]);
			map.put(CheckIcon, sMenuIcons_Checked[index]);
			menuList.add(map);
		}
	}
	
	private void CreateFragmentClassList()
	{
		CurrFragIndex=0;
		fragClassList=new HashMap<String, Object>();
		childFrags = new HashMap<String, Fragment>();
		menuList = new ArrayList<Map<String, Object>>();

		// These keys are matched against the strings in search_menu_fragment_name.
		fragClassList.put("EntryFragment", EntryFragment.class);
		fragClassList.put("ManifestFragment", ManifestFragment.class);
		fragClassList.put("TallyFragment", TallyFragment.class);
		fragClassList.put("LspFragment", LspFragment.class);
		fragClassList.put("OrgInfoFragment", OrgInfoFragment.class);
		fragClassList.put("HsCodeFragment", HsCodeFragment.class);
		fragClassList.put("ImoInfoFragment", ImoInfoFragment.class);
		fragClassList.put("BarCodeFragment", BarCodeFragment.class);

	}
	public interface SearchLeftClickListener
	{
		public void OnClickListener(String title,Fragment oldFragment,Fragment currentFragment);
	}
	
	class LeftMenuAdapter extends BaseAdapter
	{

		public LeftMenuAdapter()
		{
		}

		public int getCount()
		{
			return menuList.size();
		}

		public Object getItem(int position)
		{
			return menuList.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView==null)
			{
				// Rows are reused; both branches below set the background, text color and icon, so
				// a recycled row never keeps the old look.
				convertView = LayoutInflater.from(parentContext).inflate(R.layout.search_main_leftmenu_item, parent, false);
			}
			ImageView image = (ImageView) convertView
					.findViewById(R.id.search_left_drawer_menu_item_image);
			TextView text = (TextView) convertView
					.findViewById(R.id.search_left_drawer_menu_item_text);

			Map<String, Object> currMenu = menuList.get(position);
			// A checked entry gets a white background, black text and the checked icon; otherwise
			// it gets the drawer color, white text and the normal icon.
			if ((Boolean) currMenu.get(CheckStatus))
			{
				convertView.setBackgroundColor(getResources()
						.getColor(com.android.barcode.R.color.white));
				text.setTextColor(getResources().getColor(R.color.black));
				image.setImageDrawable((Drawable) currMenu.get(CheckIcon));
			} else
			{
				convertView.setBackgroundColor(getResources().getColor(
						R.color.left_drawer_backcolor));
				text.setTextColor(getResources().getColor(com.android.barcode.R.color.white));
				image.setImageDrawable((Drawable) currMenu.get(NormalIcon));
			}
			text.setText(currMenu.get(Name).toString());

			return convertView;
		}
	}
	
}

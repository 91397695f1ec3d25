/*
 * Fills two caller-owned lists of menu maps for the customs entry screen: first-level group
 * headers and second-level items. An item is added only when the logged-in user's customs
 * permission mask contains its function bit. Each map stores its values under the string key
 * constants below, including a newly created fragment instance. The second-level list holds the
 * groups back to back in header order. Item indices restart at 0 in each group, and each header
 * records how many items belong to it.
 */
package misania.belnedex.entry;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import misania.belnedex.childapp.manager.PermissionManager;
import misania.belnedex.entry.fragment.ChangeFragment;
import misania.belnedex.entry.fragment.CheckInfoFragment;
import misania.belnedex.entry.fragment.ClassifyFragment;
import misania.belnedex.entry.fragment.CustomsClearanceFragment;
import misania.belnedex.entry.fragment.DeclarationCardFragment;
import misania.belnedex.entry.fragment.PreInputFragment;
import misania.belnedex.entry.fragment.StatusFlowFragment;

import brisatro.belnedex.activity.R;

public class CustomsLeftMenuConfig {
	/**
	 * Single-bit function codes, each tested against the OR-combined customs permission mask.
	 */
	private static final int  function_code_check = 0x0001;
	private static final int  function_code_end = 0x0002;
	private static final int  function_code_preinput = 0x0004;
	private static final int  function_code_status = 0x0008;
	private static final int  function_code_classify = 0x0010;
	private static final int  function_code_card = 0x0040;
	private static final int  function_code_dec = 0x0080;
	
    /**
     * Map keys and level values shared by every menu map built here.
     */
    public static final String MenuLevel = "MenuLevel";
    public static final String MenuLevel_First = "1";
    public static final String MenuLevel_Second = "2";
    public static final String MenuIndex = "Index";
    public static final String MenuTitle="MenuTitle";
    public static final String MenuCheckIcon="MenuCheckIcon";
    public static final String MenuUnCheckIcon="MenuUnCheckIcon";
    public static final String MenuCheckStatus="MenuCheckStatus";
    public static final String MenuNote="MenuNote";
    public static final String MenuFragment="MenuFragment";
    
    public static final String ChildMenuCount="ChildMenuCount";
    
    public static final String MenuPemissionCode="MenuPemissionCode";
    
    /**
     * Appends one menu map to leftMenuMap with the second-level icons, an unchecked status and a
     * null note. auth is stored as the map's permission code, and childcount is the number of
     * items under a header; items pass 0.
     */
    public static void AddFirstAndSecondMenu(int index,int auth,String menutitle,String menulev,Class<?> fragment,
    		int childcount,List<Map<String,Object>> leftMenuMap)
    {
    	int checkIcon = R.drawable.customs_main_left_menu_second_icon_checked;
       	int uncheckIcon =  R.drawable.customs_main_left_menu_second_icon;
        Map<String, Object> mapMenu;
        mapMenu = new HashMap<String,Object>();
        mapMenu.put(MenuIndex,index);
        mapMenu.put(MenuLevel,menulev);
        mapMenu.put(MenuTitle,menutitle);
        mapMenu.put(MenuCheckIcon,checkIcon);
        mapMenu.put(MenuUnCheckIcon,uncheckIcon);
        mapMenu.put(CustomsLeftMenuConfig.MenuCheckStatus,false);
        mapMenu.put(MenuNote,null);
        mapMenu.put(MenuPemissionCode,auth);
        mapMenu.put(ChildMenuCount,childcount);
        // A null fragment class, as headers pass, stores a null fragment. newInstance needs an
        // accessible no-argument constructor; if creation fails, the exception is printed, the
        // fragment stays null, and the map is still appended.
        Fragment frag = null;
		try {
			if (fragment != null)
				frag = (Fragment) fragment.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        mapMenu.put(MenuFragment,frag);
        leftMenuMap.add(mapMenu);
    }
    
    public static void InitLeftMenuInfo(List<Map<String,Object>> leftMenuMap_first,List<Map<String,Object>> leftMenuMap_second)
    {
    	int entrychildcount = 0;

    	// Each permitted item takes the next index, so indices stay contiguous when items are
    	// skipped; for example, if only end and status are allowed, they get 0 and 1.
    	if (PermissionManager.isFunctionHasRight(function_code_check,PermissionManager.RESOURCE_ID_CUSTOMS)) {
    		AddFirstAndSecondMenu(entrychildcount,function_code_check,"查验信息查询", MenuLevel_Second, CheckInfoFragment.class,0,leftMenuMap_second);
    		entrychildcount ++;
    	}
    	
		if (PermissionManager.isFunctionHasRight(function_code_end,PermissionManager.RESOURCE_ID_CUSTOMS)) {
			AddFirstAndSecondMenu(entrychildcount,function_code_end,"结关信息查询", MenuLevel_Second, CustomsClearanceFragment.class,0,leftMenuMap_second);
			entrychildcount ++;
		}

		if (PermissionManager.isFunctionHasRight(function_code_preinput,PermissionManager.RESOURCE_ID_CUSTOMS)) {
			AddFirstAndSecondMenu(entrychildcount,function_code_preinput,"预录入查询", MenuLevel_Second, PreInputFragment.class,0,leftMenuMap_second);
			entrychildcount ++;
		}

		if (PermissionManager.isFunctionHasRight(function_code_status,PermissionManager.RESOURCE_ID_CUSTOMS)) {
			AddFirstAndSecondMenu(entrychildcount,function_code_status,"状态流查询", MenuLevel_Second, StatusFlowFragment.class,0,leftMenuMap_second);
			entrychildcount ++;
		}

		if (PermissionManager.isFunctionHasRight(function_code_classify,PermissionManager.RESOURCE_ID_CUSTOMS)) {
			AddFirstAndSecondMenu(entrychildcount,function_code_classify,"分类查询", MenuLevel_Second, ClassifyFragment.class,0,leftMenuMap_second);
			entrychildcount ++;
		}

		// The change query is added without a permission check, so the first group always has at
		// least one item.
		AddFirstAndSecondMenu(entrychildcount,function_code_dec,"改单查询", MenuLevel_Second, ChangeFragment.class,0,leftMenuMap_second);
        entrychildcount ++;
        
        
        // The header is added after its items so that their count is known; with three permitted
        // items plus the change query, it records 4.
        AddFirstAndSecondMenu(0,0,"报关查询", MenuLevel_First, null,entrychildcount,leftMenuMap_first);
        // Indices in the second group restart at 0.
        int otherchildcount = 0;
        if (PermissionManager.isFunctionHasRight(function_code_card,PermissionManager.RESOURCE_ID_CUSTOMS)) {
        	AddFirstAndSecondMenu(otherchildcount,function_code_card,"报关员卡查询", MenuLevel_Second, DeclarationCardFragment.class,0,leftMenuMap_second);
    		otherchildcount ++;
        }
        
        // This header is added even when the card item is denied, and then it records a child
        // count of 0.
        AddFirstAndSecondMenu(1,0,"其他查询", MenuLevel_First, null,otherchildcount,leftMenuMap_first);
    }
}

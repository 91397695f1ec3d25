/*
 * Builds the two-level left menu of the customs module from the logged-in user's permissions on
 * resource 1. For each function bit it asks PermissionManager for the right. For each granted bit
 * it calls AddFirstAndSecondMenu to append a second-level map holding a new fragment. After each
 * group it appends a first-level header map that records how many children were added. Every entry
 * is a HashMap keyed by the string constants declared here, so readers of the lists must use the
 * same keys.
 */
package com.misania.qsclient.entry;

import android.support.v4.app.Fragment;

import brisatro.belnedex.activity.R;
import com.misania.qsclient.childapp.manager.PermissionManager;
import com.misania.qsclient.entry.fragment.ChangeFragment;
import com.misania.qsclient.entry.fragment.CheckInfoFragment;
import com.misania.qsclient.entry.fragment.ClassifyFragment;
import com.misania.qsclient.entry.fragment.CustomsClearanceFragment;
import com.misania.qsclient.entry.fragment.DeclarationCardFragment;
import com.misania.qsclient.entry.fragment.PreInputFragment;
import com.misania.qsclient.entry.fragment.StatusFlowFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomsLeftMenuConfig {
    /**
     * Keys of the string-keyed maps that describe one menu entry, plus the level values that tell
     * first-level entries from second-level ones.
     */
    public static final String MenuLevel = "MenuLevel";
    public static final String MenuLevel_First = "1";
    public static final String MenuLevel_Second = "2";

    public static final String MenuTitle = "MenuTitle";
    public static final String MenuIndex = "Index";
    public static final String MenuCheckIcon = "MenuCheckIcon";
    public static final String MenuUnCheckIcon = "MenuUnCheckIcon";
    public static final String MenuCheckStatus = "MenuCheckStatus";
    public static final String MenuNote = "MenuNote";
    public static final String ChildMenuCount = "ChildMenuCount";
    public static final String MenuFragment = "MenuFragment";
    public static final String MenuPemissionCode = "MenuPemissionCode";

    /**
     * Single-bit function codes tested against the mask from PermissionManager.GetUserResPermList;
     * each entry also stores its code under MenuPemissionCode.
     */
    private static final int function_code_check = 1;// 查验信息
    private static final int function_code_end = 1 << 1;// 结关信息
    private static final int function_code_preinput = 1 << 2;// 预录单
    private static final int function_code_status = 1 << 3;// 状态流
    private static final int function_code_classify = 1 << 4;// 分类
    private static final int function_code_card = 1 << 6;// 报关员卡
    private static final int function_code_dec = 1 << 7;// 改单


    /**
     * Builds one entry map and appends it to leftMenuMap; both levels get the same checked and
     * unchecked icons, start unchecked and have a null note.
     */
    public static void AddFirstAndSecondMenu(int index, int auth, String title, String level, Class<?> fregmentClass, int childCount, List<Map<String, Object>> leftMenuMap) {
        Map<String, Object> mapMenu = new HashMap<String, Object>();
        mapMenu.put(MenuIndex, index);
        mapMenu.put(MenuLevel, level);
        mapMenu.put(MenuTitle, title);
        mapMenu.put(MenuCheckIcon, R.drawable.customs_main_left_menu_second_icon_checked);
        mapMenu.put(MenuUnCheckIcon, R.drawable.customs_main_left_menu_second_icon);

        mapMenu.put(MenuCheckStatus, false);
        mapMenu.put(MenuNote, null);
        mapMenu.put(MenuPemissionCode, auth);
        mapMenu.put(ChildMenuCount, childCount);
        Fragment frag = null;
        // The fragment is created through its public no-argument constructor; if that fails, the
        // stack trace is printed and the entry keeps a null fragment instead of aborting.
        // First-level entries pass null and never get one.
        if (fregmentClass != null) {
            try {
                frag = (Fragment) fregmentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mapMenu.put(MenuFragment, frag);
        leftMenuMap.add(mapMenu);
    }

    /**
     * Fills the first list with two group headers and the second list with their children, in
     * order; both lists are appended to, not cleared.
     */
    public static void InitLeftMenuInfo(List<Map<String, Object>> leftMenuMap_first, List<Map<String, Object>> leftMenuMap_second) {
        int entrychildcount = 0;
        //报关查询
        if (PermissionManager.isFunctionHasRight(function_code_check, 1)) {
            AddFirstAndSecondMenu(entrychildcount, function_code_check, "查验信息查询", MenuLevel_Second, CheckInfoFragment.class, 0, leftMenuMap_second);
            entrychildcount++;
        }
        if (PermissionManager.isFunctionHasRight(function_code_end, 1)) {
            AddFirstAndSecondMenu(entrychildcount, function_code_end, "结关信息查询", MenuLevel_Second, CustomsClearanceFragment.class, 0, leftMenuMap_second);
            entrychildcount++;
        }
        if (PermissionManager.isFunctionHasRight(function_code_preinput, 1)) {
            AddFirstAndSecondMenu(entrychildcount, function_code_preinput, "预录入查询", MenuLevel_Second, PreInputFragment.class, 0, leftMenuMap_second);
            entrychildcount++;
        }
        if (PermissionManager.isFunctionHasRight(function_code_status, 1)) {
            AddFirstAndSecondMenu(entrychildcount, function_code_status, "状态流查询", MenuLevel_Second, StatusFlowFragment.class, 0, leftMenuMap_second);
            entrychildcount++;
        }
        if (PermissionManager.isFunctionHasRight(function_code_classify, 1)) {
            AddFirstAndSecondMenu(entrychildcount, function_code_classify, "分类查询", MenuLevel_Second, ClassifyFragment.class, 0, leftMenuMap_second);
            entrychildcount++;
        }
        // Added with no permission check, so the first group always has at least one child even
        // though its code is stored with it.
        AddFirstAndSecondMenu(entrychildcount, function_code_dec, "改单查询", MenuLevel_Second, ChangeFragment.class, 0, leftMenuMap_second);
        entrychildcount++;

        // The header at index 0 carries the child count; for example, with only the check and
        // status rights, the children get indexes 0, 1 and 2 and the count is 3.
        AddFirstAndSecondMenu(0, 0, "报关查询", MenuLevel_First, null, entrychildcount, leftMenuMap_first);

        // The index restarts at 0 for the second group while its children follow the first group's
        // in the same second list, so the headers' counts mark where each group ends.
        int otherchildcount = 0;
        if (PermissionManager.isFunctionHasRight(function_code_card, 1)) {
            AddFirstAndSecondMenu(otherchildcount, function_code_card, "报关员卡查询", MenuLevel_Second, DeclarationCardFragment.class, 0, leftMenuMap_second);
            otherchildcount++;
        }
        // Added even when the card right is missing, in which case its child count is 0.
        AddFirstAndSecondMenu(1, 0, "其他查询", MenuLevel_First, null, otherchildcount, leftMenuMap_first);
    }
}

/*
 * Maps the logged-in user's cached resource permissions to the child apps and function rights they
 * unlock. Permission rows are read from UserCache on every call. GetUserResourceList matches their
 * resource ids against the fixed list from GetDefaultChildAppList. GetUserResPermList ORs the
 * permission ids of one resource into a bit mask, which isFunctionHasRight then tests. No state is
 * kept between calls, so results follow whatever user is cached at the time.
 */
package com.misania.qsclient.childapp.manager;

import brisatro.belnedex.activity.R;
import com.misania.qsclient.childapp.entity.ChildAppInfoBean;
import com.misania.qsclient.entry.CustomsMainActivity;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.mft.MftMainAvtivity;
import com.misania.qsclient.user.entity.ArrearSystemBean;
import com.misania.qsclient.user.entity.LoginUserBean;
import com.misania.qsclient.user.entity.ResourcePermissionBean;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * Resource ids matched against the numeric ResourceId strings in the logged-in user's
     * permission rows.
     */
    public static final int RESOURCE_ID_CUSTOMS = 1;
    public static final int RESOURCE_ID_MFT = 2;

    /**
     * Builds a fresh list of the two known child apps with their descriptions collapsed; each call
     * creates new bean objects, so entries from two calls are different instances.
     */
    public static List<ChildAppInfoBean> GetDefaultChildAppList() {
        List<ChildAppInfoBean> appList = new ArrayList<>();
        appList.clear();
        ChildAppInfoBean appCus = new ChildAppInfoBean();
        appCus.setResourceId(RESOURCE_ID_CUSTOMS);
        appCus.setAppName("通关关务查询");
        appCus.setAppPortalClass(CustomsMainActivity.class);
        appCus.setBackgroundResId(R.drawable.customs_portal_icon);
        appCus.setAppDesc("提供报关单申报基础数据、单据状态、数据统计等业务查询，满足用户随时随地获取通关信息。");
        appCus.setIsDescExpand(false);
        appList.add(appCus);

        ChildAppInfoBean appMft = new ChildAppInfoBean();
        appMft.setResourceId(RESOURCE_ID_MFT);
        appMft.setAppName("新舱单查询");
        appMft.setAppPortalClass(MftMainAvtivity.class);
        appMft.setBackgroundResId(R.drawable.mft_portal_icon);
        appMft.setAppDesc("提供新舱单数据查询.");
        appMft.setIsDescExpand(false);
        appList.add(appMft);

        return appList;
    }

    /**
     * Linear search that returns the first entry whose resource id matches, or null when none does
     * or the list is empty; a null list throws.
     */
    public static ChildAppInfoBean GetChildAppInfo(List<ChildAppInfoBean> appList, int ResourceId){
        for(ChildAppInfoBean sys:appList)
        {
            if(sys.getResourceId() == ResourceId)
            {
                return sys;
            }
        }
        return null;
    }

    public static List<ChildAppInfoBean> GetUserResourceList()
    {
        List<ChildAppInfoBean> defaultList = GetDefaultChildAppList();
        List<ChildAppInfoBean> appList = new ArrayList<>();
        LoginUserBean user = UserCache.getInstance().getLoginUserInfo();
        if (user == null || user.getResourcePermissionList() == null) {
            return appList;
        }
        for(ResourcePermissionBean res:user.getResourcePermissionList())
        {
            // parseInt throws NumberFormatException if a ResourceId is not numeric; ids with no
            // default entry, such as 3, give null and are skipped.
            ChildAppInfoBean sys = PermissionManager.GetChildAppInfo(defaultList, Integer.parseInt(res.ResourceId));
            // Several permission rows for one resource return the same object from defaultList, so
            // contains keeps each app once, in first-seen order.
            if(sys != null && !appList.contains(sys))
                appList.add(sys);
        }
        return appList;
    }

    /**
     * Combines every permission row of the resource by bitwise OR of their numeric
     * ResourcePermissionId; for example, rows "1" and "8" give 9. With no rows or no cached user
     * the result is 0.
     */
    public static int GetUserResPermList(int ResourceId) {
        List<ResourcePermissionBean> per = PermissionManager.getResourcePermission(String.valueOf(ResourceId));
        if(per.size() == 0)
        {
            return 0;
        }else {
            int permission = 0;
            for (ResourcePermissionBean p : per) {
                permission = permission | Integer.parseInt(p.ResourcePermissionId);
            }
            return permission;
        }
    }

    /**
     * True when any bit of fuctionCode is set in the combined mask: with mask 9, code 8 gives 8
     * and true, while code 2 gives 0 and false. The cache is read anew on each call.
     */
    public static boolean isFunctionHasRight(int fuctionCode, int ResourceId){
        int permission = GetUserResPermList(ResourceId);
        return (permission & fuctionCode) > 0;
    }

    /**
     * Ids are compared as strings, so "1" matches but "01" does not, and each row's ResourceId
     * must be non-null; an empty list, not null, comes back when no user is cached.
     */
    public static List<ResourcePermissionBean> getResourcePermission(String resId) {
        List<ResourcePermissionBean> list = new ArrayList<>();
        LoginUserBean user = UserCache.getInstance().getLoginUserInfo();
        if (user != null && user.getResourcePermissionList() != null) {
            for (ResourcePermissionBean sys : user.getResourcePermissionList()) {
                if (sys.ResourceId.equals(resId)) {
                    list.add(sys);
                }
            }
        }
        return list;
    }

    /**
     * Returns null unless the user, the resource permission list and the arrear list all exist, so
     * an arrear list is ignored when the permission list is null; the first match by SystemId
     * wins.
     */
    public static ArrearSystemBean getArrearSystem(String systemId) {
        LoginUserBean user = UserCache.getInstance().getLoginUserInfo();
        if (user != null && user.getResourcePermissionList() != null && user.getArrearSystemList() != null) {
            for (ArrearSystemBean sys : user.getArrearSystemList()) {
                if (sys.SystemId.equals(systemId)) {
                    return sys;
                }
            }
        }
        return null;
    }
}

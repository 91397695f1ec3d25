/*
 * Maps the logged-in user's resource permissions, read from ExitApplication's login user, onto a
 * fixed catalogue of two child apps and onto per-resource function bitmasks. GetUserResourceList
 * filters the default catalogue by the user's resource ids. isFunctionHasRight collects the
 * permission entries for one resource, ORs their ids into a mask and tests a function bit against
 * it. Each call rebuilds its lists from the login user, so nothing is cached between calls.
 */
package misania.belnedex.childapp.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import misania.belnedex.childapp.entity.ChildAppInfoBean;
import misania.belnedex.entry.CustomsMainActivity;
import misania.belnedex.main.ExitApplication;
import misania.belnedex.mft.MftMainAvtivity;
import misania.belnedex.user.entity.ArrearSystemBean;
import misania.belnedex.user.entity.LoginUserBean;
import misania.belnedex.user.entity.ResourcePermissionBean;

import brisatro.belnedex.activity.R;

public class PermissionManager {
	
	public static final int RESOURCE_ID_CUSTOMS = 1;
	public static final int RESOURCE_ID_MFT = 2;

	/**
	 * Builds new bean instances on each call, so beans from two separate calls are distinct
	 * objects.
	 */
	public static List<ChildAppInfoBean> GetDefaultChildAppList()
	{

		List<ChildAppInfoBean> AppList = new ArrayList<ChildAppInfoBean>();
		AppList.clear();
		
		ChildAppInfoBean appCus = new ChildAppInfoBean();
		appCus.setResourceId(RESOURCE_ID_CUSTOMS);
		appCus.setAppName("通关关务查询");
		appCus.setAppPortalClass(CustomsMainActivity.class);
		appCus.setBackgroundResId(R.drawable.customs_portal_icon);
		appCus.setAppDesc("提供报关单申报基础数据、单据状态、数据统计等业务查询，满足用户随时随地获取通关信息。");
		appCus.setIsDescExpand(false);

		AppList.add(appCus);
		
				ChildAppInfoBean appMft = new ChildAppInfoBean();
				appMft.setResourceId(RESOURCE_ID_MFT);
				appMft.setAppName("新舱单查询");
				appMft.setAppPortalClass(MftMainAvtivity.class);
				appMft.setBackgroundResId(R.drawable.mft_portal_icon);
				appMft.setAppDesc("提供新舱单数据查询.");
				appMft.setIsDescExpand(false);

				AppList.add(appMft); 
					
		return AppList;
	}	
	
	/**
	 * Linear scan that returns the first bean whose resource id matches, or null when none does.
	 */
	public static  ChildAppInfoBean GetChildAppInfo(List<ChildAppInfoBean> AppList,int ResourceId)
	{
		Iterator<ChildAppInfoBean> iterator = AppList.iterator();
		while (iterator.hasNext())
		{
			ChildAppInfoBean sys = iterator.next();
			if (sys.getResourceId() == ResourceId)
				return sys;
		}
		
		return null;
	}
	
	public static List<ChildAppInfoBean> GetUserResourceList()	
	{
		List<ChildAppInfoBean> DefaultList = GetDefaultChildAppList();
		List<ChildAppInfoBean> AppList = new ArrayList<ChildAppInfoBean>();
		
		
		// Assumes a logged-in user with a non-null permission list. The result follows the order
		// of the user's permission entries, and a resource that has several entries is added only
		// once because of the contains check. parseInt throws NumberFormatException on a
		// non-numeric ResourceId.
		for (ResourcePermissionBean res : ExitApplication.getInstance().getLoginUserInfo().getResourcePermissionList()) 
		{
			ChildAppInfoBean sys = GetChildAppInfo(DefaultList, Integer.parseInt(res.ResourceId));
			if(sys != null && !AppList.contains(sys))
				AppList.add(sys);
		}
			
		
		return AppList;
	}
	
	
	public static int GetUserResPermList(int ResourceId)
	{
		List<ResourcePermissionBean> ResPrem = getResourcePermission(String.valueOf(ResourceId));		
		// A resource the user has no entries for yields an empty mask, so every function check
		// fails.
		if(ResPrem.size() == 0)
			return 0;
		
		int PermList = 0;
		
		// Combine the permission bits of every matching entry
		for (ResourcePermissionBean per : ResPrem) 
		{
			// For example, entries with ids 1 and 4 give 1 | 4 = 5.
			PermList |= Integer.parseInt(per.ResourcePermissionId);
		}
		
		return PermList;
	}
	
	
	public static boolean isFunctionHasRight(int fuctionCode,int ResourceId) {
		
		int PermList  = GetUserResPermList(ResourceId); 
		// Passes when any bit of fuctionCode is set in the mask: with mask 5, code 4 gives 4 > 0
		// and is allowed, while code 2 gives 0 and is denied.
		return ((PermList & fuctionCode) > 0) ? true : false;
	}


	public static List<ResourcePermissionBean> getResourcePermission(String resId) {
		List<ResourcePermissionBean> list = new ArrayList<ResourcePermissionBean>();
		LoginUserBean user = ExitApplication.getInstance().getLoginUserInfo();
		// Returns an empty list, never null, when no user or permission list is present.
		if (user == null || user.getResourcePermissionList() == null)
			return list;
		for (ResourcePermissionBean sys : user.getResourcePermissionList()) {
			// Ids are compared as strings, so only an exact text match counts.
			if (sys.ResourceId.equals(resId))
				list.add(sys);
		}
		return list;
	}
	
	public static ArrearSystemBean getArrearSystem(String systemId) {
		LoginUserBean user = ExitApplication.getInstance().getLoginUserInfo();
		// Returns null unless the user and both of its lists are present; otherwise it returns the
		// first entry whose SystemId equals systemId.
		if (user == null || user.getResourcePermissionList() == null || user.getArrearSystemList() == null)
			return null;
		for (ArrearSystemBean sys : user.getArrearSystemList()) {
			if (sys.SystemId.equals(systemId))
				return sys;
		}
		return null;
	}
}

/*
 * Fills the cached LoginUserBean from a successful login response and marks it logged in. It reads
 * the first row of the organization and user tables. Each row of the optional permission,
 * arrear-system and hint tables becomes a bean. The results then replace the bean's members.
 */
package com.misania.qsclient.user.entity;

import com.misania.library.ws.Response;
import com.misania.qsclient.main.cache.UserCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginUserFactory 
{	
	//通过响应报文创建用户信息
	//在登录完成后，对响应报文进行分析注入到数据结构中
	public static void CreateLoginUserByResponse(Response res)
	{		
		// This changes the bean already held by UserCache rather than making a new one, so its
		// SessionBean keeps whatever was set earlier.
		LoginUserBean user = UserCache.getInstance().getLoginUserInfo();
		
		// Only row 0 is used. Unlike the three lists below, these two tables are read without a
		// ContainDataTable check.
		OrganizationInformationBean orgInfo = new OrganizationInformationBean(
				res.DataSet.GetDataTable("OrganizationInformation").GetDataRow(0));		
		
		OrgUserInformationBean userInfo = new OrgUserInformationBean(
				res.DataSet.GetDataTable("OrgUserInformation").GetDataRow(0));
		
		// An absent table yields an empty list, which still replaces the earlier list when set
		// below.
		List<ResourcePermissionBean> permInfoList = new ArrayList<ResourcePermissionBean>();
		if(res.DataSet.ContainDataTable("ResourcePermission")==true)
		{
			for(Map<String, Object> map : res.DataSet.GetDataTable("ResourcePermission").getDataRows())
			{
				permInfoList.add(new ResourcePermissionBean(map));
			}
		}
		
		List<ArrearSystemBean> arreInfoList = new ArrayList<ArrearSystemBean>();
		if(res.DataSet.ContainDataTable("ArrearSystemList")==true)
		{
			for(Map<String, Object> map : res.DataSet.GetDataTable("ArrearSystemList").getDataRows())
			{
				arreInfoList.add(new ArrearSystemBean(map));
			}
		}
		
		List<HintInfoBean> hintInfoList = new ArrayList<HintInfoBean>();
		if(res.DataSet.ContainDataTable("HintInfoList")==true)
		{
			for(Map<String, Object> map : res.DataSet.GetDataTable("HintInfoList").getDataRows())
			{
				hintInfoList.add(new HintInfoBean(map));
			}
		}
		
		// Nothing is assigned until every table has been read, so an exception while reading
		// leaves the cached bean unchanged; the flag is set last.
		user.setOrganizationInformation(orgInfo);
		user.setOrgUserInformation(userInfo);
		user.setResourcePermissionList(permInfoList);
		user.setArrearSystemList(arreInfoList);
		user.setHintInfoList(hintInfoList);
		//登录成功，注册为已经登录
		user.setLogined(true);
	}
}

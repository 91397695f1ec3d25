/*
 * Holds one organization row from the OrganizationInformation table. LoginUserFactory builds it on
 * each login, and LoginUserBean builds an empty one as a placeholder. The constructor keeps a
 * reference to the row map and copies fifteen known columns into public strings, using an empty
 * string for an absent key. Passing null, as LoginUserBean's initializer does, leaves the map and
 * every field null, so code reading a logged-out bean must expect nulls.
 */
package com.misania.qsclient.user.entity;

import java.util.Map;

public class OrganizationInformationBean
{
	public OrganizationInformationBean(Map<String, Object> map)
	{
		if(map!=null)
		{
			// The stored map is the caller's own, so columns not copied into fields stay readable
			// through getOrgInfoMap.
			setOrgInfoMap(map);
			this.OrgCode = map.containsKey("OrgCode")?map.get("OrgCode").toString():"";
			this.CusCode = map.containsKey("CusCode")?map.get("CusCode").toString():"";
			this.Name = map.containsKey("Name")?map.get("Name").toString():"";
			this.NameEn = map.containsKey("NameEn")?map.get("NameEn").toString():"";
			this.Address = map.containsKey("Address")?map.get("Address").toString():"";
			this.CeptCode = map.containsKey("CeptCode")?map.get("CeptCode").toString():"";
			this.ChargeAccountNo = map.containsKey("ChargeAccountNo")?map.get("ChargeAccountNo").toString():"";
			// Dates and flags are kept as the response's strings; no parsing or conversion happens
			// here.
			this.ExpireDate = map.containsKey("ExpireDate")?map.get("ExpireDate").toString():"";
			this.IsFunctionOrg = map.containsKey("IsFunctionOrg")?map.get("IsFunctionOrg").toString():"";
			this.IsMadeCard = map.containsKey("IsMadeCard")?map.get("IsMadeCard").toString():"";
			this.LinkMan = map.containsKey("LinkMan")?map.get("LinkMan").toString():"";
			this.Manager = map.containsKey("Manager")?map.get("Manager").toString():"";
			this.Phone = map.containsKey("Phone")?map.get("Phone").toString():"";
			this.RegDate = map.containsKey("RegDate")?map.get("RegDate").toString():"";
			this.SdeptCode = map.containsKey("SdeptCode")?map.get("SdeptCode").toString():"";
		}
	}
//	OrgCode(String):单位代码;
//	CusCode(String):客户代码;
//	Name(String):单位名称;
//	NameEn(String):英文名称;
//	Address(String):单位地址;
//	Phone(String):电话;
//	Manager(String):主要负责人;
//	LinkMan(String):联系人;
//	RegDate(String):登记时间;
//	ExpireDate(String):有效期至;
//	IsMadeCard(String):是否制卡;
//	CeptCode(String):证件号码;
//	IsFunctionOrg(String):是否职能单位;
//	ChargeAccountNo(String):账号;
//	SdeptCode(String):投标编号;
	
	private Map<String, Object> OrgInfoMap;
	
	public Map<String, Object> getOrgInfoMap() {
		return OrgInfoMap;
	}
	public void setOrgInfoMap(Map<String, Object> orgInfoMap) {
		OrgInfoMap = orgInfoMap;
	}

	
	public String OrgCode;
	public String CusCode;
	public String Name;
	public String NameEn;
	public String Address;
	public String CeptCode;
	public String ChargeAccountNo;
	public String ExpireDate;
	public String IsFunctionOrg;
	public String IsMadeCard;
	public String LinkMan;
	public String Manager;
	public String Phone;
	public String RegDate;
	public String SdeptCode;
}

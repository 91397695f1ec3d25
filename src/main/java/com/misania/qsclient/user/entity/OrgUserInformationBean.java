/*
 * Holds one user row from the OrgUserInformation table. The map constructor keeps the row map and
 * copies each known column into a public string, using an empty string for an absent key. A null
 * map, like the no-argument constructor, leaves the map and every field null.
 */
package com.misania.qsclient.user.entity;

import java.util.Map;

public class OrgUserInformationBean 
{
	public OrgUserInformationBean()
	{
	}
	
	public OrgUserInformationBean(Map<String, Object> map)
	{
		if(map!=null)
		{
			// Stores the caller's map reference, so columns with no matching field can still be
			// read through getUserInfoMap.
			setUserInfoMap(map);	
			this.CeptCode = map.containsKey("CeptCode")?map.get("CeptCode").toString():"";
			this.Country = map.containsKey("Country")?map.get("Country").toString():"";
			this.Duty = map.containsKey("Duty")?map.get("Duty").toString():"";
			this.Email = map.containsKey("Email")?map.get("Email").toString():"";
			this.Fax = map.containsKey("Fax")?map.get("Fax").toString():"";
			this.Id = map.containsKey("Id")?map.get("Id").toString():"";
			this.IsManager = map.containsKey("IsManager")?map.get("IsManager").toString():"";
			this.Name = map.containsKey("Name")?map.get("Name").toString():"";
			this.Phone = map.containsKey("Phone")?map.get("Phone").toString():"";
			this.Sex = map.containsKey("Sex")?map.get("Sex").toString():"";
		}
	}
	
//	Id(String):用户Id;
//	Name(String):用户姓名;
//	Sex(String):用户性别;
//	Country(String):用户国籍;
//	CeptCode(String):用户证件代码;
//	Phone(String):用户电话;
//	Email(String):用户邮箱;
//	Duty(String):用户职务;
//	IsManager(String):是否是单位管理员;
	
	private Map<String, Object> UserInfoMap;
	public Map<String, Object> getUserInfoMap() {
		return UserInfoMap;
	}
	public void setUserInfoMap(Map<String, Object> userInfoMap) {
		UserInfoMap = userInfoMap;
	}
	
	public String CeptCode;
	public String Country;
	public String Duty;
	public String Email;
	/**
	 * Filled the same way as the other fields, from the Fax key.
	 */
	public String Fax;
	public String Id;
	public String IsManager;
	public String Name;
	public String Phone;
	public String Sex;
}

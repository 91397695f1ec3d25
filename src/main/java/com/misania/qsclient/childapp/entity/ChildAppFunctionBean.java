/*
 * Plain holder for a function's name, icon resource id and login-requirement code, with a getter
 * and setter for each field.
 */
package com.misania.qsclient.childapp.entity;

public class ChildAppFunctionBean {
	/*
	 * 0:不需要; 1：必须; 2：如果已经登录，在登录状态下需要；
	 */
	int PerssionCode;

	// 名称
	String Name;

	// 图标资源id
	int ResourceId;

	public int getResourceId() {
		return ResourceId;
	}

	public void setResourceId(int resourceId) {
		ResourceId = resourceId;
	}

	public int getPerssionCode() {
		return PerssionCode;
	}

	public void setPerssionCode(int perssionCode) {
		PerssionCode = perssionCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}

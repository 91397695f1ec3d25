/*
 * Holds one partner organisation as strings: code, name, description, link, icon name and icon
 * link, order, flag, phone and number, plus orgIconLocalPath. PartnerFactory fills the plain
 * fields from a row and then rewrites the icon fields. A factory-built bean therefore carries an
 * empty orgIcon and a processed icon link.
 */
package com.misania.qsclient.bizquery.entity;

/**
 * 合作伙伴
 *
 */
public class PartnerBean {
	String orgCode;
	String orgName;
	String orgDesc;
	String orgLink;
	/**
	 * Although described as a local name, this field is always left empty by PartnerFactory after
	 * its value has been passed to ImageLoadManager.
	 */
	String orgIcon;//图标存放在本地的名称
	String orgIconLink;
	String showOrder;
	String usableFlag;
	String phone;
	String openNum;
	
	/**
	 * PartnerFactory sets this only from the name that ImageLoadManager.SaveAndGetLocalName
	 * returns. It is null on a bean made with new until set.
	 */
	String orgIconLocalPath;
	
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getOrgDesc() {
		return orgDesc;
	}
	public void setOrgDesc(String orgDesc) {
		this.orgDesc = orgDesc;
	}
	public String getOrgLink() {
		return orgLink;
	}
	public void setOrgLink(String orgLink) {
		this.orgLink = orgLink;
	}
	public String getOrgIcon() {
		return orgIcon;
	}
	public void setOrgIcon(String orgIcon) {
		this.orgIcon = orgIcon;
	}
	public String getOrgIconLink() {
		return orgIconLink;
	}
	public void setOrgIconLink(String orgIconLink) {
		this.orgIconLink = orgIconLink;
	}
	public String getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}
	public String getUsableFlag() {
		return usableFlag;
	}
	public void setUsableFlag(String usableFlag) {
		this.usableFlag = usableFlag;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getOpenNum() {
		return openNum;
	}
	public void setOpenNum(String openNum) {
		this.openNum = openNum;
	}
	public String getOrgIconLocalPath() {
		return orgIconLocalPath;
	}
	public void setOrgIconLocalPath(String orgIconLocalPath) {
		this.orgIconLocalPath = orgIconLocalPath;
	}
	
	
}

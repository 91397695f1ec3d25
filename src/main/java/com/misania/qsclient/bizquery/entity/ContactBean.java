/*
 * Holds one contact-number entry as eight plain strings, each with a getter and setter.
 * ContactFactory fills every field from a map row and turns absent keys into empty strings.
 */
package com.misania.qsclient.bizquery.entity;

/**
 * 前台接入信息信息
 *
 */
public class ContactBean {
	/**
	 * Fields are package-private and start as null, so a bean made with new returns null from each
	 * getter until that field is set.
	 */
	String phoneNo;
	String phoneType;
	String phoneTypeName;
	String phoneName;
	/**
	 * showOrder is kept as text, and a string comparison puts "10" before "9", so numeric ordering
	 * needs the value parsed first.
	 */
	String showOrder;
	String phoneDesc;
	String usableFlag;
	String openNum;
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getPhoneTypeName() {
		return phoneTypeName;
	}
	public void setPhoneTypeName(String phoneTypeName) {
		this.phoneTypeName = phoneTypeName;
	}
	public String getPhoneName() {
		return phoneName;
	}
	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
	public String getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}
	public String getPhoneDesc() {
		return phoneDesc;
	}
	public void setPhoneDesc(String phoneDesc) {
		this.phoneDesc = phoneDesc;
	}
	public String getUsableFlag() {
		return usableFlag;
	}
	public void setUsableFlag(String usableFlag) {
		this.usableFlag = usableFlag;
	}
	public String getOpenNum() {
		return openNum;
	}
	public void setOpenNum(String openNum) {
		this.openNum = openNum;
	}
	
}

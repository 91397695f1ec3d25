/*
 * Builds a ContactBean from one key/value row, reading each field under an upper-case key held in
 * the constants. Every field is set, so the bean never keeps its null defaults. A missing key
 * gives an empty string, and any other value is stored through toString, so an Integer 2 under
 * SHOW_ORDER becomes "2".
 */
package com.misania.qsclient.bizquery.entity;

import java.util.Map;

/**
 * 前台接入信息信息
 *
 */
public class ContactFactory {
	public static final String PHONE_NO="PHONE_NO";
	public static final String PHONE_TYPE="PHONE_TYPE";
	public static final String PHONE_TYPE_NAME="PHONE_TYPE_NAME";
	public static final String PHONE_NAME="PHONE_NAME";
	public static final String SHOW_ORDER="SHOW_ORDER";
	public static final String PHONE_DESC="PHONE_DESC";
	public static final String USABLE_FLAG="USABLE_FLAG";
	public static final String OPEN_NUM="OPEN_NUM";
	
	/**
	 * provider must be non-null and must not map any of these keys to null, because toString is
	 * called on whatever get returns for a present key.
	 */
	public static ContactBean CreateContactBean(Map<String, Object> provider) {
		ContactBean contactBean = null;
		contactBean = new ContactBean();
		contactBean.setOpenNum(provider.containsKey(OPEN_NUM) ? provider.get(OPEN_NUM).toString() : "");
		contactBean.setPhoneDesc(provider.containsKey(PHONE_DESC) ? provider.get(PHONE_DESC).toString() : "");
		contactBean.setPhoneName(provider.containsKey(PHONE_NAME) ? provider.get(PHONE_NAME).toString() : "");
		contactBean.setPhoneNo(provider.containsKey(PHONE_NO) ? provider.get(PHONE_NO).toString() : "");
		contactBean.setPhoneType(provider.containsKey(PHONE_TYPE) ? provider.get(PHONE_TYPE).toString() : "");
		contactBean.setPhoneTypeName(provider.containsKey(PHONE_TYPE_NAME) ? provider.get(PHONE_TYPE_NAME).toString() : "");
		contactBean.setShowOrder(provider.containsKey(SHOW_ORDER) ? provider.get(SHOW_ORDER).toString() : "");
		contactBean.setUsableFlag(provider.containsKey(USABLE_FLAG) ? provider.get(USABLE_FLAG).toString() : "");
		
		// A new bean is built on each call, and nothing is cached or shared between calls.
		return contactBean;
	}
}

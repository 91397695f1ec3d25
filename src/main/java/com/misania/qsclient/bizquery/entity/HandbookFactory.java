/*
 * Builds a HandbookBean from one key/value row in the same way as the contact factory. Each of the
 * ten keys in the constants is looked up, a missing key becomes an empty string, and a present
 * value is stored through toString. A new bean is returned on every call.
 */
package com.misania.qsclient.bizquery.entity;

import java.util.Map;

/**
 * 服务手册信息
 *
 */
public class HandbookFactory {
	public static final String GUID="GUID";
	public static final String BUSS_TYPE="BUSS_TYPE";
	/**
	 * The type-name key is spelled BUS_TYPE_NAME with one S, while the type key is BUSS_TYPE with
	 * two. Map lookups use String.equals, so rows must use these exact spellings.
	 */
	public static final String BUS_TYPE_NAME="BUS_TYPE_NAME";
	public static final String TITLE="TITLE";
	public static final String CONTENT="CONTENT";
	public static final String LINK_ADDR="LINK_ADDR";
	public static final String ICON_LINK="ICON_LINK";
	public static final String SHOW_ORDER="SHOW_ORDER";
	public static final String USABLE_FLAG="USABLE_FLAG";
	public static final String OPER_NUM="OPER_NUM";
	
	/**
	 * provider must be non-null and must hold no null value under these keys, because toString is
	 * called on each present value.
	 */
	public static HandbookBean CreateHandbookBean(Map<String, Object> provider) {
		HandbookBean contactBean = null;
		contactBean = new HandbookBean();
		contactBean.setGuid(provider.containsKey(GUID) ? provider.get(GUID).toString() : "");
		contactBean.setBussType(provider.containsKey(BUSS_TYPE) ? provider.get(BUSS_TYPE).toString() : "");
		contactBean.setTitle(provider.containsKey(TITLE) ? provider.get(TITLE).toString() : "");
		contactBean.setContent(provider.containsKey(CONTENT) ? provider.get(CONTENT).toString() : "");
		contactBean.setLinkAddr(provider.containsKey(LINK_ADDR) ? provider.get(LINK_ADDR).toString() : "");
		contactBean.setIconLink(provider.containsKey(ICON_LINK) ? provider.get(ICON_LINK).toString() : "");
		contactBean.setShowOrder(provider.containsKey(SHOW_ORDER) ? provider.get(SHOW_ORDER).toString() : "");
		contactBean.setUsableFlag(provider.containsKey(USABLE_FLAG) ? provider.get(USABLE_FLAG).toString() : "");
		contactBean.setOperNum(provider.containsKey(OPER_NUM) ? provider.get(OPER_NUM).toString() : "");
		contactBean.setBussTypeName(provider.containsKey(BUS_TYPE_NAME) ? provider.get(BUS_TYPE_NAME).toString() : "");
		
		return contactBean;
	}
}

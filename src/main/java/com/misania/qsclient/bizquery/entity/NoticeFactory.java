/*
 * Builds a NoticeBean for the notice list from one row, using the same guid, title and date keys
 * as the detail factory. Absent keys give empty strings, and present values go through toString.
 */
package com.misania.qsclient.bizquery.entity;

import java.util.Map;

/**
 * 公告信息
 *
 */
public class NoticeFactory {
	public static final String  NoticeGuid= "info_id";
	public static final String NoticeTitle = "subject";
	public static final String NoticeDate = "issue_date";
	/**
	 * The description field is filled from the hits entry, so a row with hits 42 yields a
	 * NoticeDesc of "42".
	 */
	public static final String NoticeDesc = "hits";
	public static final String NoticeLink= "noticeLink";
	public static final String NoticeFlag = "importFlag";
	
	/**
	 * provider must be non-null and hold no null value under these keys, since toString is called
	 * on each present value.
	 */
	public static NoticeBean CreateNoticeBean(Map<String, Object> provider) {
		NoticeBean contactBean = null;
		contactBean = new NoticeBean();
		contactBean.setNoticeGuid(provider.containsKey(NoticeGuid) ? provider.get(NoticeGuid).toString() : "");
		contactBean.setNoticeTitle(provider.containsKey(NoticeTitle) ? provider.get(NoticeTitle).toString() : "");
		contactBean.setNoticeDate(provider.containsKey(NoticeDate) ? provider.get(NoticeDate).toString() : "");
		contactBean.setNoticeDesc(provider.containsKey(NoticeDesc) ? provider.get(NoticeDesc).toString() : "");
		contactBean.setNoticeLink(provider.containsKey(NoticeLink) ? provider.get(NoticeLink).toString() : "");
		contactBean.setNoticeFlag(provider.containsKey(NoticeFlag) ? provider.get(NoticeFlag).toString() : "");
		
		return contactBean;
	}
}

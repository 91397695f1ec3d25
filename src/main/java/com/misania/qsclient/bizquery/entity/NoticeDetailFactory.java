/*
 * Builds a NoticeDetailBean from one row whose keys are the lower-case names in the constants.
 * Absent keys become empty strings, and present values are stored through toString.
 */
package com.misania.qsclient.bizquery.entity;

import java.util.Map;

/**
 * 公告信息(公告详情接口专用)
 *
 */
public class NoticeDetailFactory {
	public static final String  NoticeGuid= "info_id";//公告GUID
	public static final String NoticeTitle = "subject";//公告标题
	public static final String NoticeDate = "issue_date";//公告更新时间
	/**
	 * Here the description comes from the row's description entry, whereas NoticeFactory reads its
	 * description from the hits entry.
	 */
	public static final String NoticeDesc = "description";//公告详细描述
	public static final String NoticeSummary = "summary";
	public static final String NoticeTheme = "info_theme";
	
	/**
	 * provider must be non-null and hold no null value under these keys. Every call returns a new
	 * bean.
	 */
	public static NoticeDetailBean CreateNoticeDetailBean(Map<String, Object> provider) {
		NoticeDetailBean contactBean = null;
		contactBean = new NoticeDetailBean();
		contactBean.setNoticeGuid(provider.containsKey(NoticeGuid) ? provider.get(NoticeGuid).toString() : "");
		contactBean.setNoticeTitle(provider.containsKey(NoticeTitle) ? provider.get(NoticeTitle).toString() : "");
		contactBean.setNoticeDate(provider.containsKey(NoticeDate) ? provider.get(NoticeDate).toString() : "");
		contactBean.setNoticeDesc(provider.containsKey(NoticeDesc) ? provider.get(NoticeDesc).toString() : "");
		contactBean.setNoticeSummary(provider.containsKey(NoticeSummary) ? provider.get(NoticeSummary).toString() : "");
		contactBean.setNoticeTheme(provider.containsKey(NoticeTheme) ? provider.get(NoticeTheme).toString() : "");
		
		return contactBean;
	}
}

/*
 * Holds one notice for the detail interface: the same guid, title, date and description as the
 * list entry, plus summary and theme text, with no link or flag fields. NoticeDetailFactory fills
 * it.
 */
package com.misania.qsclient.bizquery.entity;

/**
 * 公告信息(公告详情接口专用)
 *
 */
public class NoticeDetailBean {
	/**
	 * All six fields default to an empty string, so a getter on an unset field returns "" rather
	 * than null.
	 */
	String NoticeGuid = "";
	String NoticeTitle = "";
	String NoticeDate = "";
	String NoticeDesc = "";
	String NoticeSummary = "";
	String NoticeTheme = "";
	
	public String getNoticeGuid() {
		return NoticeGuid;
	}
	public void setNoticeGuid(String noticeGuid) {
		NoticeGuid = noticeGuid;
	}
	public String getNoticeTitle() {
		return NoticeTitle;
	}
	public void setNoticeTitle(String noticeTitle) {
		NoticeTitle = noticeTitle;
	}
	public String getNoticeDate() {
		return NoticeDate;
	}
	public void setNoticeDate(String noticeDate) {
		NoticeDate = noticeDate;
	}
	public String getNoticeDesc() {
		return NoticeDesc;
	}
	public void setNoticeDesc(String noticeDesc) {
		NoticeDesc = noticeDesc;
	}
	public String getNoticeSummary() {
		return NoticeSummary;
	}
	public void setNoticeSummary(String noticeSummary) {
		NoticeSummary = noticeSummary;
	}
	public String getNoticeTheme() {
		return NoticeTheme;
	}
	public void setNoticeTheme(String noticeTheme) {
		NoticeTheme = noticeTheme;
	}
}

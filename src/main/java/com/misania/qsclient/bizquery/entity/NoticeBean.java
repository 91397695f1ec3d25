/*
 * Holds one notice list entry as six strings with getters and setters. NoticeFactory fills it from
 * a row keyed by lower-case names.
 */
package com.misania.qsclient.bizquery.entity;

/**
 * 公告信息
 *
 */
public class NoticeBean {
	/**
	 * Each field starts as an empty string rather than null, so a bean created directly still
	 * returns "" from every getter.
	 */
	String NoticeGuid = "";
	String NoticeTitle = "";
	String NoticeDate = "";
	String NoticeDesc = "";
	String NoticeLink = "";
	String NoticeFlag = "";
	
	public String getNoticeGuid() {
		return NoticeGuid;
	}
	/**
	 * The parameter is named notice_id, but the setter writes NoticeGuid.
	 */
	public void setNoticeGuid(String notice_id) {
		this.NoticeGuid = notice_id;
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
	public String getNoticeLink() {
		return NoticeLink;
	}
	public void setNoticeLink(String noticeLink) {
		NoticeLink = noticeLink;
	}
	public String getNoticeFlag() {
		return NoticeFlag;
	}
	public void setNoticeFlag(String noticeFlag) {
		NoticeFlag = noticeFlag;
	}
	
}
